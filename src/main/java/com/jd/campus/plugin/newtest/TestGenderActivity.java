/*
 * Records the user's gender for the test. Tapping either button stores the choice in
 * QuestionManager.gender, dims the other button to half alpha and opens the birthday page. It also
 * reports a click event whose sex value is 1 for the boy button and 2 for the girl button.
 * onResume reports a page view.
 */
package com.jd.campus.plugin.newtest;

import android.view.View;

import com.jd.campus.plugin.newtest.base.BaseTestActivity;
import com.jd.campus.plugin.newtest.util.QuestionManager;
import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.util.JDMaUtils;

public class TestGenderActivity extends BaseTestActivity {
    /**
     * Template for the click event's JSON payload; the %s receives the numeric code 1 or 2.
     */
    private String clickEventParams = "{\"sex\":\"%s\"}";
    private View genderBoy;
    private View genderGirl;

    @Override
    protected void initData() {
    }

    @Override
    protected int contentLayoutId() {
        return R.layout.activity_test_gender_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        genderBoy = findViewById(R.id.test_gender_bt_boy);
        genderBoy.setOnClickListener(this);
        genderGirl = findViewById(R.id.test_gender_bt_girl);
        genderGirl.setOnClickListener(this);
    }

    @Override
    public void click(View view) {
        if (view.getId() == R.id.test_gender_bt_boy) {
            // 男
            QuestionManager.gender = QuestionManager.Gender.BOY;
            // Full alpha marks the chosen button and half alpha the other one, so the two buttons
            // always show opposite states after a tap.
            genderGirl.setAlpha(0.5f);
            genderBoy.setAlpha(1f);
            activityHelper.openActivity(TestBirthdayActivity.class);
            JDMaUtils.sendClickData(AppConfigLib.getAppContext(), "test_answer_1563964278965|2", "test_answer", "新人测试", String.format(clickEventParams, 1));
        } else if (view.getId() == R.id.test_gender_bt_girl) {
            // 女
            QuestionManager.gender = QuestionManager.Gender.GIRL;
            genderBoy.setAlpha(0.5f);
            genderGirl.setAlpha(1f);
            activityHelper.openActivity(TestBirthdayActivity.class);
            JDMaUtils.sendClickData(AppConfigLib.getAppContext(), "test_answer_1563964278965|2", "test_answer", "新人测试", String.format(clickEventParams, 2));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JDMaUtils.sendPagePv(AppConfigLib.getAppContext(), "test_answer", "新人测试_答题页", "");
    }
}
