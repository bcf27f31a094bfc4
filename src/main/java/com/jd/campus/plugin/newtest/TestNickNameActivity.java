/*
 * Collects the nickname. A text watcher shows the current length against 20 in tvIndicator. The
 * next button saves a non-empty name to QuestionManager.nickName and opens the progress page; if
 * the field is empty it shows a toast asking for a nickname instead.
 */
package com.jd.campus.plugin.newtest;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.campus.plugin.newtest.base.BaseTestActivity;
import com.jd.campus.plugin.newtest.util.QuestionManager;
import com.jd.yocial.baselib.util.ToastUtil;

public class TestNickNameActivity extends BaseTestActivity {

    private EditText etNickName;
    private TextView tvIndicator;

    @Override
    protected int contentLayoutId() {
        return R.layout.activity_test_nickname_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        etNickName = findViewById(R.id.nickname_en_name);
        tvIndicator = findViewById(R.id.nickname_tv_indicator);
        findViewById(R.id.nickname_btn_next).setOnClickListener(this);
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                // An empty field shows 0/20, and otherwise the count is the string length, so a
                // five-character name shows 5/20. The watcher only displays the count and never
                // shortens the text itself.
                if (TextUtils.isEmpty(name)) {
                    tvIndicator.setText("0/20");
                } else {
                    tvIndicator.setText(String.format("%s/20", name.length()));
                }

            }
        });
    }

    @Override
    public void click(View view) {
        if (view.getId() == R.id.nickname_btn_next) {
            String nickname = etNickName.getText().toString();
            // Empty input keeps the user on this page, so this method only ever stores a non-empty
            // name in QuestionManager.nickName.
            if (!TextUtils.isEmpty(nickname)) {
                QuestionManager.nickName = nickname;
                activityHelper.openActivity(TestProgressActivity.class);
            } else {
                ToastUtil.showToast("请填昵称");
            }
        }
    }
}
