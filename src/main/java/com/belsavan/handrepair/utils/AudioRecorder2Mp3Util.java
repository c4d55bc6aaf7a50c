package com.belsavan.handrepair.utils;

import android.app.Activity;

// SKELETON: to be written
public class AudioRecorder2Mp3Util {
	public AudioRecorder2Mp3Util(Activity a, String raw, String mp3) {}
	public boolean startRecording() { return false; }
	public boolean stopRecordingAndConvertFile() { return false; }
	public void cleanFile(int which) {}
	public String getFilePath(int which) { return null; }
	public void close() {}
}
