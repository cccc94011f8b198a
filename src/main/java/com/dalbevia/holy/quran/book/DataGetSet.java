package com.dalbevia.holy.quran.book;

// Shared state of the one translation download: set by Settings and DownloadMediaFileAsync,
// polled by Settings' progress thread.
public class DataGetSet {
	private static String fileName;
	private static long langSize;
	private static volatile String status = "Finished";
	private static volatile int progress = 0;

	public static String getFileName() {
		return fileName;
	}
	public static void setFileName(String name) {
		fileName = name;
	}
	public static long getLangSize() {
		return langSize;
	}
	public static void setLangSize(long size) {
		langSize = size;
	}
	public static String getStatus() {
		return status;
	}
	public static void setStatus(String s) {
		status = s;
	}
	public static int getProgress() {
		return progress;
	}
	public static void setProgress(int p) {
		progress = p;
	}
}
