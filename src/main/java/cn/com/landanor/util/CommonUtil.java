/*
 * Builds the loading dialog that RequestUtils shows during a request: a spinner beside a message,
 * in a padded row.
 */
package cn.com.landanor.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CommonUtil {

	/**
	 * 加载中对话框：转圈和提示文字
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LinearLayout layout = new LinearLayout(context);
		// 16 dp is converted through CommonUtils, so it becomes 32 px at density 2. The same value
		// is used for the border and for the gap between spinner and text.
		int pad = CommonUtils.dp2px(context, 16);
		layout.setPadding(pad, pad, pad, pad);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(msg);
		text.setPadding(pad, 0, 0, 0);
		layout.addView(text);
		Dialog dialog = new Dialog(context);
		// A window feature must be requested before setContentView. Swapping these two calls
		// throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back can't close the dialog, so whoever shows it must dismiss it, as RequestUtils does
		// in its callback.
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		return dialog;
	}
}
