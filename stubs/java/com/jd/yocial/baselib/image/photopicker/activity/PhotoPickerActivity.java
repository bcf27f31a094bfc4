/*
 * Stand-in for the base library's photo picker: lists the image files on the device's storage and
 * returns the tapped one as "selected_image_list". Camera and crop are not rebuilt.
 */
package com.jd.yocial.baselib.image.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends Activity {
    public static final String KEY_SELECTED = "selected_image_list";
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collect(Environment.getExternalStorageDirectory());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<PhotoInfo> selected = new ArrayList<>();
                selected.add(new PhotoInfo(paths.get(position)));
                setResult(RESULT_OK, new Intent().putExtra(KEY_SELECTED, selected));
                finish();
            }
        });
        setContentView(list);
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    public static class IntentBuilder {
        private final Context context;

        public IntentBuilder(Context context) {
            this.context = context;
        }

        public IntentBuilder showCameraExtrance() {
            return this;
        }

        public IntentBuilder crop() {
            return this;
        }

        public Intent build() {
            return new Intent(context, PhotoPickerActivity.class);
        }
    }
}
