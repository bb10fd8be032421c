// Stand-in for the app's web service, written for development and tests: the data and the logic of
// each /webservices/*.php endpoint. Every reply is computed from the request and the stored data.
package webservice;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ExamService {

    /** Package names the app compares (CardFragment.onclick) and the one the trial shows. */
    static final String INDIVIDUAL = "individual subject App", COMBO = "combo pack App",
            KBC = "National Quiz contest", FREE_TRIAL = "free trial", NO_PACKAGE = "no package";
    /** test_id of the contest test; TestTopic.php, GetQuestion.php and saveTest.php use it. */
    static final String KBC_TEST = "kbc";
    static final long DAY_MS = 86_400_000L, TRIAL_MS = 5 * DAY_MS;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] PROFILE_FIELDS = {"email", "school_name", "student_std", "username",
            "address", "city", "state", "pincode", "phone"};

    private final Map<String, Map<String, String>> users = new LinkedHashMap<>(); // by user_id
    private final List<Map<String, String>> states, subjects, tests, questions, packages, help;
    private LocalDateTime kbcStart, kbcEnd;
    private final Map<String, Long> trialStart = new HashMap<>();              // user_id -> epoch ms
    private final Map<String, Set<String>> paidPackages = new HashMap<>();     // user_id -> names
    private final Map<String, Set<String>> paidSubjects = new HashMap<>();     // user_id -> sub_ids
    private final List<Map<String, String>> unpaidOrders = new ArrayList<>();
    private final List<Map<String, String>> results = new ArrayList<>();
    private final List<Map<String, String>> schools = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();                // "profile/x.jpg" -> bytes
    private final Map<String, String> otps = new HashMap<>();                   // phone -> last code sent
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1, nextResultId = 1, nextOrderId = 1;

    ExamService(Path seedDir) {
        for (Map<String, String> u : read(seedDir, "users.tsv")) {
            users.put(u.get("user_id"), u);
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.get("user_id")) + 1);
        }
        states = read(seedDir, "states.tsv");
        subjects = read(seedDir, "subjects.tsv");
        tests = read(seedDir, "tests.tsv");
        questions = read(seedDir, "questions.tsv");
        packages = read(seedDir, "packages.tsv");
        help = read(seedDir, "help.tsv");
        List<Map<String, String>> kbc = read(seedDir, "kbc.tsv");
        if (!kbc.isEmpty()) {
            LocalDateTime now = now();
            kbcStart = now.plusMinutes(Long.parseLong(kbc.get(0).get("start_offset_minutes")));
            kbcEnd = now.plusMinutes(Long.parseLong(kbc.get(0).get("end_offset_minutes")));
        }
    }

    /** Reads a tab-separated file: '#' lines are comments, the first other line is the header. */
    private static List<Map<String, String>> read(Path dir, String file) {
        List<String> lines;
        try {
            lines = Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("seed file " + dir.resolve(file), e);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] cells = line.split("\t", -1);
            if (header == null) { header = cells; continue; }
            if (cells.length != header.length)
                throw new IllegalStateException(file + ": " + cells.length + " cells, header has " + header.length + ": " + line);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) row.put(header[i], cells[i].trim());
            rows.add(row);
        }
        return rows;
    }

    /** Answers one endpoint: a Map (sent as JSON), a String (sent as plain text) or null (no such endpoint). */
    synchronized Object handle(String file, Map<String, String> p, Map<String, WebService.Part> files) {
        return switch (file) {
            case "login.php" -> login(p);
            case "register.php" -> register(p);
            case "help.php" -> help();
            case "studentDashboard.php" -> studentDashboard(p);
            case "testModeOn.php" -> testModeOn(p);
            case "indivisual.php" -> individual(p);
            case "order_status.php" -> orderStatus(p);
            case "savesinglesubject.php" -> saveSingleSubject(p);
            case "TestTopic.php" -> testTopic(p);
            case "GetQuestion.php" -> getQuestion(p);
            case "saveTest.php" -> saveTest(p);
            case "update_profile.php" -> updateProfile(p, files);
            case "state.php" -> state();
            case "optvarification.php" -> otp(p);
            case "school_registra.php" -> schoolRegistration(p, files);
            case "feedback.php" -> feedback(p);
            case "resetpassword.php" -> resetPassword(p);
            default -> null;
        };
    }

    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    // ---------------------------------------------------------------- sign in, sign up, help

    private Map<String, Object> login(Map<String, String> p) {
        Map<String, String> u = byLogin(p.get("login"));
        if (u == null || !u.get("password").equals(p.getOrDefault("password", "")))
            return fail("Invalid user name or password");
        Map<String, Object> data = pick(u, "user_id", "login", "username", "email", "phone", "school_name",
                "student_std", "user_type", "address", "city", "state", "pincode", "profile", "exam_type");
        // the current package, as the dashboard shows it ("User Type : ...")
        data.put("display_type", String.valueOf(studentDashboard(Map.of("user_id", u.get("user_id"))).get("package_display")).toUpperCase());
        return obj("status", "passed", "msg", "Login successful", "data", data);
    }

    private Map<String, Object> register(Map<String, String> p) {
        String login = text(p.get("login")), password = p.getOrDefault("password", "");
        if (login.isEmpty() || password.isEmpty()) return fail("User name and password are required");
        if (byLogin(login) != null) return fail("User name already exists");
        Map<String, String> u = new LinkedHashMap<>();
        u.put("user_id", String.valueOf(nextUserId++));
        u.put("login", login);
        u.put("password", password);
        u.put("username", words(p.get("username")));
        for (String k : new String[]{"email", "phone", "student_std", "user_type"}) u.put(k, text(p.get(k)));
        for (String k : new String[]{"school_name", "address", "city", "state", "pincode", "profile"}) u.put(k, "");
        u.put("exam_type", u.get("user_type"));
        users.put(u.get("user_id"), u);
        return login(Map.of("login", login, "password", password));
    }

    private Map<String, Object> help() {
        List<Object> data = new ArrayList<>();
        for (Map<String, String> h : help) data.add(obj("number", h.get("number")));
        return obj("status", "passed", "data", data);
    }

    // ---------------------------------------------------------------- dashboard, trial, orders

    private Map<String, Object> studentDashboard(Map<String, String> p) {
        Map<String, String> u = users.get(p.get("user_id"));
        if (u == null) return fail("User not found");
        String id = u.get("user_id");
        boolean combo = paid(id).contains(COMBO);
        List<Map<String, String>> singles = new ArrayList<>();
        for (Map<String, String> s : classSubjects(u)) if (subjects(id).contains(s.get("sub_id"))) singles.add(s);
        boolean order = combo || !singles.isEmpty();
        String trial = trialState(id);
        boolean trialOn = trial.equals("active");

        List<Object> data = new ArrayList<>();
        if (order || trialOn)
            for (Map<String, String> s : (combo || trialOn) ? classSubjects(u) : singles)
                data.add(pick(s, "sub_id", "sub_name", "subject_images", "subject_q_image"));
        String pack = combo ? COMBO : !singles.isEmpty() ? INDIVIDUAL : trialOn ? FREE_TRIAL
                : paid(id).contains(KBC) ? KBC : NO_PACKAGE;

        Map<String, Object> details = pick(u, "user_id", "login", "school_name", "student_std", "username");
        details.put("pass", u.get("password"));
        details.putAll(pick(u, "address", "city", "state", "pincode", "phone", "email", "profile", "user_type"));
        return obj("status", "passed",
                "user_details", details,
                "order_status", order ? "passed" : "failed",
                "subject_status", data.isEmpty() ? "failed" : "passed",
                "test_mode_button", trial.equals("none") ? "passed" : "failed",
                "test_mode_exp", trialOn ? "passed" : trial.equals("expired") ? "expired" : "failed",
                "days", String.valueOf(trialOn ? trialDaysLeft(id) : 0),
                "package_display", pack,
                "package_name", pack,
                "exam_type", u.get("exam_type"),
                "data", data);
    }

    private Map<String, Object> testModeOn(Map<String, String> p) {
        Map<String, String> u = users.get(p.get("user_id"));
        if (u == null) return fail("User not found");
        if (trialStart.containsKey(u.get("user_id"))) return fail("Free trial has already been used");
        trialStart.put(u.get("user_id"), System.currentTimeMillis());
        return obj("status", "passed", "msg", "Free trial activated for 5 days");
    }

    private Map<String, Object> individual(Map<String, String> p) {
        Map<String, String> u = users.get(p.get("user_id"));
        if (u == null) return fail("User not found");
        List<Object> data = new ArrayList<>();
        for (Map<String, String> s : classSubjects(u)) {
            Map<String, Object> row = pick(s, "sub_id", "sub_name", "subject_images", "subject_q_image", "mst_sub_price");
            row.put("single", hasSubject(u.get("user_id"), s.get("sub_id")) ? "active" : "inactive");
            data.add(row);
        }
        return obj("status", "passed", "data", data);
    }

    private Map<String, Object> orderStatus(Map<String, String> p) {
        Map<String, String> u = users.get(p.get("user_id"));
        if (u == null) return fail("User not found");
        String id = u.get("user_id");
        List<Object> data = new ArrayList<>();
        for (Map<String, String> pk : packages) {
            if (!pk.get("users").equals("all") && !pk.get("users").equals(u.get("user_type"))) continue;
            boolean bought = paid(id).contains(pk.get("name"));
            if (pk.get("name").equals(INDIVIDUAL)) { // bought once every subject of the class is paid for
                List<Map<String, String>> all = classSubjects(u);
                bought = !all.isEmpty() && all.stream().allMatch(s -> hasSubject(id, s.get("sub_id")));
            }
            Map<String, Object> row = pick(pk, "name", "title1", "title2", "price");
            row.put("status", bought ? "active" : "inactive");
            data.add(row);
        }
        return obj("status", "passed", "data", data);
    }

    /** Keeps the chosen subjects as an unpaid order; only a payment (never an HTTP request here) pays it. */
    private Map<String, Object> saveSingleSubject(Map<String, String> p) {
        Map<String, String> u = users.get(p.get("user_id"));
        if (u == null) return fail("User not found");
        int count;
        try {
            count = Integer.parseInt(text(p.get("data_count")));
        } catch (NumberFormatException e) {
            return fail("Invalid data_count");
        }
        Set<String> subs = new LinkedHashSet<>();
        double amount = 0;
        for (int i = 1; i <= count; i++) {
            Map<String, String> s = find(subjects, "sub_id", p.get("test_id_" + i));
            if (s == null) return fail("Unknown subject " + p.get("test_id_" + i));
            if (subs.add(s.get("sub_id"))) amount += Double.parseDouble(s.get("mst_sub_price"));
        }
        if (subs.isEmpty()) return fail("No subject selected");
        Map<String, String> order = new LinkedHashMap<>();
        order.put("order_id", String.valueOf(nextOrderId++));
        order.put("user_id", u.get("user_id"));
        order.put("user_type", text(p.get("user_type")));
        order.put("sub_ids", String.join(",", subs));
        order.put("amount", String.valueOf(amount));
        order.put("status", "unpaid");
        unpaidOrders.add(order);
        return obj("status", "passed", "msg", "Order saved, waiting for payment");
    }

    // ---------------------------------------------------------------- tests and questions

    private Map<String, Object> testTopic(Map<String, String> p) {
        Map<String, String> u = users.get(p.get("user_id"));
        String testId = text(p.get("test_id"));
        List<Object> data = new ArrayList<>();
        if (testId.equals(KBC_TEST)) {
            Map<String, String> t = find(tests, "test_id", KBC_TEST);
            boolean paid = u != null && paid(u.get("user_id")).contains(KBC);
            boolean taken = u != null && results.stream().anyMatch(x -> x.get("test_id").equals(KBC_TEST) && x.get("user_id").equals(u.get("user_id")));
            boolean active = t != null && kbcStart != null && now().isBefore(kbcEnd) && !taken; // once per user
            if (t != null) data.add(pick(t, "test_id", "test_name", "time"));
            Map<String, Object> r = obj("status", t != null ? "passed" : "failed", "kbcactive", active ? "active" : "inactive",
                    "order_status", paid ? "active" : "inactive", "data", data);
            if (active) r.put("kbc", obj("mst_test_starttime", kbcStart.format(TIME),
                    "mst_test_endtime", kbcEnd.format(TIME), "time", t.get("time")));
            return r;
        }
        for (Map<String, String> t : tests) if (t.get("sub_id").equals(testId) && !testId.isEmpty()) data.add(pick(t, "test_id", "test_name", "time"));
        boolean access = u != null && (hasSubject(u.get("user_id"), testId) || trialState(u.get("user_id")).equals("active"));
        Map<String, Object> r = obj("status", data.isEmpty() ? "failed" : "passed", "kbcactive", "inactive",
                "order_status", access ? "active" : "inactive", "data", data);
        if (data.isEmpty()) r.put("msg", "No tests found");
        return r;
    }

    private Map<String, Object> getQuestion(Map<String, String> p) {
        String testId = text(p.get("test_id"));
        if (find(tests, "test_id", testId) == null) return fail("Test not found");
        if (testId.equals(KBC_TEST)) {
            LocalDateTime now = now();
            if (kbcStart == null || now.isBefore(kbcStart)) return fail("The contest has not started yet");
            if (!now.isBefore(kbcEnd)) return fail("The contest is over");
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, String> q : testQuestions(testId))
            data.add(pick(q, "que_id", "que_desc", "ans1", "ans2", "ans3", "ans4", "question_type", "true_ans",
                    "que_desc_image", "ansimage1", "ansimage2", "ansimage3", "ansimage4"));
        if (data.isEmpty()) return fail("No questions found");
        return obj("status", "passed", "data", data);
    }

    /** Scores ans_<que_id> against each question's true_ans; a blank answer scores nothing and is reported as "0". */
    private Map<String, Object> saveTest(Map<String, String> p) {
        Map<String, String> u = users.get(p.get("user_id"));
        if (u == null) return fail("User not found");
        String testId = text(p.get("test_id"));
        List<Map<String, String>> qs = testQuestions(testId);
        if (find(tests, "test_id", testId) == null || qs.isEmpty()) return fail("Test not found");
        int score = 0;
        List<Object> ans = new ArrayList<>();
        StringBuilder given = new StringBuilder();
        for (Map<String, String> q : qs) {
            String yours = text(p.get("ans_" + q.get("que_id")));
            if (yours.isEmpty()) yours = "0";
            if (yours.equals(q.get("true_ans"))) score++;
            given.append(q.get("que_id")).append('=').append(yours).append(' ');
            Map<String, Object> row = obj("que_id", q.get("que_id"), "que_des", q.get("que_desc"));
            row.putAll(pick(q, "que_desc_image", "ans1", "ans2", "ans3", "ans4", "ansimage1", "ansimage2", "ansimage3", "ansimage4"));
            row.put("your_ans", yours);
            row.put("true_ans", q.get("true_ans"));
            ans.add(row);
        }
        Map<String, String> result = new LinkedHashMap<>();
        result.put("result_id", String.valueOf(nextResultId++));
        result.put("user_id", u.get("user_id"));
        result.put("test_id", testId);
        result.put("user_type", text(p.get("user_type")));
        result.put("time_taken", text(p.get("time_taken")));
        result.put("total_question", String.valueOf(qs.size()));
        result.put("score", String.valueOf(score));
        result.put("answers", given.toString().trim());
        results.add(result);
        return obj("status", "passed", "msg", "Test submitted",
                "data", pick(result, "result_id", "total_question", "score"), "ans", ans);
    }

    // ---------------------------------------------------------------- profile, states, OTP, school

    private Map<String, Object> updateProfile(Map<String, String> p, Map<String, WebService.Part> files) {
        Map<String, String> u = users.get(p.get("user_id"));
        if (u == null) return fail("User not found");
        for (String k : PROFILE_FIELDS)
            if (p.containsKey(k)) u.put(k, k.equals("username") ? words(p.get(k)) : text(p.get(k)));
        WebService.Part image = files.get("image");
        if (image != null && image.data().length > 0) {
            String name = fileName(image.fileName(), "profile_" + u.get("user_id") + ".jpg");
            uploads.put("profile/" + name, image.data());
            u.put("profile", name);
        }
        return obj("status", "passed", "msg", "Profile updated", "data", pick(u, "user_id", "login", "school_name",
                "student_std", "username", "address", "city", "state", "pincode", "phone", "email", "profile"));
    }

    private Map<String, Object> state() {
        List<Object> data = new ArrayList<>();
        for (Map<String, String> s : states) data.add(pick(s, "state_id", "state"));
        return obj("status", "passed", "data", data);
    }

    /** Plays the SMS gateway: a fresh 6-digit code for every request, sent to the phone and handed back under "pass". */
    private Map<String, Object> otp(Map<String, String> p) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        otps.put(text(p.get("phoneno")), code);
        return obj("pass", code);
    }

    private Map<String, Object> schoolRegistration(Map<String, String> p, Map<String, WebService.Part> files) {
        String name = text(p.get("school_name")), email = text(p.get("email")), phone = text(p.get("phone"));
        if (name.isEmpty() || email.isEmpty() || phone.isEmpty()) return fail("School name, email and phone are required");
        for (Map<String, String> s : schools)
            if (s.get("school_name").equalsIgnoreCase(name) || s.get("email").equalsIgnoreCase(email) || s.get("phone").equals(phone))
                return fail("This school is already registered");
        Map<String, String> school = new LinkedHashMap<>();
        for (String k : new String[]{"school_name", "phone", "email", "address", "city", "state", "pincode", "taluka",
                "district", "headmaster", "teachername", "student_no", "totalamount", "status"})
            school.put(k, text(p.get(k)));
        WebService.Part file = files.get("image");
        if (file != null && file.data().length > 0) {
            String fn = fileName(file.fileName(), "school_" + (schools.size() + 1));
            uploads.put("school/" + fn, file.data());
            school.put("file", fn);
        }
        schools.add(school);
        return obj("status", "passed", "msg", "School registered successfully");
    }

    private String feedback(Map<String, String> p) {
        String name = text(p.get("name"));
        if (text(p.get("message")).isEmpty()) return "Please write a message";
        feedback.add(new LinkedHashMap<>(Map.of("option", text(p.get("option")), "name", name, "message", text(p.get("message")))));
        return name.isEmpty() ? "Thank you for your feedback" : "Thank you " + name + " for your feedback";
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        Map<String, String> u = byLogin(p.get("username"));
        if (u == null) return obj("status", "failed", "result", "User not found");
        if (!u.get("password").equals(p.getOrDefault("oldpassword", ""))) return obj("status", "failed", "result", "Old password is incorrect");
        String fresh = p.getOrDefault("newpassword", "");
        if (fresh.isEmpty()) return obj("status", "failed", "result", "New password must not be empty");
        u.put("password", fresh);
        return obj("status", "passed", "result", "Password changed successfully");
    }

    // ---------------------------------------------------------------- test hooks

    /** Records a paid order: a package name (case ignored), or a subject's sub_id for one subject. */
    synchronized void seedPaidOrder(String userId, String packageName) {
        Map<String, String> u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("unknown user_id " + userId);
        Map<String, String> pk = packages.stream().filter(x -> x.get("name").equalsIgnoreCase(packageName)).findFirst().orElse(null);
        if (pk != null && pk.get("name").equals(INDIVIDUAL)) {
            for (Map<String, String> s : classSubjects(u)) subjects(userId).add(s.get("sub_id"));
        } else if (pk != null) {
            paid(userId).add(pk.get("name"));
        } else if (find(subjects, "sub_id", packageName) != null) {
            subjects(userId).add(packageName);
        } else {
            throw new IllegalArgumentException("unknown package or sub_id " + packageName);
        }
    }

    synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    synchronized void setKbcSchedule(String start, String end) {
        kbcStart = start == null ? null : LocalDateTime.parse(start, TIME);
        kbcEnd = end == null ? null : LocalDateTime.parse(end, TIME);
        if ((kbcStart == null) != (kbcEnd == null)) throw new IllegalArgumentException("give both times or neither");
    }

    synchronized String otpSentTo(String phone) {
        return otps.get(phone);
    }

    synchronized Map<String, String> school(String name) {
        for (Map<String, String> s : schools) if (s.get("school_name").equals(name)) return new LinkedHashMap<>(s);
        return null;
    }

    synchronized void seedTrial(String userId, String startedAt) {
        if (!users.containsKey(userId)) throw new IllegalArgumentException("unknown user_id " + userId);
        trialStart.put(userId, LocalDateTime.parse(startedAt, TIME).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    synchronized List<Map<String, String>> results() {
        return new ArrayList<>(results);
    }

    synchronized List<Map<String, String>> unpaidOrders() {
        return new ArrayList<>(unpaidOrders);
    }

    // ---------------------------------------------------------------- helpers

    private String trialState(String userId) {
        Long start = trialStart.get(userId);
        if (start == null) return "none";
        return System.currentTimeMillis() < start + TRIAL_MS ? "active" : "expired";
    }

    /** Days left of an active trial, counting a started day as a whole one (5 right after starting). */
    private long trialDaysLeft(String userId) {
        long left = trialStart.get(userId) + TRIAL_MS - System.currentTimeMillis();
        return (left + DAY_MS - 1) / DAY_MS;
    }

    private boolean hasSubject(String userId, String subId) {
        return paid(userId).contains(COMBO) || subjects(userId).contains(subId);
    }

    private Set<String> paid(String userId) {
        return paidPackages.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private Set<String> subjects(String userId) {
        return paidSubjects.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private List<Map<String, String>> classSubjects(Map<String, String> user) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> s : subjects) if (s.get("student_std").equals(user.get("student_std"))) list.add(s);
        return list;
    }

    private List<Map<String, String>> testQuestions(String testId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> q : questions) if (q.get("test_id").equals(testId)) list.add(q);
        return list;
    }

    private Map<String, String> byLogin(String login) {
        String l = text(login);
        for (Map<String, String> u : users.values()) if (!l.isEmpty() && u.get("login").equalsIgnoreCase(l)) return u;
        return null;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> r : rows) if (r.get(key).equals(value)) return r;
        return null;
    }

    private static LocalDateTime now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    /** A person's name as words separated by single spaces (the app capitalises each word). */
    private static String words(String s) {
        return text(s).replaceAll("\\s+", " ");
    }

    /** The last path element of an uploaded file's name, so it cannot leave its upload folder. */
    private static String fileName(String sent, String fallback) {
        String n = text(sent).replaceAll(".*[/\\\\]", "");
        return n.isEmpty() || n.equals(".") || n.equals("..") ? fallback : n;
    }

    private static Map<String, Object> pick(Map<String, String> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, row.getOrDefault(k, ""));
        return m;
    }

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return obj("status", "failed", "msg", msg);
    }

    synchronized void setUserName(String userId, String username) {
        users.get(userId).put("username", username);
    }
}
