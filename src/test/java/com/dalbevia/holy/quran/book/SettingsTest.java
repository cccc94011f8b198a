/*
 * Drives the Settings screen the way a user does: it opens the screen from the main menu and taps
 * list rows, dialog items and buttons. The static helpers open, row, openRow and press are also
 * used by DownloadTest. Tests set QuranDisplay's static fields before start so the rows'
 * descriptions can be checked against them. After OK, Cancel or Restore, they read back the fields
 * of both QuranDisplay and MainMenu.
 */
package com.dalbevia.holy.quran.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The colour that the Navy choice is expected to store.
	 */
	static final int NAVY = Color.argb(255, 0, 0, 128);
	Settings settings;
	ListView list;

	// Opens the settings screen from the main menu, as a user does.
	static Settings open() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.settings).performClick();
		// Starts Settings with the very intent MainMenu sent, so whatever it set travels along.
		return Robolectric.buildActivity(Settings.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	void start() {
		settings = open();
		list = settings.findViewById(R.id.listMenu);
	}

	static String row(ListView list, int position) {
		// Builds a fresh row view from the adapter, with no recycled view, and returns its
		// description text, such as "[35]".
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.description)).getText().toString();
	}

	String row(int position) {
		return row(list, position);
	}

	static AlertDialog openRow(ListView list, int position) {
		// Clicking a row opens its chooser, and the latest alert dialog is taken to be that
		// chooser.
		list.performItemClick(null, position, position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void choose(int position, int item, int button) {
		AlertDialog dialog = openRow(list, position);
		shadowOf(dialog).clickOnItem(item);
		press(dialog, button);
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles the main looper so that work posted by the button's handler has run before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsCurrentValues() {
		QuranDisplay.arbTxtSize = 35;
		QuranDisplay.bookmarkColor = Color.argb(255, 0, 128, 128);
		QuranDisplay.langName = "Urdu";
		QuranDisplay.stateShowHide = 2;
		start();
		// There are nine rows, 0 to 8: 0 is Arabic text size, 6 bookmark colour, 7 translation and
		// 8 show/hide.
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("[35]", row(0));
		assertEquals("[Teal]", row(6));
		assertEquals("[Urdu]", row(7));
		// stateShowHide 2 reads as Show Translation Only, and 1 as Show Arabic Only, as a later
		// test checks.
		assertEquals("[Show Translation Only]", row(8));
	}

	@Test
	public void textSizeOkAppliesAndCancelKeeps() {
		QuranDisplay.transTxtSize = 16;
		start();
		// Item 5 of the size list is 20, and OK writes it to both QuranDisplay and MainMenu.
		choose(0, 5, DialogInterface.BUTTON_POSITIVE);		// "20"
		assertEquals(20, QuranDisplay.arbTxtSize);
		assertEquals(20, MainMenu.arbTxtSize);
		assertEquals("[20]", row(0));

		// Cancel leaves the field and its row at the value set before start.
		choose(2, 9, DialogInterface.BUTTON_NEGATIVE);		// "40", cancelled
		assertEquals(16, QuranDisplay.transTxtSize);
		assertEquals("[16]", row(2));
	}

	@Test
	public void colourOkAppliesAndCancelKeeps() {
		QuranDisplay.arbTxtColor = Color.BLACK;
		start();
		choose(4, 14, DialogInterface.BUTTON_POSITIVE);		// Navy background
		assertEquals(NAVY, QuranDisplay.backgroundColor);
		assertEquals(NAVY, MainMenu.backgroundColor);
		assertEquals("[Navy]", row(4));

		choose(1, 3, DialogInterface.BUTTON_NEGATIVE);		// Red Arabic text, cancelled
		assertEquals(Color.BLACK, QuranDisplay.arbTxtColor);
		assertEquals("[Black]", row(1));
	}

	@Test
	public void translationOnStorageIsChosenAndOthersOfferDownload() throws Exception {
		// An empty French.jbk in the storage folder is enough for French to be listed as already
		// on storage.
		new File(Settings.SDCARD_PATH).mkdirs();
		assertTrue(new File(Settings.SDCARD_PATH + "French.jbk").createNewFile());
		start();
		AlertDialog dialog = openRow(list, 7);
		CharSequence[] items = shadowOf(dialog).getItems();
		// A translation without a file carries "(Download)"; one with a file, like French, does
		// not.
		assertEquals("Bosnian (Download)", items[1].toString());
		assertEquals("English-DrMohsin", items[6].toString());
		assertEquals("French", items[10].toString());
		shadowOf(dialog).clickOnItem(10);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("French", QuranDisplay.langName);
		assertEquals("[French]", row(7));
	}

	@Test
	public void showHideChoiceApplies() {
		start();
		choose(8, 1, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, QuranDisplay.stateShowHide);
		assertEquals("[Show Arabic Only]", row(8));
	}

	@Test
	public void restoreSetsEveryRowToItsDefault() {
		QuranDisplay.arbTxtSize = 12;
		QuranDisplay.bookmarkColor = Color.RED;
		MainMenu.backgroundColor = Color.BLACK;
		start();
		// Restore asks for confirmation, and the values are reset after its positive button is
		// pressed.
		settings.findViewById(R.id.buttonRestore).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("[30]", row(0));
		assertEquals("[Yellow]", row(6));
		assertEquals(Color.YELLOW, QuranDisplay.bookmarkColor);
		// Restore reaches MainMenu's fields too, setting its background back to white.
		assertEquals(Color.WHITE, MainMenu.backgroundColor);
	}

	@Test
	public void backReturnsToMainMenuAndKeepsItUnpaid() {
		start();
		settings.onBackPressed();
		Intent back = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP brings back the existing main menu rather than stacking a new one on top.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(settings.isFinishing());
		// With a default of true, this passes only when the key is actually stored as false.
		assertFalse(settings.getSharedPreferences("InApp_Purchase_Status", 0).getBoolean("inAppBuyStatus", true));
	}
}
