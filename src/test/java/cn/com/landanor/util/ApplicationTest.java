/*
 * Checks what MyApplication sets up at start under Robolectric: that it is the running
 * application, that JPush and the universal image loader were initialised, its version name and
 * its static context. It also checks that getDirPath("images") returns a folder that exists, both
 * with external storage mounted and with it removed.
 */
package cn.com.landanor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import cn.com.landanor.MyApplication;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	@Test
	public void applicationStartsPushAndImageLoaderAndReadsItsVersion() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertTrue(JPushInterface.isInitialized());
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals("1.0", MyApplication.mVersionName);
		assertEquals(RuntimeEnvironment.getApplication(), MyApplication.getContext());
	}

	@Test
	public void dirPathIsAnExistingFolderWithOrWithoutExternalStorage() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// The state is set before each call, so the branch taken depends only on it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File onCard = new File(app.getDirPath("images"));
		assertTrue(onCard.isDirectory());
		// With storage mounted, the folder ends in dzxw/images.
		assertTrue(onCard.getPath().endsWith("/dzxw/images"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		File inside = new File(app.getDirPath("images"));
		assertTrue(inside.isDirectory());
		// With storage removed, a different folder is returned, and it too must already exist.
		assertTrue(!inside.equals(onCard));
	}
}
