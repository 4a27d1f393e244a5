/*
 * Application subclass that, when the process starts, turns on JPush debug logging and initialises
 * JPush. It stores itself and its application context in static fields so other code can reach
 * them. It reads the package's version code and name into static fields and initialises the shared
 * ImageLoader with default settings. getDirPath finds or creates a named storage directory: under
 * the dzxw folder when external storage is mounted, or a private app directory when it is not.
 */
package cn.com.landanor;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class MyApplication extends Application {
    /**
     * 应用实例
     */
    private static MyApplication mInstance = null;
    public static final boolean mDebugMode = true;
    /**
     * 版本码信息
     */
    public static int mVersionCode;
    /**
     * 版本名称信息
     */
    public static String mVersionName;
    private static final String TAG = "JPush";

    /**
     * app中的上下文环境，最好不用应用级别的context
     */
    public static Context getContext() {
        // Null until onCreate has run, because the field is only assigned there.
        return mContext;
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * app中的上下文环境
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        Log.d(TAG, "[ExampleApplication] onCreate");
        super.onCreate();
        JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志

        JPushInterface.init(this); // 初始化 JPush

        mInstance = this;
        mContext = getApplicationContext();
        /**
         * 获取版本信息
         */
        try {
            // On NameNotFoundException the version fields keep their default values, 0 and null.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mVersionCode = pinfo.versionCode;
            mVersionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        /**
         * 初始化图片缓存
         */

        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        // ImageLoader is a process-wide singleton, so it must be initialised here before any
        // activity calls displayImage, as AudioActivity does.
        ImageLoader.getInstance().init(configuration);

    }

    /**
     * Returns an absolute path, or an empty string when the external folder cannot be found or
     * created. Without external storage it falls back to getDir, which creates the directory under
     * the app's private data area.
     */
    public String getDirPath(String path) {
        String dirPath = "";

        boolean sdCardExist = Environment.getExternalStorageState()

                .equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

        if (sdCardExist) {
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/dzxw/");
            // 判断存放的文件夹是否存在
            if (dir.exists() || dir.mkdirs()) {
                File cache = new File(Environment.getExternalStorageDirectory().getPath() + "/dzxw/" + path);
                if (!cache.exists()) {
                    if (cache.mkdirs()) {
                        dirPath = cache.getAbsolutePath();
                    }
                } else {
                    dirPath = cache.getAbsolutePath();
                }
            }
        } else {
            // 无sd卡时使用应用内部目录
            File directory = this.getDir(path, Context.MODE_PRIVATE);
            dirPath = directory.getAbsolutePath();

        }

        return dirPath;
    }

}
