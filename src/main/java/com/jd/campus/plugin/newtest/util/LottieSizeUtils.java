package com.jd.campus.plugin.newtest.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.airbnb.lottie.LottieAnimationView;

public class LottieSizeUtils {

    public static void setSize(int widthPx, int heightPx, LottieAnimationView lottieAnimationView) {
        // These are system-wide resources, so the metrics ignore any app-level display
        // configuration.
        Resources resources = Resources.getSystem();
        DisplayMetrics dm = resources.getDisplayMetrics();
    }

}
