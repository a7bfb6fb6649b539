/*
 * Gives the tests a key presser that works by reflection: press looks each name up as a field of
 * R.id and clicks that view, and the other tests in this package drive MainActivity through it.
 */
package calretix.com.sccalc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, with Robolectric as the Android host:
 * mvn -q test -Dtest=Launch -Dkeys=1,plus,2,exe
 * sets MainActivity up, clicks each named key (the name after button_ in R.id, or radioButtonDeg /
 * radioButtonRad) and prints the formula and the answer shown. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(activity, System.getProperty("keys", ""));
        System.out.println("formula: " + activity.editText_1.getText());
        System.out.println("answer: " + activity.textViewAns.getText());
    }

    /** Clicks the keys named in a comma-separated list, in order, and runs what each click posts. */
    static void press(MainActivity activity, String keys) throws Exception {
        for (String key : keys.split(",")) {
            // "".split(",") yields one empty string, so an absent keys property or a doubled comma
            // presses nothing instead of looking up a field named button_.
            if (key.isEmpty()) continue;
            String name = key.startsWith("radioButton") ? key : "button_" + key;
            // An unknown key name makes getField throw NoSuchFieldException, which fails the test.
            activity.findViewById(R.id.class.getField(name).getInt(null)).performClick();
            // Idling after every click runs the work that click posted before the next key is
            // pressed, so the keys take effect in order.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
