/*
 * Keeps integer and string settings in a private SharedPreferences file named "setting", and each
 * write commits at once through one shared Editor. The constructor also reads the display size and
 * density once; the dp/px helpers use that density. Other helpers format the current date and
 * time, detect when the wall-clock second changes, dim or restore the activity window's
 * brightness, and track running maxima of x and y.
 */
package myclass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MYconfig {

	final boolean DEBUG = true;

	Context ct;
	Activity activity;

	/**
	 * Preference keys; their getters default to 0, 1 and "Menu2".
	 */
	String n1 = "count";
	String n2 = "menu1_chkbox";
	String n3 = "menu2_string";

	SharedPreferences pref;
	SharedPreferences.Editor edit;

	public float density;
	public int px, py;
	public int bx, by;
	public int dpi;

	int sx;
	int sy;

	int layoutx;
	int layouty;

	int mx;
	int my;

	public MYconfig(Context context, Activity act) {

		// One Editor is created here and reused by every setter below.
		pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);

		edit = pref.edit();
		edit.commit();

		mx = 0;
		my = 0;

		ct = context;

		activity = act;

		init_display();

	}

	public void msg(String msg) {
		if (DEBUG) {
			Log.d("tag", "CO)" + msg);

		}
	}

	public void test() {
		String ss = gettime();
		int a = gettime_sec(ss);

		msg("Sec " + a);

		int dx = px2dp(px);
		int dy = px2dp(py);

		msg("DP " + dx + ":" + dy);

	}

	public void clear() {
		edit.clear();
		edit.commit();
	}

	public void set(String name, int a) {
		// Each setter commits, so the value is written before it returns.
		edit.putInt(name, a);
		edit.commit();
	}

	public int get(String name, int a) {
		return pref.getInt(name, a);
	}

	public int getn1() {
		return pref.getInt(n1, 0);
	}

	public void setn1(int x) {
		edit.putInt(n1, x);
		edit.commit();
	}

	public int getn2() {
		return pref.getInt(n2, 1);
	}

	public void setn2(int x) {
		edit.putInt(n2, x);
		edit.commit();
	}

	public String getn3() {
		return pref.getString(n3, "Menu2");
	}

	public void setn3(String text) {
		edit.putString(n3, text);
		edit.commit();
	}

	public String getdate() {
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd",
				Locale.getDefault());
		return sdf.format(date);

	}

	public String gettime() {
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",
				Locale.getDefault());
		return sdf.format(date);
	}

	public String fulldatetime() {

		String date = getdate();
		String time = gettime();

		StringBuilder sb1 = new StringBuilder(date);
		// Turns the separators at positions 4 and 7 of yyyy/MM/dd and 2 and 5 of HH:mm:ss into
		// underscores, giving a name of the form D yyyy_MM_dd T HH_mm_ss .TXT.
		sb1.setCharAt(4, '_');
		sb1.setCharAt(7, '_');

		StringBuilder sb2 = new StringBuilder(time);
		sb2.setCharAt(2, '_');
		sb2.setCharAt(5, '_');

		return "D" + sb1.toString() + "T" + sb2.toString() + ".TXT";
	}

	public int gettime_sec(String timeInDate) {
		String[] div = timeInDate.split(":");
		// Expects text in HH:mm:ss form; with fewer than three colon-separated fields the index is
		// out of range.
		return Integer.parseInt(div[2]);
	}

	/**
	 * Second seen by the last chksec call; it starts at 0.
	 */
	int sec;
	
	public int getsec() {
		String time = gettime();
		return gettime_sec(time);
	}
	
	// 毎秒チェック用の準備しておく
	public boolean chksec() {

		boolean ret = false;
		int a = getsec();

		// Returns true while the second is unchanged and false once it changes, storing the new
		// second; the first call returns true only when the current second is 0.
		if (a != sec) {
			sec = a;
			ret = false; // change
		} else {
			ret = true; // same
		}
		return ret;
	}



	// ----------------------------------------------------------------------------

	public void init_display() {

		// Read once in the constructor; later size or density changes need another init_display
		// call.
		density = ct.getResources().getDisplayMetrics().density;

		px = ct.getResources().getDisplayMetrics().widthPixels;
		py = ct.getResources().getDisplayMetrics().heightPixels;
		dpi = ct.getResources().getDisplayMetrics().densityDpi;

	}

	public int dp2px(int dp_val) {

		// Scales by densityDpi / 160 and truncates, e.g. 10 dp at 480 dpi gives 30 px.
		return (int) (dp_val * (dpi / 160f));
	}

	public int px2dp(int px_val) {

		// Inverse scaling, e.g. 1080 px at 480 dpi gives 360 dp.
		return (int) (px_val / (dpi / 160f));
	}

	public void set_scalexy(int x, int y) {
		layoutx = x;
		layouty = y;
	}

	// ----------------------------------------------------------------------------
	// screen
	public void screen_dark() {

		Window myWindow = activity.getWindow();
		WindowManager.LayoutParams myParam = myWindow.getAttributes();
		// Brightness 0 is the darkest setting for this window only.
		myParam.screenBrightness = 0.0f;
		myWindow.setAttributes(myParam);
		
	}
	
	public void screen_back() {

		Window myWindow = activity.getWindow();
		WindowManager.LayoutParams myParam = myWindow.getAttributes();
		// A negative value drops the override so the window follows the system brightness again.
		myParam.screenBrightness = -1f;
		myWindow.setAttributes(myParam);
		
	}
	// ----------------------------------------------------------------------------
	public void init_max() {
		mx = 0;
		my = 0;
	}

	public void find_max(int x, int y) {

		// Keeps the largest values seen since init_max; both start at 0, so negative inputs never
		// become the maximum.
		mx = (x <= mx) ? mx : x;
		my = (y <= my) ? my : y;

		msg("MAX " + "" + mx + ":" + my);
	}

}
