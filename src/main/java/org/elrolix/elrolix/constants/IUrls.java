/*
 * Builds the web-service endpoint addresses from one base address. Each endpoint is BASE_URL
 * joined with a script name, so changing BASE_URL moves all of them together. The two upload
 * folders are written out in full and do not follow BASE_URL.
 */
package org.elrolix.elrolix.constants;

public interface IUrls {
    /**
     * Ends with a slash, so each script name below is appended without one.
     */
    String BASE_URL = "https://www.examhub.example/webservices/";
    String TEST = BASE_URL + "TestTopic.php";
    String LOGIN = BASE_URL + "login.php";
    String STUD_SUB = BASE_URL + "studentDashboard.php";
    String INDIVIDUAL_SUB = BASE_URL + "indivisual.php";
    String SAVE_SINGLE = BASE_URL + "savesinglesubject.php";
    String SAVETEST = BASE_URL + "saveTest.php";
    String CURRENT_PACKAGE = BASE_URL + "order_status.php";
    /**
     * Not derived from BASE_URL, so changing the host there leaves this and IMAG_URL unchanged.
     */
    String IMAG_URL_QUE = "https://www.examhub.example/upload/exam/";

    String IMAG_URL = "https://www.examhub.example/upload/profile/";

    String SCHOOL_REGISTER = BASE_URL +"school_registra.php";
    String FEEDBACK = BASE_URL +"feedback.php";
    String QUESTIONS = BASE_URL +"GetQuestion.php";
    String FORGOT_PASS = BASE_URL +"forget_password.php";
    String OTP_VERIFICATION = BASE_URL +"optvarification.php";
    String RESET_PASS = BASE_URL +"resetpassword.php";
    String REGISTER = BASE_URL +"register.php";
    String STATE = BASE_URL +"state.php";
    String HELP = BASE_URL +"help.php";
    String UPDATEPROFILE = BASE_URL +"update_profile.php";
    String FREE_TRIAL = BASE_URL +"testModeOn.php";

}
