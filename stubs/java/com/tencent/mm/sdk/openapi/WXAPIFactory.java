// Stand-in for the payment app's SDK (a billing service, not rebuilt). It reports an installed
// client that can pay and takes each request, but never pays: no success ever comes back, so the
// app's own resume check reports the payment unpaid. The last request is kept in lastRequest.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static PayReq lastRequest;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 570425345;
			}

			@Override
			public boolean sendReq(PayReq req) {
				lastRequest = req;
				return true;
			}
		};
	}
}
