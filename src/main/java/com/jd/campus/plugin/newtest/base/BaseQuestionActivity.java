/*
 * Shows one multiple-choice question per activity instance and chains instances to walk the whole
 * quiz. The question index comes from the launch bundle, and initView loads that question's text,
 * four answers and Lottie animation from QuestionManager. A tap on an answer records its score,
 * marks the choices, and starts a new instance with index + 1, or the gender page after the last
 * question. Answers live in QuestionManager keyed by 1-based question number, and each instance
 * removes its own answer when destroyed.
 */
package com.jd.campus.plugin.newtest.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.jd.campus.plugin.newtest.R;
import com.jd.campus.plugin.newtest.TestGenderActivity;
import com.jd.campus.plugin.newtest.util.QuestionManager;
import com.jd.campus.plugin.newtest.view.AnswerTextView;
import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：题目与答案的基类
 *
 */
public class BaseQuestionActivity extends BaseTestActivity {
    // 题目的序号（从零开始）
    private int index = -1;
    /**
     * Key under which the 0-based question index travels in the launch bundle.
     */
    public static String KEY_INDEX = "key_index";

    // 选项分数
    private int score = 0;
    /**
     * Position of the tapped view in answerViewList, 0 for A through 3 for D; -1 until an answer
     * is chosen.
     */
    private int answerIndex = -1;

    private TextView questionTitle;
    private AnswerTextView answerA;
    private AnswerTextView answerB;
    private AnswerTextView answerC;
    private AnswerTextView answerD;

    private List<AnswerTextView> answerViewList = null;


    /**
     * Filled with the 0-based index and the answer letter, e.g. index 2 and answer C give
     * {"question_number":"2","answer":"c"}.
     */
    private String clickEventParams = "{\"question_number\":\"%s\",\"answer\":\"%s\"}";


    @Override
    protected void init() {
        handleIntent(); // 先处理intent，因为可能需要结束就页面，不再往下走

        // initView reads index to fetch its question, so index has to be set before the base setup
        // runs.
        super.init();


    }

    private void handleIntent() {
        Bundle extraBundle = activityHelper.getExtraBundle("");
        // A missing bundle only shows a toast and leaves index at -1, while a negative index also
        // finishes the page.
        if (extraBundle == null) {
            ToastUtil.showToast("参数传递错误：extraBundle = " + extraBundle);
        } else {
            index = extraBundle.getInt(KEY_INDEX);
            if (index < 0) {
                ToastUtil.showToast("参数传递错误：index = " + index);
                finish();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        LinearLayout container = findViewById(R.id.question_container);
        LottieAnimationView lottieView = findViewById(R.id.question_lottie);

        questionTitle = findViewById(R.id.tv_question_title);
        answerA = findViewById(R.id.answer_A);
        answerB = findViewById(R.id.answer_B);
        answerC = findViewById(R.id.answer_C);
        answerD = findViewById(R.id.answer_D);
        answerViewList = new ArrayList<>();
        answerViewList.add(answerA);
        answerViewList.add(answerB);
        answerViewList.add(answerC);
        answerViewList.add(answerD);

        // A null question, e.g. for an index QuestionManager has no entry for, shows a toast and
        // finishes the page.
        QuestionManager.QuestionBean question = QuestionManager.getQuestion(index);
        if (question != null) {
            // The title shows the 1-based number over a fixed total of 8, so index 0 gives "1/8
            // ...".
            questionTitle.setText(String.format("%s/8 %s", index + 1, question.getTitle()));

            // The question must supply at least four answers, or List.get throws
            // IndexOutOfBoundsException.
            answerA.setText(question.getAnswer().get(0));
            answerB.setText(question.getAnswer().get(1));
            answerC.setText(question.getAnswer().get(2));
            answerD.setText(question.getAnswer().get(3));

            // Assets are named by 1-based number: index 0 loads question_1.json with images from
            // the question_1 folder, looping until the page closes.
            lottieView.setImageAssetsFolder(String.format("question_%s", index + 1));
            lottieView.setAnimation(String.format("question_%s.json", index + 1));
            lottieView.loop(true);
            lottieView.playAnimation();
        } else {
            ToastUtil.showToast("数据错误：question = " + question);
            finish();
        }
    }

    @Override
    protected void initListener() {
        // Uses answerViewList built in initView; before that it is null.
        for (int i = 0; i < answerViewList.size(); i++) {
            answerViewList.get(i).setOnClickListener(this);
        }
    }

    @Override
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.answer_A || id == R.id.answer_B || id == R.id.answer_C || id == R.id.answer_D) {
            if (view instanceof AnswerTextView) {
                // indexOf follows the list order A, B, C, D, and the letter comes from that
                // position: position 2 gives 'c'.
                answerIndex = answerViewList.indexOf(view);
                char c = (char) ('a' + answerIndex);

                calculateScore();

                ((AnswerTextView) view).setStatus(AnswerTextView.TextStatus.SELECTED);
                disableOthers();

                // The next page opens without finishing this one, so this page stays on the back
                // stack and onDestroy runs only when it is later closed.
                stepToNext();

                JDMaUtils.sendClickData(AppConfigLib.getAppContext(), "test_answer_1563964278965|1", "test_answer", "新人测试", String.format(clickEventParams, index, c));

            }
        }
    }

    private void stepToNext() {
        // With N questions, indexes 0 to N-2 open another question page and index N-1 goes to the
        // gender page.
        if (index < QuestionManager.getTotalQuestionNum() - 1) {
            Intent intent = new Intent(this, BaseQuestionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(BaseQuestionActivity.KEY_INDEX, index + 1);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else {
            activityHelper.openActivity(TestGenderActivity.class);
        }
    }

    private void calculateScore() {
        // The score is the 1-based answer position (A scores 1, D scores 4), stored under the
        // 1-based question number.
        score = answerIndex + 1;
        QuestionManager.addAnswer(new QuestionManager.AnswerBean(index + 1, score));
    }

    private void disableOthers() {
        // Marks every other choice unselected, so only the tapped one shows as selected.
        for (int i = 0; i < answerViewList.size(); i++) {
            if (i != answerIndex) {
                answerViewList.get(i).setStatus(AnswerTextView.TextStatus.UNSELECTED);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops this question's answer from the shared store whenever the page is destroyed, e.g.
        // when the user backs out of it.
        QuestionManager.deleteAnswer(index + 1);
    }

    @Override
    protected int contentLayoutId() {
        return R.layout.new_test_base_question_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        JDMaUtils.sendPagePv(AppConfigLib.getAppContext(), "test_answer", "新人测试_答题页", "");
    }
}
