/*
 * Plays the newcomer-test welcome screen. initData loads the question data. initView starts a
 * looping Lottie scene and a chained title-then-description animation. The description animation's
 * listener swaps in the next line from descArray on each repeat, and on its first start it builds
 * the delayed reveal of the next-step button. Tapping that button opens the first question page
 * and reports a click event, onResume reports a page view, and onDestroy cancels both animator
 * sets.
 */
package com.jd.campus.plugin.newtest;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.plugin.newtest.base.BaseQuestionActivity;
import com.jd.campus.plugin.newtest.base.BaseTestActivity;
import com.jd.campus.plugin.newtest.util.AnimationUtils;
import com.jd.campus.plugin.newtest.util.QuestionManager;
import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;

public class NewTestEnterActivity extends BaseTestActivity<ProjectViewModel> {
    /**
     * Position in descArray that getDesc returns next; it wraps back to 0 once it reaches the
     * array length.
     */
    private int index = 0;
    private TextView tvDesc;
    /**
     * Set once the button animation has been built, so the description animation's start callback
     * builds that set at most once.
     */
    private boolean isBtnNextShowing;
    private String [] descArray = new String[]{"每个个体都有一个专属星球", "想知道你来自哪个星球吗?"};
    /**
     * The title set (which runs the endless description loop) and the button set (whose background
     * fade repeats endlessly), cancelled when the page is destroyed.
     */
    private AnimatorSet animatorSet, btnAnimatorSet;

    @Override
    protected void initData() {
        // 题目数据初始化
        QuestionManager.initData();
    }

    @Override
    protected int contentLayoutId() {
        return R.layout.new_test_enter_activity;
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).init();

    }

    @Override
    protected void initView() {
        super.initView();

        final LottieAnimationView lottieView = findViewById(R.id.enter_lottieview);
        lottieView.setAnimation("begin.json");
        lottieView.setImageAssetsFolder("test_begin_img");
        lottieView.loop(true);
        lottieView.playAnimation();
        final TextView tvTitle = findViewById(R.id.enter_tv_title);
        tvTitle.setText(String.format("欢迎来到%s", getString(com.jd.android.sdk.partnerlib.R.string.host_application_name)));
        tvDesc = findViewById(R.id.enter_tv_desc);
        final View btnNextStep = findViewById(R.id.enter_btn_next_step);
        final View bgNextStep = findViewById(R.id.enter_btn_next_bg);
        btnNextStep.setOnClickListener(this);
        // Alpha runs from 0 to 1 to 0 over 3000 ms and repeats forever, so each description line
        // fades in and back out, and the text is swapped only while it is invisible.
        final ObjectAnimator descAnim = ObjectAnimator.ofFloat(tvDesc, "alpha", 0f, 1f, 0f);
        descAnim.setDuration(3000);
        descAnim.setRepeatCount(ValueAnimator.INFINITE);
        descAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        descAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // This callback fires when descAnim starts, which is after the title animations
                // finish; the flag stops a second start from building another button set.
                if (!isBtnNextShowing) {
                    tvDesc.setText(getDesc());
                    // 底部button动画
                    final ObjectAnimator btnAnim = AnimationUtils.getAnimation(btnNextStep, "translationX", btnNextStep.getTranslationX() - 40, btnNextStep.getTranslationX() - 20, 1000, false);
                    final ObjectAnimator alphaBtnAnim = AnimationUtils.getAnimation(btnNextStep, "alpha", 0f, 1f, 2000, false);
                    final ObjectAnimator alphaBgAnim = AnimationUtils.getAnimation(bgNextStep, "alpha", 0f, 1f, 2000, true);
                    btnAnimatorSet = new AnimatorSet();
                    // The button slides from 40 px left of its resting offset to 20 px left while
                    // fading in, and only then does the background fade begin. The 3000 ms start
                    // delay holds the button back for the first description cycle.
                    btnAnimatorSet.play(btnAnim).with(alphaBtnAnim).before(alphaBgAnim);
                    btnAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    btnAnimatorSet.setStartDelay(3000);
                    btnAnimatorSet.start();
                    isBtnNextShowing = true;
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Each repeat begins at alpha 0, so the next line of descArray appears as the new
                // fade-in starts.
                tvDesc.setText(getDesc());
            }
        });

        // 标题动画
        final ObjectAnimator animTitleY = AnimationUtils.getAnimation(tvTitle, "translationY", tvTitle.getTranslationY() + 10, tvTitle.getTranslationY(), 2000, false);
        final ObjectAnimator animTitleA = AnimationUtils.getAnimation(tvTitle, "alpha", 0f, 1f, 2000, false);

        // The title starts 10 px below its resting offset and rises into place while fading in
        // over 2000 ms. Only after that does descAnim start, and its start callback in turn
        // launches the button set.
        animatorSet = new AnimatorSet();
        animatorSet.play(animTitleY).with(animTitleA).before(descAnim);
        animatorSet.start();
        showBack(false);
    }

    /**
     * 获取描述
     */
    private String getDesc() {
        // Worked example with two lines: the first call returns index 0 and the second returns
        // index 1. The reset then makes the third call return index 0 again.
        if (index >= descArray.length) {
            index = 0;
        }
        String desc = descArray[index];
        index++;
        return desc;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void click(View view) {
        if (view.getId() == R.id.enter_btn_next_step) {
            // 跳转测试
            final Bundle bundle = new Bundle();
            // Index 0 opens the question flow at its first question.
            bundle.putInt(BaseQuestionActivity.KEY_INDEX, 0);
            activityHelper.openActivity(BaseQuestionActivity.class, bundle, 0);
            // MA
            JDMaUtils.sendClickData(AppConfigLib.getAppContext(), "test_start_1563964231812|1", "test_start", "新人测试_开始页", "开始测试");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JDMaUtils.sendPagePv(AppConfigLib.getAppContext(), "test_start", "新人测试_开始页", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // animatorSet is always created in initView, but btnAnimatorSet exists only once the
        // description animation has started, hence the null check.
        animatorSet.cancel();
        if (btnAnimatorSet != null) {
            btnAnimatorSet.cancel();
        }
    }
}
