package org.elrolix.elrolix;

import org.elrolix.elrolix.dashboard.afterlogin.PaymentPage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * The README's start command: runs the app in Robolectric against the web service stand-in,
 * started through the launcher intent, lets the splash run out and prints the screen it lands on.
 * With -Dapp.script=FILE it then plays the steps of FILE, one a line, printing the screen after
 * each: type ID TEXT, click ID, tap LIST POSITION, back, wait SECONDS (clock), expect TEXT.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentPage.class) // a browser for the payment pages
public class AppStart {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver().start();
        app.idleFor(Duration.ofSeconds(3));
        app.settle();
        System.out.println("== started ==\n" + app.screen());
        String script = System.getProperty("app.script");
        List<String> steps = script == null || script.isEmpty() ? Collections.emptyList() : Files.readAllLines(Paths.get(script));
        for (String step : steps) {
            String[] w = step.trim().split(" ", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            switch (w[0]) {
                case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
                case "click": app.click(w[1]); break;
                case "tap": app.tapRow(w[1], Integer.parseInt(w[2])); break;
                case "back": app.back(); break;
                case "wait": app.idleFor(Duration.ofSeconds(Long.parseLong(w[1]))); break;
                case "expect": app.waitForText(step.trim().substring(7)); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println("== " + step.trim() + " ==\n" + app.screen());
        }
    }
}
