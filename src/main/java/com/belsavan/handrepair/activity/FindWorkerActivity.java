/*
 * Lists nearby repair workers in a FindWorkerFragment and lets the user change the sort key, the
 * sort direction and the province. The two sort labels open a popup built by initSortSelectWindow.
 * Picking an item updates type_order or order and calls initFragment, which swaps in a new
 * fragment built from those two fields. The left title button fetches the province list from the
 * server and shows a province popup; when that popup closes, the name saved in shared preferences
 * becomes the button text. Back returns to the home screen.
 */
package com.belsavan.handrepair.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsavan.handrepair.MyApp;
import com.belsavan.handrepair.R;
import com.belsavan.handrepair.adapter.SortAdapter;
import com.belsavan.handrepair.base.BaseActivity;
import com.belsavan.handrepair.domain.Province;
import com.belsavan.handrepair.domain.Worker;
import com.belsavan.handrepair.fragment.FindWorkerFragment;
import com.belsavan.handrepair.net.RequestVo;
import com.belsavan.handrepair.parser.ProvinceParser;
import com.belsavan.handrepair.utils.ParamsMapUtil;
import com.belsavan.handrepair.utils.UserInfoUtils;
import com.belsavan.handrepair.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的专修员Activity
 *
 */
public class FindWorkerActivity extends BaseActivity {

    private Button bt_left;
    private ImageButton ib_left, ib_search;
    private TextView stv_sort_type, stv_sort, stv_map, tv_title;
    private FrameLayout sfl_worklist;
    private PopupWindow popupWindow, popupWindow2;
    private PullToRefreshListView lv_worker_sort;

    private List<Worker.WorkerInfo> workerList = new ArrayList<Worker.WorkerInfo>();
    /**
     * Replaced by the server's province list on a successful response, then passed to the province
     * popup.
     */
    private List<Province.ProvinceItem> provinceList = new ArrayList<Province.ProvinceItem>();

    /**
     * Sort direction passed to the fragment, either "asc" or "desc".
     */
    private String order = "asc";
    /**
     * Sort key code passed to the fragment: "1", "2" or "3", matching the first, second and third
     * label of the sort-key popup.
     */
    private String type_order = "1";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_sort_type:
                // These labels must match the strings compared in the item click handler, or
                // choosing one will not change type_order.
                List<String> sortList = new ArrayList<String>();
                sortList.add("距离");
                sortList.add("接单次数");
                sortList.add("工龄");
                // Type 0 makes the popup update the sort key, and type 1 below updates the
                // direction. Each click rebuilds popupWindow, so both labels share one field.
                initSortSelectWindow(sortList, 0);
                popupWindow.showAsDropDown(v, 0, 1);
                break;
            case R.id.stv_sort:
                List<String> sortList2 = new ArrayList<String>();
                sortList2.add("升序");
                sortList2.add("降序");
                initSortSelectWindow(sortList2, 1);
                popupWindow.showAsDropDown(v, 0, 1);
                break;
            case R.id.stv_map:
                UserInfoUtils.isLogin(context);
                break;
            case R.id.bt_left:
                // The province popup is shown under this button once the request succeeds.
                getProvinceInfo(v);// 请求省份列表
                break;

