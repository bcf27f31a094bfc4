/*
 * Sends the collected test answers to the server and opens the result page once they come back.
 * bindData records the start time and observes the result and error LiveData of TestResultModel.
 * It then builds the request body from QuestionManager's birthday, gender, nickname and answer
 * list, and calls getTestResult. A non-null result is passed to TestResultActivity once at least
 * time milliseconds have passed since the request, matching the progress bar that initView starts
 * with the same duration. A null result or an error shows the error view.
 */
package com.jd.campus.plugin.newtest;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.jd.campus.plugin.newtest.base.BaseTestActivity;
import com.jd.campus.plugin.newtest.bean.RequestTestResultBean;
import com.jd.campus.plugin.newtest.bean.TestResultBean;
import com.jd.campus.plugin.newtest.util.ApiParamsUtils;
import com.jd.campus.plugin.newtest.util.QuestionManager;
import com.jd.campus.plugin.newtest.view.TestProgressBar;
import com.jd.campus.plugin.newtest.viewmodle.TestResultModel;
import com.jd.yocial.baselib.support.UserHelper;

import java.util.HashMap;

public class TestProgressActivity extends BaseTestActivity<TestResultModel> {

    private TestResultBean mResultBean;
    private long startTime;
    /**
     * Minimum loading time in milliseconds; it also sets the progress bar's duration, so both
     * finish together.
     */
    private int time = 3000;
    /**
     * Holds the delayed opening of the result page, dropped when the page is destroyed.
     */
    private Handler handler = new Handler();

    @Override
    protected int contentLayoutId() {
        return R.layout.activity_test_loading_layout;
    }

    @Override
    protected int getPlaceholderViewId() {
        return R.id.base_test_container;
    }

    @Override
    public void click(View view) {

    }

    @Override
    protected void bindData() {
        super.bindData();

        // 记录开始时间
        startTime = System.currentTimeMillis();
        // 结果绑定
        viewModel.getLiveData(TestResultBean.class).observe(TestProgressActivity.this, new Observer<TestResultBean>() {
            @Override
            public void onChanged(@Nullable TestResultBean testResultBean) {
                // A null value counts as a failure and goes to the error view, just like the error
                // key below.
                if (testResultBean != null) {
                    mResultBean = testResultBean;
                    final long endTime = System.currentTimeMillis();
                    // 小于3秒时，才减
                    long delay = (endTime - startTime) < time ? time - (endTime - startTime) : 0;
                    // The wait is whatever is left of the 3000 ms. A result that arrives after
                    // 1200 ms waits 1800 ms more, while one that arrives after 3500 ms opens at
                    // once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            // The result bean is handed to the result page as a Parcelable under
                            // the key data.
                            bundle.putParcelable("data", mResultBean);
                            activityHelper.openActivity(TestResultActivity.class, bundle, 0);
                        }
                    }, delay);
                    // 完成任务
                    UserHelper.completeUserPointsTask(3, 4, 4);
                } else {
                    showErrorView();
                }
            }
        });
        // 错误处理
        viewModel.getLiveDataByKey(TestResultModel.KEY_RESULT_ERROR).observe(TestProgressActivity.this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                showErrorView();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        final RequestTestResultBean body = new RequestTestResultBean();
        body.setBirthday(QuestionManager.birthday);
        body.setGenderVal(QuestionManager.gender.getType());
        body.setNickName(QuestionManager.nickName);
        body.setUserQuestions(QuestionManager.getAnswerList());
        // The whole request bean is turned into one string by ApiParamsUtils and sent under the
        // key body.
        params.put("body", ApiParamsUtils.generateBody(body));
        viewModel.getTestResult(params);
    }

    @Override
    protected void initView() {
        super.initView();
        final LottieAnimationView lottieView = findViewById(R.id.test_loading_lottie);
        lottieView.setAnimation("test_loading.json");
        lottieView.setImageAssetsFolder("test_loading");
        lottieView.loop(true);
        lottieView.playAnimation();
        final TestProgressBar loading = findViewById(R.id.test_loading);
        loading.startLoading(time);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending post, so the result page is not opened after this
        // page has been destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
