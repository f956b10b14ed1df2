/*
 * Drives MainActivity under Robolectric; each test gets a fresh activity that is set up, idled,
 * and then taken down through pause, stop and destroy. The tests check three things: the start
 * screen holds both fragments and starts MYdraw, the fragment panel animates and removes or brings
 * back the placeholder fragment, and the options menu opens Menu1, the settings list and the about
 * view. collect, which walks a view tree, is also used by Menu1Test.
 */
package com.calmevo.gps3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import myclass.MYdraw;
import myclass.Mic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// Runs the work the activity posted during setup, such as fragment commits, before any
		// test reads the views.
		Mic.idle();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/**
	 * Adds each view before its children, so the list is in depth-first tree order; the
	 * button-label check below depends on that order.
	 */
	static void collect(View v, List<View> into) {
		into.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
		}
	}

	@Test
	public void startShowsBothFragmentsAndOpensTheAnalyzer() {
		ViewGroup container = (ViewGroup) main.findViewById(R.id.container);
		assertSame(container, main.mph1.getView().getParent());
		assertSame(container, main.mfa1.getView().getParent());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MYdraw.class.getName(), next.getComponent().getClassName());

		MYdraw draw = Robolectric.buildActivity(MYdraw.class, next).setup().get();
		List<View> views = new ArrayList<>();
		collect(draw.getWindow().getDecorView(), views);
		List<String> buttons = new ArrayList<>();
		int panels = 0;
		for (View v : views) {
			if (v instanceof ImageView) panels++;
			if (v instanceof Button) buttons.add(((Button) v).getText().toString());
		}
		assertEquals(3, panels);
		// Labels are compared in tree order, so repeated labels such as FULL SCR and PAUSE are
		// told apart by their position.
		assertEquals("[FULL SCR, PAUSE, 1.PATTERN, START, FULL SCR, dB View, PAUSE, menu]", buttons.toString());
	}

	@Test
	public void fragmentPanelMovesAndControlsThePlaceholder() throws Exception {
		fragmentA panel = main.mfa1;
		int before = panel.drawOffsetX;
		// Real time has to pass for drawOffsetX and progress to grow; the idle then runs the
		// updates that were posted meanwhile.
		Thread.sleep(700);
		Mic.idle();
		assertTrue(panel.drawOffsetX > before);
		assertEquals("Cnt " + panel.progress, panel.tv2.getText().toString());
		assertTrue(panel.progress > 0);

		// The first bt2 click shows a toast and removes the placeholder; the second bt2 click and
		// the two bt1 clicks leave it added again, with exactly two fragments in the manager.
		panel.bt2.performClick();
		assertEquals("Fragment test", ShadowToast.getTextOfLatestToast());
		Mic.idle();
		assertFalse(main.mph1.isAdded());
		panel.bt2.performClick();
		Mic.idle();
		panel.bt1.performClick();
		panel.bt1.performClick();
		Mic.idle();
		assertTrue(main.mph1.isAdded());
		assertEquals(2, main.getSupportFragmentManager().getFragments().size());

		panel.bt3.performClick();
		assertEquals(View.INVISIBLE, panel.drawView.getVisibility());

		// After recreation the activity is a new object, so main is fetched again before
		// fragment_control(2) must leave one child in the container.
		controller.recreate();
		main = controller.get();
		main.fragment_control(2);
		Mic.idle();
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.container)).getChildCount());
	}

	@Test
	public void menuOpensMenu1SettingsAndAbout() {
		shadowOf(main).clickMenuItem(R.id.test1);
		assertEquals(Menu1.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		shadowOf(main).clickMenuItem(R.id.action_settings);
		ListView list = (ListView) main.findViewById(R.id.listView1);
		assertNotNull(list);
		assertEquals(3, list.getCount());
		assertEquals("Load Save On Off", list.getItemAtPosition(0) + " " + list.getItemAtPosition(1) + " " + list.getItemAtPosition(2));
		// Choosing settings a second time still leaves a three-row list in v1.
		shadowOf(main).clickMenuItem(R.id.action_settings);
		assertEquals(3, ((ListView) main.v1.findViewById(R.id.listView1)).getCount());

		shadowOf(main).clickMenuItem(R.id.action_about);
		View about = main.v1;
		assertEquals(main.getString(R.string.app_name), ((TextView) about).getText().toString());
		// Tapping the about text hides it with GONE, not INVISIBLE.
		about.performClick();
		assertEquals(View.GONE, about.getVisibility());
	}
}
