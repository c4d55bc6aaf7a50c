/*
 * A test screen whose single button opens the QR code scanner for a result, then shows the scanned
 * text as a toast when the scanner returns.
 */
package com.belsavan.handrepair.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.belsavan.handrepair.R;
import com.belsavan.handrepair.base.BaseActivity;

public class TestActivity extends BaseActivity {
	/**
	 * Matched in onActivityResult to recognise the scanner's reply.
	 */
	private static final int SCANNING_REQUEST_CODE = 1;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initView() {
				setContentView(R.layout.test_activity);
				Button button=	(Button) findViewById(R.id.bt_get);
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// 打开新的二维码扫描界面
						Intent intent1 = new Intent();
						intent1.setClass(TestActivity.this, MipcaActivityCapture.class);
						// With CLEAR_TOP, if the scanner is already in the task, the activities
						// above it are closed and it is brought forward.
						intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// 以返回结果为目的
						startActivityForResult(intent1, SCANNING_REQUEST_CODE);
						
					}
				});
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void initRequestVo() {

	}

	@Override
	protected void initDataCallBack() {

	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shown on every return, before the request code or the result code is checked.
		Toast.makeText(this, "返回了", Toast.LENGTH_LONG).show();
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// 处理二维码扫描结果
		case SCANNING_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// Only reached with RESULT_OK; reads the "result" string extra from the returned
				// intent.
				String result = data.getExtras().getString("result");
					Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
