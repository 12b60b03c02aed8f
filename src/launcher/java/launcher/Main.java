package launcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric, then reads the game script's messages, one JSON
 * object a line on standard input, hands each to the engine's sendToNative interface and prints
 * what the app answers and shows. At the end of the input it presses back and closes the app.
 */
public final class Main {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric runs this as the app's host. */
    @RunWith(RobolectricTestRunner.class)
    public static final class Session {
        @Test
        public void run() throws Exception {
            AppHost host = new AppHost(System.out);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().length() > 0) {
                    System.out.println("[script ->] " + line.trim());
                    host.send(line.trim());
                }
            }
            System.out.println("[back key]");
            host.close();
        }
    }
}
