/*
 * Renders a View to a JPEG on external storage and reports the file path back. generateBitmap
 * starts a thread that, while holding the class lock, stores the callback and then lays the view
 * out at full screen size. The view is then drawn onto a white bitmap, written to a timestamped
 * file and announced to the media scanner. Finally the path, or an empty string if writing failed,
 * goes to the callback. pendingCallback is the shared static state and is set and cleared while
 * that lock is held.
 */
package com.jd.campus.plugin.newtest.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import com.jd.yocial.baselib.base.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class View2BitmapUtils {
    /**
     * Computed once when the class loads, from the external storage root.
     */
    private static String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tudu-share";

    /**
     * Does nothing without a callback. The work runs on a new thread, so the callback is invoked
     * on that thread rather than the main thread. Only one callback is held at a time, so the
     * saves run one after another, each handing its path to its own callback.
     */
    public static void generateBitmap(final View view, final CallBack callBack) {
        if (callBack != null) {
            new Thread() {
                public void run() {
                    synchronized (View2BitmapUtils.class) {
                        pendingCallback = callBack;
                        measureSize(view);
                    }
                }
            }.start();
        }
    }

    /**
     * Uses the system display metrics, so on a 1080x1920 screen the view is forced to 1080x1920
     * whatever its own layout params are.
     */
    private static void measureSize(final View view) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        layoutView(view, screenWidth, screenHeight);
    }

    private static void layoutView(View view, int width, int height) {
        // The EXACTLY specs make the measured size equal the screen size, and the second layout
        // then applies that measured size before drawing.
        view.layout(0, 0, width, height);
        int wSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int hSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        //对控件进行布局
        view.measure(wSpec, hSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        viewSaveToImage(view);
    }

    /**
     * Holds a value only while a single save runs. It is cleared after the callback so the next
     * save starts with no callback.
     */
    private static CallBack pendingCallback;
    private static void viewSaveToImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap cachebmp = viewConversionBitmap(view);
        // The current activity from AppManager is needed only to send the media scan broadcast.
        String filename = saveImageToGallery(cachebmp, AppManager.getInstance().currentActivity());
        if (pendingCallback != null) {
            pendingCallback.callback(filename);
        }
        view.destroyDrawingCache();
        pendingCallback = null;
    }

    /**
     * The bitmap takes the view's current width and height, so a zero size makes createBitmap
     * throw. RGB_565 has no alpha, so the white fill shows through as the background.
     */
    private static Bitmap viewConversionBitmap(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        //图片格式选择RGB_565
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);

        //背景显示白色
        c.drawColor(Color.WHITE);

        //相当于单独为该控件设置了一个 layout() 方法
        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    /**
     * Creates the directory if it is missing and names the file by the current milliseconds plus
     * ".jpg". Returns the full path on success or an empty string on IOException.
     */
    private static String saveImageToGallery(Bitmap bmp, Activity activity) {
        String filename = "";
        //检测目录是否存在,不存在则创建目录
        File appDir = new File(savePath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        long timeStamp = System.currentTimeMillis();
        String fileName = timeStamp + ".jpg";  //生成的图片名
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // Asks the media scanner to index the new file so it shows up in the gallery.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        } catch (IOException e) {
            filename = "";
            e.printStackTrace();
            return filename;
        } finally {
            // Closes the stream on both the success and failure paths. A failure to close is only
            // printed and does not change the returned path.
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when writing succeeded, since the catch block returns early.
        filename = savePath + File.separator + fileName;
        return filename;
    }

    public interface CallBack {
        public void callback(String path);
    }
}
