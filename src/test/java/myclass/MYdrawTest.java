/*
 * Drives the MYdraw analyzer on a 480x800 mdpi screen, with the Mic test source set to a 1 kHz
 * tone before setup. play presses START and lets a given number of frames through. shown tells
 * whether a view is currently a child of the main layout, and touch sends one event at a fraction
 * of a view's on-screen size. back sends a full back press and idles. get reads a field by
 * reflection; Menu1Test and RulesTest use it too. The tests cover the spectrum, wave and strength
 * panels, pattern counting, dB recording, settings, calibration, the about page and the ad banner.
 */
package myclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calmevo.gps3d.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi") // the 480x800 screen MYlayout is drawn for
public class MYdrawTest {
	ActivityController<MYdraw> controller;
	MYdraw draw;
	Mic mic;

	@Before
	public void start() {
		// Installed before the activity is built, so any recorder it creates reads this tone.
		mic = Mic.install(1000, 8000);
		controller = Robolectric.buildActivity(MYdraw.class).setup();
		draw = controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	public static Object get(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared on the object's own class, not inherited
		// ones; setAccessible lets non-public fields be read.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static int peakBin(MYaudio mya) {
		// The bin with the highest smoothed level among the first hbuffsize bins.
		return Mic.loudest(mya.hbuffsize, mya::smooth_data);
	}

	void play(int frames) {
		draw.bt21.performClick();
		mic.feed(frames);
	}

	boolean shown(View v) {
		return v.getParent() == draw.mlayout;
	}

	/**
	 * The point is the view's screen origin plus fractions of its width and height, so 0.5, 0.5
	 * hits the centre at any scale; dispatching through the activity routes it as a real touch
	 * would be.
	 */
	void touch(int action, View v, float fx, float fy) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + v.getWidth() * fx, at[1] + v.getHeight() * fy, 0);
		draw.dispatchTouchEvent(e);
	}

	void back() {
		// A full press, down then up, as the system delivers it.
		draw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		draw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Mic.idle();
	}

	@Test
	public void startFeedsSpectrumWaveStrengthAndStopReleases() throws Exception {
		play(25);
		MYaudio mya = draw.mya;
		assertEquals("STOP", draw.bt21.getText().toString());
		assertEquals(64, peakBin(mya)); // 1 kHz in 8000/512 Hz bins
		assertEquals(-100, mya.smooth_data(20));
		assertTrue(mya.path_data(64) > 100 && mya.path_data(20) == 0);
		// pcom and mcom hold block averages of the positive and negative samples; for an 8000
		// cosine a half wave averages about 2/π of 8000, near 5100, well past 3000.
		assertTrue(mya.pcom[0] > 3000 && mya.mcom[0] < -3000);
		String info = draw.sinfo.getText().toString();
		assertTrue(info, info.contains("8000 hz") && info.contains("16 bit") && info.contains("mono"));
		// Slows each read to up to 400 ms, then waits so the loop is inside a read when STOP is
		// pressed.
		mic.wait = 400;
		Thread.sleep(100);
		draw.bt21.performClick(); // while a slow read is in progress
		assertEquals("START", draw.bt21.getText().toString());
		// aurecord is already null when the click returns, before the slow read ends.
		assertNull(mya.aurecord);
		assertNull(mya.au_task.get()); // the loop left on its own, not on a released recorder
	}

	@Test
	public void startWithRefusedFormatSaysAudioError() {
		// 8-bit PCM is set before START; the recorder refuses this format, so starting shows AUDIO
		// ERROR and keeps no recorder.
		draw.mya.BITCODE = AudioFormat.ENCODING_PCM_8BIT;
		draw.bt21.performClick();
		assertEquals("AUDIO ERROR", ShadowToast.getTextOfLatestToast());
		assertNull(draw.mya.aurecord);
	}

	@Test
	public void pauseFreezesSpectrumAndFullScreenComesBackToMain() {
		play(25);
		draw.bt12.performClick();
		assertEquals("RUN", draw.bt12.getText().toString());
		// While paused, a 2 kHz tone leaves the peak at the 1 kHz bin 64; after RUN, 25 frames
		// move it to 2000 / (8000/512) = 128.
		mic.tone(2000, 8000);
		mic.feed(10);
		assertEquals(64, peakBin(draw.mya));
		draw.bt12.performClick();
		mic.feed(25);
		assertEquals(128, peakBin(draw.mya));

		draw.bt11.performClick();
		// Full screen makes the spectrum 470 wide and the wave 480 and drops the strength panel;
		// bt301 brings all three back with the spectrum at 300.
		assertEquals(470, draw.mv1.bmap.getWidth());
		assertEquals(480, draw.mv2.bmap.getWidth());
		assertTrue(shown(draw.mv1.iview) && shown(draw.mv2.iview) && !shown(draw.mv3.iview));
		draw.bt301.performClick();
		assertTrue(shown(draw.mv1.iview) && shown(draw.mv2.iview) && shown(draw.mv3.iview));
		assertEquals(300, draw.mv1.bmap.getWidth());
	}

	@Test
	public void patternCountsOnlyFramesLikeTheSavedOne() throws Exception {
		play(25);
		// The first click takes the pattern and the second starts counting; ten more frames of the
		// same 1 kHz tone all count.
		draw.pattern.performClick();
		assertEquals("2.DETECT", draw.pattern.getText().toString());
		mic.feed(2);
		draw.pattern.performClick();
		assertEquals("3.RESET", draw.pattern.getText().toString());
		mic.feed(10);
		int count = (Integer) get(draw.fftdrawdb, "pattern_count");
		assertTrue("count " + count, count >= 10);
		// After 20 frames of a 3 kHz tone, which does not match the saved 1 kHz pattern, the count
		// must not move over ten more frames.
		mic.tone(3000, 8000);
		mic.feed(20);
		count = (Integer) get(draw.fftdrawdb, "pattern_count");
		mic.feed(10);
		assertEquals(count, get(draw.fftdrawdb, "pattern_count"));
		draw.pattern.performClick();
		assertEquals("1.PATTERN", draw.pattern.getText().toString());
	}

	@Test
	public void strengthPanelSwapsToMeterPausesAndResets() throws Exception {
		play(10);
		draw.bt34.performClick();
		assertEquals("RUN", draw.bt34.getText().toString());
		// bt34 pauses the strength data, so the path value at bin 64 stays the same over five more
		// frames.
		short path = draw.mya.path_data(64);
		mic.feed(5);
		assertEquals(path, draw.mya.path_data(64));

		// bt32 swaps the strength panel to the meter, with bt33 in place of bt34; the tone lifts
		// maxdb above 50, and bt33 resets it to 0 and clears the history to its header.
		draw.bt32.performClick();
		assertEquals("STRENGTH", draw.bt32.getText().toString());
		assertTrue(shown(draw.bt33) && !shown(draw.bt34));
		mic.feed(5);
		assertTrue((Integer) get(draw.fftdrawmeter, "maxdb") > 50);
		draw.bt33.performClick();
		assertEquals(0, get(draw.fftdrawmeter, "maxdb"));
		assertEquals("[dB SCROLL REC]\n", draw.dbhistory.getText().toString());

		// Full screen on the meter keeps the meter's controls and shows the record button bt302;
		// in dB View mode full screen shows bt34 but not bt302.
		draw.bt31.performClick();
		assertTrue(shown(draw.mv3.iview) && shown(draw.bt33) && shown(draw.dbhistory) && shown(draw.bt302));
		draw.bt301.performClick();
		draw.bt32.performClick();
		assertEquals("dB View", draw.bt32.getText().toString());
		assertTrue(shown(draw.bt34) && !shown(draw.bt33));
		draw.bt31.performClick();
		assertTrue(shown(draw.mv3.iview) && shown(draw.bt34) && !shown(draw.bt302));
	}

	@Test
	public void recordLogsOncePerSecondAndSavesToDataSave() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		play(3);
		draw.bt32.performClick();
		draw.bt31.performClick();
		draw.bt302.performClick();
		assertEquals("dB STOP", draw.bt302.getText().toString());
		// Feeds frames for 2.2 s of wall time; one line per second plus the header gives 3 to 5
		// lines, depending on where the second boundaries fall.
		long end = System.currentTimeMillis() + 2200;
		while (System.currentTimeMillis() < end) {
			mic.feed(1);
		}
		String log = draw.dbhistory.getText().toString();
		String[] lines = log.split("\n");
		assertTrue(log, lines.length >= 3 && lines.length <= 5);
		for (int i = 1; i < lines.length; i++) {
			assertTrue(lines[i], lines[i].matches(" \\d\\d:\\d\\d:\\d\\d\\+\\d+ dB"));
			// The first nine characters, the leading space and hh:mm:ss, must differ between
			// lines, so each second is logged at most once.
			if (i > 1) assertNotEquals(lines[i - 1].substring(0, 9), lines[i].substring(0, 9));
		}

		draw.bt302.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("dB Save Record ?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Mic.idle();
		assertEquals("Save OK", ShadowToast.getTextOfLatestToast());
		File saved = new File(Environment.getExternalStorageDirectory(), "DataSave/" + draw.fname);
		// The activity names the file D plus the date and time; read back as EUC-KR, it must equal
		// the shown log.
		assertTrue(draw.fname.matches("D\\d{4}_\\d\\d_\\d\\dT\\d\\d_\\d\\d_\\d\\d\\.TXT"));
		assertEquals(log, new String(Files.readAllBytes(saved.toPath()), Charset.forName("euc-kr")));

		// With storage unmounted, two clicks start and stop a new recording, and confirming the
		// save gives SD ERROR.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		draw.bt302.performClick();
		draw.bt302.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Mic.idle();
		assertEquals("SD ERROR", ShadowToast.getTextOfLatestToast());
	}

	// On a 1080x1920 screen, where MYlayout scales the 480x800 layout by 2.25
	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void touchesMoveCursorScaleHoldAndThreshold() throws Exception {
		play(3);
		// In the 300x254 spectrum bitmap, x 135 is the plot's 2 kHz (x 6 to 264 spans 0-4 kHz), and
		// y 152, less the 50 offset, is 46.2 dB down the plot (y 5 to 216 spans 0-100 dB).
		touch(MotionEvent.ACTION_MOVE, draw.mv1.iview, 0.45f, 0.6f);
		// A tolerance of two bins, 2 · 8000/512 ≈ 31 Hz, allows for pixel rounding after the 2.25
		// scale.
		assertEquals(2000f, (Float) get(draw.fftdrawdb, "hzbar"), 2 * 8000f / 512);
		assertEquals(46.2f, (Float) get(draw.fftdrawdb, "dbbar"), 1f);

		// signal_scale follows horizontal moves across the wave panel; this sequence of three
		// moves ends at 9.6.
		touch(MotionEvent.ACTION_MOVE, draw.mv2.iview, 0.6f, 0.5f);
		touch(MotionEvent.ACTION_MOVE, draw.mv2.iview, 0.4f, 0.5f);
		touch(MotionEvent.ACTION_MOVE, draw.mv2.iview, 0.3f, 0.5f);
		assertEquals(9.6f, (Float) get(draw.fftdrawsignal, "signal_scale"), 0.01f);

		touch(MotionEvent.ACTION_DOWN, draw.mv3.iview, 0.5f, 0.5f);
		assertEquals(1, draw.strengthhold);
		touch(MotionEvent.ACTION_UP, draw.mv3.iview, 0.5f, 0.5f);
		assertEquals(0, draw.strengthhold);

		draw.bt32.performClick();
		mic.feed(1);
		// The meter's plot spans y 89 to 216 for 100-0 dB, so y 152 is 50 dB, as at 480 px.
		touch(MotionEvent.ACTION_MOVE, draw.mv3.iview, 0.5f, 0.6f);
		assertEquals(50, draw.fftdrawmeter.get_dbthreshold(), 1);
	}

	@Test
	public void settingsAreStoredAndApplied() {
		// Per the checks below, these three rows store autostart 1 and wavespeed 1 and set
		// FLAG_KEEP_SCREEN_ON on the window.
		shadowOf(draw).clickMenuItem(R.id.setting);
		MYscroll page = draw.myscroll;
		page.find_child(1).performClick();
		page.find_child(2).performClick();
		page.find_child(3).performClick();
		SharedPreferences prefs = draw.getSharedPreferences("setting", Context.MODE_PRIVATE);
		assertEquals(1, prefs.getInt("autostart", 0));
		assertEquals(1, prefs.getInt("wavespeed", 0));
		assertTrue((draw.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		back();
		// Leaving the page with back turns the stored wavespeed of 1 into a speed of 8.
		assertEquals(8, draw.wavespeed);
		// With autostart stored, a restart presses START by itself, so the button reads STOP and
		// the task mode is 1.
		controller.pause().stop().restart().resume();
		assertEquals("STOP", draw.bt21.getText().toString());
		assertEquals(1, draw.mya.task_mode());
	}

	@Test
	public void calibrationSamplesLowAndHighAndTheMeterUsesThem() {
		play(1);
		shadowOf(draw).clickMenuItem(R.id.calibration);
		mic.feed(1);
		assertTrue(((android.widget.TextView) draw.mymenu.find_viewid(10)).getText().toString().matches("\\d+dB"));
		// A 300-amplitude tone is the quiet sample; 205 frames are enough for WAIT to turn into
		// END.
		mic.tone(1000, 300);
		draw.lowcali.performClick();
		assertEquals("WAIT", draw.lowcali.getText().toString());
		mic.feed(205);
		assertEquals("END", draw.lowcali.getText().toString());
		assertEquals("Set " + draw.mya.mylow_db + "dB", ((android.widget.TextView) draw.myscroll.find_child(11)).getText().toString());
		// A 16000-amplitude tone is the loud sample for the high point.
		mic.tone(1000, 16000);
		draw.highcali.performClick();
		mic.feed(205);
		assertEquals("Set " + draw.mya.myhigh_db + "dB", ((android.widget.TextView) draw.myscroll.find_child(12)).getText().toString());
		int low = draw.mya.mylow_db, high = draw.mya.myhigh_db;
		assertTrue(low + " < " + high, low < high);
		back();
		SharedPreferences prefs = draw.getSharedPreferences("setting", Context.MODE_PRIVATE);
		assertEquals(low, prefs.getInt("lowcali", 0));
		assertEquals(high, prefs.getInt("highcali", 0));
		mic.feed(10);
		// After calibration the loud tone reads near 80 and the quiet one near 40, the two ends
		// the calibration maps onto, with one dB of rounding allowed each way.
		assertTrue(draw.bt32.getText().toString(), draw.bt32.getText().toString().matches("(79|80|81) dB View\n"));
		mic.tone(1000, 300);
		mic.feed(10);
		assertTrue(draw.bt32.getText().toString(), draw.bt32.getText().toString().matches("(39|40|41) dB View\n"));

		shadowOf(draw).clickMenuItem(R.id.calibration);
		draw.resetcali.performClick();
		assertEquals("RESET CALIBRATION", ShadowToast.getTextOfLatestToast());
		assertEquals(40, draw.mya.mylow_db);
		assertEquals(80, draw.mya.myhigh_db);
	}

	@Test
	public void aboutPageAndBackToMain() {
		shadowOf(draw).clickMenuItem(R.id.about);
		// The about page replaces the main layout, so mlayout is null until back rebuilds it.
		assertNull(draw.mlayout);
		assertEquals("About & Privacy Policy", ((android.widget.TextView) draw.myscroll.myl.getChildAt(0)).getText().toString());
		back();
		assertTrue(shown(draw.mv1.iview) && shown(draw.mv3.iview) && shown(draw.bt21));
		assertEquals(0, draw.menu_mode);
		assertFalse(draw.isFinishing());
		// Back on the main screen, with menu_mode 0, finishes the activity.
		back();
		assertTrue(draw.isFinishing());
	}

	@Test
	public void adBannerIsOnEachMenuPage() {
		for (int item : new int[] {R.id.setting, R.id.calibration, R.id.about}) {
			shadowOf(draw).clickMenuItem(item);
			// On each of the three menu pages the one adview sits in the page's layout and is
			// attached to the window; back leaves each page before the next one opens.
			assertSame(draw.myscroll.myl, draw.adview.getParent());
			assertTrue(draw.adview.isAttachedToWindow());
			back();
		}
	}
}
