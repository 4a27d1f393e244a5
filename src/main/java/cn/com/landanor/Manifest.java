/*
 * Declares the app's own JPush message permission name as a constant.
 */
package cn.com.landanor;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.com.landanor.permission.JPUSH_MESSAGE";
    }
}
