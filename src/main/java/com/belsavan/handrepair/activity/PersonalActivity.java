/*
 * Personal center screen: a title bar with the left and search controls hidden, a grid filled by
 * LoginAdapter, and a login text that opens LoginActivity when tapped. initListener sets the
 * listener on the stv_personal_login view that initView looks up, so it depends on initView having
 * run first.
 */
package com.belsavan.handrepair.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belsavan.handrepair.R;
import com.belsavan.handrepair.adapter.LoginAdapter;
import com.belsavan.handrepair.base.BaseActivity;

public class PersonalActivity extends BaseActivity {

    private Button bt_left;
    private ImageButton ib_left, ib_search;
    private TextView tv_title, stv_personal_login;
    private GridView gv_personal;

    @Override
    public void onClick(View v) {
        // initListener registers only the login text with this listener, so any other id falls
        // through to default.
        switch (v.getId()) {
            case R.id.stv_personal_login:
                startActivity(new Intent(context, LoginActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.personal_activity);
        stv_personal_login = (TextView) findViewById(R.id.stv_personal_login);
        gv_personal = (GridView) findViewById(R.id.gv_personal);
        // LoginAdapter receives only the context, so the grid's items are not supplied by this
        // screen.
        gv_personal.setAdapter(new LoginAdapter(context));
    }

    @Override
    protected void initRequestVo() {

    }

    @Override
    protected void initDataCallBack() {

    }

    @Override
    protected void initListener() {
        stv_personal_login.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人中心");
        ib_search = (ImageButton) findViewById(R.id.ib_search);
        ib_search.setVisibility(View.GONE);
        bt_left = (Button) findViewById(R.id.bt_left);
        // Unlike OrderActivity, the left button is hidden here as well, so the title bar has no
        // back control.
        bt_left.setVisibility(View.GONE);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.GONE);
    }
}
