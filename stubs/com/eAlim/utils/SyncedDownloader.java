// Stand-in for the outside com.eAlim.utils library, which can't be had here: only the members
// Settings calls. A download that outlives its screen is status 0 (running) and shows its
// progress dialog again on the screen handed to it.
package com.eAlim.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class SyncedDownloader {
	private int status = 0;
	private Context context;

	public int getStatus() {
		return status;
	}

	public void setNewContext(Context context) {
		this.context = context;
	}

	public void showDialog() {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("Downloading file..");
		dialog.show();
	}
}
