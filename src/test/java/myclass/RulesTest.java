/*
 * Checks MYaudio's arithmetic, MYfile's storage rules, the panels' touch mapping and MYlayout's
 * scaling directly, without the analyzer activity. JUnit makes a new instance for each test, so
 * each test gets its own plain Activity as the context. MYaudio is built with a null second
 * argument and 0.
 */
package myclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import lorvedex.FFTdrawdb;
import lorvedex.FFTdrawmeter;
import lorvedex.FFTdrawsignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The rules the analyzer's screens rest on, each with its edges. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void calibrationMapsTheMeasuredRangeOntoFortyToEighty() {
		// Before init_calibration, calibration_db passes the value through unchanged.
		MYaudio mya = new MYaudio(activity, null, 0);
		assertEquals(57, mya.calibration_db(57));
		mya.init_calibration();
		// The low point ends at 40, the least of its three samples 45, 40 and 50; the high point
		// ends at 70.
		mya.set_calilow(45);
		mya.set_calilow(40);
		mya.set_calilow(50);
		mya.set_calihigh(60);
		mya.set_calihigh(70);
		assertEquals(40, mya.mylow_db);
		assertEquals(70, mya.myhigh_db);
		// The measured 40 to 70 is stretched onto 40 to 80, and the stretch continues below the
		// range, so 20 lands at 14.
		assertEquals(80, mya.calibration_db(70));
		assertEquals(40, mya.calibration_db(40));
		assertEquals(14, mya.calibration_db(20));
		// same_calibration goes back to passing levels through unchanged.
		mya.same_calibration();
		assertEquals(57, mya.calibration_db(57));
	}

	@Test
	public void levelsAreShiftedClampedAndAveraged() {
		MYaudio mya = new MYaudio(activity, null, 0);
		// db2decibel adds 100 and clamps the result to 0..100: −30 gives 70, −130 gives 0 and 5
		// gives 100.
		assertEquals(70, mya.db2decibel(-30));
		assertEquals(0, mya.db2decibel(-130));
		assertEquals(100, mya.db2decibel(5));
		// A 0 is not stored, since the length is still 0 after this call.
		assertEquals(0, mya.avg_db(0, 5, 5));
		assertEquals(0, mya.avg_len());
		for (int db : new int[] {10, 20, 30, 40, 50, 60}) mya.avg_db(db, 5, 5);
		assertEquals(5, mya.avg_len());
		// The history holds at most five values: after 10 to 60 it keeps 20 to 60, and reading
		// past the end gives −1.
		assertEquals(20, mya.avg_data(0));
		assertEquals(-1, mya.avg_data(5));
		// With 2, the result 55 is the mean of the last two stored values, 50 and 60.
		assertEquals(55, mya.avg_db(0, 2, 5));
		MYaudio quiet = new MYaudio(activity, null, 0);
		// Negative levels are averaged too: after −41, a −50 gives −45, the mean of the two.
		quiet.avg_db(-41, 5, 5);
		assertEquals(-45, quiet.avg_db(-50, 5, 5));
	}

	@Test
	public void hanningWindowAndFloatSpectrum() {
		MYaudio mya = new MYaudio(activity, null, 0);
		float[] w = new float[5];
		mya.hanning_window(w);
		// A 5-point Hann window, 0.5 · (1 − cos(2πi/4)), gives 0, 0.5, 1, 0.5, 0.
		assertArrayEquals(new float[] {0, 0.5f, 1, 0.5f, 0}, w, 1e-6f);
		assertEquals(0.5f, mya.hanning_window(5, 3), 1e-6f);
		mya.init_audio(512);
		// A cosine of amplitude 8192 at 64 cycles per 512 samples, so its energy falls exactly in
		// bin 64.
		for (int i = 0; i < 512; i++) mya.buff[i] = (short) (8192 * Math.cos(2 * Math.PI * 64 * i / 512));
		mya.fft(1);
		assertEquals(9600, mya.real[64], 2); // |X| = 0.25 * 512 / 2, times 150
	}

	@Test
	public void signalBlocksAverageEachSignSeparately() {
		MYaudio mya = new MYaudio(activity, null, 0);
		mya.buff = new short[] {100, -50, 300, 0, 8, 8, -4, -8};
		mya.buffsize = 8;
		// Two blocks of four: the first block's positives 100 and 300 average 200, and 0 counts
		// with the negatives, so −50 and 0 give −25; the second block gives 8 and −6.
		mya.signal_buff(2);
		assertEquals(200, mya.pcom[0]);
		assertEquals(-25, mya.mcom[0]);
		assertEquals(8, mya.pcom[1]);
		assertEquals(-6, mya.mcom[1]);
		mya.hbuffsize = 128;
		// With hbuffsize 128, index 10 maps to 10 · 8000 / 256 = 312.5 Hz.
		assertEquals(312.5f, mya.idx2hz_256(10), 0.001f);
	}

	@Test
	public void filesNeedMountedStorageAndKeepTheirEncoding() {
		MYfile myf = new MYfile(activity);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// mkdir also reports success when the folder already exists.
		assertTrue(myf.mkdir());
		assertTrue(myf.mkdir());
		assertTrue(myf.write(1, 1, "k.txt", "한글hangul"));
		assertEquals("한글hangul", myf.read(1, 1, "k.txt"));
		// 10 bytes fits EUC-KR, where each of the two Korean characters takes two bytes and the
		// six ASCII letters take one each.
		assertEquals(10, myf.length);
		assertTrue(myf.write(0, 0, "u.txt", "한글"));
		assertEquals("한글", myf.read(0, 0, "u.txt"));
		// Writing into a folder that does not exist returns false instead of throwing.
		assertFalse(myf.write(1, 1, "missing/dir.txt", "x"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(myf.write(1, 1, "k.txt", "x"));
		assertNull(myf.read(1, 1, "k.txt"));
		myf.test1(); // reads nothing back, and must not throw
	}

	@Test
	public void panelTouchesMapInsideThePlotOnly() throws Exception {
		MYaudio mya = new MYaudio(activity, null, 0);
		MYview mv = new MYview(activity, null);
		mv.init_canvas(300, 254);
		FFTdrawmeter meter = new FFTdrawmeter();
		meter.init(mya, mv);
		meter.set_dbthreshold(254 * 0.35f);
		// On a 254-tall panel the threshold plot spans y 89 to 216 for 100 to 0 dB: 0.35 · 254 ≈
		// 89 gives 100, 0.85 and 0.9 clamp to 0, and 0.6 · 254 ≈ 152 gives 50.
		assertEquals(100, meter.get_dbthreshold());
		meter.set_dbthreshold(254 * 0.85f);
		assertEquals(0, meter.get_dbthreshold());
		meter.set_dbthreshold(254 * 0.9f);
		assertEquals(0, meter.get_dbthreshold());
		meter.set_dbthreshold(254 * 0.6f);
		assertEquals(50, meter.get_dbthreshold());

		FFTdrawdb db = new FFTdrawdb();
		db.init(mya, mv);
		// On a 300-wide panel, x 264 is the plot's 4 kHz right edge, and 295 clamps to it.
		db.set_hzbar(300 * 0.88f);
		assertEquals(4000f, (Float) MYdrawTest.get(db, "hzbar"), 0.5f);
		db.set_hzbar(295);
		assertEquals(4000f, (Float) MYdrawTest.get(db, "hzbar"), 0.5f);

		FFTdrawsignal signal = new FFTdrawsignal();
		// Sixty steps down stop at the 0.1 floor, and one step up from there gives 0.3.
		for (int i = 0; i < 60; i++) signal.set_signal_scalex(-1);
		assertEquals(0.1f, (Float) MYdrawTest.get(signal, "signal_scale"), 0.001f);
		signal.set_signal_scalex(1);
		assertEquals(0.3f, (Float) MYdrawTest.get(signal, "signal_scale"), 0.001f);
	}

	@Test
	@Config(qualifiers = "w1080dp-h1700dp-mdpi")
	public void layoutFitsWidthOrCentresOnHeight() {
		// On 1080x1700, 480x700 scales by 1080/480 = 2.25 to 1575 tall and fills the width at x 0;
		// 480x800 at 2.25 would be 1800 tall, too tall, so it scales by 1700/800 = 2.125 to 1020
		// wide and is centred at (1080 − 1020)/2 = 30.
		MYlayout wide = new MYlayout(activity, 480, 700);
		assertEquals(2.25f, wide.get_scale(), 0.001f);
		assertEquals(0, wide.xpos);
		MYlayout tall = new MYlayout(activity, 480, 800);
		assertEquals(2.125f, tall.get_scale(), 0.001f);
		assertEquals(30, tall.xpos);
	}
}
