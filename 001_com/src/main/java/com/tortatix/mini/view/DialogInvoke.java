/*
 * Shows two modal agreement dialogs built from layouts looked up by name through
 * GameApp.getApp().getUpdateResourceId. NeedAgreeMent wires its confirm and cancel buttons to
 * caller-supplied listeners, and ShowAgreeMent shows a read-only copy that closes itself. In both,
 * three tab buttons switch the text between three asset files and highlight the chosen tab.
 * getdialogWidth and getdialogHeight size the dialogs from the display metrics by orientation,
 * with fixed pixel fallbacks. The dialogs are held in static fields shared by every caller.
 */
package com.tortatix.mini.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.mini.kof97.GameApp;
import com.tortatix.mini.kof97.Utils;

public class DialogInvoke {

	private static String TAG = "DialogInvoke";

	/**
	 * Non-null while the ShowAgreeMent dialog is open; its cancel button resets it to null, which
	 * lets a later call build a new one.
	 */
	public static Dialog mAgreementdialog;
	/**
	 * Overwritten by every NeedAgreeMent call without checking for an existing dialog, so it
	 * refers only to the latest one; nothing in this class dismisses it.
	 */
	public static Dialog mNoticedialog;

	/**
	 * Unlike ShowAgreeMent this does not post itself to the UI thread, so callers must already be
	 * on it. content1 goes to the confirm button and content2 to the cancel button; since the
	 * dialog cannot be cancelled by back or an outside tap, closing it is left to those listeners
	 * or to code using mNoticedialog.
	 */
	public static void NeedAgreeMent(Activity act,
			View.OnClickListener content1, View.OnClickListener content2) {

		LayoutInflater factory = LayoutInflater.from(GameApp.getApp());
		LinearLayout textEntryView = (LinearLayout) factory.inflate(GameApp
				.getApp().getUpdateResourceId("dialog_useragree_view", "layout"), null);
		mNoticedialog = new AlertDialog.Builder(GameApp.getApp()).create();
		// show() comes before setContentView so the custom layout replaces the content AlertDialog
		// installs when first shown.
		mNoticedialog.show();
		mNoticedialog.getWindow().setContentView(textEntryView,
				new ViewGroup.LayoutParams(getdialogWidth(), getdialogHeight()));
		mNoticedialog.setCanceledOnTouchOutside(false);
		mNoticedialog.setCancelable(false);
		
		Button btnCancel = (Button) textEntryView.findViewById(GameApp.getApp().getUpdateResourceId("dialog_useragree_view_confirm_cancel", "id"));
		Button btnok  = (Button) textEntryView.findViewById(GameApp.getApp().getUpdateResourceId("dialog_useragree_view_confirm_ok", "id"));
		
		final TextView mEditText = (TextView) textEntryView.findViewById(GameApp.getApp().getUpdateResourceId("dialog_useragree_view_confirm_textview", "id"));

		final Button btuserAgreement = (Button) textEntryView.findViewById(GameApp.getApp().getUpdateResourceId("dialog_useragree_view_useragreement_btn", "id"));
		final Button btprivacyragreement = (Button) textEntryView.findViewById(GameApp.getApp().getUpdateResourceId("dialog_useragree_view_privacyragreement_btn", "id"));
		final Button btchildagreement = (Button) textEntryView.findViewById(GameApp.getApp().getUpdateResourceId("dialog_useragree_view_childagreement_btn", "id"));
				 
		// Each tab loads its asset text, then colors itself #FF0099CC and the other two black, so
		// exactly one tab looks selected after any click.
		btuserAgreement.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {				
				// The pattern is the two characters backslash and n; turning each pair into a real
				// line break lets the text files store breaks as escapes, so a file holding a,
				// backslash, n, b shows as two lines.
				String new_messenger = Utils.getAssetString("useragreement.txt").replace("\\n","\n");
				mEditText.setText(new_messenger);
				btuserAgreement.setTextColor(android.graphics.Color.parseColor("#FF0099CC"));
				btprivacyragreement.setTextColor(android.graphics.Color.parseColor("#FF000000"));
				btchildagreement.setTextColor(android.graphics.Color.parseColor("#FF000000"));
			}
		});
		
		btprivacyragreement.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				String new_messenger = Utils.getAssetString("privacyragreement.txt").replace("\\n","\n");
				mEditText.setText(new_messenger);
				btuserAgreement.setTextColor(android.graphics.Color.parseColor("#FF000000"));
				btprivacyragreement.setTextColor(android.graphics.Color.parseColor("#FF0099CC"));
				btchildagreement.setTextColor(android.graphics.Color.parseColor("#FF000000"));
			}
		});
		
		btchildagreement.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				String new_messenger = Utils.getAssetString("childagreement.txt").replace("\\n","\n");
				mEditText.setText(new_messenger);
				btuserAgreement.setTextColor(android.graphics.Color.parseColor("#FF000000"));
				btprivacyragreement.setTextColor(android.graphics.Color.parseColor("#FF000000"));
				btchildagreement.setTextColor(android.graphics.Color.parseColor("#FF0099CC"));
			}
		});
		
		// The user agreement is shown first, but no tab color is set here, so the tabs keep their
		// layout colors until one is clicked.
		String new_messenger = Utils.getAssetString("useragreement.txt").replace("\\n","\n");
		mEditText.setText(new_messenger);
		btnok.setOnClickListener(content1);
		btnCancel.setOnClickListener(content2);
		
	
	}

	public static void ShowAgreeMent() {
		// Posting to the UI thread lets this be called from any thread; the null check under the
		// class lock keeps a repeated call from stacking a second dialog while one is open.
		GameApp.getApp().runOnUiThread(new Runnable() {
			public void run() {
				synchronized (DialogInvoke.class) {
					if (mAgreementdialog == null) {
						LayoutInflater factory = LayoutInflater.from(GameApp.getApp());
						LinearLayout textEntryView = (LinearLayout) factory
								.inflate(GameApp.getApp()
										.getUpdateResourceId("dialog_useragree_show", "layout"), null);
						mAgreementdialog = new AlertDialog.Builder(GameApp.getApp())
								.create();
						mAgreementdialog.show();
						mAgreementdialog.getWindow().setContentView(textEntryView,
								new ViewGroup.LayoutParams(getdialogWidth(), getdialogHeight()));
						mAgreementdialog.setCanceledOnTouchOutside(false);
						mAgreementdialog.setCancelable(false);
						
						// This layout has one closing button and no confirm button; its listener
						// is attached at the end.
						Button btnCancel = (Button) textEntryView.findViewById(GameApp.getApp().getUpdateResourceId("dialog_useragree_show_confirm", "id"));
						
						final TextView mEditText = (TextView) textEntryView.findViewById(GameApp.getApp().getUpdateResourceId("dialog_useragree_show_confirm_textview", "id"));
						final Button btuserAgreement = (Button) textEntryView.findViewById(GameApp.getApp().getUpdateResourceId("dialog_useragree_show_useragreement_btn", "id"));
						final Button btprivacyragreement = (Button) textEntryView.findViewById(GameApp.getApp().getUpdateResourceId("dialog_useragree_show_privacyragreement_btn", "id"));
						final Button btchildagreement = (Button) textEntryView.findViewById(GameApp.getApp().getUpdateResourceId("dialog_useragree_show_childagreement_btn", "id"));
								 
						btuserAgreement.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View arg0) {				
								String new_messenger = Utils.getAssetString("useragreement.txt").replace("\\n","\n");
								mEditText.setText(new_messenger);
								btuserAgreement.setTextColor(android.graphics.Color.parseColor("#FF0099CC"));
								btprivacyragreement.setTextColor(android.graphics.Color.parseColor("#FF000000"));
								btchildagreement.setTextColor(android.graphics.Color.parseColor("#FF000000"));
							}
						});
						
						btprivacyragreement.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View arg0) {
								String new_messenger = Utils.getAssetString("privacyragreement.txt").replace("\\n","\n");
								mEditText.setText(new_messenger);
								btuserAgreement.setTextColor(android.graphics.Color.parseColor("#FF000000"));
								btprivacyragreement.setTextColor(android.graphics.Color.parseColor("#FF0099CC"));
								btchildagreement.setTextColor(android.graphics.Color.parseColor("#FF000000"));
							}
						});
						
						btchildagreement.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View arg0) {
								String new_messenger = Utils.getAssetString("childagreement.txt").replace("\\n","\n");
								mEditText.setText(new_messenger);
								btuserAgreement.setTextColor(android.graphics.Color.parseColor("#FF000000"));
								btprivacyragreement.setTextColor(android.graphics.Color.parseColor("#FF000000"));
								btchildagreement.setTextColor(android.graphics.Color.parseColor("#FF0099CC"));
							}
						});
						
						String new_messenger = Utils.getAssetString("useragreement.txt").replace("\\n","\n");
						mEditText.setText(new_messenger);
						
						btnCancel.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Clearing the field is required: left non-null, it would make
								// every later ShowAgreeMent call do nothing.
								mAgreementdialog.dismiss();
								mAgreementdialog = null;
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Portrait uses 25/26 of the screen width and landscape four fifths, dividing first so the
	 * result truncates: 1080 gives 41 times 25 = 1025, not 1038, and 2340 gives 468 times 4 =
	 * 1872. If the lookup throws, 800 or 1400 pixels is used. With no app, the orientation check
	 * returns false and getWidth returns 0, so the width is 0 and not a fallback.
	 */
	@SuppressWarnings("deprecation")
	static public int getdialogWidth() {
		int width = 0;
		try {
			if (isScreenOriatationPortrait(GameApp.getApp())) {
				width = getWidth() / 26 * 25;
			} else {
				width = getWidth() / 5 * 4;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (isScreenOriatationPortrait(GameApp.getApp())) {
				width = 800;
			} else {
				width = 1400;
			}
		}

		return width;
	}

	/**
	 * Both orientations use eight tenths of the height, truncated first, e.g. 2340 gives 234 times
	 * 8 = 1872; orientation only picks the fallback, 1500 portrait or 900 landscape.
	 */
	@SuppressWarnings("deprecation")
	static public int getdialogHeight() {
		int height = 0;
		try {
			if (isScreenOriatationPortrait(GameApp.getApp())) {
				height = getHeight() / 10 * 8;
			} else {
				height = getHeight() / 10 * 8;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (isScreenOriatationPortrait(GameApp.getApp())) {
				height = 1500;
			} else {
				height = 900;
			}
		}

		return height;
	}

	/**
	 * 判断屏幕方向
	 * 
	 * @param context
	 * @return 是否竖屏
	 */
	static public boolean isScreenOriatationPortrait(Context context) {
		// Starting false means a null context or a failed lookup counts as landscape, so the
		// landscape sizes are chosen.
		boolean isPortrait = false;
		try {
			isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPortrait;
	}

	@SuppressWarnings("deprecation")
	static public int getHeight() {
		int height = 0;
		// Returning 0 without an app instance gives the size methods a number instead of an
		// exception.
		if (GameApp.getApp() == null) {
			return 0;
		}

		// The app object serves as the Activity whose window manager supplies the default display.
		Activity instance = GameApp.getApp();
		Display display = instance.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int scenterWidth = metrics.widthPixels; // 获取屏幕分辨率宽度
		height = metrics.heightPixels;
		return height;
	}

	@SuppressWarnings("deprecation")
	static public int getWidth() {
		int width = 0;
		// Same null guard and display lookup as getHeight, returning widthPixels instead.
		if (GameApp.getApp() == null)
			return 0;
		Activity instance = GameApp.getApp();
		Display display = instance.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		width = metrics.widthPixels; // 获取屏幕分辨率宽度
		int height = metrics.heightPixels;
		return width;

	}
}
