/*
 * Shows the page named by the "url" intent extra in a full-screen WebView with JavaScript enabled.
 * Link navigation stays inside that WebView, and the back key steps through its history.
 */
package com.belsavan.handrepair.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.belsavan.handrepair.base.BaseActivity;

public class BannerHtmlActivity extends BaseActivity {

	private WebView webview;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		String url = getIntent().getStringExtra("url");
		webview = new WebView(this);
		// With an empty or missing URL, only a toast is shown and no content view is set.
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(context, "URL 为空", Toast.LENGTH_LONG).show();
		} else {
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setWebViewClient(new webViewClient());
			webview.setWebChromeClient(new WebChromeClient());
			webview.loadUrl(url);
			setContentView(webview);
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

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitle() {

	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only when there is no history does the
        // activity handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) { 
            webview.goBack();
            return true;
        } 
           
        return super.onKeyDown(keyCode, event); 

    }  
	class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading keeps every link in this WebView instead of handing it
			// to another app.
			view.loadUrl(url);
			return true;
		}

	}

}
