package org.elrolix.elrolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.elrolix.elrolix.dashboard.afterlogin.HomeActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Drives the app the way a person and the system would under Robolectric: starts it through the
 * launcher intent, starts each activity the app asks for, finishes and resumes them, lets the clock
 * run, and reads the screen. Used by the tests and by {@link AppStart}.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** Intents for other apps (browser, file chooser), in the order the app sent them. */
    public final List<Intent> external = new ArrayList<>();
    /** Set by WebServiceRule: true once the web service has had no request under way for a while. */
    public static BooleanSupplier networkQuiet = () -> true;

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as a launcher does. */
    public AppDriver start() {
        Context app = context();
        // A device has an ANDROID_ID (UpdateProfileActivity names its upload after it); Robolectric has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f2a9c7b3d4e60");
        // A new process: the app's static flags start over, as they do when a device starts the app.
        HomeActivity.indi = HomeActivity.combo = HomeActivity.combopackFree = HomeActivity.indipackFree = HomeActivity.kbcfree = false;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no launcher activity in the manifest");
        open(launch);
        settle();
        return this;
    }

    /** Starts the app, lets the splash run out and signs in on the sign-in screen as a user would. */
    public AppDriver signIn(String login, String password) {
        start();
        idleFor(Duration.ofSeconds(3));
        type("etLogin", login).type("etPassword", password).click("btLogin");
        waitFor("the signed-in screen", () -> !activity().getClass().getSimpleName().equals("LoginActivity"));
        waitForQuiet();
        return this;
    }

    /** Waits until every request the app has sent is answered and delivered. */
    public void waitForQuiet() {
        waitFor("the app's requests", networkQuiet);
    }

    /** Taps the toolbar's navigation icon as a finger would, and plays the frames of the drawer sliding in (Robolectric draws none). */
    public AppDriver tapNavIcon() {
        waitForQuiet();
        Toolbar toolbar = (Toolbar) find("tlToolbar");
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        settle();
        View root = ((ViewGroup) activity().findViewById(android.R.id.content)).getChildAt(0);
        for (int f = 0; root instanceof DrawerLayout && f < 40; f++) {
            idleFor(Duration.ofMillis(16));
            root.computeScroll();
        }
        return this;
    }

    /** Opens the drawer and taps its row. */
    public AppDriver drawerRow(int row) {
        return tapNavIcon().tapRow("lvNavigation", row);
    }

    /** Starts one activity directly with the given intent (for a screen nothing in the app starts). */
    public AppDriver open(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) destroy(stack.get(i));
            stack.clear();
        } else if (!stack.isEmpty() && !stopped.contains(top())) {
            top().pause().stop();
            stopped.add(top());
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return this;
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity activity() {
        return stack.isEmpty() ? null : top().get();
    }

    private void destroy(ActivityController<? extends Activity> c) {
        if (!stopped.remove(c)) c.pause().stop();
        c.destroy();
    }

    /** Runs what is due on the main thread and follows the activities the app starts or finishes. */
    public void settle() {
        for (int guard = 0; guard < 100; guard++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(context().getPackageName())) {
                    open(next);
                } else {
                    external.add(next);
                }
                continue;
            }
            boolean changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    destroy(c);
                    changed = true;
                }
            }
            if (!stack.isEmpty() && stopped.contains(top())) {
                stopped.remove(top());
                top().restart().resume();
                changed = true;
            }
            if (!changed) return;
        }
    }

    /** Lets the app's clock run for the given time (handlers, timers). */
    public void idleFor(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
        settle();
    }

    /** Waits in real time (for the web service) until the condition holds. */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            settle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "\n" + screen());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public void waitForActivity(Class<? extends Activity> cls) {
        waitFor(cls.getSimpleName(), () -> cls.isInstance(activity()));
    }

    public void waitForText(String text) {
        waitFor("text \"" + text + "\"", () -> screen().contains(text));
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The view with that id name (the app's, else Android's): in a showing dialog first, else in the top activity. */
    public View find(String idName) {
        int id = context().getResources().getIdentifier(idName, "id", context().getPackageName());
        if (id == 0) id = context().getResources().getIdentifier(idName, "id", "android"); // e.g. a dialog's button1
        if (id == 0) throw new AssertionError("no id " + idName);
        Dialog d = dialog();
        View v = d == null || d.getWindow() == null ? null : d.getWindow().getDecorView().findViewById(id);
        if (v == null && activity() != null) v = activity().findViewById(id);
        if (v == null) throw new AssertionError("no view " + idName + " on " + screen());
        return v;
    }

    public AppDriver type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
        return this;
    }

    public AppDriver click(String idName) {
        View v = find(idName);
        if (!v.isShown()) throw new AssertionError(idName + " is not shown on " + screen());
        v.performClick();
        settle();
        return this;
    }

    /** Taps row {@code position} of a ListView or RecyclerView as a finger would. */
    public AppDriver tapRow(String listIdName, int position) {
        View list = find(listIdName);
        if (list instanceof ListView) {
            ListView lv = (ListView) list;
            lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
        } else {
            RecyclerView rv = (RecyclerView) list;
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
            if (holder == null) throw new AssertionError("no row " + position + " in " + listIdName + " on " + screen());
            View row = holder.itemView;
            float x = (row.getLeft() + row.getRight()) / 2f;
            float y = (row.getTop() + row.getBottom()) / 2f;
            long t = SystemClock.uptimeMillis();
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        settle();
        return this;
    }

    public AppDriver back() {
        activity().onBackPressed();
        settle();
        return this;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    /** The top activity and each text shown on it (a showing dialog first). */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        sb.append(activity() == null ? "(no activity)" : activity().getClass().getSimpleName()).append('\n');
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            sb.append("[dialog]\n");
            texts(d.getWindow().getDecorView(), sb);
            sb.append("[screen]\n");
        }
        if (activity() != null && activity().getWindow() != null) texts(activity().getWindow().getDecorView(), sb);
        if (toast() != null) sb.append("  (toast: ").append(toast()).append(")\n");
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                String name = "";
                try {
                    if (v.getId() > 0) name = context().getResources().getResourceEntryName(v.getId());
                } catch (RuntimeException ignored) {
                    // an id made at run time has no name
                }
                sb.append("  ").append(name.isEmpty() ? "" : name + ": ").append(t).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }
}
