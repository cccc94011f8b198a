/*
 * Runs the translation download end to end through the Settings screen, against a local HTTP
 * server that serves 100000 patterned bytes. One test checks that a finished download lands as
 * Bosnian.jbk and becomes the chosen translation. The other checks that a refused connection and a
 * cancel part-way through both leave no file. serve can hold the response after 1000 bytes on a
 * latch, which stop releases so the server thread can finish.
 */
package com.dalbevia.holy.quran.book;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The download URL's host is reached through the JVM's HTTP proxy setting, pointed here at
// a server on this machine.
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	final byte[] data = new byte[100000];
	/**
	 * Counted down by the cancel test or by stop, to let a held response send its remaining bytes.
	 */
	final CountDownLatch release = new CountDownLatch(1);
	HttpServer server;
	ListView list;

	void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	// Serves <name>.jbk; with hold set, sends part of it and waits until released.
	void serve(boolean hold) throws Exception {
		// Each byte is i*31 truncated to a byte, so a misplaced or dropped chunk shows up in the
		// byte-by-byte comparison.
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 31);
		// Port 0 lets the system pick a free port, which is read back for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/AlZikarData/Translations/Bosnian.jbk", exchange -> {
			// The content length is always the full size, so a held response stays open rather
			// than ending short.
			exchange.sendResponseHeaders(200, data.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data, 0, hold ? 1000 : data.length);
				out.flush();
				if (hold) {
					// If the handler thread is interrupted while waiting, the rest of the body is
					// never sent.
					release.await();
					out.write(data, 1000, data.length - 1000);
				}
			} catch (InterruptedException e) {
			}
		});
		server.start();
		proxy(server.getAddress().getPort());
	}

	@After
	public void stop() {
		// Releases any held response first, so its handler thread is not left waiting.
		release.countDown();
		if (server != null)
			server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	void downloadBosnian() {
		list = SettingsTest.open().findViewById(R.id.listMenu);
		// Row 7 is the translation row; its item 1 is offered for download because no Bosnian file
		// exists yet.
		AlertDialog dialog = SettingsTest.openRow(list, 7);
		shadowOf(dialog).clickOnItem(1);		// "Bosnian (Download)"
		SettingsTest.press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 500 rounds of 20 ms, about ten seconds, idling the main looper each
		// round so onPostExecute, toasts and dialogs run. On timeout it returns quietly and leaves
		// the assertion to fail.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle runs anything posted after the condition came true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	File translation() {
		return new File(Settings.SDCARD_PATH + "Bosnian.jbk");
	}

	@Test
	public void downloadsAndSelectsTheTranslation() throws Exception {
		serve(false);
		downloadBosnian();
		waitFor(() -> "Bosnian".equals(QuranDisplay.langName));
		assertEquals("Bosnian", QuranDisplay.langName);
		assertArrayEquals(data, Files.readAllBytes(translation().toPath()));
		assertEquals("[Bosnian]", SettingsTest.row(list, 7));
		// Once the file is on storage, the list item loses its "(Download)" suffix.
		assertEquals("Bosnian", shadowOf(SettingsTest.openRow(list, 7)).getItems()[1].toString());
	}

	@Test
	public void networkErrorOrCancelLeavesNoFile() throws Exception {
		// The socket is closed when the block ends, so its port is free but refuses connections,
		// which gives a network error.
		try (ServerSocket closed = new ServerSocket(0)) {
			proxy(closed.getLocalPort());
		}
		downloadBosnian();
		waitFor(() -> "Error in Network Connection".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Error in Network Connection", ShadowToast.getTextOfLatestToast());
		assertFalse(translation().exists());

		serve(true);
		downloadBosnian();
		// Waits until the first 1000 bytes reach the .part file, so the cancel lands mid-transfer.
		waitFor(() -> new File(Settings.SDCARD_PATH + "Bosnian.jbk.part").length() > 0);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The negative button is Cancel. Releasing the latch afterwards lets the task's blocked
		// read return, so it can notice the cancel and delete the .part file.
		SettingsTest.press(progress, DialogInterface.BUTTON_NEGATIVE);
		release.countDown();
		waitFor(() -> !new File(Settings.SDCARD_PATH + "Bosnian.jbk.part").exists());
		assertFalse(translation().exists());
		assertFalse(new File(Settings.SDCARD_PATH + "Bosnian.jbk.part").exists());
		// A cancelled task never reaches onPostExecute, so the status stays as Cancel left it.
		assertEquals("Finished", DataGetSet.getStatus());
	}
}
