/*
 * Records microphone audio to a raw file and then converts it to MP3. startRecording opens the raw
 * file and starts a worker thread that reads 16-bit mono samples at 16 kHz and writes them as
 * little-endian bytes until recording is cleared. stopRecordingAndConvertFile clears the flag,
 * stops the recorder, joins the thread so the file is complete, and then encodes it with a LAME
 * encoder at 32 kbps. The recorder object is kept between recordings and is released only by
 * close.
 */
package com.belsavan.handrepair.utils;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录音工具: AudioRecord录制16位单声道PCM到原始文件, 停止后用jump3r转成MP3
 */
public class AudioRecorder2Mp3Util {

	private static final int RATE = 16000;// 采样率
	private static final int BITRATE = 32;// MP3码率 kbps

	private final String rawPath, mp3Path;
	private AudioRecord recorder;
	private Thread thread;
	/**
	 * Volatile so that the worker thread sees the stop flag when another thread sets it.
	 */
	private volatile boolean recording;

	public AudioRecorder2Mp3Util(Activity activity, String rawPath, String mp3Path) {
		this.rawPath = rawPath;
		this.mp3Path = mp3Path;
	}

	/** 开始录音, 在子线程中写原始文件 */
	public boolean startRecording() {
		if (recording) {
			return false;
		}
		// The buffer is at least RATE bytes: 16000 bytes is 8000 samples, which is half a second
		// at 16 kHz.
		int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), RATE);
		final OutputStream out;
		try {
			// prepare creates any missing parent folders; an existing raw file is overwritten.
			out = new BufferedOutputStream(new FileOutputStream(prepare(rawPath)));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		if (recorder == null) {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, size);
		}
		// A recorder that failed to initialize cannot record, so the stream is closed and the
		// recorder is released.
		if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
			close(out);
			close();
			return false;
		}
		// buf holds size/2 shorts, and bytes holds two bytes for each of them.
		final short[] buf = new short[size / 2];
		final byte[] bytes = new byte[size];
		recorder.startRecording();
		recording = true;
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					while (recording) {
						int n = recorder.read(buf, 0, buf.length);
						// read returns a negative error code on failure, which ends the loop.
						if (n < 0) {
							break;
						}
						for (int i = 0; i < n; i++) {// 小端序
							// Example: the sample 0x1234 is written as 0x34 followed by 0x12.
							bytes[2 * i] = (byte) buf[i];
							bytes[2 * i + 1] = (byte) (buf[i] >> 8);
						}
						out.write(bytes, 0, 2 * n);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					close(out);
				}
			}
		}, "AudioRecorder");
		thread.start();
		return true;
	}

	/** 停止录音, 等写完后转成MP3 */
	public boolean stopRecordingAndConvertFile() {
		if (thread == null) {
			return false;
		}
		recording = false;
		// Stopped before the join so that the worker's loop ends after its current read.
		recorder.stop();
		try {
			// join ensures the worker has written and closed the raw file before encoding begins.
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
		thread = null;
		return convert();
	}

	private boolean convert() {
		// The input format matches the recording: 16000 Hz, 16 bits, mono, signed and
		// little-endian (bigEndian is false).
		LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(RATE, 16, 1, true, false),
				BITRATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
		try (InputStream in = new BufferedInputStream(new FileInputStream(rawPath));
				OutputStream out = new FileOutputStream(prepare(mp3Path))) {
			byte[] pcm = new byte[encoder.getPCMBufferSize()];
			byte[] mp3 = new byte[encoder.getMP3BufferSize()];
			int n;
			do {
				n = 0;
				// Keeps reading until pcm is full or the file ends, since a single read may return
				// fewer bytes.
				for (int r; n < pcm.length && (r = in.read(pcm, n, pcm.length - n)) > 0;) {
					n += r;
				}
				// Drops an odd trailing byte; for example, 4097 bytes read becomes 4096.
				n &= ~1;// 只编码完整的采样
				if (n > 0) {
					out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, n, mp3));
				}
			} while (n == pcm.length);
			// Writes out the frames the encoder still holds.
			out.write(mp3, 0, encoder.encodeFinish(mp3));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			encoder.close();
		}
	}

	/** 1:原始文件 2:MP3文件 */
	public String getFilePath(int which) {
		// Any other value gives null.
		return which == 1 ? rawPath : which == 2 ? mp3Path : null;
	}

	/** 1:删原始文件 2:删MP3 3:都删 */
	public void cleanFile(int which) {
		// Bit flags: 1 is the raw file, 2 is the MP3, 3 is both.
		if ((which & 1) != 0) {
			new File(rawPath).delete();
		}
		if ((which & 2) != 0) {
			new File(mp3Path).delete();
		}
	}

	/** 释放录音机 */
	public void close() {
		if (recorder != null) {
			// thread is non-null only between startRecording and stopRecordingAndConvertFile, so
			// the recorder is stopped first only while a recording is live.
			if (thread != null) {
				recording = false;
				recorder.stop();
			}
			recorder.release();
			recorder = null;
		}
	}

	private static File prepare(String path) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		return file;
	}

	private static void close(OutputStream out) {
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
