/*
 * One-button message dialog. The constructor only stores the message, label and listener; they are
 * applied in onCreate, which runs when the dialog is first shown. Tapping the button closes the
 * dialog and then reports back to the listener.
 */
package cn.com.landanor.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.landanor.R;

/**
 * 只有一个按钮的提示对话框，点按钮时回调 back("true") 并关闭
 */
public class MyConfirmDialog extends Dialog {

	private String message;
	private String buttonText;
	private OnConfirmDialogListener listener;

	/**
	 * From this class, back always receives the string "true".
	 */
	public interface OnConfirmDialogListener {
		public void back(String name);
	}

	public MyConfirmDialog(Context context, String message, String buttonText,
			OnConfirmDialogListener listener) {
		super(context);
		this.message = message;
		this.buttonText = buttonText;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_confirm_dialog);
		((TextView) findViewById(R.id.confirm_message)).setText(message);
		Button button = (Button) findViewById(R.id.confirm_button);
		button.setText(buttonText);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the callback, so the listener runs with the dialog already
				// closing. A null listener makes the tap throw a NullPointerException.
				dismiss();
				listener.back("true");
			}
		});
	}
}
