/*
 * Confirmation dialog with one or two buttons whose style, layout and view ids are looked up by
 * name through GameApp.getUpdateResourceId. The setters only store text, listeners and the
 * single-button flag in fields. onCreate copies them into the views, so they must be called before
 * the dialog is first shown. Button clicks go to DialogInterface listeners; the dialog does not
 * dismiss itself.
 */
package com.tortatix.mini.kof97;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 自定义的一个dialog
 * 
 * 
 */
public class LedoDialog extends Dialog {

	private Button no;
	private Button yes;
	private TextView titleTv;
	private TextView messageTv;

	/**
	 * A null value keeps the text defined in the layout.
	 */
	private String yesStr;
	private String noStr;
	private String titleStr;
	private String messageStr;
	/** 是否只显示一个按钮,否的话显示两个按钮 **/
	private boolean isSingle=false;
	/**
	 * Divider between the buttons; hidden together with the "no" button in single mode.
	 */
	private View columnLineView;

	/**
	 * Inherited DialogInterface.OnClickListener type, matching the setter parameters.
	 */
	private OnClickListener yesOnclickListener;
	private OnClickListener noOnclickListener;

	/**
	 * Resolves the style named "LedoDialog" at construction, so GameApp.getApp() must already
	 * exist.
	 */
	public LedoDialog(Context context) {
		super(context,  GameApp.getApp().getUpdateResourceId("LedoDialog", "style"));
	}

	/**
	 * 设置取消按钮的显示内容和监听
	 *
	 * @param str
	 * @param onNoOnclickListener
	 */
	public void setNoOnclickListener(String str,
			DialogInterface.OnClickListener onNoOnclickListener) {

		// A null str keeps the previous text, but the listener is always replaced; a null listener
		// makes the button do nothing.
		if (null != str) {
			noStr = str;
		}

		this.noOnclickListener = onNoOnclickListener;
	}

	/**
	 * 设置确定按钮的显示内容和监听
	 *
	 * @param str
	 * @param onYesOnclickListener
	 */
	public void setYesOnclickListener(String str,
			android.content.DialogInterface.OnClickListener onYesOnclickListener) {

		if (null != str) {
			yesStr = str;
		}
		this.yesOnclickListener = onYesOnclickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(GameApp.getApp().getUpdateResourceId("ledo_dialog", "layout"));

		// Outside taps do not close it, while the back key still cancels it under Dialog's default
		// cancelable setting.
		this.setCanceledOnTouchOutside(false);

		// initView must come first, because initData and initEvent use the view fields it fills.
		initView();
		initData();
		initEvent();

	}

	private void initEvent() {
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (yesOnclickListener != null) {
					// The listener receives a null dialog and a which of 0, so receivers must not
					// use either argument and must dismiss the dialog themselves.
					yesOnclickListener.onClick(null, 0);
				}
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(noOnclickListener!=null){
					noOnclickListener.onClick(null, 0);
				}
			}
		});
	}

	private void initData() {
		// With no title set, the title view is removed from the layout.
		if (null != titleStr) {
			titleTv.setText(titleStr);
			titleTv.setVisibility(View.VISIBLE);
		} else {
			titleTv.setVisibility(View.GONE);
		}

		if (null != messageStr) {
			messageTv.setText(messageStr);
		}

		if (null != yesStr) {
			yes.setText(yesStr);
		}

		if (null != noStr) {
			no.setText(noStr);
		}
		// Single mode hides both the "no" button and the divider, leaving only "yes".
		if(isSingle){
			columnLineView.setVisibility(View.GONE);
			no.setVisibility(View.GONE);
		}else{
			no.setVisibility(View.VISIBLE);
			columnLineView.setVisibility(View.VISIBLE);
		}
		
	}

	private void initView() {
		yes = (Button) findViewById(GameApp.getApp().getUpdateResourceId("yes", "id"));
		no = (Button) findViewById(GameApp.getApp().getUpdateResourceId("no", "id"));

		titleTv = (TextView) findViewById(GameApp.getApp().getUpdateResourceId("ledo_title", "id"));
		messageTv = (TextView) findViewById(GameApp.getApp().getUpdateResourceId("message", "id"));
		columnLineView = findViewById(GameApp.getApp().getUpdateResourceId("column_line", "id"));
	}

	/**
	 * A String argument selects this overload over Dialog.setTitle(CharSequence); it only stores
	 * the text for onCreate.
	 */
	public void setTitle(String title){
		titleStr=title;
	}
	
	public void setMessage(String message){
		messageStr=message;
	}

	/**
	 * 设置是否只有一个按钮
	 * 
	 */
	public void setSingle(boolean isSingle){
		this.isSingle=isSingle;
	}
}
