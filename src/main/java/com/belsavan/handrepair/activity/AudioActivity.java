/*
 * Records speech into an MP3 through AudioRecorder2Mp3Util and returns the file to the caller as
 * an activity result. The record button calls start(), which begins recording and runs a
 * background thread that advances the round progress bar once per second. The stop button, the
 * back button, and the system back key during a recording all end in saveAudioFile(). That method
 * clears flag to stop the progress thread, converts and closes the recorder, and finishes with
 * result code 99, adding the MP3 Uri under "audiofile" when a path was produced. uploadAudio()
 * posts a separate file path to the server with the stored token.
 */
package com.belsavan.handrepair.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.belsavan.handrepair.MyApp;
import com.belsavan.handrepair.R;
import com.belsavan.handrepair.base.BaseActivity;
import com.belsavan.handrepair.domain.Audio;
import com.belsavan.handrepair.utils.AudioRecorder2Mp3Util;
import com.belsavan.handrepair.utils.OkHttpClientManager;
import com.belsavan.handrepair.view.RoundProgressBar;

import java.io.File;

public class AudioActivity extends BaseActivity {

	private Button bt_left, sbt_start, sbt_end;
	private ImageButton ib_left, ib_search;
	private TextView tv_title;
	private ImageButton sib_audio_record, sib_audio_back, sib_audio_stop;
	private RoundProgressBar roundProgressBar2;
	private int progress = 0;
	private MediaRecorder mRecorder;
	private String fileName;
	/**
	 * Cleared by saveAudioFile, onDestroy and onBackPressed to end the progress thread's loop.
	 */
	private boolean flag = true;
	/**
	 * Set once a recording has started, so that a later start() calls cleanFile(3) before
	 * recording again.
	 */
	private boolean canClean = false;
	/**
	 * Created lazily in start() and set back to null after conversion in saveAudioFile or in
	 * onDestroy; onBackPressed treats a non-null value as a recording in progress.
	 */
	private AudioRecorder2Mp3Util util = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sib_audio_back:
			end();
			break;
		case R.id.sib_audio_record:
			if (mRecorder == null) {
				start();
			}
			break;
		case R.id.sib_audio_stop:
			end();
			break;
		}
	}

	/**
	 * 声音录制
	 */
	public void start() {
		sib_audio_stop.setEnabled(true);
		sib_audio_record.setEnabled(false);
		if (util == null) {
			util = new AudioRecorder2Mp3Util(null,
					"/sdcard/test_audio_recorder_for_mp3.raw",
					"/sdcard/test_audio_recorder_for_mp3.mp3");
		}

		if (canClean) {
			util.cleanFile(3);
		}
		Toast.makeText(AudioActivity.this, "请说话", Toast.LENGTH_SHORT).show();
		util.startRecording();
		canClean = true;
		new Thread(new Runnable() {
			public void run() {
				// Ticks once per second until flag is cleared or progress has passed 60, so at
				// most 61 ticks run. progress is not reset here, so a later start continues from
				// the last value.
				while (flag && progress <= 60) {
					progress++;
					System.out.println(progress);
					roundProgressBar2.setProgress(progress);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

			}
		}).start();
	}

	/**
	 * 结束声音录制
	 */
	public void end() {
		saveAudioFile();
	}

	/**
	 * 保存录制的声音文件并返回结果
	 */
	public void saveAudioFile() {
		flag = false;

		// Only API level 21 exactly takes this branch, returning result 99 with no intent and no
		// conversion.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
			Toast.makeText(context, "抱歉，不支持Android 5.0系统!", Toast.LENGTH_LONG)
					.show();
			setResult(99, null);
			finish();
		} else {
			String filepath = null;
			if (util != null) {// 未录音时没有文件可转
				Toast.makeText(this, "正在转换", Toast.LENGTH_SHORT).show();
				// The path is read with getFilePath(2) before close() and nulling util, so the
				// next start() builds a fresh recorder.
				util.stopRecordingAndConvertFile();
				Toast.makeText(this, "ok", Toast.LENGTH_SHORT).show();
				util.cleanFile(1);
				filepath = util.getFilePath(2);
				util.close();
				util = null;
			}
			sib_audio_stop.setEnabled(false);
			sib_audio_record.setEnabled(true);
			Intent intent = new Intent();
			// Without a recording, filepath stays null and the caller gets result 99 with an
			// intent that has no audiofile extra.
			if (!TextUtils.isEmpty(filepath)) {
				File file = new File(filepath);
				intent.putExtra("audiofile", Uri.fromFile(file));
			}
			setResult(99, intent);
			finish();
		}
	}

	/**
	 * Sets the activity title while an upload request is pending and changes it again when the
	 * request completes.
	 */
	public abstract class MyResultCallback<T> extends OkHttpClientManager.ResultCallback<T> {

		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
			setTitle("loading...");
		}

		@Override
		public void onAfter() {
			super.onAfter();
			setTitle("Sample-okHttp");
		}

	}

	@Override
	protected void initView() {
		setContentView(R.layout.audio_activity);
		sib_audio_back = (ImageButton) findViewById(R.id.sib_audio_back);
		sib_audio_record = (ImageButton) findViewById(R.id.sib_audio_record);
		sib_audio_stop = (ImageButton) findViewById(R.id.sib_audio_stop);
		sib_audio_stop.setEnabled(false);
		roundProgressBar2 = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
		// Target file for uploadAudio(), separate from the raw and MP3 paths the recorder writes.
		fileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		fileName += "/audiorecordtest.3gp";

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		flag = false;
		if (util != null) {
			util.close();
			util = null;
		}
	}

	@Override
	protected void initRequestVo() {
	}

	@Override
	protected void initDataCallBack() {

	}

	@Override
	protected void initListener() {
		sib_audio_back.setOnClickListener(this);
		sib_audio_record.setOnClickListener(this);
		sib_audio_stop.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitle() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("备注");
		ib_search = (ImageButton) findViewById(R.id.ib_search);
		ib_search.setVisibility(View.GONE);
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_left.setVisibility(View.GONE);
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setVisibility(View.GONE);
	}

	/**
	 * Uploads the file at fileName with the saved token (empty if none) and a fixed playtime of
	 * "20". A response with result 0 shows the response text in a toast.
	 */
	public void uploadAudio() {
		File file = new File(fileName);

		Toast.makeText(context, String.valueOf(file.length()), Toast.LENGTH_SHORT).show();

		String token = MyApp.myApp.sp.getString("token", "");

		OkHttpClientManager
				.getUploadDelegate()
				.postAsyn(
						"http://www.repairhub.example/api.php?action=voice_upload",
						"voicefiles", file,
						new OkHttpClientManager.Param[] {
								new OkHttpClientManager.Param("token",
										token),
								new OkHttpClientManager.Param("playtime", "20") },
						new MyResultCallback<Audio>() {
							@Override
							public void onError(Request request, Exception e) {
								e.printStackTrace();
							}

							@Override
							public void onResponse(Audio response) {
								int result = response.getResult();
								if (result == 0) {
									Toast.makeText(context, response.toString(), Toast.LENGTH_SHORT)
											.show();
								}
							}
						}, context);
	}

	@Override
	public void onBackPressed() {
		flag = false;
		// saveAudioFile finishes the activity itself, so super.onBackPressed is skipped in this
		// case.
		if (util != null) {// 录音中: 停止并返回转好的MP3
			saveAudioFile();
			return;
		}
		Intent intent = new Intent();
		setResult(99, intent);
		super.onBackPressed();

	}

}
