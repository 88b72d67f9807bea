/*
 * Shows base64-encoded images in an ImageView and converts dip values to pixels using the
 * application's display metrics.
 */
package com.qihoo.gdtapi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.ImageView;

import com.qihoo.gdtapi.lifecycle.LifecycleManager;

public final class ImageUtils {

    /**
     * 加载base64类型的图片并显示
     */
    public static void loadBase64Image(String base64, ImageView imageView) {
        if (TextUtils.isEmpty(base64) || imageView == null) {
            return;
        }

        // Invalid base64 or bytes that cannot be decoded give a null bitmap, which is still passed
        // to the view.
        final Bitmap bitmap = decodeBase64Bitmap(base64);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 从base64字符串中加载bitmap
     * @param base64 图片base64字符串
     * @return bitmap
     */
    private static Bitmap decodeBase64Bitmap(String base64) {
        Bitmap bitmap = null;
        try {
            // 将base64字符串转换为byte[]
            byte[] decode = Base64.decode(base64, Base64.DEFAULT);

            // 将decode的byte[]转为bitmap
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static int dipToPx(float dipValue) {
        // The cast truncates toward zero: 1.5 dip at density 2.0 gives 3, while 1.3 dip at density
        // 1.5 gives 1.95, returned as 1.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipValue, LifecycleManager.getApplication2().getResources().getDisplayMetrics());
    }
}
