/*
 * Phone login screen: it requests an SMS verification code, runs a 60-second resend countdown, and
 * gets the device location before posting the login. getCode saves the phone number echoed by the
 * server to preferences and starts the countdown. login asks LocationUtils for a fix and receives
 * it in MyHandler, which stores coordinate and region in preferences and then calls login_ok.
 * login_ok validates the input, registers the phone as the JPush alias, sets the default
 * notification style and sends the request. On success it starts LocationService, saves the user
 * and opens BannerHtmlActivity with the returned url.
 */
package com.belsavan.handrepair.activity;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.LocationClient;
import com.belsavan.handrepair.MyApp;
import com.belsavan.handrepair.R;
import com.belsavan.handrepair.base.BaseActivity;
import com.belsavan.handrepair.domain.Code;
import com.belsavan.handrepair.domain.Login;
import com.belsavan.handrepair.net.RequestVo;
import com.belsavan.handrepair.parser.CodeParser;
import com.belsavan.handrepair.parser.LoginParser;
import com.belsavan.handrepair.service.LocationService;
import com.belsavan.handrepair.utils.ExampleUtil;
import com.belsavan.handrepair.utils.LocationUtils;
import com.belsavan.handrepair.utils.ParamsMapUtil;
import com.belsavan.handrepair.utils.UserInfoUtils;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity {

	private ImageButton ib_search;
	private EditText set_login_phone;
	private EditText set_login_validate;
	private TextView tv_title;
	private Button bt_left;
	private DataCallBack<Code> getcode_dataCallBack;
	private ImageButton sib_login_validate;
	private RequestVo getcode_vo;
	private TextView stv_login_validate;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left in the resend countdown; each startCount resets it to 60.
	 */
	private int count = 60;
	private final int SUCCESS = 1;
	private final int FAIL = 2;
	/**
	 * This handler is created with the activity on the main thread, so ticks sent from the Timer
	 * thread update views here. SUCCESS shows the seconds left. FAIL swaps the label back for the
	 * resend button and stops both the timer and its task.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case SUCCESS:
				stv_login_validate.setText(msg.obj + "秒后重新发送");
				break;

			case FAIL:
				stv_login_validate.setVisibility(View.GONE);
				sib_login_validate.setVisibility(View.VISIBLE);
				if (timer != null) {
					timer.cancel();
				}
				if (timerTask != null) {
					timerTask.cancel();
				}
				break;

			default:
				break;
			}
		}
	};
	private ImageButton sib_login;
	private RequestVo login_vo;
	private DataCallBack<Login> login_dataCallBack;
	private String coordinate;
	private String old_area;
	private CheckBox cb_login_agree;
	private TextView stv_statment;
	protected static final String TAG = "LoginActivity";
	/**
	 * Message codes for mHandler; only MSG_SET_ALIAS is handled there.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	private LocationClient mLocationClient;
	private String province;
	private String city;
	private String area;
	private ImageButton ib_left;
	private String token;

	/**
	 * Ticks immediately and then once per second. Trace: ticks 1 to 60 send SUCCESS with 60 down
	 * to 1. Tick 61 sees 0 and sends FAIL, so the resend button returns after about 60 seconds.
	 * count drops only after the message is sent, so each label shows the value from before the
	 * decrement.
	 */
	public void startCount() {
		count = 60;
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {

				Message msg = Message.obtain();
				if (count > 0) {
					msg.obj = count;
					msg.what = SUCCESS;
				} else {
					msg.what = FAIL;
				}
				myHandler.sendMessage(msg);
				count--;
			}
		};
		// The zero delay makes the first "60" label appear at once.
		timer.schedule(timerTask, 0, 1000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			finish();
			break;

		case R.id.sib_login_validate:
			getCode();
			break;

		case R.id.sib_login:
			login();
			break;

		case R.id.stv_statment:
			Intent intent = new Intent(context, Statement_activity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * An empty phone number shows a toast and sends nothing. Otherwise it posts with a dialog. On
	 * result 0 it hides the resend button, shows the countdown label and the server's description,
	 * and stores the phone from the reply under "phone", which login_ok later compares with the
	 * typed number. Any other result leaves the button visible so the user can retry.
	 */
	public void getCode() {
		String phone = set_login_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_LONG).show();
		} else {
			getcode_vo = new RequestVo("http://www.repairapp.example/api.php?action=getcode",
					this, ParamsMapUtil.getCode(context, phone),
					new CodeParser());
			getcode_vo.setShowDialog(true);
			getcode_vo.setType("post");
			getcode_dataCallBack = new DataCallBack<Code>() {

				@Override
				public void processData(Code code) {
					if (code != null && code.getResult() == 0) {
						sib_login_validate.setVisibility(View.GONE);
						stv_login_validate.setVisibility(View.VISIBLE);
						startCount();
						Toast.makeText(context, code.getDescription(), Toast.LENGTH_SHORT)
								.show();
						// 验证码只经短信送达, 由服务器在登入时核对
						MyApp.myApp.sp.edit().putString("phone", code.getPhone()).commit();
					}

				}
			};
			getDataServer(getcode_vo, getcode_dataCallBack);

		}

	}

	/**
	 * Login is not sent here; it waits until a location reaches MyHandler. Each tap creates a new
	 * MyHandler and reuses the LocationClient created in initView.
	 */
	public void login() {
		MyHandler handler = new MyHandler();
		LocationUtils.getLocation(context, handler, mLocationClient);

	}

	/**
	 * Copies the location bundle into fields and preferences, then continues the login. A key
	 * missing from the bundle yields null; a null coordinate makes login_ok stop with a toast.
	 */
	private class MyHandler extends Handler {

		@Override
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
			login_ok();
		}

	}

	/**
	 * Checks run in order: phone, code, coordinate, then the typed phone against the stored one;
	 * the first failure shows a toast and stops. Example: if the user changes the number after
	 * requesting a code, the stored phone differs and the error toast appears without any request.
	 * mType and system are both sent as "0". uid and openid come from the launching intent and are
	 * null if absent.
	 */
	private void login_ok() {
		String mType = "0";
		String system = "0";
		String phone = set_login_phone.getText().toString().trim();
		String uid = getIntent().getStringExtra("uid");
		String openid = getIntent().getStringExtra("openid");
		String code = set_login_validate.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, "请输入手机号!", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(context, "请输入验证码!", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(coordinate)) {
			Toast.makeText(context, "获取坐标失败！", Toast.LENGTH_LONG).show();
		} else if(!phone.equals(MyApp.myApp.sp.getString("phone", ""))){
			Toast.makeText(context, "手机号或者验证码不正确！", Toast.LENGTH_LONG).show();
		}else {

			// The alias and notification style are set before the server accepts the login.
			setAlias(phone);
			setStyleBasic();
			login_vo = new RequestVo("http://www.repairapp.example/api.php?action=login", this,
					ParamsMapUtil.getLogin(context, phone, mType, coordinate,
							uid, openid, code, system, province, city, area),
					new LoginParser());
			login_vo.setShowDialog(true);
			login_vo.setType("post");
			login_dataCallBack = new DataCallBack<Login>() {

				@Override
				public void processData(Login login) {
					// Success needs result 0 and non-null data. A null reply shows nothing, and
					// any other reply shows the error toast.
					if (login != null && login.getResult() == 0
							&& login.getData() != null) {
						
						// 开启定位服务
						Intent service = new Intent(context,
								LocationService.class);
						startService(service);
						
						// Saves the region at login time under old_area.
						old_area = area;
						MyApp.myApp.sp.edit().putString("old_area", old_area).commit();
						
						// Clearing the stored phone means a new code must be requested before
						// another login can pass the phone check.
						MyApp.myApp.sp.edit().putString("phone", "").commit();
						MyApp.myApp.sp.edit().putString("code", "").commit();
						
						UserInfoUtils.saveUserInfo(login.getData());
						
						Intent intent = new Intent(context,
								BannerHtmlActivity.class);
						String url = login.getData().getUrl();
						intent.putExtra("url", url);
						startActivity(intent);
						// Finishing removes the login screen, so back does not return to it.
						finish();

					} else if (login != null) {
						Toast.makeText(context, "手机号或者验证码不正确！", Toast.LENGTH_LONG).show();
					}

				}
			};
			getDataServer(login_vo, login_dataCallBack);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.login_activity);
		// Created here because login uses it and onStop stops it.
		mLocationClient = new LocationClient(context);
		set_login_phone = (EditText) findViewById(R.id.set_login_phone);
		set_login_validate = (EditText) findViewById(R.id.set_login_validate);
		sib_login_validate = (ImageButton) findViewById(R.id.sib_login_validate);
		stv_login_validate = (TextView) findViewById(R.id.stv_login_validate);
		sib_login = (ImageButton) findViewById(R.id.sib_login);
		cb_login_agree = (CheckBox) findViewById(R.id.cb_login_agree);
		// The login button is enabled only while the agreement box is checked; its state before
		// the first change comes from the layout.
		cb_login_agree
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						sib_login.setEnabled(isChecked);
					}
				});
		stv_statment = (TextView) findViewById(R.id.stv_statment);

	}

	@Override
	protected void initRequestVo() {

	}

	@Override
	protected void initDataCallBack() {

	}

	@Override
	protected void initListener() {
		// ib_left is assigned in initTitle, so initTitle must have run before this method.
		ib_left.setOnClickListener(this);
		sib_login_validate.setOnClickListener(this);
		sib_login.setOnClickListener(this);
		stv_statment.setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitle() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("快捷登录");
		ib_search = (ImageButton) findViewById(R.id.ib_search);
		ib_search.setVisibility(View.GONE);

		bt_left = (Button) findViewById(R.id.bt_left);
		bt_left.setVisibility(View.GONE);
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
	}



	@Override
	protected void onStop() {
		mLocationClient.stop(); // 关闭定位服务
		super.onStop();
	}

	/**
	 * Handles the alias registration result. Code 0 logs and shows the alias. Code 6002 (timeout)
	 * queues the same alias again through mHandler after 60,000 ms if the network is connected,
	 * otherwise only logs. Any other code is logged as an error.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				Toast.makeText(context, "设置的别名为" + alias, Toast.LENGTH_LONG).show();
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// 延迟 60 秒来调用 Handler 设置别名
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

		}

	};

	/**
	 * All alias registrations go through this handler, both the first one from setAlias and the
	 * delayed retries; tags are passed as null.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * An empty alias, or one rejected by ExampleUtil.isValidTagAndAlias, shows a toast and skips
	 * registration; login_ok continues with the request either way.
	 */
	private void setAlias(String alias) {

		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(this, "别名不能为空", Toast.LENGTH_SHORT).show();
		} else if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(this, "别名不合法", Toast.LENGTH_SHORT).show();
		} else {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		}

	}

	// 设置通知提示方式 - 基础属性
	private void setStyleBasic() {

		// This builder becomes the default for incoming pushes: the launcher icon in the status
		// bar, dismissed on tap, with the default sound, vibration and lights.
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				this);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置为自动消失

		// 设置为铃声、震动与指示灯都要
		builder.notificationDefaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

		JPushInterface.setDefaultPushNotificationBuilder(builder);
	}

}
