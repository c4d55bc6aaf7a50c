/*
 * Starts a WeChat payment for one or more order IDs through WxPayUtil and relays the outcome to a
 * PayListener, tagging each result with the same order IDs.
 */
package com.belsavan.handrepair.dao;

import android.app.Activity;

public class OrderPayUtil{
	private Activity context;
	private PayListener listener;
	
	public OrderPayUtil(Activity context, PayListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	public interface PayListener {
		void payResult(String orderIds, boolean result);

		void onServerEnd();

		void onPayStart();
	}

	public void payWx(final String orderIds, final String price) {
		WxPayUtil.WXPayResult wxCallBack = new WxPayUtil.WXPayResult() {
			@Override
			public void paySuccess(boolean result) {
				if (listener != null) {
					listener.payResult(orderIds, result);
				}
			}
			@Override
			public void payStart() {
			}
		};
		WxPayUtil wxPay = new WxPayUtil(context, wxCallBack);
		// The order IDs go last, and WxPayUtil posts them to the server as the order key.
		wxPay.pay(price, "订单支付" + price + "元", 2, null, orderIds);
	}
}
