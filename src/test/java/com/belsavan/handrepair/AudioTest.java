/*
 * Robolectric tests for AudioActivity. A shadowed AudioRecord feeds a generated 3-second tone.
 * Leaving by stop or back must then finish with result code 99 and an "audiofile" Uri pointing at
 * the MP3, whose frame-summed length is about 3 s, with the raw file gone. Backing out before
 * recording returns no file. Destroying mid-recording must end the "AudioRecorder" thread.
 * Uploading is checked against server() and with the server stopped. Each test removes the files
 * it may have written.
 */
package com.belsavan.handrepair;

import static com.belsavan.handrepair.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;

import com.belsavan.handrepair.activity.AudioActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

	private static final File SDCARD = new File("/sdcard");
	private static final File RAW = new File(SDCARD, "test_audio_recorder_for_mp3.raw");
	private static final File MP3 = new File(SDCARD, "test_audio_recorder_for_mp3.mp3");
	/**
	 * Recorded before each test so cleanUp removes /sdcard only if the test created it.
	 */
	private boolean hadSdcard;

	/** A microphone that hears a 440 Hz tone for a few seconds, then silence that yields nothing. */
	static class Tone implements ShadowAudioRecord.AudioRecordSource {
		final double seconds;
		volatile int rate, fed;

		Tone(double seconds) {
			this.seconds = seconds;
		}

		@Override
		public int readInShortArray(short[] buf, int off, int size, boolean blocking) {
			// Samples left = rate·seconds − fed; at 44100 Hz a 3-second tone is 132300 samples in
			// total.
			int k = Math.min(size, (int) (rate * seconds) - fed);
			// Once the tone is used up, each read waits 5 ms and returns 0 samples instead of
			// spinning.
			if (k <= 0) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
				return 0;
			}
			for (int i = 0; i < k; i++, fed++) {
				// Phase comes from the running count fed, so the sine stays continuous across
				// reads; its amplitude is 8000.
				buf[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * fed / rate));
			}
			return k;
		}
	}

	@Before
	public void remember() {
		hadSdcard = SDCARD.exists();
	}

	@After
	public void cleanUp() {
		ShadowAudioRecord.clearSource();
		RAW.delete();
		MP3.delete();
		if (!hadSdcard) {
			SDCARD.delete();
		}
	}

	private static ActivityController<AudioActivity> recordATone() throws Exception {
		Tone tone = new Tone(3);
		ShadowAudioRecord.setSourceProvider(record -> {
			// Generates at whatever sample rate the recorder asks for, so the expected length
			// holds for any rate.
			tone.rate = record.getSampleRate();
			return tone;
		});
		ActivityController<AudioActivity> controller = Robolectric.buildActivity(AudioActivity.class).setup();
		controller.get().findViewById(R.id.sib_audio_record).performClick();
		// Waits until all three seconds of samples have been read.
		assertTrue(idleUntil(() -> tone.rate > 0 && tone.fed >= tone.rate * 3));
		return controller;
	}

	@Test
	public void recordingAToneThenStoppingOrGoingBackReturnsAnMp3OfThatLength() throws Exception {
		// Runs once with the stop button and once with back; both exits must produce the same
		// result.
		for (boolean back : new boolean[] { false, true }) {
			AudioActivity audio = recordATone().get();
			if (back) {
				audio.onBackPressed();
			} else {
				audio.findViewById(R.id.sib_audio_stop).performClick();
			}
			assertTrue(audio.isFinishing());
			assertEquals(99, shadowOf(audio).getResultCode());
			Uri uri = shadowOf(audio).getResultIntent().getParcelableExtra("audiofile");
			File mp3 = new File(uri.getPath());
			assertEquals(MP3.getAbsolutePath(), mp3.getAbsolutePath());
			// The MP3 must play for 3 s within 0.25 s.
			assertEquals(3.0, mp3Seconds(Files.readAllBytes(mp3.toPath())), 0.25);
			// The raw intermediate file must be deleted once the MP3 exists.
			assertFalse(RAW.exists());
		}
	}

	@Test
	public void eitherBackBeforeRecordingReturnsNoFile() {
		for (boolean icon : new boolean[] { false, true }) {
			AudioActivity audio = Robolectric.buildActivity(AudioActivity.class).setup().get();
			if (icon) {
				audio.findViewById(R.id.sib_audio_back).performClick();
			} else {
				audio.onBackPressed();
			}
			assertTrue(audio.isFinishing());
			assertEquals(99, shadowOf(audio).getResultCode());
			assertNull(shadowOf(audio).getResultIntent().getParcelableExtra("audiofile"));
		}
	}

	@Test
	public void leavingWhileRecordingStopsTheRecorder() throws Exception {
		recordATone().destroy();
		// Passes only when no live thread is named "AudioRecorder".
		assertTrue(idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "AudioRecorder".equals(t.getName()))));
	}

	@Test
	public void uploadSendsTheFileAndToastsTheServersAnswer() throws Exception {
		server();
		MyApp.myApp.sp.edit().putString("token", "t1").commit();
		AudioActivity audio = Robolectric.buildActivity(AudioActivity.class).setup().get();
		File file = new File(Environment.getExternalStorageDirectory(), "audiorecordtest.3gp");
		// Five bytes, so the byte count in the reply can be checked.
		Files.write(file.toPath(), new byte[] { 1, 2, 3, 4, 5 });
		audio.uploadAudio();
		// The reply must echo the file name, its 5 bytes, playtime=20 and the stored token.
		assertTrue(idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
				.contains("description=收到语音 audiorecordtest.3gp 5字节, playtime=20, token=t1")));
		// The title is expected to read "Sample-okHttp" once the request has finished.
		assertEquals("Sample-okHttp", audio.getTitle().toString());
		file.delete();
	}

	@Test
	public void uploadWithTheServerDownReportsTheErrorAndStays() throws Exception {
		StandInServer.stop();
		AudioActivity audio = Robolectric.buildActivity(AudioActivity.class).setup().get();
		File file = new File(Environment.getExternalStorageDirectory(), "audiorecordtest.3gp");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		audio.uploadAudio();
		// onAfter follows onError on the main thread
		assertTrue(idleUntil(() -> "Sample-okHttp".equals(audio.getTitle().toString())));
		assertEquals("3", ShadowToast.getTextOfLatestToast());
		// An upload failure must leave the activity open.
		assertFalse(audio.isFinishing());
		file.delete();
	}

	/** Walks the MP3 frame by frame (skipping an ID3 tag) and returns its playing time in seconds. */
	private static double mp3Seconds(byte[] b) {
		int[] kbps1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
		int[] kbps2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
		int[][] rates = { { 11025, 12000, 8000 }, {}, { 22050, 24000, 16000 }, { 44100, 48000, 32000 } };
		// An ID3v2 tag has a 10-byte header and a size held in four 7-bit bytes. Bytes 0,0,2,1
		// give 2<<7|1 = 257, so frames start at 267.
		int i = b[0] == 'I' && b[1] == 'D' && b[2] == '3'
				? 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f)) : 0;
		double seconds = 0;
		while (i < b.length) {
			// Each frame header starts with 11 set sync bits.
			assertTrue("frame sync at " + i, (b[i] & 0xff) == 0xff && (b[i + 1] & 0xe0) == 0xe0);
			int version = b[i + 1] >> 3 & 3, rate = rates[version][b[i + 2] >> 2 & 3];
			// Version 3 frames hold 1152 samples; the other versions hold 576.
			int samples = version == 3 ? 1152 : 576;
			int kbps = (version == 3 ? kbps1 : kbps2)[b[i + 2] >> 4 & 15];
			// Frame length in bytes is samples/8·kbps·1000/rate plus the padding bit. For example,
			// 1152 samples at 128 kbps and 44100 Hz gives 144·128000/44100 = 417 bytes.
			i += samples / 8 * kbps * 1000 / rate + (b[i + 2] >> 1 & 1);
			// Each frame adds samples/rate seconds; 1152/44100 ≈ 0.026 s.
			seconds += (double) samples / rate;
		}
		return seconds;
	}
}
