/*
 * Stand-in for the share sheet (the share service is not rebuilt): a dialog showing the image it
 * was given. It may be shown from any thread.
 */
package com.jd.yocial.baselib.widget.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

public class ShareKit extends DialogFragment {
    private String imageLocalPath;

    public void show(final FragmentManager manager) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                show(manager, "share");
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setAdjustViewBounds(true);
        image.setImageBitmap(BitmapFactory.decodeFile(imageLocalPath));
        return new AlertDialog.Builder(getActivity()).setTitle("分享").setView(image).create();
    }

    public enum ShareDialogStyle {
        DARK
    }

    public static class Builder {
        private final ShareKit shareKit = new ShareKit();

        public Builder flavors(String[] flavors) {
            return this;
        }

        public Builder uiStyle(ShareDialogStyle style) {
            return this;
        }

        public Builder imageLocalPath(String path) {
            shareKit.imageLocalPath = path;
            return this;
        }

        public Builder shareStyle(ShareStyle style) {
            return this;
        }

        public ShareKit build() {
            return shareKit;
        }
    }
}
