/*
 * Builds MainActivity three times within one test, so SharedPreferences persist between launches,
 * and expects each launch to raise the stored activityCount by one while only the third makes the
 * review library log a requestInAppReview request under the PlayCore tag.
 */
package calretix.com.sccalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CRateTest {

    @Test
    public void everyLaunchIsCountedAndOnlyTheThirdAsksForReviewQuietly() {
        MainActivity activity = null;
        for (int launch = 1; launch <= 3; launch++) {
            // Cleared each round so that a request found in the log belongs to this launch alone.
            ShadowLog.reset();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            // The review library logs each request under PlayCore; with no store app it fails quietly.
            boolean asked = ShadowLog.getLogsForTag("PlayCore").stream()
                    .anyMatch(log -> log.msg.contains("requestInAppReview"));
            assertEquals("launch " + launch, launch == 3, asked);
        }
        assertEquals(3, activity.getSharedPreferences("calretix.com.sccalc", Context.MODE_PRIVATE)
                .getInt("activityCount", 0));
        // A review request made with no store app must leave the activity running.
        assertFalse(activity.isFinishing());
    }
}
