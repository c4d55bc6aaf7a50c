/*
 * Shows the service agreement. The title bar keeps only the back button, a POST article request is
 * sent with a progress dialog, and the returned URL is loaded into the WebView. initData relies on
 * initRequestVo and initDataCallBack having set article_vo and article_dataCallBack before it
 * runs. The back button simply finishes the activity.
 */
package com.belsavan.handrepair.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belsavan.handrepair.R;
import com.belsavan.handrepair.base.BaseActivity;
import com.belsavan.handrepair.domain.Article;
import com.belsavan.handrepair.net.RequestVo;
import com.belsavan.handrepair.parser.ArticleParser;
import com.belsavan.handrepair.utils.ParamsMapUtil;

public class Statement_activity extends BaseActivity {
	private TextView tv_title;
	private Button bt_left;
	private ImageButton ib_left;
	private ImageButton ib_search;
	private TextView stv_statement;
	private WebView wv_statement;
	private RequestVo article_vo;
	private DataCallBack<Article> article_dataCallBack;

	@Override
	public void onClick(View v) {
		// Only the back image button is registered, so any other id falls through with no action.
		switch (v.getId()) {
		case R.id.ib_left:
			finish();
			break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.statement_activity);
		wv_statement = (WebView) findViewById(R.id.wv_statement);
	}

	@Override
	protected void initTitle() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("服务协议");
		ib_search = (ImageButton) findViewById(R.id.ib_search);
		ib_search.setVisibility(View.GONE);
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_left.setVisibility(View.GONE);
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initRequestVo() {
		article_vo = new RequestVo(
				"http://www.repair-app.example/api.php?action=article", this, ParamsMapUtil.getArticle(context),
				new ArticleParser());
		// Shows a progress dialog while the request runs, unlike the requests on the splash
		// screen.
		article_vo.setShowDialog(true);
		article_vo.setType("post");

	}

	@Override
	protected void initDataCallBack() {
		article_dataCallBack = new DataCallBack<Article>() {
			@Override
			public void processData(Article article) {
				if (article != null) {
					Log.i("HomeActivity", article.toString());
					// The page loads only when the response is non-null, its result is 0 and its
					// URL is not empty; otherwise the WebView stays blank.
					if (article.getResult() == 0) {
						if (!TextUtils.isEmpty(article.getUrl())) {
							wv_statement.loadUrl(article.getUrl());
						}
					}
				}

			}
		};

	}

	@Override
	protected void initListener() {
		ib_left.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		getDataServer(article_vo, article_dataCallBack);
	}

}
