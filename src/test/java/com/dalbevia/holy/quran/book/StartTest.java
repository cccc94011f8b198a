/*
 * Checks the splash screen and the handoff to the main menu in real time. The splash must show its
 * title, start nothing at first, and start MainMenu no sooner than about two seconds later. A
 * second test rotates the splash and checks that only one MainMenu is started and that the new
 * instance finishes.
 */
package com.dalbevia.holy.quran.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// Starts the app as its launcher does: the splash screen, then the main menu.
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashOpensMainMenuAfterTwoSeconds() throws Exception {
		long start = System.currentTimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TextView shown = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Holy Quran Book", shown.getText().toString());
		// peek leaves the queue alone, so the loop below still finds the intent.
		assertNull(shadowOf(splash).peekNextStartedActivity());

		Intent next = null;
		// Polls the real clock every 50 ms and gives up after ten seconds.
		while (next == null && System.currentTimeMillis() - start < 10000) {
			Thread.sleep(50);
			next = shadowOf(splash).getNextStartedActivity();
		}
		// Allows 100 ms of slack below two seconds.
		assertTrue(System.currentTimeMillis() - start >= 1900);
		assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());

		MainMenu menu = Robolectric.buildActivity(MainMenu.class, next).setup().get();
		ListView surahs = menu.findViewById(R.id.SurahTextList);
		assertEquals(114, surahs.getAdapter().getCount());
		System.out.println("Started: " + shown.getText() + ", then the main menu with " + surahs.getAdapter().getCount() + " surahs");
	}

	@Test
	public void rotatedSplashOpensMainMenuOnceAndFinishes() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity first = controller.get();
		// recreate replaces the activity as a rotation does, while the first instance keeps its
		// queue of started intents.
		controller.recreate();
		long start = System.currentTimeMillis();
		while (!controller.get().isFinishing() && System.currentTimeMillis() - start < 10000)
			Thread.sleep(50);
		// Waits a little longer, so that a second, late start would also have been recorded.
		Thread.sleep(200);
		assertEquals(MainMenu.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		// A second intent here would mean the delayed start had been scheduled twice.
		assertNull(shadowOf(first).getNextStartedActivity());
		assertTrue(controller.get().isFinishing());
	}
}
