/*
 * Shows a paged list of workers fetched from the server, using the order and type_order values
 * given at construction and the stored coordinate. A pull-down reloads from page 1, and scrolling
 * to the end loads the next page. Each request is built by initRequestVo, answered through the
 * callback from initDataCallBack and sent with getDataServer. The callback captures whether the
 * request is a refresh, so it must be rebuilt before each send. Loaded rows accumulate in the
 * static SourceDataList, which the adapter displays.
 */
package com.belsavan.handrepair.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belsavan.handrepair.MyApp;
import com.belsavan.handrepair.R;
import com.belsavan.handrepair.adapter.FindWokerAdapter;
import com.belsavan.handrepair.base.BaseFragment;
import com.belsavan.handrepair.domain.Worker;
import com.belsavan.handrepair.net.RequestVo;
import com.belsavan.handrepair.parser.WorkerParser;
import com.belsavan.handrepair.utils.ParamsMapUtil;
import com.belsavan.handrepair.utils.UserInfoUtils;
import com.belsavan.handrepair.view.pullrefreshview.PullToRefreshBase;
import com.belsavan.handrepair.view.pullrefreshview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FindWorkerFragment extends BaseFragment {

    private FindWokerAdapter adapter;
    private PullToRefreshListView lv_worker_sort;
    private View view;
    private boolean hasMoreData = true;
    private int page = 1;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private RequestVo worker_list_vo;
    private String order;
    private String type_order;

    /**
     * Static, so every instance of this fragment shares the list and it outlives them; the adapter
     * is bound to this same list object.
     */
    public static List<Worker.WorkerInfo> SourceDataList = new ArrayList<Worker.WorkerInfo>();
    /**
     * Holds only the latest page, whose size decides whether more data remains.
     */
    private List<Worker.WorkerInfo> PageSourceDataList = new ArrayList<Worker.WorkerInfo>();
    private DataCallBack<Worker> worker_list_dataCallBack;


    public FindWorkerFragment() {
    }

    public FindWorkerFragment(Context context, String order, String type_order) {
        super(context);
        this.order = order;
        this.type_order = type_order;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.findworker_fragment, null);
        lv_worker_sort = (PullToRefreshListView) view.findViewById(R.id.lv_worker_sort);
        // More rows load when the list is scrolled to its end, not through a pull-up gesture.
        lv_worker_sort.setPullLoadEnabled(false);
        lv_worker_sort.setScrollLoadEnabled(true);

        lv_worker_sort.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                hasMoreData = true;
                initRequestVo(true);
                initDataCallBack(true);
                getDataServer(worker_list_vo, worker_list_dataCallBack);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initRequestVo(false);
                initDataCallBack(false);
                getDataServer(worker_list_vo, worker_list_dataCallBack);
            }
        });

        lv_worker_sort.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap only runs the login check for the current context.
                UserInfoUtils.isLogin(context);
            }
        });

        // The first page loads as soon as the view is built, using the same three steps as a
        // pull-down.
        hasMoreData = true;
        initRequestVo(true);
        initDataCallBack(true);
        getDataServer(worker_list_vo, worker_list_dataCallBack);

        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Moves the page counter before building the request: a refresh resets it to 1 and otherwise
     * it advances, so with page 3 loaded the next request asks for page 4.
     */
    private void initRequestVo(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // A missing coordinate is sent as an empty string.
        String coordinate = MyApp.myApp.sp.getString("coordinate", "");
        worker_list_vo = new RequestVo("http://www.repair-service.example/api.php?action=worker_list", context, ParamsMapUtil.getWorker(context, coordinate, order, type_order, String.valueOf(page)), new WorkerParser());
        worker_list_vo.setShowDialog(true);
        worker_list_vo.setType("post");
    }

    private void initDataCallBack(final boolean isRefresh) {
        worker_list_dataCallBack = new DataCallBack<Worker>() {

            @Override
            public void processData(Worker worker) {
                // A failed next-page load undoes the increment from initRequestVo, so after a
                // failed request for page 4 the counter is back at 3 and the next scroll retries
                // page 4.
                if (!isRefresh && (worker == null || worker.getResult() != 0 || worker.getData() == null)) {
                    page--;// 这一页没取到, 下次重取
                }
                if (worker != null) {
                    Log.i("FindWorkerFragment", worker.toString());
                    if (worker.getResult() == 0 && worker.getData() != null) {
                        // A refresh replaces the shared list, and a next page is appended to it.
                        PageSourceDataList.clear();
                        if (isRefresh) {
                            SourceDataList.clear();
                        }
                        PageSourceDataList.addAll(worker.getData());
                        SourceDataList.addAll(PageSourceDataList);
                        // a page shorter than 10 entries is the last one
                        if (PageSourceDataList.size() < 10) {
                            hasMoreData = false;
                        }
                        // The adapter is created on the first successful response and is only
                        // notified afterwards, because it already wraps SourceDataList.
                        if (adapter == null) {
                            adapter = new FindWokerAdapter(context, SourceDataList);
                            lv_worker_sort.getRefreshableView().setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs whatever the response, so a failed or null response still ends both refresh
                // indicators and updates the more-data state.
                lv_worker_sort.onPullDownRefreshComplete();
                lv_worker_sort.onPullUpRefreshComplete();
                lv_worker_sort.setHasMoreData(hasMoreData);
                setLastUpdateTime();

            }
        };
    }


    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        lv_worker_sort.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A zero time yields an empty label.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

}
