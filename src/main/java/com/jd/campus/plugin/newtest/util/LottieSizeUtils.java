/*
 * Resizes a Lottie view to the full device width, keeping the animation's aspect ratio.
 */
package com.jd.campus.plugin.newtest.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;

public class LottieSizeUtils {

    public static void setSize(int widthPx, int heightPx, LottieAnimationView lottieAnimationView) {
        Resources resources = Resources.getSystem();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Screen-wide, with the height keeping the widthPx:heightPx ratio.
        ViewGroup.LayoutParams params = lottieAnimationView.getLayoutParams();
        params.width = dm.widthPixels;
        // E.g. a 750×500 animation on a 1080 px screen gets 1080*500/750 = 720. Multiplying first
        // keeps precision before integer division truncates, and a widthPx of 0 throws.
        params.height = dm.widthPixels * heightPx / widthPx;
        lottieAnimationView.setLayoutParams(params);
    }

}
