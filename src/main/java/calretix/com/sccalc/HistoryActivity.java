/*
 * Lists up to 300 of the most recent ScCalcList rows, newest first, with the answer above the
 * formula in each two-line item. Tapping a row passes that row to MainActivity.setHistory and
 * closes the screen. The database helper, cursor, adapter and activity are kept in static fields.
 * The banner from AdAdmob is paused, resumed and destroyed together with the activity.
 */
package calretix.com.sccalc;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.google.android.gms.ads.AdView;

public class HistoryActivity extends Activity implements AdapterView.OnItemClickListener {

	ImageView imageViewBack;

	static MyDBHelper mDBHelper;
	/**
	 * This cursor backs the adapter, so it stays open while the list is shown. It is closed when a
	 * row is tapped, in onDestroy, and before initList replaces it.
	 */
	static Cursor cursor;
	static SimpleCursorAdapter adapter;
	static HistoryActivity mThis;

    private String banner_id = "ca-app-pub-0000000000000000/0000000000";

    private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);

		mThis = this;

		mDBHelper = new MyDBHelper(mThis, MyDBHelper.dbNm,null, MyDBHelper.dbVer);

        // This is null when consent does not allow ads. The AdAdmob lifecycle helpers used below
        // skip a null view.
        adView = AdAdmob.loadBanner(this, banner_id);

		imageViewBack = findViewById(R.id.imageViewBack);
		imageViewBack.setOnClickListener(view -> act_imageViewBack());

		initList();
	}

	public void initList() {
		SQLiteDatabase db = mDBHelper.getWritableDatabase();

		if(cursor != null) {
			cursor.close();
		}

		// Sorting by _id descending puts the newest rows first, and limit 300 caps the list.
		String sql = "SELECT * FROM ScCalcList  order by _id desc limit 300 "; // 300개로 제한한다.
		cursor = db.rawQuery(sql,null);

		String [] from = new String[] {"answer","formula"};
		int [] to = new int[] {android.R.id.text1, android.R.id.text2};
		adapter = new SimpleCursorAdapter(mThis, android.R.layout.simple_list_item_2 , cursor, from, to, 0);

		ListView listView = mThis.findViewById(R.id.listView1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(mThis);

		db.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		cursor.moveToPosition(position);
		// Columns 1 to 3 are read by their position in SELECT *, so this depends on the order of
		// the table's columns.
		MainActivity.mThis.setHistory(cursor.getString(1), cursor.getString(2), cursor.getString(3));
		if(cursor != null)
			cursor.close();
		finish();
	}

	//back button 눌렀을때
	private void act_imageViewBack() {
		finish();
	}

	@Override
	public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the activity is in the foreground.
        AdAdmob.adPause(adView);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
        AdAdmob.adResume(adView);
	}

	@Override
	public void onDestroy() {
        AdAdmob.adDestroy(adView);
		if(cursor != null)
			cursor.close();
		super.onDestroy();
	}
}
