/*
 * Checks that test2 puts its mys view first in the content frame, and that when the user leaves
 * the screen, as with the home key, it shows the HOME end toast before the usual pause, stop and
 * destroy.
 */
package com.calmevo.gps3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class test2Test {
	@Test
	public void showsItsScrollAndSaysHomeEndOnLeaving() {
		ActivityController<test2> controller = Robolectric.buildActivity(test2.class).setup();
		test2 screen = controller.get();
		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		assertSame(screen.mys, content.getChildAt(0));
		controller.userLeaving();
		assertEquals("HOME end", ShadowToast.getTextOfLatestToast());
		controller.pause().stop().destroy();
	}
}
