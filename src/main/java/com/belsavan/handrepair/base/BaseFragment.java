/*
 * Fragment counterpart of the activity base, with the same getDataServer, BaseRunnable and
 * BaseHandler path. It sends GET when the request type is "get", and it drops replies once the
 * fragment has no activity. Lifecycle order: onAttach sets context, onCreate builds the spinner
 * from it, onCreateView fetches the pool and calls initView, and onActivityCreated calls initData.
 */
package com.belsavan.handrepair.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belsavan.handrepair.MyApp;
import com.belsavan.handrepair.net.RequestVo;
import com.belsavan.handrepair.net.ThreadPoolManager;
import com.belsavan.handrepair.utils.LogUtils;
import com.belsavan.handrepair.utils.NetUtil;

/**
 * Fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment {

	protected ThreadPoolManager instance;// 线程池
	public Context context;//上下文对象
	public View view;
	private AlertDialog pdg;
	protected ProgressDialog progressDialog;
	
	/**
	 * The system recreates fragments through this constructor; onAttach then gives the context,
	 * before onCreate builds the dialog from it.
	 */
	public BaseFragment(){
	}

	public BaseFragment(Context context){
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Replaces any context given to the constructor with the host activity, which onCreate
		// needs to build the AlertDialog.
		context = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pdg = new AlertDialog.Builder(context).create();
		pdg.show();
		pdg.getWindow().setContentView(new ProgressBar(context));
		pdg.dismiss();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The pool is set only here, so getDataServer must not be called before onCreateView.
		instance = MyApp.myApp.instance;
		view = initView(inflater);
		return view;
	}
	
	public abstract View initView(LayoutInflater inflater);
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initData runs before super.onActivityCreated, so the views from initView already exist.
		initData(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
	}
	
	public abstract void initData(Bundle savedInstanceState);
	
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
			// A reply arriving after detach is discarded: no callback, no toast.
			if (getActivity() == null) {// 已离开界面, 回复作废
				return;
			}
			closeProgressDialog();
			switch (msg.what) {
			case 200:
				if (dataCallback != null) {
					dataCallback.processData(msg.obj);
				}
				break;
			case 0:
				LogUtils.toast(context, "亲,请检查您的网络连接");
				break;
			case -1:
				LogUtils.toast(context, "亲,服务器数据获取失败");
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
				if (NetUtil.hasConnectedNetwork(context)) {
					// Exact lowercase "get" selects NetUtil.get; any other type, null included,
					// posts.
					if("get".equals(vo.getType())){
						msg.obj = NetUtil.get(vo);
					}else{
						msg.obj = NetUtil.post(vo);
					}
					msg.what = 200;
				} else {
					msg.what = 0;
				}
			} catch (Exception e) {
				msg.what = -1;
				e.printStackTrace();
				System.out.println(e.getMessage());
			}
			handler.sendMessage(msg);
		}
	}
	
	protected void showProgressDialog() {
		// Requires an attached fragment, since getActivity() is dereferenced directly.
		if(!this.getActivity().isFinishing()){
			if(!pdg.isShowing()){
				pdg.show();
			}
		}
		
	}

	protected void closeProgressDialog() {
		if(!this.getActivity().isFinishing()){
			if(pdg.isShowing()){
				pdg.cancel();
			}
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.cancel();
			}
		}
		
	}

	protected void showProgressDialog(String message) {
		if(!this.getActivity().isFinishing()){
			if(progressDialog == null || !progressDialog.isShowing()){
				progressDialog = ProgressDialog.show(context, null, message);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// onDestroy precedes onDetach, so getActivity() is still set when closeProgressDialog
		// checks it.
		closeProgressDialog();
	}
	
}
