/*
 * Stand-in for the base library's activity: runtime permission requests.
 */
package com.jd.yocial.baselib.base.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class CommonActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 1001;
    private PermissionCallback permissionCallback;

    public void requestPermission(PermissionCallback callback, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionCallback = callback;
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
                return;
            }
        }
        callback.requestP(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        permissionCallback.requestP(granted);
        permissionCallback = null;
    }

    public interface PermissionCallback {
        void requestP(boolean b);
    }
}
