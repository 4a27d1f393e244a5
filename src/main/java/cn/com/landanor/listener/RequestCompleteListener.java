/*
 * A pair of callbacks through which a request reports either its parsed entity or a failure, each
 * tagged with the number the caller chose.
 */
package cn.com.landanor.listener;

/**
 * 请求完成或失败的回调，whichRequest 为发起请求时给的编号
 */
public interface RequestCompleteListener<T> {

	public void onRequestCompleteListener(T entity, int whichRequest);

	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest);
}
