/*
 * HttpUtil delivers each request's outcome through this single method.
 */
package cn.com.landanor.util;

/**
 * 网络请求回调，在主线程执行；参数为 null 表示请求失败
 */
public interface Callback<T> {
	void execute(T o);
}
