/*
 * Exercises MainActivity end to end through Launch.press: the key layout, formula rewriting and
 * evaluation, degree and radian handling, the history rows stored in MainActivity.mDBHelper's
 * database, editing keys, keyboard toasts, and the ad and consent flow, which here runs against
 * the stubbed ad and consent classes. Each test gets a freshly set-up activity from setUp. Several
 * assertions count rows from zero, so each test relies on starting with an empty database.
 */
package calretix.com.sccalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept next to the activity so that tests can pause, resume and change configuration on the
     * same instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String formula() {
        return activity.editText_1.getText().toString();
    }

    private String answer() {
        return activity.textViewAns.getText().toString();
    }

    /**
     * Starts from a cleared screen and ends with exe, so each call evaluates only the given keys;
     * calculate("2,xy,3") presses ac,2,xy,3,exe and returns the shown 8.
     */
    private String calculate(String keys) throws Exception {
        Launch.press(activity, "ac," + keys + ",exe");
        return answer();
    }

    /**
     * Reads the history table directly; deg_yn is Y for a calculation made in degrees, the mode
     * selected at start.
     */
    private Cursor rows() {
        return MainActivity.mDBHelper.getReadableDatabase()
                .rawQuery("select formula, answer, deg_yn from ScCalcList", null);
    }

    @Test
    public void startShowsEveryKeyInDegAndCreatesTables() throws Exception {
        assertTrue(activity.radioButtonDeg.isChecked());
        assertFalse(activity.radioButtonRad.isChecked());
        // Walks every R.id field whose name starts with button_, so a key added to the layout is
        // checked without changing this test; a key passes only when it is on screen and its
        // visible height equals its full height, meaning it is not clipped.
        for (java.lang.reflect.Field id : R.id.class.getFields()) {
            if (!id.getName().startsWith("button_")) continue;
            View key = activity.findViewById(id.getInt(null));
            Rect shown = new Rect();
            assertTrue(id.getName(), key.getGlobalVisibleRect(shown) && shown.height() == key.getHeight());
        }
        // sqlite_master lists the database's tables; both tables must exist right after start.
        Cursor tables = MainActivity.mDBHelper.getReadableDatabase().rawQuery(
                "select name from sqlite_master where name in ('ScCalcConfig', 'ScCalcList')", null);
        assertEquals(2, tables.getCount());
    }

    @Test
    public void equalsShowsAnswerAndStoresOneRowPerCalculation() throws Exception {
        Launch.press(activity, "1,plus,2,exe");
        assertEquals("3", answer());
        // Pressing exe again on the same formula must not add a second row.
        Launch.press(activity, "exe");
        Cursor rows = rows();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("1+2", rows.getString(0));
        assertEquals("3", rows.getString(1));
        assertEquals("Y", rows.getString(2));
    }

    @Test
    public void equalsOnEmptyOrIncompleteFormulaShowsErrorAndStoresNothing() throws Exception {
        // calculate("") presses only ac and exe, so exe meets an empty formula; 7- lacks its right
        // operand.
        assertEquals("Error!", calculate(""));
        assertEquals("Error!", calculate("7,minus"));
        assertEquals(0, rows().getCount());
    }

    @Test
    public void formulaRewrites() throws Exception {
        // 2 followed by pi, with no operator between them, is expected to multiply: 2*π.
        assertEquals(String.valueOf(2 * Math.PI), calculate("2,pi"));
        // exp reads as times ten to the power, so 2 exp 3 gives 2000.
        assertEquals("2000", calculate("2,exp,3"));
        assertEquals("120", calculate("5,factorial"));
        assertEquals("9", calculate("3,x2"));
        assertEquals("8", calculate("2,xy,3"));
        assertEquals("3", calculate("root,9"));
        assertEquals("2", calculate("8,yroot,3"));
        // The yroot rewrite shows in the formula itself: 8 yroot 3 becomes 8^(1/3), whose answer
        // is 2.
        assertEquals("8^(1/3)", formula());
        assertEquals("1", calculate("7,mod,3"));
        // 7 mod 12 gives 7, showing that digits typed after mod join into one operand.
        assertEquals("7", calculate("7,mod,1,2"));
        // x2 squares only pi, not 1+pi, so the result is 1+π².
        assertEquals(String.valueOf(1 + Math.PI * Math.PI), calculate("1,plus,pi,x2"));
        // The exponent stops at the next operator, so the result is 2^π, then plus 1.
        assertEquals(String.valueOf(Math.pow(2, Math.PI) + 1), calculate("2,xy,pi,plus,1"));
        // percent divides by 100: 50% gives 0.5.
        assertEquals("0.5", calculate("5,0,percent"));
        // log and ln open a bracket that right closes; log(100) is 2 in base ten, and ln(e) is 1.
        assertEquals("2", calculate("log,1,0,0,right"));
        assertEquals("1", calculate("ln,e,right"));
    }

    @Test
    public void degreesAndRadians() throws Exception {
        // In degrees sin(30) is 0.5, and isin(0.5) gives 30 degrees; comma enters the decimal
        // point.
        assertEquals(0.5, Double.parseDouble(calculate("sin,3,0,right")), 1e-9);
        assertEquals(30, Double.parseDouble(calculate("isin,0,comma,5,right")), 1e-9);
        // sin(30)+isin(1) is 0.5+90, so the forward and the inverse angle conversions both apply
        // within one formula.
        assertEquals(90.5, Double.parseDouble(calculate("sin,3,0,right,plus,isin,1,right")), 1e-9);
        // 2/isin(1) is 2/90: the inverse result in degrees also serves as a divisor.
        assertEquals(2.0 / 90, Double.parseDouble(calculate("2,divide,isin,1,right")), 1e-9);
        // After switching to radians, sin(30) is about -0.988, far from 0.5.
        assertNotEquals(0.5, Double.parseDouble(calculate("radioButtonRad,sin,3,0,right")), 1e-3);
    }

    @Test
    public void deleteAndAllClear() throws Exception {
        // With the cursor at the end, del removes the last character: 12+3 becomes 12+.
        Launch.press(activity, "1,2,plus,3,del");
        assertEquals("12+", formula());
        Launch.press(activity, "3");
        // With 12 selected, del removes the selection and leaves +3 with the cursor at the start,
        // where a further del has nothing before it and changes nothing.
        activity.editText_1.setSelection(0, 2);
        Launch.press(activity, "del");
        assertEquals("+3", formula());
        Launch.press(activity, "del");
        assertEquals("+3", formula());
        // ac must clear both the formula and the answer shown after exe.
        Launch.press(activity, "exe,ac");
        assertEquals("", formula());
        assertEquals("", answer());
    }

    @Test
    public void hardwareKeyboardChangeShowsToast() {
        // Copies the current configuration so that only hardKeyboardHidden differs;
        // configurationChange delivers each change to the activity, which must toast the new
        // keyboard state.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_NO;
        controller.configurationChange(config);
        assertEquals("keyboard visible", ShadowToast.getTextOfLatestToast());
        config.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_YES;
        controller.configurationChange(config);
        assertEquals("keyboard hidden", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLaunchObtainsConsentAndBannerFollowsPauseAndResume() {
        // The first start must carry the consent flow through to OBTAINED, show the menu button
        // and put exactly one banner in the container.
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, AdAdmob.consentInformation.getConsentStatus());
        assertEquals(View.VISIBLE, activity.b_menu.getVisibility());
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        assertEquals(1, container.getChildCount());
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals("ca-app-pub-0000000000000000/0000000000", banner.getAdUnitId());
        // The stubbed AdSize returns the width it was given, so 320 is the dp width the activity
        // asked for.
        assertEquals(320, banner.getAdSize().getWidth());
        // Pausing and then resuming the controller must hide the banner and then show it again.
        controller.pause();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A second start, with consent already stored as OBTAINED in preferences, must still add
        // exactly one banner, on create alone.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(1, ((FrameLayout) next.findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void menuOpensStorePageAndShowsConsentFormAgain() {
        activity.b_menu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertTrue(menu.findItem(R.id.menu_app_privacy).isVisible());

        // The item listener is taken from the popup's shadow and called directly with each menu
        // item.
        PopupMenu.OnMenuItemClickListener click = shadowOf(popup).getOnMenuItemClickListener();
        click.onMenuItemClick(menu.findItem(R.id.menu_app_apps));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The apps item must start a view intent whose host is the Play Store.
        assertEquals("play.google.com", store.getData().getHost());

        // Choosing privacy must load a new form, so AdAdmob.consentForm must become a different
        // instance.
        ConsentForm shown = AdAdmob.consentForm;
        click.onMenuItemClick(menu.findItem(R.id.menu_app_privacy));
        assertNotSame(shown, AdAdmob.consentForm);
    }
}
