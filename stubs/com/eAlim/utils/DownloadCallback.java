// Stand-in for the outside com.eAlim.utils library, which can't be had here:
// who starts a download hears its outcome through this call (2 done, 3 cancelled, 4 network error).
package com.eAlim.utils;

public interface DownloadCallback {
	void downloadResponse(int code);
}
