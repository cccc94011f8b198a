package com.dalbevia.holy.quran.book;

import android.os.AsyncTask;
import android.util.Log;

import com.eAlim.utils.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads one translation file into Settings.SDCARD_PATH under DataGetSet's file name.
// It is written to a ".part" file first, so a failed or cancelled download leaves nothing
// that Settings would take for a translation.
public class DownloadMediaFileAsync extends AsyncTask<String, Integer, Integer> {
	static final int DONE = 2, CANCELLED = 3, NETWORK_ERROR = 4;
	private final DownloadCallback callback;

	public DownloadMediaFileAsync(DownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		DataGetSet.setProgress(0);
		DataGetSet.setStatus("Running");
	}

	@Override
	protected Integer doInBackground(String... urls) {
		File dir = new File(Settings.SDCARD_PATH);
		File target = new File(dir, DataGetSet.getFileName());
		File part = new File(dir, DataGetSet.getFileName() + ".part");
		try {
			dir.mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode());
			long total = 0;
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				int count;
				while (!isCancelled() && (count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					total += count;
					DataGetSet.setProgress((int) (total * 100 / DataGetSet.getLangSize()));
				}
			}
			if (isCancelled()) {
				part.delete();
				return CANCELLED;
			}
			if (!part.renameTo(target))
				throw new IOException("can't move " + part + " to " + target);
			DataGetSet.setProgress(100);
			return DONE;
		} catch (IOException e) {
			Log.e("DownloadMediaFileAsync", "download failed", e);
			part.delete();
			return isCancelled() ? CANCELLED : NETWORK_ERROR;
		}
	}

	// The status leaves "Running" only here, on the UI thread, so Settings' progress thread,
	// which cancels the task once it sees the end, can't turn a result into a cancel.
	@Override
	protected void onPostExecute(Integer result) {
		DataGetSet.setStatus(result == DONE ? "Success" : "Failed");
		callback.downloadResponse(result);
	}

	// Settings' Cancel button has set the status to "Finished" already.
	@Override
	protected void onCancelled(Integer result) {
		callback.downloadResponse(CANCELLED);
	}
}
