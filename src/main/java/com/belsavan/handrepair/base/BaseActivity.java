/*
 * Base class for screens. onCreate takes the shared thread pool and preferences from MyApp and
 * registers the activity. It then sets up the window and a reusable spinner dialog, and calls the
 * six abstract init hooks in a fixed order. getDataServer runs a BaseRunnable on the pool, and its
 * result comes back as a Message to a BaseHandler, which closes the dialogs and either passes the
 * response to the DataCallBack or shows a toast. For the five tab screens, onStart draws the
 * bottom bar, keyed by the "flag" preference.
 */
package com.belsavan.handrepair.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belsavan.handrepair.MyApp;
import com.belsavan.handrepair.R;
import com.belsavan.handrepair.activity.CenterActivity;
import com.belsavan.handrepair.activity.FindWorkerActivity;
import com.belsavan.handrepair.activity.HomeActivity;
import com.belsavan.handrepair.activity.OrderActivity;
import com.belsavan.handrepair.activity.PersonalActivity;
import com.belsavan.handrepair.net.RequestVo;
import com.belsavan.handrepair.net.ThreadPoolManager;
import com.belsavan.handrepair.utils.ConstantsHandrepair;
import com.belsavan.handrepair.utils.LogUtils;
import com.belsavan.handrepair.utils.NetUtil;

