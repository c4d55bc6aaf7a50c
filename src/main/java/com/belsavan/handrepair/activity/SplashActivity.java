/*
 * Runs the launch screen. It shows four guide pages or a single startup image, depending on
 * whether a token is stored, and starts push and location. Location results arrive on a
 * main-looper handler and are saved to shared preferences. For returning users they also trigger a
 * POST login check, sent no earlier than three seconds after the screen opened. The next button
 * opens the home screen for first-time users, or repeats the login check and starts the background
 * location service; a successful check that returns a URL opens that page and closes this screen.
 */
package com.belsavan.handrepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.belsavan.handrepair.MyApp;
import com.belsavan.handrepair.R;
import com.belsavan.handrepair.base.BaseActivity;
import com.belsavan.handrepair.domain.LoginCheck;
import com.belsavan.handrepair.domain.SplashImage;
import com.belsavan.handrepair.net.RequestVo;
import com.belsavan.handrepair.parser.CheckLoginParser;
import com.belsavan.handrepair.parser.SplashImageParser;
import com.belsavan.handrepair.service.LocationService;
import com.belsavan.handrepair.utils.LocationUtils;
import com.belsavan.handrepair.utils.LogUtils;
import com.belsavan.handrepair.utils.ParamsMapUtil;
import com.belsavan.handrepair.view.SplashRollViewPager;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

	private ImageButton sib_next;
	private String coordinate;
	private String token;
	private String area;
	private String city;
	private String province;
	private LinearLayout sll_viewpager;
	private List<Integer> imageList = new ArrayList<Integer>();
	private List<SplashImage.SplashImageItem> itemList = new ArrayList<SplashImage.SplashImageItem>();
	/**
	 * Set by isSecondLogin from the stored token: true when no token is saved. The login callback
	 * can change it later.
	 */
	private boolean isFirst = true;//判断是否是第一次进入该项目
	private String old_area;
	private Handler handler;
	private LocationClient mLocationClient;
	/**
	 * Set once in initView. loginCheck measures the three-second minimum display from this moment.
	 */
	private long startTime;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sib_next:
			intoWebview();
			break;

		default:
			break;
		}
	}

	/**
	 * Needs a saved coordinate, so a tap before the first location result only shows a toast. It
	 * reads the coordinate from preferences, which picks up a value the handler has already
	 * stored.
	 */
	private void intoWebview() {
		coordinate = MyApp.myApp.sp.getString("coordinate", "");
		if (!TextUtils.isEmpty(coordinate)) {
			if (isFirst) {
				Intent intent = new Intent(context, HomeActivity.class);
				startActivity(intent);
				finish();
			} else {
				// Returning users get another login check here, on top of the one fired when the
				// location arrives.
				loginCheck();
				// 开启后台 定位服务
				Intent service = new Intent(context, LocationService.class);
				startService(service);
			}
		} else {
			Toast.makeText(context, "坐标获取失败,请重新尝试!", Toast.LENGTH_SHORT).show();
		}

	}
	
	
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_splash);
		sib_next = (ImageButton) findViewById(R.id.sib_next);
		sll_viewpager = (LinearLayout) findViewById(R.id.sll_viewpager);

		// Must be captured before any location result reaches the handler, because loginCheck
		// subtracts it.
		startTime = System.currentTimeMillis();
		
		// Must run before imageList is filled, because isFirst decides which drawables are shown.
		isSecondLogin();

		// 首次进入 应用显示新手指导页
		if (isFirst) {
			imageList.add(R.drawable.icon_splash_1);
			imageList.add(R.drawable.icon_splash_2);
			imageList.add(R.drawable.icon_splash_3);
			imageList.add(R.drawable.icon_splash_4);
		} else {
			imageList.add(R.drawable.icon_startup);
		}

		initViewPager();
		
		// 设置极光 推送debug 模式
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// 获取定位坐标信息
		mLocationClient = new LocationClient(context);
		// Runs on the main thread for each location message posted by LocationUtils. Every message
		// overwrites the four saved location values, and each value is written with its own
		// commit.
		handler = new Handler(context.getMainLooper()) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle data = msg.getData();
				coordinate = data.getString("coordinate");
				province = data.getString("province");
				city = data.getString("city");
				area = data.getString("area");
				MyApp.myApp.sp.edit().putString("coordinate", coordinate).commit();
				MyApp.myApp.sp.edit().putString("province", province).commit();
				MyApp.myApp.sp.edit().putString("city", city).commit();
				MyApp.myApp.sp.edit().putString("area", area).commit();
				
				// 不是即将进入第一次登入引导界面则 可以进行登入验证
				if (!isFirst) {
					loginCheck();
				}

			}
		};
		// The handler must exist before this call, because location results are posted to it.
		LocationUtils.getLocation(context, handler, mLocationClient);
	}
	
	/**
	 * An empty or missing token means first launch; any non-empty token marks a returning user.
	 */
	public void isSecondLogin() {
		token = MyApp.myApp.sp.getString("token", "");
		if (TextUtils.isEmpty(token)) {// 首次登入 显示版本介绍页
			isFirst = true;
		} else {
			// 判断除了此次登入 是否是 第二次登入
			isFirst = false;
			
		}
	}
	
	public void loginCheck() {
		
		// 启动页至少展示3秒: 请求延后发出, 主线程不等待
		long costTime = System.currentTimeMillis() - startTime;
		// Example: if 1200 ms have passed since startTime, delay is 1800 ms; at 4000 ms it is 0
		// and the request goes out at once.
		long delay = costTime < 3*1000 ? 3*1000 - costTime : 0;

		// 发送登入验证请求
		final RequestVo login_check_vo = new RequestVo(
				"http://www.repair-app.example/api.php?action=login_check", context,
				ParamsMapUtil.getCheck(context, token,coordinate,province,city,area),
				new CheckLoginParser());
		// No progress dialog is shown, so the splash image stays visible while the check runs.
		login_check_vo.setShowDialog(false);
		login_check_vo.setType("post");

		final DataCallBack<LoginCheck> login_check_dataCallBack = new DataCallBack<LoginCheck>() {

			@Override
			public void processData(LoginCheck loginCheck) {

				if (loginCheck != null) {
					Toast.makeText(context, loginCheck.getDescription(),
							Toast.LENGTH_SHORT).show();
					LogUtils.i("HomeActivity", loginCheck.toString());

					// A result of 0 means success: only then is the current area saved as old_area
					// and the returned URL examined. Any other result only shows the description
					// toast.
					if (loginCheck.getResult() == 0) {
						old_area = area;
						MyApp.myApp.sp.edit().putString("old_area", old_area).commit();
						// 获取登入URL
						LoginCheck.LoginCheckItem item = loginCheck.getData();
						String url = item.getUrl();
						// An empty URL keeps this screen open and sets isFirst to true, so the
						// next tap on the button goes to the home screen instead.
						if (!TextUtils.isEmpty(url)) {
							Intent intent = new Intent(
									SplashActivity.this.context,
									BannerHtmlActivity.class);
							intent.putExtra("url", url);
							SplashActivity.this.startActivity(intent);
							SplashActivity.this.finish();
							isFirst = false;
						} else {
							isFirst = true;

						}
					}
				}
			}
		};
		// The request and callback are final so the Runnable can capture them. getDataServer runs
		// on the handler's main looper once the delay expires.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getDataServer(login_check_vo, login_check_dataCallBack);
			}
		}, delay);
	}

	// 加载新的启动页
	public void getImage() {
		RequestVo splash_vo = new RequestVo(
				"http://www.repair-app.example/api.php?action=show_lead", context,
				ParamsMapUtil.getImage(context), new SplashImageParser());
		splash_vo.setType("post");
		splash_vo.setShowDialog(false);

		new DataCallBack<SplashImage>() {

			@Override
			public void processData(SplashImage splashImage) {

				// Items are appended to itemList only when the response is non-null, its result is
				// 0 and its data is present.
				if (splashImage != null) {
					if (splashImage.getResult() == 0) {
						if (splashImage.getData() != null) {
							// 得到图片数据
							itemList.addAll(splashImage.getData());

							for (int i = 0; i < itemList.size(); i++) {
							}
						}
					}
				}
			}
		};
	}

	private void initViewPager() {
		SplashRollViewPager rollViewPager = new SplashRollViewPager(context,
				null, sib_next, new SplashRollViewPager.onPageClick() {

					@Override
					public void onclick(int position) {
					}

				});
		rollViewPager.initImgUrlList(imageList);
		rollViewPager.startRoll();

		// Clears any earlier pager before adding the new one, so the container ends up holding
		// exactly one pager.
		sll_viewpager.removeAllViews();
		sll_viewpager.addView(rollViewPager);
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
		sib_next.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		   JPushInterface.onResume(context);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 JPushInterface.onPause(context);
	}
	
	
	@Override
	protected void onStop() {
		// mLocationClient is created in initView, so this assumes initView ran before the activity
		// stops.
		mLocationClient.stop();
		super.onStop();
	}
}
