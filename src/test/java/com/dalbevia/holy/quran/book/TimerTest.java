/*
 * Plays surah 1 in the reader with Robolectric's media player, which takes each ayah file as one
 * second long, and advances the main looper's clock to check which ayah is shown. The files are
 * empty, since only the registered media info matters. repeatValue is set to 0 before each reader
 * opens, so the setting left by an earlier test does not carry over.
 */
package com.dalbevia.holy.quran.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// Surah 1 has three ayah files of one second each under the reciter's folder.
@RunWith(RobolectricTestRunner.class)
public class TimerTest {
	QuranDisplay reader;

	@Before
	public void recitation() throws Exception {
		File folder = new File(QuranDisplay.rootPath + QuranDisplay.recitorName);
		folder.mkdirs();
		for (int ayah = 1; ayah <= 3; ayah++) {
			// "00100" plus the ayah gives 001001.mp3 to 001003.mp3, the names PlayAudio builds for
			// surah 1.
			File file = new File(folder, "00100" + ayah + ".mp3");
			file.createNewFile();
			// Registers a 1000 ms duration for this path, so prepare and getDuration succeed on an
			// empty file.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		QuranDisplay.repeatValue = 0;
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		((ListView) menu.findViewById(R.id.SurahTextList)).performItemClick(null, 0, 0);
		Intent open = shadowOf(menu).getNextStartedActivity();
		reader = Robolectric.buildActivity(QuranDisplay.class, open).setup().get();
	}

	String after(long ms) {
		// Times add up across calls, because the looper's clock only moves forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return ((TextView) reader.findViewById(R.id.txtAyah)).getText().toString();
	}

	void repeat(int option) {
		reader.findViewById(R.id.textRepeat).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
	}

	@Test
	public void goesOnToTheNextAyahUntilTheAudioRunsOut() {
		assertEquals("Ayah 1", after(500));
		assertTrue(QuranDisplay.player.isPlaying());
		assertEquals("Ayah 2", after(1000));
		assertEquals("Ayah 3", after(1100));
		// There is no file for ayah 4, so playback stops there and shows the message.
		assertEquals("Ayah 4: audio not found", after(1100));
	}

	@Test
	public void repeatsEachAyahItsCountOrForEver() {
		// Option 2 maps to the value 3 through REPEAT_VALUES.
		repeat(2);		// "3" times
		assertEquals("Repeat: 3", ((TextView) reader.findViewById(R.id.textRepeat)).getText().toString());
		assertEquals("Ayah 1", after(2900));
		assertEquals("Ayah 2", after(600));
		// After moving on, checkRepeat is back at 3 for the new ayah's count.
		assertEquals(3, QuranDisplay.checkRepeat);

		// Forever keeps ayah 2 playing through ten seconds of one-second clips.
		repeat(10);		// "Forever"
		assertEquals("Ayah 2", after(10000));
		assertTrue(QuranDisplay.player.isPlaying());
	}

	@Test
	public void staysWhilePausedAndGoesOnAfterPlay() {
		after(500);
		reader.findViewById(R.id.imgPlayPause).performClick();
		assertTrue(QuranDisplay.isPaused);
		// Five paused seconds is far past the clip and its extra second, yet the ayah does not
		// change.
		assertEquals("Ayah 1", after(5000));
		reader.findViewById(R.id.imgPlayPause).performClick();
		assertEquals("Ayah 1", after(300));
		assertEquals("Ayah 2", after(500));
	}
}
