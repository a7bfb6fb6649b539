/*
 * Runs a scientific calculator screen: keypad buttons insert tokens into the formula field at the
 * cursor, and the execute key sends the formula through calc(). calc() rewrites it step by step
 * into a JavaScript expression and hands it to a local page in the WebView. The page reports back
 * through ansText, which shows the answer and stores formula, answer and angle mode in the
 * ScCalcList table. The rewrite helpers share number_pattern and use getBefore/getAfter to find
 * the operand on either side of an operator, so none of them work until onCreate has run. Static
 * fields expose the helper, the WebView, the token list and the activity itself.
 */
package calretix.com.sccalc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click, long-click, focus and touch listener, so keypad input and keyboard
 * suppression all go through the handlers below.
 */
public class MainActivity extends Activity
        implements
        View.OnClickListener,View.OnLongClickListener, View.OnFocusChangeListener,  View.OnTouchListener
{

	private AdView adView;
	private String banner_id = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Set once a banner has been requested, so afterLoadBanner loads at most one banner per
	 * activity instance.
	 */
	private boolean bannerLoaded = false;


	static MyDBHelper mDBHelper;
	
	EditText editText_1;
	TextView textViewAns;
	
	/**
	 * Every token that insertText adds, in order; the AC key empties it.
	 */
	static List<String> arrStr;
	
			Button button_history,
			button_0, button_00, button_1, button_2, button_3,
			button_4, button_5, button_6, button_7, button_8, button_9,
			button_comma, button_exp,
			button_exe, button_plus,
			button_minus, button_multiply, button_divide,
			button_mod, button_del, button_ac,
			
			button_percent,
			button_left, button_right, button_root, button_xy,
			
			button_pi, button_factorial, button_e,
			button_x2, button_yroot,
			
			button_sin, button_cos, button_tan, button_isin, button_icos,
			button_itan,
			button_log, button_ln;

	LinearLayout linearLayout_1;


	ImageView b_menu;

	/**
	 * Set in onCreate; onClick uses it as the Context when it opens the history screen.
	 */
	static MainActivity mThis; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		mThis = this;
		mDBHelper = new MyDBHelper(this,MyDBHelper.dbNm,null,MyDBHelper.dbVer);
		// Opens a writable database once at start-up and closes it at once, so the database is
		// opened before any result is saved.
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		db.close();
		
		b_menu = findViewById(R.id.b_menu);
		b_menu.setOnClickListener(this);

		arrStr = new ArrayList<String>();

		// Anchored at both ends; on the one-character strings that getBefore, getAfter and insertX
		// build with charAt, it accepts exactly one ASCII digit.
		number_pattern = Pattern.compile("(^[0-9]*$)");// numeric 체크

		linearLayout_1 = findViewById(R.id.linearLayout_1);

		// 수식
		editText_1 = findViewById(R.id.editText_1);
		editText_1.setOnClickListener(this);
		editText_1.setOnLongClickListener(this);
		editText_1.setOnFocusChangeListener(this);
		// The field keeps its cursor and selection, but every kind of interaction hides the soft
		// keyboard, so the keypad is the only input.
		editText_1.setOnTouchListener(this);

		// 답
		textViewAns = findViewById(R.id.textViewAns);

		button_history = findViewById(R.id.button_history);
		button_history.setOnClickListener(this);

		button_0 = findViewById(R.id.button_0);
		button_0.setOnClickListener(this);
		button_00 = findViewById(R.id.button_00);
		button_00.setOnClickListener(this);
		button_1 = findViewById(R.id.button_1);
		button_1.setOnClickListener(this);
		button_2 = findViewById(R.id.button_2);
		button_2.setOnClickListener(this);
		button_3 = findViewById(R.id.button_3);
		button_3.setOnClickListener(this);
		button_4 = findViewById(R.id.button_4);
		button_4.setOnClickListener(this);
		button_5 = findViewById(R.id.button_5);
		button_5.setOnClickListener(this);
		button_6 = findViewById(R.id.button_6);
		button_6.setOnClickListener(this);
		button_7 = findViewById(R.id.button_7);
		button_7.setOnClickListener(this);
		button_8 = findViewById(R.id.button_8);
		button_8.setOnClickListener(this);
		button_9 = findViewById(R.id.button_9);
		button_9.setOnClickListener(this);
		button_comma = findViewById(R.id.button_comma);
		button_comma.setOnClickListener(this);
		button_exp = findViewById(R.id.button_exp);
		button_exp.setOnClickListener(this);
		button_exe = findViewById(R.id.button_exe);
		button_exe.setOnClickListener(this);
		button_plus = findViewById(R.id.button_plus);
		button_plus.setOnClickListener(this);
		button_minus = findViewById(R.id.button_minus);
		button_minus.setOnClickListener(this);
		button_multiply = findViewById(R.id.button_multiply);
		button_multiply.setOnClickListener(this);
		button_divide = findViewById(R.id.button_divide);
		button_divide.setOnClickListener(this);
		button_mod = findViewById(R.id.button_mod);
		button_mod.setOnClickListener(this);
		button_del = findViewById(R.id.button_del);
		button_del.setOnClickListener(this);
		button_ac = findViewById(R.id.button_ac);
		button_ac.setOnClickListener(this);
		
		
		
		
		button_percent = findViewById(R.id.button_percent);
		button_percent.setOnClickListener(this);
		button_left = findViewById(R.id.button_left);
		button_left.setOnClickListener(this);
		button_right = findViewById(R.id.button_right);
		button_right.setOnClickListener(this);
		button_root = findViewById(R.id.button_root);
		button_root.setOnClickListener(this);
		button_xy = findViewById(R.id.button_xy);
		button_xy.setOnClickListener(this);
		button_pi = findViewById(R.id.button_pi);
		button_pi.setOnClickListener(this);
		button_factorial = findViewById(R.id.button_factorial);
		button_factorial.setOnClickListener(this);
		button_e = findViewById(R.id.button_e);
		button_e.setOnClickListener(this);

		button_x2 = findViewById(R.id.button_x2);
		button_x2.setOnClickListener(this);
		button_yroot = findViewById(R.id.button_yroot);
		button_yroot.setOnClickListener(this);

		button_sin = findViewById(R.id.button_sin);
		button_sin.setOnClickListener(this);
		button_cos = findViewById(R.id.button_cos);
		button_cos.setOnClickListener(this);
		button_tan = findViewById(R.id.button_tan);
		button_tan.setOnClickListener(this);
		button_isin = findViewById(R.id.button_isin);
		button_isin.setOnClickListener(this);
		button_icos = findViewById(R.id.button_icos);
		button_icos.setOnClickListener(this);
		button_itan = findViewById(R.id.button_itan);
		button_itan.setOnClickListener(this);

		button_log = findViewById(R.id.button_log);
		button_log.setOnClickListener(this);
		button_ln = findViewById(R.id.button_ln);
		button_ln.setOnClickListener(this);

		// RadioButtonDeg
		// RadioButtonRad
		radioButtonDeg = findViewById(R.id.radioButtonDeg);
		radioButtonDeg.setOnClickListener(this);
		radioButtonRad = findViewById(R.id.radioButtonRad);
		radioButtonRad.setOnClickListener(this);

		// Degrees is the mode on start-up; calc() applies degree conversion only when this button
		// is checked.
		radioButtonDeg.setChecked(true);
		radioButtonRad.setChecked(false);


		webView = findViewById(R.id.webView1);
		webView.setWebViewClient(new HelloWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());// alert 같은거 위해서

		webView.setWillNotCacheDrawing(true);
		webView.getSettings().setJavaScriptEnabled(true);//자바스크립트 사용
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);//화면 줌 허용
		webView.getSettings().setLoadsImagesAutomatically(true);//이미지 보여지게
		webView.getSettings().setDomStorageEnabled(true);//localStorage

		webView.getSettings().setAllowFileAccess(true);
		
		// The page can call ansText as android.ansText.
		webView.addJavascriptInterface (new JavaScriptExtention(), "android");
		
		goUrl();

		AdAdmob.AdPrivacy(this);

		CRate.checkRate(MainActivity.this);
		
	}

	public void afterLoadBanner() {
		// Requests no banner while AdAdmob.canRequestAds() is false; a later call can still load
		// one once it turns true.
		if(bannerLoaded) return;
		if(!AdAdmob.canRequestAds()) return;

		AdAdmob.initAdmob(this);
		adView = AdAdmob.loadBanner(this, banner_id);

		bannerLoaded = true;
	}

	public void visibleMenu() {
		b_menu.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		hideKeyBoard();
	}

	@Override
	public boolean onLongClick(View v) {
		hideKeyBoard();
		// Returning false lets the EditText still handle the long press and the touch itself, such
		// as placing the cursor or selecting text.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		hideKeyBoard();
	}

	@Override  
	public void onConfigurationChanged(Configuration newConfig) {  
	    super.onConfigurationChanged(newConfig); 
	    hideKeyBoard();
	    if (newConfig.hardKeyboardHidden ==  Configuration.HARDKEYBOARDHIDDEN_NO) {
	     Toast.makeText(this, "keyboard visible", Toast.LENGTH_SHORT).show();  
	    }else if (newConfig.hardKeyboardHidden ==  Configuration.HARDKEYBOARDHIDDEN_YES){
	     Toast.makeText(this, "keyboard hidden", Toast.LENGTH_SHORT).show();  
	    }
	    
	}
	
	public void hideKeyBoard() { 
		InputMethodManager imm =
		(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		
		// Uses the root layout's window token, so linearLayout_1 must already be assigned when
		// this runs.
		imm.hideSoftInputFromWindow(linearLayout_1.getWindowToken(), 0);
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideKeyBoard();
		return false;
	}
	
	// webView
	static public WebView webView;
	class HelloWebViewClient extends WebViewClient {
		public void onPageFinished(WebView view, String weburl) {
			super.onPageFinished(view, weburl);
			hideKeyBoard();
		}

	}
	
	public static void goUrl() {
		webView.loadUrl("file:///android_asset/a.html");
	}
	
	final class JavaScriptExtention {
		@JavascriptInterface
		public void ansText(final String ans) {
			// The page calls this on a WebView thread; views are changed on the UI thread.
			runOnUiThread(() -> {
				// An empty string, "NaN" or "error" from the page shows Error! and stores nothing.
				if(ans.equals("") || ans.equals("NaN") || ans.equals("error"))
					textViewAns.setText("Error!");
				else {
					String deg_yn;
					if(radioButtonDeg.isChecked()) {
						deg_yn="Y";
					}else {
						deg_yn="N";
					}
					SQLiteDatabase db = mDBHelper.getWritableDatabase();
					
					
					// The formula is read when the result arrives, so the stored row pairs the
					// answer with whatever the field holds at that moment.
					String formula = editText_1.getText().toString();
					
					// Deleting the identical row before inserting keeps only one row for each
					// formula, answer and mode, and that row is the newest.
					db.execSQL("delete from ScCalcList "
							+ "where formula = ? and answer = ? and deg_yn = ?  ",
							new Object[] {formula, ans, deg_yn});
					db.execSQL("insert into  ScCalcList  "
							+ " ( formula, answer , deg_yn) "
							+ " values  (  ?, ?, ? )  ;",
							new Object[] {formula, ans, deg_yn});
					db.close();
					
					textViewAns.setText(ans);
				}
			});
		}
	}

	/**
	 * Holds the formula text from before the latest click on anything other than the delete key.
	 */
	String oldStr = "";
	@Override
	public void onClick(View v) {
		hideKeyBoard();
		PopupMenu popup;
		int id = v.getId();

		String text = editText_1.getText().toString();
		if(id != R.id.button_del) {
			oldStr = text;
		}
		
		switch (id) {
		case R.id.button_history:
			startActivity(new Intent(mThis, HistoryActivity.class));
			break;
		case R.id.button_0:
			insertText("0");
			break;
		case R.id.button_00:
			insertText("00");
			break;
		case R.id.button_1:
			insertText("1");
			break;
		case R.id.button_2:
			insertText("2");
			break;
		case R.id.button_3:
			insertText("3");
			break;
		case R.id.button_4:
			insertText("4");
			break;
		case R.id.button_5:
			insertText("5");
			break;
		case R.id.button_6:
			insertText("6");
			break;
		case R.id.button_7:
			insertText("7");
			break;
		case R.id.button_8:
			insertText("8");
			break;
		case R.id.button_9:
			insertText("9");
			break;
		case R.id.button_comma: // ,
			insertText(".");
			break;
		case R.id.button_exp:
			// "E+" is a marker token that expChange later turns into a power of ten.
			insertText("E+");
			break;
		case R.id.button_exe:
			// Any exception from the rewrite chain, such as a parse or index error on a malformed
			// formula, ends up here and shows Error!.
			try {
				calc();
			} catch (Exception e) {
				textViewAns.setText("Error!");
				Log.e("Calc Error ===>",e.toString());
			}
			break;
		case R.id.button_plus:
			insertText("+");
			break;
		case R.id.button_minus:	
			insertText("-");
			break;
		case R.id.button_multiply:
			insertText("\u00D7");
			break;
		case R.id.button_divide:
			insertText("\u00F7");
			break;
		case R.id.button_mod:	
			insertText("Mod");
			break;
		case R.id.button_del:
			int sc = editText_1.getSelectionStart(); //커서 위치
			int ec = editText_1.getSelectionEnd(); //커서 위치
			
			// When nothing lies before the cursor and nothing is selected, nothing is deleted.
			if(sc <= 0 && sc == ec) return;
			
			// With no selection, one character before the cursor is removed; with "123" and the
			// cursor at 3 this gives "12" and cursor 2.
			if(sc == ec) {
				
				editText_1.setText(text.substring(0, sc-1)+text.substring(ec));
				editText_1.setSelection(sc-1);
			}else {
				// With a selection, only the selected text is removed; selecting 1..3 in "123"
				// leaves "1" with the cursor at 1.
				editText_1.setText(text.substring(0, sc)+text.substring(ec));
				editText_1.setSelection(sc);
			}
			
			break;
		case R.id.button_ac:
			// Clears the token list, the formula and the answer together.
			arrStr.clear();
			editText_1.setText("");
			textViewAns.setText("");
			break;
		case R.id.button_percent:
			// Percent is written as multiplication by 0.01, so "50%" becomes "50×0.01".
			insertText("\u00D70.01");
			break;
		case R.id.button_left:
			insertText("(");
			break;
		case R.id.button_right:
			insertText(")");
			break;
		case R.id.button_root: // root
			insertText("\u221A");
			break;
		case R.id.button_xy:
			insertText("^");
			break;
		case R.id.button_pi: // pi
			insertText("\u03C0");
			break;
		case R.id.button_factorial:
			insertText("!");
			break;
		case R.id.button_e:
			insertText("e");
			break;
		case R.id.button_x2:
			insertText("^2");
			break;
		case R.id.button_yroot:	
			insertText("^(1/y)");
			// Selects the first "y" in the field, so the next key typed replaces that placeholder
			// through insertText.
			text = editText_1.getText().toString();
			int wh = text.indexOf("y");
			editText_1.setSelection(wh, wh + 1);
			break;
		case R.id.button_sin:
			insertText("sin(");
			break;
		case R.id.button_cos:
			insertText("cos(");
			break;
		case R.id.button_tan:
			insertText("tan(");
			break;
		case R.id.button_isin:
			insertText("asin(");
			break;
		case R.id.button_icos:
			insertText("acos(");
			break;
		case R.id.button_itan:
			insertText("atan(");
			break;
		case R.id.button_log:
			insertText("log(");
			break;
		case R.id.button_ln:
			insertText("ln(");
			break;
		case R.id.b_menu:
			popup = new PopupMenu(this, b_menu);
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.activity_main, popup.getMenu());
			// The privacy item shows only when AdAdmob.privacy_menu_visiable is set.
			popup.getMenu().findItem(R.id.menu_app_privacy).setVisible(AdAdmob.privacy_menu_visiable);
			popup.setOnMenuItemClickListener(item -> {
				clickMenu(item);
				return true;
			});
			popup.show();

			break;
		case R.id.radioButtonDeg:
			// The two buttons are kept exclusive here by setting both on every click.
			radioButtonDeg.setChecked(true);
			radioButtonRad.setChecked(false);
			break;
		case R.id.radioButtonRad:
			radioButtonDeg.setChecked(false);
			radioButtonRad.setChecked(true);
			break;
		}
	}

	RadioButton radioButtonDeg;
	RadioButton radioButtonRad;

	// 수식을 자바스크립트 식으로 바꿔 WebView 에서 계산
	public void calc() {
		String str = editText_1.getText().toString();

		// The order is fixed: exponent and factorial markers are removed first, then implied
		// multiplication signs are added, then ^ and √ are rewritten, and names are swapped for
		// Math calls last.
		str=expChange(str);

		str=factChange(str);

		// Each digit, constant, opening bracket and function name gets a "*" in front of it where
		// the previous character implies multiplication, e.g. "2π" becomes "2*π" and "(1)(2)"
		// becomes "(1)*(2)".
		for(int i=0;i<10;i++){
			str=insertX(str,"" + i);
		}

		str=insertX(str,"√");
		str=insertX(str,"(");
		str=insertX(str,"π");
		str=insertX(str,"e");

		// 삼각함수
		str=insertX(str,"sin");
		str=insertX(str,"cos");
		str=insertX(str,"tan");

		str=insertX(str,"asin");
		str=insertX(str,"acos");
		str=insertX(str,"atan");

		str=insertX(str,"log");
		str=insertX(str,"ln");

		str=insertX(str,"(");

		// Runs after the multiplication pass, so operands found by getBefore and getAfter already
		// contain their "*" signs.
		str=powChange(str);

		str=rootChange(str);

		// Runs while no generated name contains a lowercase e; the capital E in Math.E is not
		// matched again.
		str=str.replaceAll("e",  "Math.E");
		// loadUrl percent-decodes the script, so the sign is sent as %25.
		str=str.replaceAll("Mod", "%25");
		str=str.replaceAll("÷", "/");
		str=str.replaceAll("×", "*");
		str=str.replaceAll("π",  "Math.PI");
		
		// "asin" contains "sin", so this step turns it into "aMath.sin"; the next three
		// replacements repair those into Math.asin and the others.
		str=str.replaceAll("sin","Math.sin");
		str=str.replaceAll("cos","Math.cos");
		str=str.replaceAll("tan","Math.tan");
		
		str=str.replaceAll("aMath.sin","Math.asin");
		str=str.replaceAll("aMath.cos","Math.acos");
		str=str.replaceAll("aMath.tan","Math.atan");
		
		// Runs after the Math. prefixes are in place, since DegChange looks for "Math.a" to
		// recognise inverse functions.
		if(radioButtonDeg.isChecked()) {// 각도
			str = DegChange(str, "sin");
			str = DegChange(str, "cos");
			str = DegChange(str, "tan");
		}
		
		// "log" must be replaced before "ln"; in the other order, the "Math.log" made for ln would
		// become "Math.Math.log10".
		str=str.replaceAll("log","Math.log10");
		str=str.replaceAll("ln","Math.log");

		// The expression is passed as a quoted string to the page's Calc function; nothing comes
		// back here, and results reach the activity only through the interface registered as
		// android.
		webView.loadUrl("javascript:Calc('"+str+"');");
	}
	
	
	public void insertText(String newtext) {
		String text = editText_1.getText().toString();
		
		//y 자리 지우고 입력
		int wy = text.indexOf("y");
		// Any "y" placeholder is removed before the new text goes in, which is how the yroot
		// selection gets replaced.
		if(text.contains("y")) text = text.replaceAll("y", "");
		
		int sc = editText_1.getSelectionStart();
		int ec = editText_1.getSelectionEnd();
		// Positions after the removed "y" move back by one.
		if(wy >= 0 && sc > wy) sc--;
		if(wy >= 0 && ec > wy) ec--;
		// For "2^(1/y)" with the y selected (5..6), typing 3 removes the y, shifts ec to 5 and
		// gives "2^(1/3)" with the cursor at 6.
		editText_1.setText(text.substring(0, sc) + newtext + text.substring(ec));
		arrStr.add(newtext);
		editText_1.setSelection(sc + newtext.length());// 커서 이동
	}
	
	
	

	// 각도 변환
	public String DegChange(String str, String simbol) {
		// Example in degree mode: "Math.sin(30)" becomes "Math.sin((30)/180*Math.PI)", while
		// "Math.asin(0.5)" becomes "(Math.asin((0.5))/Math.PI*180)"; the literal "simbol" stands
		// in for the name so the loop does not find it again.
		while (str.contains(simbol)) {
			int str_deg = str.indexOf(simbol);
			String tmp = getAfter(str,str_deg+2);
			
			String before = getAfter(str,str_deg-2);
			
			if(before.startsWith("asin") || before.startsWith("acos") || before.startsWith("atan"))
				str = str.replaceFirst(Pattern.quote("Math.a"+simbol+tmp), "(Math.a"+"simbol"+"("+tmp+")" + "/" + "Math.PI" + "*" + 180 + ")");
			else
				str = str.replaceFirst(Pattern.quote(simbol+tmp), "simbol"+"(("+tmp+")" + "/" + 180 + "*" + "Math.PI)");
			
		}
		
		// Puts the real function name back in place of every placeholder.
		str = str.replaceAll("simbol", simbol);
		
		return str;
	}
	
	
	// 지수 변환
	public String expChange(String str) {
		
		// Example: in "2E+3", before is "2" and tmp is "3", giving "2*Math.pow(10,3)".
		while (str.contains("E+")) {
			int str_deg = str.indexOf("E+");
			
			// 앞자리,뒷자리 값 구하기
			String before = getBefore(str,str_deg);
			String tmp = getAfter(str,str_deg+1);
			
			str = str.replaceFirst(Pattern.quote(before+"E+"+tmp), before+"*"+"Math.pow(10"+","+tmp+")");
		}
		
		return str;
	}
	
	// 팩토리얼 변환
	public String factChange(String str) {
		while (str.contains("!")) {
			int str_deg = str.indexOf("!");
			
			// 앞자리 값 구하기
			String before = getBefore(str,str_deg);
			
			// Example: "5!" has 5 as its operand and becomes "(120.0)"; an operand that
			// Integer.parseInt rejects, such as "2.5" or a bracket group, throws, and onClick
			// shows that as Error!.
			double Fact = 1; // 계승을 저장할 변수 선언 및 1로 초기화
			
			// before 값과 같거나 작을 때까지 1씩 증가
			for(int i = 1; i <= Integer.parseInt(before); i++){
				Fact *= i; // Fact에 i를 곱함
			}
			
			str = str.replaceFirst(before+"!", "("+Fact+")");
		}
		
		return str;
	}
	
	// 거듭제곱 제곱 변환
	public String powChange(String str) {
		// Example: "2^3" becomes "Math.pow(2,3)"; "8^(1/3)" takes the whole bracket group and
		// becomes "Math.pow(8,(1/3))".
		while (str.contains("^")) {

			int str_deg = str.indexOf("^");
			String before = getBefore(str,str_deg);
			String tmp = getAfter(str,str_deg);
			
			str = str.replaceFirst(Pattern.quote(before+"^"+tmp), "Math.pow"+"("+before+","+tmp+")");
		}
		
		return str;
	}
	
	// 루트|제곱근 변환
	public String rootChange(String str) {
		// Example: "√9" becomes "Math.sqrt(9)" and "√(4+5)" becomes "Math.sqrt((4+5))".
		while (str.contains("√")) {

			int str_deg = str.indexOf("√");
			String tmp = getAfter(str,str_deg);
			
			str = str.replaceFirst(Pattern.quote("√"+tmp), "Math.sqrt"+"("+tmp+")");
		}
		
		return str;
	}

	Pattern number_pattern ;
	// 앞 문자에 따라 생략된 곱셈 기호(*) 넣기
	public String insertX(String str,String c) {
		// Each matched occurrence is replaced with the placeholder "simbol", optionally with a "*"
		// in front, so the loop ends; the placeholders are turned back into c at the end.
		while (str.contains(c)) {

			int str_deg = str.indexOf(c);

			//문자가 가장 앞에 올 때
			if (str_deg < 1 || str.indexOf(c) < 1) {
				// An occurrence at the very start has nothing before it, so no sign is added.
				str = str.replaceFirst(Pattern.quote(c),  "simbol");
			} else {

				Matcher mch2 = number_pattern.matcher(str.charAt(str_deg - 1) + "");
				Matcher mch2_2 = number_pattern.matcher(c);
				
				// Digits get a "*" only after ")", "e" or "π"; checking for a digit here would
				// split multi-digit numbers.
				if(mch2_2.find()){
					if (str.charAt(str_deg - 1) == ')' || str.charAt(str_deg - 1) == 'e' || str.charAt(str_deg - 1) == 'π') {
						str = str.replaceFirst(Pattern.quote(c),  "*simbol");
					} else {
						str = str.replaceFirst(Pattern.quote(c),  "simbol");
					}
				}else{
					// Other tokens also get a "*" after a digit, so "2sin(" becomes "2*sin(" while
					// "asin(" is left alone.
					if (mch2.find() || (str.charAt(str_deg - 1) == ')' || str.charAt(str_deg - 1) == 'e' || str.charAt(str_deg - 1) == 'π')) {
						str = str.replaceFirst(Pattern.quote(c),  "*simbol");
					} else {
						str = str.replaceFirst(Pattern.quote(c),  "simbol");
					}
				}

			}
		}
		str = str.replaceAll("simbol", c);
		return str;
	}

	// 위치 앞쪽의 숫자 또는 괄호 묶음(앞의 함수명 포함) 담기
	// ex ) 3) +  => 3 ) 을 담음
	public String getBefore(String str, int wh) {
		// Stays -1 when the previous character matches no case below, and the whole prefix str[0,
		// wh) is then returned.
		int sa =-1;

		// Needs wh of at least 1; an operator at position 0 makes charAt throw.
		Matcher mch3 = number_pattern.matcher(str.charAt(wh-1) + "");
		if (mch3.find()) {
			// Scans back over digits and dots: in "1+23.5!" with wh 6 it stops at "+" and returns
			// "23.5".
			for (int i = wh - 1; i >= 0; i--) {
				Matcher mch3_2 = number_pattern.matcher(str.charAt(i) + "");
				if(mch3_2.find() || str.charAt(i) == '.') ;
				else {
					sa=i;
					break;
				}
			}
		}else if(str.charAt(wh-1)=='π' || str.charAt(wh-1)=='e'){
			// A constant is taken as the single character before wh.
			sa=wh-2;
		}else if(str.charAt(wh-1)==')'){
			// Counts brackets back to the matching "(", then takes a function name just before it,
			// so "sin(30)^2" gives "sin(30)".
			int sa_hkd=0;
			for (int i = wh-1; i>=0; i--) {
				if(str.charAt(i)==')'){
					sa_hkd++;
				}else if (str.charAt(i)=='('){
					sa_hkd--;
					if(sa_hkd == 0){
						sa=i-1;
						break;//for
					}
				}

			}

			// asin, acos and atan are checked before sin, cos and tan, so the leading "a" is
			// included.
			if(sa>=3 && str.substring(sa-3, sa+1).equals("asin")){
				sa=sa-4;
			}else if(sa>=2 && str.substring(sa-2, sa+1).equals("sin")){
				sa=sa-3;
			}
			
			if(sa>=3 && str.substring(sa-3, sa+1).equals("acos")){
				sa=sa-4;
			}else if(sa>=2 && str.substring(sa-2, sa+1).equals("cos")){
				sa=sa-3;
			}

			if(sa>=3 && str.substring(sa-3, sa+1).equals("atan")){
				sa=sa-4;
			}else if(sa>=2 && str.substring(sa-2, sa+1).equals("tan")){
				sa=sa-3;
			}
			

			if(sa>=2 && str.substring(sa-2, sa+1).equals("log")){
				sa=sa-3;
			}

			if(sa>=1 && str.substring(sa-1, sa+1).equals("ln")){
				sa=sa-2;
			}
			
		}

		return str.substring(sa+1,wh);
	}

	// 위치 뒤쪽의 숫자 또는 괄호 묶음 담기
	public String getAfter(String str, int wh) {
		// Stays at the string length when no case below matches, so the rest of the string is
		// returned.
		int sa = str.length();
		
		// Reads from wh+1, so callers pass the index of the operator's last character; if that is
		// the final character, charAt throws.
		Matcher mch = number_pattern.matcher(str.charAt(wh+1) + "");
		if (mch.find()) {
			for (int i = wh + 1; i < str.length(); i++) {
				Matcher mch2 = number_pattern.matcher(str.charAt(i) + "");
				if (mch2.find() || (str.charAt(i) == '.')) ;
				else {
					sa = i;
					break;
				}
			}

		}else if(str.charAt(wh+1)=='π' || str.charAt(wh+1)=='e'){
			// A constant after wh is taken as exactly one character.
			sa=wh+2;
		}else if(str.charAt(wh+1)=='('){
			
			// Takes a bracket group up to and including its matching ")"; if there is none, sa
			// keeps the string length.
			int sa_hkd=0;
			for(int i=wh+1; i< str.length(); i++){
				if(str.charAt(i) == '('){
					sa_hkd++;
				}else if(str.charAt(i) == ')' ){
					sa_hkd--;
					if(sa_hkd == 0){
						sa=i+1;
						break;//for
					}
				}
			}
		
		}

		return str.substring(wh+1, sa);
	}

	public void setHistory(String formula, String answer, String deg_yn) {
		// Restores a stored calculation: "Y" selects degrees and any other value selects radians,
		// then the formula and answer are shown with the cursor at the end.
		if (deg_yn.equals("Y")) {
			radioButtonDeg.setChecked(true);
			radioButtonRad.setChecked(false);
		} else {
			radioButtonDeg.setChecked(false);
			radioButtonRad.setChecked(true);
		}

		editText_1.setText(formula);
		textViewAns.setText(answer);
		editText_1.setSelection(editText_1.getText().length());
	}

	@Override
	public void onPause() {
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
		super.onDestroy();
	}

	public void clickMenu(MenuItem item) {
		// The apps item opens a store page through an ACTION_VIEW intent, and the privacy item
		// calls AdAdmob.presentForm.
		switch(item.getItemId()) {
		case R.id.menu_app_apps:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
			startActivity(intent);
			break;
		case R.id.menu_app_privacy:
			AdAdmob.presentForm(this);
			break;
		}
	}
}
