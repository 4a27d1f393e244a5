/*
 * Shows one picture with a title and a summary. onAttach prepares the image options and loader,
 * and onCreateView finds the views and reads an ImageBean and a fallback title from the arguments.
 * onActivityCreated then loads the image and fills the text, so arguments must be set before the
 * fragment is shown.
 */
package cn.com.landanor.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.model.ImageBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PictureDetailViewFragment extends Fragment {

	ImageView productThumb;
	TextView title;
	TextView content;
	String topic;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	ImageBean imageBean;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// logo2 is shown when the URL is empty or the load fails. RGB_565 uses two bytes per
		// pixel, and images are kept in the disk cache.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo2)
				.showImageOnFail(R.drawable.logo2).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).build();

		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_image, container,false);
		productThumb = (ImageView) view.findViewById(R.id.product_detail_image);
		title = (TextView)view.findViewById(R.id.detail_tittle);
		content = (TextView)view.findViewById(R.id.detail_content);

		Bundle bundle = getArguments();
		// getArguments must not be null here, and "imageBean" must hold an ImageBean.
		imageBean =  (ImageBean) bundle.getSerializable("imageBean");
		topic = bundle.getString("title");

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		imageLoader.displayImage(imageBean.getPicbsurl(), productThumb, options);
		// An empty picture title falls back to the title argument. getPicstitle must not return
		// null, since equals is called on it.
		if(imageBean.getPicstitle().equals(""))
		{
			title.setText(topic);
		}else
		{
			title.setText(imageBean.getPicstitle());
		}
		content.setText(imageBean.getPicssummary());
	}

}
