/*
 * Home screen that loads a carousel of promotional images from the server, lets the user pick a
 * province from a drop-down, and sends the order entries and the technician tab through a login
 * check. Setup is split across BaseActivity's hooks. initView inflates the layout and wires
 * clicks, initRequestVo and initDataCallBack prepare the carousel request and its handler, and
 * initData sends it, so the request and callback must exist before initData runs. A successful
 * carousel reply fills photoList and urlList; initDot then builds one indicator per URL, and
 * initViewPager hands the same lists to a RollViewPager. Back needs two presses within two seconds
 * to exit the app.
 */
package com.belsavan.handrepair.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.belsavan.handrepair.MyApp;
import com.belsavan.handrepair.R;
import com.belsavan.handrepair.base.BaseActivity;
import com.belsavan.handrepair.domain.Flash;
import com.belsavan.handrepair.domain.Login;
import com.belsavan.handrepair.domain.Province;
import com.belsavan.handrepair.net.RequestVo;
import com.belsavan.handrepair.parser.FlashParser;
import com.belsavan.handrepair.parser.ProvinceParser;
import com.belsavan.handrepair.utils.CommonUtil;
import com.belsavan.handrepair.utils.ParamsMapUtil;
import com.belsavan.handrepair.utils.UserInfoUtils;
import com.belsavan.handrepair.view.RollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity{

	private static final String TAG = "HomeActivity";
	private LinearLayout dots_ll;
	private LinearLayout ll_top_news_viewpager;
	/**
	 * photoList and urlList are filled together from the same reply, so index i in both describes
	 * the same slide; viewList holds the indicator dots built from urlList.
	 */
	private List<String> photoList = new ArrayList<String>();
	private List<String> urlList = new ArrayList<String>();
	private List<View> viewList = new ArrayList<View>();
	private RequestVo show_flash_vo;
	private DataCallBack<Flash> show_flash_dataCallBack;
	private String token;
	private RadioGroup radioGroup;
	private RadioButton rb_zhuanxiuyuan;
	private RadioButton rb_kehu;
	private RequestVo orderfee_vo;
	private DataCallBack<Login> orderfee_dataCallBack;
	private RelativeLayout srl_woyuyue;
	private RelativeLayout srl_latest_order;
	private TextView stv_home_city;
	private PopupWindow popupWindow;
	private TextView tv_show;
	private Button bt_login;
	private EditText et_login;
	private List<Province.ProvinceItem> provinceList = new ArrayList<Province.ProvinceItem>();

	@Override
	public void onClick(View v) {
		// The city label fetches the province list again on every tap. Both order rows share one
		// branch that only runs the login check.
		switch (v.getId()) {
		case R.id.stv_home_city:
			getProvinceInfo(v);
			break;

		case R.id.srl_woyuyue:
		case R.id.srl_latest_order:
			UserInfoUtils.isLogin(context);
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the province request with a progress dialog. On result 0 it builds a selection popup
	 * from the returned items and anchors it under the tapped view v, 30 px lower. The city label
	 * changes only when the popup is dismissed, using the name stored in preferences under sName;
	 * an empty stored name leaves the label as it was.
	 */
	public void getProvinceInfo(final View v) {
		RequestVo province_vo = new RequestVo(
				"http://www.repairapp.example/api.php?action=province_list", context,
				ParamsMapUtil.getProvince(context), new ProvinceParser());
		province_vo.setShowDialog(true);
		province_vo.setType("post");
		DataCallBack<Province> province_dataCallBack = new DataCallBack<Province>() {

			@Override
			public void processData(Province province) {
				// A null reply or any nonzero result shows no popup and leaves the label
				// unchanged.
				if (province != null && province.getResult() == 0) {
					provinceList = province.getData();
					popupWindow = UserInfoUtils.initProvinceSelectWindow(
							provinceList, context);
					popupWindow.showAsDropDown(v, 0, 30);
					popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							String sName = MyApp.myApp.sp.getString("sName", "");
							String sId = MyApp.myApp.sp.getString("sId", "");
							if (!TextUtils.isEmpty(sName)) {
								stv_home_city.setText(sName);
							}

						}
					});
				}

			}
		};
		getDataServer(province_vo, province_dataCallBack);
	}

	@Override
	protected void initView() {
		openHomeActivity();

	}

	/**
	 * Inflates the layout and caches the views; the two order rows and the city label all route
	 * their taps to onClick.
	 */
	private void openHomeActivity() {
		setContentView(R.layout.home_activity);
		dots_ll = (LinearLayout) findViewById(R.id.dots_ll);
		ll_top_news_viewpager = (LinearLayout) findViewById(R.id.ll_top_news_viewpager);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rb_zhuanxiuyuan = (RadioButton) findViewById(R.id.rb_zhuanxiuyuan);
		rb_kehu = (RadioButton) findViewById(R.id.rb_kehu);
		srl_woyuyue = (RelativeLayout) findViewById(R.id.srl_woyuyue);
		srl_latest_order = (RelativeLayout) findViewById(R.id.srl_latest_order);
		stv_home_city = (TextView) findViewById(R.id.stv_home_city);
		srl_woyuyue.setOnClickListener(this);
		srl_latest_order.setOnClickListener(this);
		stv_home_city.setOnClickListener(this);
	}

	@Override
	protected void initRequestVo() {
		// No progress dialog is shown, because the carousel loads quietly when the home screen
		// opens.
		show_flash_vo = new RequestVo("http://www.repairapp.example/api.php?action=show_flash",
				context,ParamsMapUtil.getFlash(context), new FlashParser());
		show_flash_vo.setShowDialog(false);
		show_flash_vo.setType("post");
		
	}

	@Override
	protected void initDataCallBack() {
		show_flash_dataCallBack = new DataCallBack<Flash>() {

			@Override
			public void processData(Flash flash) {
				// Result 0 means success. If the data list is null, dots and pager are still
				// rebuilt from whatever the lists already hold.
				if (flash != null && flash.getResult() == 0) {
					List<Flash.FlashInfo> flashInfoList = flash.getData();
					if (flashInfoList != null) {
						for (int i = 0; i < flashInfoList.size(); i++) {
							photoList.add(flashInfoList.get(i).getaPhoto());
							urlList.add(flashInfoList.get(i).getaUrl());
						}
					}
					initDot();
					initViewPager();
				}
			}
		};
		
		
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		getDataServer(show_flash_vo, show_flash_dataCallBack);
	}

	@Override
	protected void initTitle() {

	}

	/**
	 * Rebuilds the indicators from scratch: it removes the old dots and clears viewList, then adds
	 * one 8 dp square per URL, with only the first using the focus drawable. Example: 3 URLs give
	 * 3 dots, and index 0 is highlighted.
	 */
	private void initDot() {
		dots_ll.removeAllViews();
		viewList.clear();
		for (int i = 0; i < urlList.size(); i++) {
			View view = new View(this);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.dot_focus);
			} else {
				view.setBackgroundResource(R.drawable.dot_normal);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(
					this, 8), CommonUtil.dip2px(this, 8));
			view.setLayoutParams(layoutParams);
			// layoutParams is the same object already set on the view, so these margins still take
			// effect; 10 is in raw pixels, not dp.
			layoutParams.setMargins(10, 0, 10, 0);
			dots_ll.addView(view);
			viewList.add(view);
		}

	}

	/**
	 * The pager gets the dot views and URLs along with the photos. Its click callback is empty, so
	 * tapping a slide does nothing here. Clearing the container first keeps only one carousel on
	 * screen when this runs again.
	 */
	private void initViewPager() {
		RollViewPager rollViewPager = new RollViewPager(HomeActivity.this, viewList,
				urlList, new RollViewPager.onPageClick() {

					@Override
					public void onclick(int position) {
					}
				});

		rollViewPager.initImgUrlList(photoList);
		rollViewPager.startRoll();
		ll_top_news_viewpager.removeAllViews();
		ll_top_news_viewpager.addView(rollViewPager);

	}

	@Override
	public void onBackPressed() {

		// The press time is shared through MyApp.myApp.time. Example: the first press at t=0
		// stores the time and shows the toast. A second press at 1500 ms is within 2000 ms and
		// exits. A second press at 2500 ms instead starts a new window with another toast.
		if (MyApp.myApp.time == 0) {
			MyApp.myApp.time = System.currentTimeMillis();
			Toast.makeText(getApplicationContext(), "再次按下退出", Toast.LENGTH_SHORT).show();
		} else if ((System.currentTimeMillis() - MyApp.myApp.time) > 2000) {
			MyApp.myApp.time = System.currentTimeMillis();
			Toast.makeText(getApplicationContext(), "再次按下退出", Toast.LENGTH_SHORT).show();
		} else {
			// Resetting to 0 before exiting means the next back press starts again from the
			// single-press state.
			MyApp.myApp.time = 0;
			super.onBackPressed();
			MyApp.myApp.exit();
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause in onPause so the push library tracks when this
		// screen is in front.
		JPushInterface.onResume(context);
		// 每次回到首页时重置为选中客户
		rb_zhuanxiuyuan.setChecked(false);
		rb_kehu.setChecked(true);
		// Only choosing the technician button does anything: it runs the login check. Choosing the
		// customer button is a no-op.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_zhuanxiuyuan:
							UserInfoUtils.isLogin(context);
							break;

						case R.id.rb_kehu:

							break;
						}
					}
				});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the onResume call so the push library sees the screen leave the foreground.
		JPushInterface.onPause(context);
	}

}
