/*
 * Exercises the Menu1 list screen. Setup builds the activity, finds its list and the "setting"
 * preferences, and idles the looper. tap clicks a row as a user would: it builds the row view
 * through the adapter and then idles so posted work lands. row reads the CData shown at a
 * position. Rows 0 to 3 toggle, rename, count and reset settings, row 4 runs test frames through
 * the FFTs, and row 5 shows a live level, logs loud seconds and writes a bookmark file.
 */
package com.calmevo.gps3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import myclass.MYaudio;
import myclass.MYdrawTest;
import myclass.Mic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Menu1Test {
	ActivityController<Menu1> controller;
	Menu1 menu;
	ListView list;
	SharedPreferences prefs;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(Menu1.class).setup();
		menu = controller.get();
		list = (ListView) menu.findViewById(R.id.listView1);
		prefs = menu.getSharedPreferences("setting", Context.MODE_PRIVATE);
		Mic.idle();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	void tap(int row) {
		// performItemClick needs a view, a position and an id; the row index is passed as both the
		// position and the id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Mic.idle();
	}

	Menu1.CData row(int row) {
		return (Menu1.CData) list.getItemAtPosition(row);
	}

	// rows 0 to 3
	@Test
	public void rowsToggleRenameCountAndReset() throws Exception {
		tap(0);
		assertEquals(0, row(0).chkbox);
		// A freshly reset checkbox is 1 (see the reset check below), so one tap turns it to 0 and
		// stores that value under menu1_chkbox.
		assertEquals(0, prefs.getInt("menu1_chkbox", -1));

		tap(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<View> views = new ArrayList<>();
		MainActivityTest.collect(dialog.getWindow().getDecorView(), views);
		for (View v : views) {
			if (v instanceof EditText) ((EditText) v).setText("Kitchen");
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The rename lands asynchronously, so this polls up to 40 times at 50 ms, about two
		// seconds, idling each time.
		for (int i = 0; i < 40 && !"Kitchen".equals(row(1).toptext()); i++) {
			Thread.sleep(50);
			Mic.idle();
		}
		assertEquals("Kitchen", row(1).toptext());
		assertEquals("Kitchen", prefs.getString("menu2_string", null));

		tap(2);
		// Two taps on the counter row give 2, both in the row's text and under the count key.
		tap(2);
		assertEquals("2", row(2).toptext());
		assertEquals(2, prefs.getInt("count", 0));

		tap(3);
		assertEquals(1, row(0).chkbox);
		assertEquals("Menu2", row(1).toptext());
		assertEquals("0", row(2).toptext());
		// Reset clears every stored key and puts back the defaults checked just above.
		assertTrue(prefs.getAll().isEmpty());
	}

	// row 4
	@Test
	public void testRowRunsFramesThroughTheFfts() throws Exception {
		// The tone is installed before the tap, so the recorder the row opens reads from it.
		Mic mic = Mic.install(1000, 8000);
		tap(4);
		mic.feed(3);
		assertEquals(64, Mic.loudest(256, i -> menu.loud[i])); // 1 kHz in 8000/512 Hz bins
		assertEquals(-100, menu.loud[20]);
		// The same peak is checked in the complex outputs, where bin i sits at indices 2i and 2i+1
		// and its size is their hypotenuse.
		assertEquals(64, Mic.loudest(256, i -> Math.hypot(menu.newarray[2 * i], menu.newarray[2 * i + 1])));
		assertEquals(64, Mic.loudest(256, i -> Math.hypot(menu.toTransform[2 * i], menu.toTransform[2 * i + 1])));
		assertEquals(64, Mic.loudest(menu.f2.specSize(), i -> menu.f2.getBand(i)));
		assertNotNull(menu.myd2.getParent());
		MYaudio first = (MYaudio) MYdrawTest.get(menu, "myaudio");
		// A second tap on row 4 stops the test, and the recorder made by the first tap is
		// released, so its aurecord is null.
		tap(4);
		assertNull(first.aurecord);
	}

	// row 5
	@Test
	public void audioRowShowsLevelLogsLoudTimesAndBookmarks() throws Exception {
		// Mounted storage lets the bookmark be written to DataSave.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Mic mic = Mic.install(1000, 16000);
		tap(5);
		mic.feed(3);
		String top = row(5).toptext();
		assertTrue(top, top.matches("Audio DB\\d+"));
		// Drops the 8-character prefix "Audio DB", leaving only the number.
		String db = top.substring(8);
		assertTrue(Integer.parseInt(db) >= 70);
		assertEquals(db + " dB", ((TextView) menu.findViewById(R.id.dbtext)).getText().toString());
		assertTrue(menu.mydraw.arr1.size() >= 3);
		shadowOf(menu.mydraw).clearWasInvalidated();
		mic.feed(1);
		assertTrue(shadowOf(menu.mydraw).wasInvalidated());
		TextView log = (TextView) menu.findViewById(R.id.time1);
		String[] lines = log.getText().toString().split("\n");
		assertTrue(lines.length >= 2 && lines[0].equals("<Start>"));
		for (int i = 1; i < lines.length; i++) {
			assertTrue(lines[i], lines[i].matches("\\d\\d:\\d\\d:\\d\\d:\\d+"));
			// Consecutive log lines differ in their hh:mm:ss part, so no second is logged twice.
			if (i > 1) assertNotEquals(lines[i - 1].substring(0, 8), lines[i].substring(0, 8));
		}

		log.performClick();
		String text = log.getText().toString();
		assertTrue(text.endsWith("\nBookmark"));
		File song = new File(Environment.getExternalStorageDirectory(), "DataSave/song.txt");
		// The file, read back as EUC-KR, must match the shown log exactly, bookmark included.
		assertEquals(text, new String(Files.readAllBytes(song.toPath()), Charset.forName("euc-kr")));

		// bt1 hides the wave layout and releases the recorder.
		menu.bt1.performClick();
		assertEquals(View.INVISIBLE, menu.layout_wave.getVisibility());
		assertNull(((MYaudio) MYdrawTest.get(menu, "myaudio")).aurecord);
	}
}
