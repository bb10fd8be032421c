package org.elrolix.elrolix.dashboard.afterlogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.R;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.SubscribeActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** What a user does on the Home dashboard that AppDriver has no step for. */
final class Home {
    private static int loads, loaded;

    /** Signs in as asha and waits for the dashboard's loads; each load (onCreate, onResume) ends in new cards. */
    static AppDriver asha() {
        loads = loaded = 0;
        ((Application) AppDriver.context()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity a, Bundle b) {
                if (a instanceof HomeActivity)
                    ((ViewPager) a.findViewById(R.id.viewPager)).addOnAdapterChangeListener((pager, old, cards) -> loaded++);
            }
            public void onActivityCreated(Activity a, Bundle b) {
                if (a instanceof HomeActivity) loads++;
            }
            public void onActivityResumed(Activity a) {
                if (a instanceof HomeActivity) loads++;
            }
            public void onActivityStarted(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        loaded(app);
        return app;
    }

    static void loaded(AppDriver app) {
        app.waitFor("the dashboard", () -> loaded >= loads);
    }

    /** Pulls the dashboard down: its SwipeRefreshLayout calls the listener the app registered. */
    static void pull(AppDriver app) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) app.find("swipe_refresh_layout");
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        app.idleFor(Duration.ofSeconds(3));
    }

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) AppDriver.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    static CardFragmentPagerAdapter cards(AppDriver app) {
        return (CardFragmentPagerAdapter) ((ViewPager) app.find("viewPager")).getAdapter();
    }

    /** Swipes the pager to the card of that package (once the dashboard has settled) and taps its Select button. */
    static void tapCard(AppDriver app, String name) {
        ViewPager pager = (ViewPager) app.find("viewPager");
        View[] card = new View[1];
        app.waitFor("the card " + name, () -> {
            CardFragmentPagerAdapter cards = cards(app);
            for (int i = 0; cards != null && i < cards.getCount(); i++) {
                if (!cards.packProviders.get(i).getName().equals(name)) continue;
                pager.setCurrentItem(i);
                card[0] = cards.getCardViewAt(i);
                return card[0] != null && card[0].isAttachedToWindow();
            }
            return false;
        });
        card[0].findViewById(R.id.btClick).performClick();
        app.settle();
    }

    /** A view of the first fragment of that class on the top activity (e.g. one tab of a pager). */
    static View inFragment(AppDriver app, Class<? extends Fragment> cls, String idName) {
        for (Fragment f : ((FragmentActivity) app.activity()).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView().findViewById(AppDriver.context().getResources()
                    .getIdentifier(idName, "id", AppDriver.context().getPackageName()));
        throw new AssertionError("no " + cls.getSimpleName() + " on " + app.screen());
    }

    static RecyclerView subjectsToBuy(AppDriver app) {
        RecyclerView rv = (RecyclerView) app.find("rvInSub");
        app.waitFor("the subjects to buy", () -> rv.isShown() && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        return rv;
    }

    /** Taps a pay button, waits for the page's answer and its screen closed on {@code back}; gives the post. */
    static String pay(AppDriver app, Runnable tap, Class<?> back) {
        ShadowToast.reset();
        tap.run();
        app.waitFor("the payment page", () -> "Transanction Aborted".equals(AppDriver.toast()) && back.isInstance(app.activity()));
        return PaymentPage.posted.get(PaymentPage.posted.size() - 1);
    }

    static void subscription(AppDriver app) {
        // the menu icon's openDrawer animates, and Robolectric draws no frames: open it at once
        ((DrawerLayout) app.find("activity_home")).openDrawer(GravityCompat.START, false);
        app.click("llSubscribe");
        app.waitForActivity(SubscribeActivity.class);
    }

    /** The Subscribe button of that tab, once the subscription state has arrived. */
    static View tab(AppDriver app, Class<? extends Fragment> tab) {
        app.waitFor("the subscription state", () -> inFragment(app, tab, "btSubscribe").isShown());
        return inFragment(app, tab, "btSubscribe");
    }

    static boolean shown(AppDriver app, String idName) {
        return app.find(idName).isShown();
    }
}
