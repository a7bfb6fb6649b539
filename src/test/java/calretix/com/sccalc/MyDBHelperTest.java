/*
 * Tests MyDBHelper directly against the Robolectric application: the key-value settings table
 * ScCalcConfig, and what an upgrade keeps, using the helper's own name constant and explicit
 * versions.
 */
package calretix.com.sccalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDBHelperTest {

    @Test
    public void keyDataKeepsOneRowPerKeyStoresQuotesAsBackticksAndMissesGiveNull() {
        MyDBHelper helper = new MyDBHelper(RuntimeEnvironment.getApplication(), MyDBHelper.dbNm, null, MyDBHelper.dbVer);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Writing one key twice must leave a single row that holds the second value; the
        // apostrophe in it's comes back as a backtick.
        helper.putKeyData(db, "theme", "dark");
        helper.putKeyData(db, "theme", "it's");
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "ScCalcConfig"));
        assertEquals("it`s", helper.getKeyData(db, "theme"));
        // A key that was never written reads as null.
        assertNull(helper.getKeyData(db, "unknown"));
    }

    @Test
    public void upgradeKeepsHistoryAndEmptiesSettings() {
        // Creating the database at version 1 and reopening it at version 2 makes the second helper
        // upgrade it: the ScCalcList row survives, while ScCalcConfig comes back empty.
        SQLiteDatabase db = new MyDBHelper(RuntimeEnvironment.getApplication(), MyDBHelper.dbNm, null, 1).getWritableDatabase();
        db.execSQL("insert into ScCalcList (formula, answer, deg_yn) values ('1+2', '3', 'Y')");
        db.execSQL("insert into ScCalcConfig (key, data) values ('theme', 'dark')");
        db.close();
        db = new MyDBHelper(RuntimeEnvironment.getApplication(), MyDBHelper.dbNm, null, 2).getWritableDatabase();
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "ScCalcList"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "ScCalcConfig"));
    }
}
