package cn.com.landanor;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
