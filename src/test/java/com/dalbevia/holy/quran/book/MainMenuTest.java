/*
 * Checks the two ways out of the main menu: the Settings button opens Settings after resetting
 * backState, and a tapped row opens the reader with its surah number.
 */
package com.dalbevia.holy.quran.book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	@Test
	public void opensSettingsAndTheChosenSurah() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Set to 1 first, so the later assertion proves the click put it back to 0.
		Settings.backState = 1;
		menu.findViewById(R.id.settings).performClick();
		Intent settings = shadowOf(menu).getNextStartedActivity();
		assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
		assertEquals(0, Settings.backState);

		ListView surahs = menu.findViewById(R.id.SurahTextList);
		// Position 1 is the second row, so surah 2 is expected.
		surahs.performItemClick(null, 1, 1);
		Intent reader = shadowOf(menu).getNextStartedActivity();
		assertEquals(QuranDisplay.class.getName(), reader.getComponent().getClassName());
		assertEquals(2, reader.getIntExtra(QuranDisplay.SURAH, 0));
	}
}
