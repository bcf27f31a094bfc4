/*
 * Stand-in for the base library's label page: tick labels from a small list (the passed ones
 * start ticked); done returns them as "selectedLabelList".
 */
package com.jd.yocial.baselib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jd.yocial.baselib.bean.LabelMenuBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InterestLabelSelectActivity extends Activity {
    public static final int RequestCode = 777;
    public static final String KEY_LABELS = "selectedLabelList";
    private final List<LabelMenuBean.LabelBean> labels = LabelMenuBean.allLabels();
    private ListView list;

    public static void launch(Activity activity, ArrayList<LabelMenuBean.LabelBean> selected) {
        Intent intent = new Intent(activity, InterestLabelSelectActivity.class);
        intent.putExtra(KEY_LABELS, selected);
        activity.startActivityForResult(intent, RequestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        for (LabelMenuBean.LabelBean label : labels) {
            names.add(label.getTagName());
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        Serializable passed = getIntent().getSerializableExtra(KEY_LABELS);
        if (passed != null) {
            for (LabelMenuBean.LabelBean label : (List<LabelMenuBean.LabelBean>) passed) {
                for (int i = 0; i < labels.size(); i++) {
                    if (labels.get(i).getTagId().equals(label.getTagId())) {
                        list.setItemChecked(i, true);
                    }
                }
            }
        }
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<LabelMenuBean.LabelBean> selected = new ArrayList<>();
                for (int i = 0; i < labels.size(); i++) {
                    if (list.isItemChecked(i)) {
                        selected.add(labels.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra(KEY_LABELS, selected));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }
}
