/*
 * Shows the "my orders" screen. initTitle sets up the title bar with the text left button visible
 * and the search and icon buttons hidden, and initData passes the context to
 * UserInfoUtils.isLogin. Pressing back goes to the home activity through UserInfoUtils and then
 * finishes this one. The other init hooks that BaseActivity requires do nothing here.
 */
package com.belsavan.handrepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belsavan.handrepair.R;
import com.belsavan.handrepair.base.BaseActivity;
import com.belsavan.handrepair.utils.UserInfoUtils;

public class OrderActivity extends BaseActivity {

    private Button bt_left;
    private ImageButton ib_left, ib_search;
    private TextView tv_title;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.order_activity);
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
        UserInfoUtils.isLogin(context);
    }

    @Override
    protected void initTitle() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的订单");
        ib_search = (ImageButton) findViewById(R.id.ib_search);
        ib_search.setVisibility(View.GONE);
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_left.setVisibility(View.VISIBLE);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and only then is the move to home started.
        super.onBackPressed();
        UserInfoUtils.toHomeActivity(context);
        finish();
    }
}
