/*
 * Static helpers that share the app-wide preferences in MyApp.myApp.sp. saveUserInfo stores the
 * login fields, and isLogin later decides the login state by reading back only the "token" key.
 * The province popup writes the picked province's sName and sId into the same preferences rather
 * than returning them. dial shows a confirmation dialog before it starts a phone call.
 */
package com.belsavan.handrepair.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belsavan.handrepair.MyApp;
import com.belsavan.handrepair.R;
import com.belsavan.handrepair.activity.HomeActivity;
import com.belsavan.handrepair.activity.PersonalActivity;
import com.belsavan.handrepair.adapter.ProvinceAdapter;
import com.belsavan.handrepair.domain.Login;
import com.belsavan.handrepair.domain.Province;

import java.util.List;

public class UserInfoUtils {

	// 保存用户登录信息
	public static void saveUserInfo(Login.LoginItem item) {

		// Each key is written and committed through its own editor. commit() is synchronous, so
		// every value is on disk before the next key is written.
		MyApp.myApp.sp.edit().putString("mName", item.getmName())
				.commit();
		MyApp.myApp.sp.edit().putString("mPhone", item.getmPhone())
				.commit();
		MyApp.myApp.sp.edit().putString("mType", item.getmType())
				.commit();
		MyApp.myApp.sp.edit().putString("url", item.getUrl())
				.commit();
		MyApp.myApp.sp.edit().putString("token", item.getToken())
				.commit();
		MyApp.myApp.sp.edit().commit();
	}

	/**
	 * 判断是否在登陆状态,登陆状态返回true，否则进入登录页面
	 */
	public static Boolean isLogin(Context context) {
		// An absent or empty token means logged out. In that case the method also shows a long
		// toast and starts PersonalActivity from the given context, so a false result has already
		// redirected the user.
		Boolean result = true;
		String token = MyApp.myApp.sp.getString("token", "");
		if (TextUtils.isEmpty(token)) {
			result = false;
			Toast.makeText(context, "您还没有登录!", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(context, PersonalActivity.class);
			context.startActivity(intent);
		}
		return result;
	}

	public static void toHomeActivity(Context context) {
		Intent intent = new Intent(context, HomeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 省区域popwindow
	 */
	public static PopupWindow initProvinceSelectWindow(
			List<Province.ProvinceItem> pList, final Context context) {

		// A null list gives a null window instead of an empty popup, so callers must check the
		// result before showing it.
		if (pList == null) {
			return null;
		}

		// The full-screen translucent layout holds the list at its top. Tapping the uncovered part
		// reaches the click listener set below, which dismisses the window.
		LinearLayout bglayout = new LinearLayout(context);
		bglayout.setBackgroundResource(R.drawable.trans_bg_50);
		bglayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		final ListView lv = new ListView(context);
		lv.setDivider(context.getResources()
				.getDrawable(R.drawable.line_gray_h));
		lv.setHeaderDividersEnabled(true);
		lv.setBackgroundResource(R.color.white);
		lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ProvinceAdapter pAdapter = new ProvinceAdapter(pList, context);
		lv.setAdapter(pAdapter);
		bglayout.addView(lv);

		// 设置PopupWindow的View
		final PopupWindow window = new PopupWindow(bglayout,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.traslate_bg));
		// 设置弹出窗体可点击
		window.setOutsideTouchable(true);
		window.setFocusable(true);

		bglayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (window.isShowing()) {
					window.dismiss();
				}
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The selection goes only into the "sName" and "sId" preferences, and nothing is
				// returned. The window is dismissed even when the item is null, and in that case
				// nothing is stored.
				Province.ProvinceItem proitem = (Province.ProvinceItem) parent
						.getItemAtPosition(position);
				if (proitem != null) {
					MyApp.myApp.sp.edit()
							.putString("sName",
									proitem.getsName()).commit();
					MyApp.myApp.sp.edit()
							.putString("sId",
									proitem.getsId()).commit();
				}
				if (window.isShowing()) {
					window.dismiss();
				}
			}
		});
		return window;
	}

	public static void dial(final Context context, final String phone,
			String name) {
		// A null or empty phone or name becomes "", so the title never shows "null". With an empty
		// phone the call URI is just "tel:".
		String mphone = "";
		String mname = "";
		if (!TextUtils.isEmpty(phone)) {
			mphone = phone;
		}
		if (!TextUtils.isEmpty(name)) {
			mname = name;
		}

		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// For example, name "Shop" and phone "12345" give the title "Shop    12345", with four
		// spaces between them.
		alertDialog.setTitle(mname + "    " + mphone);
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// This final copy lets the button listener capture the cleaned phone number.
		final String tel = mphone;
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "呼叫",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call directly instead of opening the dialer, so
						// this dialog is the user's only confirmation step.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + tel));
						context.startActivity(intent);
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}
}
