/*
 * Fetches a program list, a JSON array of Jmd, through HttpUtil and reports it to a
 * RequestCompleteListener together with the number given at construction. The list is wrapped as
 * the result of a Response. Call setUrl before getData, because getData dereferences the stored
 * URL. setShowDialog is optional.
 */
package cn.com.landanor.net;

import android.app.Dialog;
import android.content.Context;

import cn.com.landanor.common.Constants;
import cn.com.landanor.entity.BaseEntity;
import cn.com.landanor.entity.Jmd;
import cn.com.landanor.entity.Response;
import cn.com.landanor.listener.RequestCompleteListener;
import cn.com.landanor.util.Callback;
import cn.com.landanor.util.CommonUtil;
import cn.com.landanor.util.HttpUtil;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * 节目单请求：GET url，把解析出的 ArrayList<Jmd> 放进 Response 交给监听者
 */
public class RequestUtils {

	private Context mContext;
	private RequestCompleteListener<BaseEntity> mListener;
	private int mWhichRequest;
	private String mUrl;
	/**
	 * Defaults to true, so getData shows a loading dialog unless this is turned off first.
	 */
	private boolean mShowDialog = true;

	/** requestType 未使用：节目单总是 GET */
	public RequestUtils(Context context, RequestCompleteListener<BaseEntity> listener,
			int whichRequest, int requestType) {
		this.mContext = context;
		this.mListener = listener;
		this.mWhichRequest = whichRequest;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public void setShowDialog(boolean showDialog) {
		this.mShowDialog = showDialog;
	}

	public void getData() {
		final Dialog dialog = mShowDialog ? CommonUtil.createLoadingDialog(mContext, "加载中...") : null;
		if (dialog != null) {
			dialog.show();
		}
		// An address starting with "http" is used as is, which also covers "https". Anything else
		// is appended to the home URL, so "list.json" becomes Constants.getHomeURL() +
		// "list.json".
		String url = mUrl.startsWith("http") ? mUrl : Constants.getHomeURL() + mUrl;
		HttpUtil.getInstance().execute(url, null, "GET",
				new TypeReference<ArrayList<Jmd>>() {
				}, new Callback<ArrayList<Jmd>>() {
					@Override
					public void execute(ArrayList<Jmd> o) {
						// Runs on the main thread, where HttpUtil posts its callback. The dialog
						// is dismissed before either listener is told, so it can't outlive the
						// request.
						if (dialog != null) {
							dialog.dismiss();
						}
						if (o == null) {
							// HttpUtil reports every failure as a plain null. The listener
							// therefore gets no throwable, errorNo -1 and a fixed message.
							mListener.onRequestFailListener(null, -1, "请求失败", mWhichRequest);
						} else {
							Response response = new Response();
							response.setResult(o);
							mListener.onRequestCompleteListener(response, mWhichRequest);
						}
					}
				});
	}
}
