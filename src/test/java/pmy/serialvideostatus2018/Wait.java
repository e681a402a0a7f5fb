package pmy.serialvideostatus2018;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Lets the main looper run, 20 ms of its clock at a time, until a condition holds (10 s at most). */
public final class Wait {

    public static void until(Callable<Boolean> condition) throws Exception {
        // 10 s of wall-clock time, not of looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Sleeping gives background threads (HTTP, image loading) time to run between looper
            // steps.
            Thread.sleep(20);
        }
    }
}
