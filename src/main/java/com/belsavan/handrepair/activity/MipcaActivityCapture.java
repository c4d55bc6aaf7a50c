/*
 * Scans QR codes from the camera preview. onResume opens the camera and starts the preview, and
 * each frame is requested with a one-shot callback. onPreviewFrame either decodes the frame and
 * returns its text, or re-arms the callback for the next frame. The surface callbacks keep
 * hasSurface up to date so the preview display can be attached by whichever happens second:
 * opening the camera or creating the surface. releaseCamera runs on pause, destroy, error and
 * success, and it nulls camera, which onPreviewFrame checks so it can ignore late frames.
 */
package com.belsavan.handrepair.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.belsavan.handrepair.R;
import com.belsavan.handrepair.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描: 逐帧解码相机预览(NV21), 扫到第一个二维码就以 RESULT_OK 返回, extra "result" 为其内容
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private SurfaceView preview_view;
	private Camera camera;
	/**
	 * True between surfaceCreated and surfaceDestroyed; openCamera attaches the display only while
	 * this is true.
	 */
	private boolean hasSurface;
	/**
	 * Read once when the camera opens; onPreviewFrame relies on these values to match the layout
	 * of the frame buffer.
	 */
	private int width, height;// 预览尺寸
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.mipca_capture);
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void initListener() {
		preview_view.getHolder().addCallback(this);
	}

	@Override
	protected void initRequestVo() {
	}

	@Override
	protected void initDataCallBack() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	private void openCamera() {
		try {
			// Returns null when there is no back camera; the next line then throws, and the catch
			// below handles it.
			camera = Camera.open();// 第一个后置摄像头
			Camera.Size size = camera.getParameters().getPreviewSize();
			width = size.width;
			height = size.height;
			setDisplayOrientation();
			if (hasSurface) {
				camera.setPreviewDisplay(preview_view.getHolder());
			}
			// A one-shot callback delivers only the next frame, so decoding never runs on two
			// frames at once; onPreviewFrame re-arms it after a miss.
			camera.setOneShotPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {// 没有摄像头, 或者摄像头被占用/没有权限
			releaseCamera();
			Toast.makeText(context, "无法打开摄像头", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	// 让预览方向与屏幕方向一致
	private void setDisplayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				// getRotation gives 0 to 3 quarter turns, and multiplying by 90 turns that into
				// degrees. Example: sensor 90 with display rotation 1 gives (90 - 90 + 360) % 360
				// = 0.
				int rotation = getWindowManager().getDefaultDisplay().getRotation() * 90;
				camera.setDisplayOrientation((info.orientation - rotation + 360) % 360);
				return;
			}
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// A frame already queued may arrive after releaseCamera; camera is null then, so the frame
		// is skipped.
		if (camera == null) {
			return;
		}
		try {
			// The first width*height bytes of an NV21 frame are the luminance plane, so the whole
			// frame is used as the crop area, with no mirroring.
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, width, height, 0, 0, width, height, false)))).getText();
			// Released before finishing so that no further frames arrive.
			releaseCamera();
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			finish();
		} catch (ReaderException e) {// 这一帧里没有二维码, 继续扫描下一帧
			camera.setOneShotPreviewCallback(this);
		} finally {
			// The same reader decodes every frame, so its state is cleared after each attempt.
			reader.reset();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		releaseCamera();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		try {
			if (camera != null) {// 预览已开始但还没有画面, 可以在这时补上预览画面
				camera.setPreviewDisplay(holder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