            default:
                break;
        }
    }

    /**
     * Posts the province request with a progress dialog. Only a non-null response whose result is
     * 0 shows the popup; any other outcome leaves the screen unchanged.
     */
    public void getProvinceInfo(final View v) {
        RequestVo province_vo = new RequestVo("http://www.repairhub.example/api.php?action=province_list", context, ParamsMapUtil.getProvince(context), new ProvinceParser());
        province_vo.setShowDialog(true);
        province_vo.setType("post");
        DataCallBack<Province> province_dataCallBack = new DataCallBack<Province>() {

            @Override
            public void processData(Province province) {
                if (province != null) {
                    int result = province.getResult();
                    if (result == 0) {
                        provinceList = province.getData();
                        popupWindow2 = UserInfoUtils.initProvinceSelectWindow(provinceList, context);
                        // Shown 30 pixels below the anchor view passed in from onClick.
                        popupWindow2.showAsDropDown(v, 0, 30);
                        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                // Reads the selection that the province popup stores in shared
                                // preferences; an empty name keeps the current button text.
                                String sName = MyApp.myApp.sp.getString("sName", "");
                                MyApp.myApp.sp.getString("sId", "");
                                if (!TextUtils.isEmpty(sName)) {
                                    bt_left.setText(sName);
                                }
                            }
                        });
                    }
                }

            }
        };
        getDataServer(province_vo, province_dataCallBack);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.findworker_activity);
        sfl_worklist = (FrameLayout) findViewById(R.id.sfl_worklist);
        stv_sort_type = (TextView) findViewById(R.id.stv_sort_type);
        stv_sort = (TextView) findViewById(R.id.stv_sort);
        stv_map = (TextView) findViewById(R.id.stv_map);
        initFragment();
    }

    public void initFragment() {
        // A new fragment is built on every call with the current order and type_order, so each
        // sort change reloads the list.
        final FindWorkerFragment findWorkerFragment = new FindWorkerFragment(context, order, type_order);
        // Replacing into sfl_worklist drops the previous fragment, and commitAllowingStateLoss
        // lets the swap run even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.sfl_worklist, findWorkerFragment, "PINYIN").commitAllowingStateLoss();
    }

    /**
     * 排序选择弹框
     */
    private void initSortSelectWindow(final List<String> sortList, final int type) {
        // With a null list no popup is built, and popupWindow keeps its previous value.
        if (sortList != null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setBackgroundResource(R.drawable.trans_bg_50);//设置背景图片  
            ViewGroup.LayoutParams linearLayout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(linearLayout_params);

            final ListView listView = new ListView(context);
            listView.setDivider(getResources().getDrawable(R.drawable.line_gray_h));// 设置分割线
            listView.setHeaderDividersEnabled(true);
            listView.setBackgroundResource(R.color.white);
            ViewGroup.LayoutParams mListViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            listView.setLayoutParams(mListViewParams);

            final SortAdapter adapter = new SortAdapter(context, sortList);
            listView.setAdapter(adapter);
            linearLayout.addView(listView);
            // The popup fills the screen. Taps on the translucent area around the list reach the
            // layout's click listener below, which dismisses the popup.
            popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable together with outside-touchable and focusable settings lets
            // outside touches and the back key close the popup.
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.traslate_bg));
            popupWindow.setOutsideTouchable(true);
            //设置上下文的操作焦点  
            popupWindow.setFocusable(true);
            linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // Example: picking the third label in a type 0 popup sets stv_sort_type to
                    // that label and type_order to "3". A label that matches none of the checks
                    // leaves type_order as it was.
                    String item = (String) adapter.getItem(position);
                    if (type == 0) {
                        stv_sort_type.setText(item);
                        if ("距离".equals(item)) {
                            type_order = "1";
                        } else if ("接单次数".equals(item)) {
                            type_order = "2";
                        } else if ("工龄".equals(item)) {
                            type_order = "3";
                        }
                    } else {
                        stv_sort.setText(item);
                        // Any label other than the ascending one counts as descending.
                        if ("升序".equals(item)) {
                            order = "asc";
                        } else {
                            order = "desc";
                        }
                    }
                    // The list reloads even when the chosen item equals the current setting.
                    initFragment();
                }
            });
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
        // bt_left is looked up in initTitle, so initTitle must run before this method.
        stv_sort_type.setOnClickListener(this);
        stv_sort.setOnClickListener(this);
        bt_left.setOnClickListener(this);
        stv_map.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("附近的专修员");
        ib_search = (ImageButton) findViewById(R.id.ib_search);
        ib_search.setVisibility(View.GONE);
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_left.setVisibility(View.VISIBLE);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the home screen opens and this activity finishes.
        super.onBackPressed();
        UserInfoUtils.toHomeActivity(context);
        finish();

    }
}
