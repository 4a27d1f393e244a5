package cn.com.landanor.util;

/**
 * LogUtils 的另一个名字，保留给已有的调用处
 */
public class LogUtil extends LogUtils {
}