/**
 * Activity基类
 * 
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Pool shared through MyApp; getDataServer submits every request here.
	 */
	protected ThreadPoolManager instance;// 线程池
	protected Context context;// 上下文对象
	protected Activity activity = this;
	public SharedPreferences sp;
	public SharedPreferences.Editor edit;
	private AlertDialog pdg;
	protected ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = MyApp.myApp.instance;
		sp = MyApp.myApp.sp;  
		edit = MyApp.myApp.edit;
		this.context = BaseActivity.this;
		MyApp.myApp.addActivity(this);
		// requestWindowFeature has to run before any content is added to the window, which is why
		// it comes ahead of the init hooks.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题栏
		getWindow().setBackgroundDrawable(null);// 清除主题会降低过度绘制
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 始终隐藏键盘
		// The dialog window accepts setContentView only after show has created it, so it is shown,
		// given a bare ProgressBar and dismissed at once, leaving a spinner-only dialog that
		// showProgressDialog can reshow.
		pdg = new AlertDialog.Builder(this).create();
		pdg.show();
		pdg.getWindow().setContentView(new ProgressBar(this));
		pdg.dismiss();
		// Order matters for subclasses: views exist before title and listeners, and request
		// objects and callbacks exist before initData may start a request.
		initView();// 初始化view
		initTitle();// 初始化标题
		initListener();// 初始化widget相关的监听器
		initRequestVo();// 初始化请求VO
		initDataCallBack();// 初始化与服务器交互成功之后回调
		initData(); // 数据初始化
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back to a tab screen redraws its selection; other
		// activities get no bottom bar.
		if (activity instanceof HomeActivity ||
				activity instanceof PersonalActivity ||
				activity instanceof FindWorkerActivity ||
				activity instanceof CenterActivity ||
				activity instanceof OrderActivity) {
			initBottomBar();
		}
	}

	protected abstract void initRequestVo();

	protected abstract void initDataCallBack();

	protected abstract void initView();

	protected abstract void initTitle();

	protected abstract void initListener();

	protected abstract void initData();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApp.myApp.removeActivity(this);
	}

	/**
	 * Skipped while finishing, because the window is being torn down; an already visible spinner
	 * is not shown twice.
	 */
	protected void showProgressDialog() {
		if(!this.isFinishing()){
			if(!pdg.isShowing()){
				pdg.show();
			}
		}
		
	}

	/**
	 * Closes both the spinner and the message dialog; BaseHandler calls this for every reply, so
	 * either kind ends when a response arrives.
	 */
	protected void closeProgressDialog() {
		if(!this.isFinishing()){
			if(pdg.isShowing()){
				pdg.cancel();
			}
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.cancel();
			}
		}
		
	}

	/**
	 * A visible progressDialog is kept instead of stacking a second one; otherwise a new one
	 * replaces the field.
	 */
	protected void showProgressDialog(String message) {
		if(!this.isFinishing()){
			if(progressDialog == null || !progressDialog.isShowing()){
				progressDialog = ProgressDialog.show(this, null, message);
			}
		}
	}

	/**
	 * The Handler is created on the calling thread's looper, so call this from the main thread for
	 * callbacks and toasts to run there.
	 */
	protected void getDataServer(RequestVo requestVo, DataCallBack<?> dataCallBack) {
		BaseHandler baseHandler = new BaseHandler(dataCallBack);
		BaseRunnable baseRunnable = new BaseRunnable(requestVo, baseHandler);
		if (requestVo.isShowDialog()) {
			showProgressDialog();
		}
		instance.addTask(baseRunnable);
	}

	public interface DataCallBack<T> {
		public void processData(T t);
	}

	protected class BaseHandler extends Handler {
		private DataCallBack dataCallback;

		public BaseHandler(DataCallBack<?> dataCallback) {
			this.dataCallback = dataCallback;
		}

		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			// Codes set by BaseRunnable: 200 means success with the response in obj, 0 means no
			// connected network, -1 means the request threw.
			switch (msg.what) {
			case 200:
				if (dataCallback != null) {
					// Because the raw type skips the compile-time check, the callback's T must
					// match the object NetUtil.post returned, or the cast fails inside
					// processData.
					dataCallback.processData(msg.obj);
				}
				break;
			case 0:
				LogUtils.toast(getApplicationContext(), "亲,请检查您的网络连接");
				break;
			case -1:
				LogUtils.toast(getApplicationContext(), "亲,服务器数据获取失败");
				break;
			default:
				break;
			}
		}
	}

	protected class BaseRunnable implements Runnable {
		protected RequestVo vo;
		protected BaseHandler handler;

		public BaseRunnable(RequestVo vo, BaseHandler handler) {
			this.vo = vo;
			this.handler = handler;
		}

		@Override
		public void run() {
			Message msg = Message.obtain();
			try {
				// Activity requests are always sent with NetUtil.post, whatever the type of the
				// vo.
				if (NetUtil.hasConnectedNetwork(BaseActivity.this)) {
					msg.obj = NetUtil.post(vo);
					msg.what = 200;
				} else {
					msg.what = 0;
				}
			} catch (Exception e) {
				msg.what = -1;
				e.printStackTrace();
			}
			// Delivers the message to the handler's thread; the dialog is closed there, never on
			// this pool thread.
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 处理微信支付错误,或者不想支付
		if (ConstantsHandrepair.isPayingWX) {
			if (!ConstantsHandrepair.isWxPaySuccess) {
				// 发送广播
				Intent intent = new Intent("action_wx_pay_result");
				intent.putExtra("success", false);
				this.sendBroadcast(intent);
			}
		}
		ConstantsHandrepair.isPayingWX = false;
	}

	/**
	 * sp.Editor.putString,包含commit
	 * 
	 * @param key
	 * @param value
	 */
	protected void editPutString(String key, String value) {
		// commit writes synchronously before returning; the editor is the shared one from MyApp,
		// so other pending edits are committed too.
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * sp.Editor.putBoolean,包含commit
	 * 
	 * @param key
	 * @param v
	 */
	protected void editPutBoolean(String key, Boolean v) {
		edit.putBoolean(key, v);
		edit.commit();
	}
	
	 //加载底部的包含5个按钮的标题栏，注意当传入其他类型的Activity的时候，
		//底部标题栏不会显示,并把五个按钮的监听事件对应实现
		protected void initBottomBar(){
			// The current layout must contain all five ids, or the setters below throw on a null
			// view.
			ImageView imgHome = (ImageView) findViewById(R.id.imgHome);
			ImageView imgFind = (ImageView) findViewById(R.id.imgFind);
			ImageView imgCentra = (ImageView) findViewById(R.id.imgCentra);
			ImageView imgOrder = (ImageView) findViewById(R.id.imgOrder);
			ImageView imgPersonal = (ImageView) findViewById(R.id.imgPersonal);
			// The current tab is stored first and then read back, so the highlight follows the
			// screen shown now rather than the last one tapped.
			if (activity instanceof HomeActivity) {
				MyApp.myApp.edit.putString("flag", "Home");
				MyApp.myApp.edit.commit();
			}else if ((activity instanceof FindWorkerActivity)) {
				MyApp.myApp.edit.putString("flag", "Find");
				MyApp.myApp.edit.commit();
			}else if (activity instanceof CenterActivity) {
				MyApp.myApp.edit.putString("flag", "Center");
				MyApp.myApp.edit.commit();
			}else if (activity instanceof OrderActivity) {
				MyApp.myApp.edit.putString("flag", "Order");
				MyApp.myApp.edit.commit();
			}else if (activity instanceof PersonalActivity) {
				MyApp.myApp.edit.putString("flag", "Personal");
				MyApp.myApp.edit.commit();
			}
			// The empty default matches no branch, which leaves the backgrounds as the layout
			// defines them.
			String flag = MyApp.myApp.sp.getString("flag", "");
			//根据当前页面更改按钮背景
			if ("Home".equals(flag)) {
				//更改Home页面的背景颜色
				imgHome.setBackgroundResource(R.drawable.home_selected);
				imgFind.setBackgroundResource(R.drawable.find_normal);
				imgOrder.setBackgroundResource(R.drawable.order_normal);
				imgPersonal.setBackgroundResource(R.drawable.personal_normal);
			}else if ("Find".equals(flag)) {
				//更改FindWorker页面的背景颜色
				imgHome.setBackgroundResource(R.drawable.home_normal);
				imgFind.setBackgroundResource(R.drawable.find_selected);
				imgOrder.setBackgroundResource(R.drawable.order_normal);
				imgPersonal.setBackgroundResource(R.drawable.personal_normal);
			}else if ("Center".equals(flag)) {
				//更改Center页面的背景颜色
				imgHome.setBackgroundResource(R.drawable.home_normal);
				imgFind.setBackgroundResource(R.drawable.find_normal);
				imgOrder.setBackgroundResource(R.drawable.order_normal);
				imgPersonal.setBackgroundResource(R.drawable.personal_normal);
			}else if ("Order".equals(flag)) {
				//更改Order页面的背景颜色
				imgHome.setBackgroundResource(R.drawable.home_normal);
				imgFind.setBackgroundResource(R.drawable.find_normal);
				imgOrder.setBackgroundResource(R.drawable.order_selected);
				imgPersonal.setBackgroundResource(R.drawable.personal_normal);
			}else if ("Personal".equals(flag)) {
				//更改Personal页面的背景颜色
				imgHome.setBackgroundResource(R.drawable.home_normal);
				imgFind.setBackgroundResource(R.drawable.find_normal);
				imgOrder.setBackgroundResource(R.drawable.order_normal);
				imgPersonal.setBackgroundResource(R.drawable.personal_selected);
			}
			
			//实现五个按钮的监听
			imgHome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyApp.myApp.edit.putString("flag", "Home");
					MyApp.myApp.edit.commit();
					jump(HomeActivity.class);
				}
				
			});
			
			imgFind.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyApp.myApp.edit.putString("flag", "Find");
					MyApp.myApp.edit.commit();
					jump(FindWorkerActivity.class);
				}
				
			});
			
			imgCentra.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyApp.myApp.edit.putString("flag", "Center");
					MyApp.myApp.edit.commit();
					jump(CenterActivity.class);
				}
				
			});
			
			imgOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyApp.myApp.edit.putString("flag", "Order");
					MyApp.myApp.edit.commit();
					jump(OrderActivity.class);
				}
				
			});
			
			imgPersonal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyApp.myApp.edit.putString("flag", "Personal");
					MyApp.myApp.edit.commit();
					jump(PersonalActivity.class);
				}
				
			});
			
		}

	/**
	 * 跳转
	 * @param clazz
	 */
	protected void jump(Class clazz) {
		// A plain Intent with no flags: each tap starts a new instance of the target activity.
		Intent intent = new Intent(context,
				clazz);
		startActivity(intent);
	}

}
