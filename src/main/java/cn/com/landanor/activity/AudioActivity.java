/*
 * Plays audio through AudioService while showing a background image. onCreate puts the audio URI
 * from the intent data into the public static uriPath and shows the img extra through ImageLoader.
 * It then both starts and binds the service, so playback can outlive the binding and each exit has
 * to stop the service itself. The back key unbinds and stops at once; onDestroy unbinds, and stops
 * the service only when the activity is finishing and was not already unbound.
 */
package cn.com.landanor.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import cn.com.landanor.R;
import cn.com.landanor.service.AudioService;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 语音
 */
public class AudioActivity extends Activity
{
	private AudioService audioService;
	ImageView bg_pic = null;
	ImageLoader imageLoader;
	/**
	 * Static, so it is shared by all instances and overwritten each time this screen is created.
	 */
	public static Uri uriPath = null;
	DisplayImageOptions options;
	String img;
	/** Bound to AudioService until back or destroy unbinds it. */
	private boolean bound;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.audio_service);
		
		// An empty or failed image URL shows the logo2 drawable instead, and downloaded images are
		// cached on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.logo2)
				.showImageOnFail(R.drawable.logo2).cacheOnDisk(true).build();
		
		imageLoader = ImageLoader.getInstance();
		
		uriPath = getIntent().getData();
		
		img = getIntent().getStringExtra("img");
		
		bg_pic = (ImageView) findViewById(R.id.audio_bg_pic);
		
		imageLoader.displayImage(img, bg_pic, options);
		
		Intent intent = new Intent();
		intent.setClass(this, AudioService.class);
		startService(intent);
		
		// Records whether binding succeeded, so onDestroy never unbinds a connection that was not
		// made.
		bound = bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}
	
	private ServiceConnection conn = new ServiceConnection()
    {
        public void onServiceDisconnected(ComponentName name)
        {
        	audioService = null;
        }
        
        public void onServiceConnected(ComponentName name, IBinder service)
        {
        	// The cast requires the service to return an AudioBinder from onBind.
        	AudioService.AudioBinder binder = (AudioService.AudioBinder) service;
            audioService = binder.getService();
        }
    };
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	Intent intent = new Intent();
    		intent.setClass(this, AudioService.class);
    		
        	unbindService(conn);
        	// Cleared so that onDestroy, which follows finish, does not unbind a second time.
        	bound = false;
			stopService(intent);
			
            AudioActivity.this.finish();
            
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Left other than by back: unbind, and stop the playing when the screen is closed for good.
        if (bound)
        {
            unbindService(conn);
            bound = false;
            if (isFinishing())
            {
                stopService(new Intent(this, AudioService.class));
            }
        }
    }
}
