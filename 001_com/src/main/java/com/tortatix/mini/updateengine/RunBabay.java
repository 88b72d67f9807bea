package com.tortatix.mini.updateengine;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/** Runs a frame animation (an animation-list resource) on the update screen's loading image. */
public class RunBabay {
	private ImageView mImage;
	private AnimationDrawable mAnim;

	public RunBabay(Context context, ImageView image) {
		mImage = image;
	}

	public void srtAni(int animResId, boolean loop) {
		if (mImage == null || animResId == 0) {
			return;
		}
		if (mAnim != null) {
			mAnim.stop();
		}
		mImage.setImageResource(animResId);
		mAnim = (AnimationDrawable) mImage.getDrawable();
		mAnim.setOneShot(!loop);
		mAnim.start();
	}

	public void Dispose() {
		if (mAnim != null) {
			mAnim.stop();
			mAnim = null;
		}
		mImage = null;
	}
}
