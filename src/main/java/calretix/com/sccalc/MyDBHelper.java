/*
 * Keeps calculator settings as key/value rows, plus a table of calculation history, in one SQLite
 * database. onCreate builds both tables. putKeyData inserts or updates a setting and getKeyData
 * reads it back. Both turn single quotes into backticks, so a value saved as it's comes back as
 * it`s.
 */
package calretix.com.sccalc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {

    public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The constructor does not read these; it uses whatever name and version the caller passes in.
     */
    public static String dbNm = "eonScCalc.db";
    public static int dbVer = 1;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This statement has no IF NOT EXISTS, so onUpgrade must drop the settings table before
        // calling onCreate again or it fails.
        String CREATE_SCCALC_CONFIG_TABLE = "CREATE TABLE " + "ScCalcConfig" + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,  " + "key TEXT, " + "data TEXT " + " );";
        db.execSQL(CREATE_SCCALC_CONFIG_TABLE);

        // IF NOT EXISTS lets onCreate run again on upgrade while the history table is still
        // present.
        String CREATE_SCCALC_LIST_TABLE = "CREATE TABLE IF NOT EXISTS ScCalcList (_id INTEGER PRIMARY KEY AUTOINCREMENT , formula TEXT , answer varchar(255) , deg_yn nchar(1) , del_yn   nchar(1) ); ";
        db.execSQL(CREATE_SCCALC_LIST_TABLE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored settings before the tables are created again; the
        // history table is kept.
        db.execSQL("DROP TABLE IF EXISTS " + "ScCalcConfig" + ";");
        onCreate(db);
    }

    public void putKeyData(SQLiteDatabase db, String key, String data) {
        // keys are stored with ' replaced by `, so look them up the same way
        Cursor c = db.rawQuery("SELECT data FROM ScCalcConfig WHERE key=?", new String[]{String.valueOf(key).replaceAll("'", "`")});
        // For example, putKeyData(db, "mode", "rad") inserts a row the first time and updates it
        // on later calls. The update changes every row with that key.
        if (c.getCount() == 0) {
            db.execSQL("insert into ScCalcConfig (key ,data) values  ( '" + key.replaceAll("'", "`") + "' , '" + data.replaceAll("'", "`") + "' );");
        } else {
            db.execSQL("update ScCalcConfig set data = '" + data.replaceAll("'", "`") + "'  where key ='" + key.replaceAll("'", "`") + "'  ");
        }

        c.close();
    }

    public String getKeyData(SQLiteDatabase db, String key) {
        Cursor c = db.rawQuery("SELECT data FROM ScCalcConfig WHERE key=?", new String[]{String.valueOf(key).replaceAll("'", "`")});
        // An absent key gives null rather than an empty string.
        if (c.getCount() == 0) {
            c.close();
            return null;
        } else {
            // The cursor starts before the first row, so this step is needed before reading the
            // first match's data.
            c.moveToNext();
            String rtn = c.getString(0);

            c.close();
            return rtn;
        }


    }
}
