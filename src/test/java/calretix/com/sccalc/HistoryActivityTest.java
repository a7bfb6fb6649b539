/*
 * Drives MainActivity through two calculations, then opens HistoryActivity from the intent that
 * the history key started, and checks its banner, the listed rows and what choosing a row or
 * pressing back does. Robolectric only records a started intent, so openHistory builds the
 * activity from that recorded intent.
 */
package calretix.com.sccalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private HistoryActivity openHistory(MainActivity main) throws Exception {
        Launch.press(main, "history");
        return Robolectric.buildActivity(HistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Asks the adapter for a fresh row view (no recycled view) and reads the TextView with the
     * given id, text1 or text2 below.
     */
    private static String line(ListView list, int position, int line) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(line)).getText().toString();
    }

    @Test
    public void listsNewestFirstAndChosenRowRestoresMainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Computes 2^3 = 8 in radians, then 1+2 = 3 in degrees; the last ac clears the screen so
        // that the later restore is seen to refill it.
        Launch.press(main, "radioButtonRad,2,xy,3,exe,radioButtonDeg,ac,1,plus,2,exe,ac");
        HistoryActivity history = openHistory(main);

        assertEquals(1, ((FrameLayout) history.findViewById(R.id.ad_view_container)).getChildCount());
        ListView list = history.findViewById(R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: position 0 is 1+2 with answer 3, and position 1 is the earlier 2^3 with
        // answer 8; text1 holds the answer and text2 the formula.
        assertEquals("3", line(list, 0, android.R.id.text1));
        assertEquals("1+2", line(list, 0, android.R.id.text2));
        assertEquals("8", line(list, 1, android.R.id.text1));

        // Choosing the older row must bring back its formula, its answer and the radian mode it
        // was computed in, although degrees is selected now, and it must close the history screen.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        assertEquals("2^3", main.editText_1.getText().toString());
        assertEquals("8", main.textViewAns.getText().toString());
        assertTrue(main.radioButtonRad.isChecked() && !main.radioButtonDeg.isChecked());
        assertTrue(history.isFinishing());

        HistoryActivity again = openHistory(main);
        again.imageViewBack.performClick();
        assertTrue(again.isFinishing());
    }
}
