/*
 * Runs the client side of a WeChat app payment. It checks that the installed WeChat supports
 * payment, then posts the order ID to a server that returns signed prepay parameters. Those
 * parameters go to the WeChat SDK, and a local broadcast later carries the outcome back. Along the
 * way it updates the progress dialog, the shared flags in ConstantsHandrepair and the WXPayResult
 * callback; server or parsing failures report paySuccess(false), and otherwise the broadcast's
 * value is reported.
 */
package com.belsavan.handrepair.dao;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.belsavan.handrepair.utils.ConstantsHandrepair;

import org.json.JSONObject;

public class WxPayUtil {
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private static final String WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";

	private ProgressDialog dialog;
	private IWXAPI api;
	private AsyncHttpClient client;
	private Context context;
	private WXPayResult payResult;


	public WxPayUtil(Context context, WXPayResult payResult) {
		super();
		this.context = context;
		// The SDK handle is created and registered with the app ID once per instance.
		api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		client = new AsyncHttpClient();
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在请求微信支付，请稍候...");
		this.payResult = payResult;
	}

	public interface WXPayResult {
		public void paySuccess(boolean result);
		public void payStart();
	}

	public void pay(String price, String subject, int type,
                    String uid, String orderid) {
		// minimum WeChat API level that supports payment
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (!isPaySupported) {
			Toast.makeText(context, "您的手机暂不支持微信支付，请先下载最新版微信", Toast.LENGTH_SHORT).show();
		} else {
			String url = "http://www.repair-service.example/zhifu/test/WechatPay.php";
			getServerPayParams(url, uid, orderid);
		}
	}


	private void getServerPayParams(String url, String uid, String orderid) {
		RequestParams requestParams = new RequestParams();
		// The server is asked for payment parameters by order ID alone, under the key rUnique.
		requestParams.add("rUnique", orderid);
		client.post(context, url, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// Clearing the success flag before the request keeps an earlier payment's result
				// from being read as this one's.
				ConstantsHandrepair.isWxPaySuccess = false;
				dialog.show();
			}
			@Override
			public void onSuccess(String result) {
				JSONObject data = null;
				try {
					data = new JSONObject(result);
					// The server must answer return_code SUCCESS and supply every field below; a
					// missing field throws JSONException, which the catch turns into a failed
					// result.
					if (data != null && "SUCCESS".equals(data.getString("return_code"))) {
						PayReq req = new PayReq();
						req.appId = WX_APP_ID;
						req.partnerId = WX_PARTNER_ID;
						req.prepayId =  data.getString("prepayid");
						req.nonceStr =  data.getString("noncestr");
						req.timeStamp =  data.getString("timestamp");
						req.packageValue =  data.getString("package");
						req.sign =  data.getString("sign");
						req.extData = "app data";

						Toast.makeText(context, "正常调起支付", Toast.LENGTH_SHORT).show();
						if (payResult != null) {
							payResult.payStart();
							// isPayingWX is raised only when a callback exists, and the receiver
							// lowers it again.
							ConstantsHandrepair.isPayingWX = true;
						}
						api.sendReq(req);
						// The dialog stays up until the action_wx_pay_result broadcast arrives;
						// its boolean extra success carries the outcome.
						context.registerReceiver(receiver, new IntentFilter("action_wx_pay_result"));

					}else{
						dialog.dismiss();
						Toast.makeText(context, "返回错误：" + data.getString("return_msg"), Toast.LENGTH_SHORT).show();
						if (payResult != null) {
							payResult.paySuccess(false);
						}
					}
				} catch (Exception ex) {
					dialog.dismiss();
					Toast.makeText(context, "异常：" + ex.getMessage(), Toast.LENGTH_SHORT).show();
					if (payResult != null) {
						payResult.paySuccess(false);
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				dialog.dismiss();
				Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
				if (payResult != null) {
					payResult.paySuccess(false);
				}
			}
		});
	}

	/**
	 * Handles one payment-result broadcast: it clears isPayingWX, dismisses the dialog, stores the
	 * result in isWxPaySuccess and forwards it, then unregisters itself. A missing extra counts as
	 * failure.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context c, Intent i) {
			try {
				ConstantsHandrepair.isPayingWX = false;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				boolean result = i.getBooleanExtra("success", false);
				ConstantsHandrepair.isWxPaySuccess = result;
				if (payResult != null) {
					payResult.paySuccess(result);
				}
			} catch (Exception ex) {
			}
			c.unregisterReceiver(receiver);
		}

	};

}
