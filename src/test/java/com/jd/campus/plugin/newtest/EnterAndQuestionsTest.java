/*
 * Robolectric tests for the enter page and the eight question pages, checking how taps are stored
 * in QuestionManager's static answer list and total score. QuestionManager state is static, so
 * setUp resets it before every test. Pages are opened either through real taps from the enter page
 * or through open(), which builds the same Intent a previous question would send.
 */
package com.jd.campus.plugin.newtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.jd.campus.plugin.newtest.base.BaseQuestionActivity;
import com.jd.campus.plugin.newtest.holder.App;
import com.jd.campus.plugin.newtest.util.QuestionManager;
import com.jd.yocial.baselib.config.AppConfigLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnterAndQuestionsTest {
    /**
     * Ordered so that index i is answer letter A to D, and the stored answer value is i + 1.
     */
    private static final int[] ANSWER_IDS = {R.id.answer_A, R.id.answer_B, R.id.answer_C, R.id.answer_D};

    @Before
    public void setUp() throws Exception {
        // Without this, answers stored by one test would stay in QuestionManager's static state
        // and skew the next test's counts and score.
        TestSupport.reset();
    }

    @Test
    public void startShowsTheEnterPage() {
        NewTestEnterActivity enter = Robolectric.buildActivity(NewTestEnterActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(RuntimeEnvironment.getApplication(), AppConfigLib.getAppContext());
        assertEquals("欢迎来到宿主应用", ((TextView) enter.findViewById(R.id.enter_tv_title)).getText().toString());
        // Eight seconds of virtual time let the intro animations run through their loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // The first line shows when the loop starts and the second on its repeat.
        TextView desc = enter.findViewById(R.id.enter_tv_desc);
        assertEquals("想知道你来自哪个星球吗?", desc.getText().toString());
        // The next button ends fully visible once its fade-in has run.
        assertEquals(1f, enter.findViewById(R.id.enter_btn_next_step).getAlpha(), 0.01f);
    }

    @Test
    public void leavingTheEnterPageStopsItsAnimations() {
        // Left before its first frame: under Robolectric a frame runs every animation to its end.
        ActivityController<NewTestEnterActivity> page = Robolectric.buildActivity(NewTestEnterActivity.class).create().start().resume();
        // Destroying before idling the looper means no frame has run, so any animation still
        // pending would only show if the page failed to cancel it.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // Text never written and alpha still 0 show the animations were stopped.
        assertEquals("", ((TextView) page.get().findViewById(R.id.enter_tv_desc)).getText().toString());
        assertEquals(0f, page.get().findViewById(R.id.enter_btn_next_step).getAlpha(), 0.01f);
    }

    @Test
    public void nextOpensTheFirstQuestion() throws Exception {
        NewTestEnterActivity enter = Robolectric.buildActivity(NewTestEnterActivity.class).setup().get();
        TestSupport.tap(enter.findViewById(R.id.enter_btn_next_step));
        BaseQuestionActivity question = TestSupport.next(enter, BaseQuestionActivity.class);
        // The index travels inside a Bundle stored under the extra "bundle", starting at 0.
        assertEquals(0, question.getIntent().getBundleExtra("bundle").getInt(BaseQuestionActivity.KEY_INDEX));
        // Title format is "<index + 1>/8 <question title>".
        assertEquals("1/8 朋友们会怎么评价你?", title(question));
    }

    @Test
    public void eightAnswersAreStoredAndLeadToTheGenderPage() throws Exception {
        NewTestEnterActivity enter = Robolectric.buildActivity(NewTestEnterActivity.class).setup().get();
        TestSupport.tap(enter.findViewById(R.id.enter_btn_next_step));
        BaseQuestionActivity question = TestSupport.next(enter, BaseQuestionActivity.class);
        // chosen = i % 4 cycles A, B, C, D twice, so the stored values are 1,2,3,4,1,2,3,4 and the
        // total score checked below is 2 × 10 = 20.
        for (int i = 0; i < 8; i++) {
            assertEquals(i + 1 + "/8 " + QuestionManager.getQuestion(i).getTitle(), title(question));
            assertEquals(QuestionManager.getQuestion(i).getAnswer().get(3), text(question, R.id.answer_D));
            int chosen = i % 4;
            TestSupport.tap(question.findViewById(ANSWER_IDS[chosen]));
            for (int a = 0; a < 4; a++) {
                // The chosen answer stays at full alpha and the other three dim to 0.3.
                assertEquals(a == chosen ? 1f : 0.3f, question.findViewById(ANSWER_IDS[a]).getAlpha(), 0.01f);
            }
            List<QuestionManager.AnswerBean> answers = QuestionManager.getAnswerList();
            // Ids are 1-based question numbers, so question index i is stored as id i + 1.
            assertEquals(i + 1, answers.get(i).getId());
            assertEquals(chosen + 1, answers.get(i).getAnswer());
            if (i < 7) {
                question = TestSupport.next(question, BaseQuestionActivity.class);
            } else {
                TestSupport.next(question, TestGenderActivity.class);
            }
        }
        assertEquals(8, QuestionManager.getAnswerList().size());
        assertEquals(20, QuestionManager.getTotalScore());
    }

    @Test
    public void leavingAQuestionRemovesItsAnswer() throws Exception {
        // Opened directly at index 2, so the list holds only this page's answer: id 3, and answer
        // C gives a value and score of 3.
        ActivityController<BaseQuestionActivity> page = open(2);
        TestSupport.tap(page.get().findViewById(R.id.answer_C));
        assertEquals(3, QuestionManager.getAnswerList().get(0).getId());
        assertEquals(3, QuestionManager.getTotalScore());
        // Destroying the page takes its answer back out, leaving the list empty and the score 0.
        page.pause().stop().destroy();
        assertTrue(QuestionManager.getAnswerList().isEmpty());
        assertEquals(0, QuestionManager.getTotalScore());
    }

    @Test
    public void aBadIndexToastsAndCloses() {
        // -1 fails the index check, and 8 is one past the last of the eight questions (0 to 7), so
        // no question is found; each case shows its own toast and finishes.
        for (int index : new int[]{-1, 8}) {
            BaseQuestionActivity page = open(index).get();
            assertTrue(page.isFinishing());
            assertTrue(ShadowToast.showedToast(index < 0 ? "参数传递错误：index = -1" : "数据错误：question = null"));
        }
    }

    @Test
    public void aSecondTapWithin800msIsIgnored() throws Exception {
        BaseQuestionActivity page = open(0).get();
        TestSupport.tap(page.findViewById(R.id.answer_A));
        // performClick runs immediately without idling, so this second tap lands inside the 800 ms
        // window and only the first answer, A = 1, is kept.
        page.findViewById(R.id.answer_B).performClick();
        assertEquals(1, QuestionManager.getAnswerList().size());
        assertEquals(1, QuestionManager.getAnswerList().get(0).getAnswer());
    }

    @Test
    public void deletingAnAnswerRemovesTheLatestWithThatNumber() {
        // Values 2 + 3 + 4 give the score of 9 checked next.
        QuestionManager.addAnswer(new QuestionManager.AnswerBean(1, 2));
        QuestionManager.addAnswer(new QuestionManager.AnswerBean(2, 3));
        QuestionManager.addAnswer(new QuestionManager.AnswerBean(1, 4));
        assertEquals(9, QuestionManager.getTotalScore());
        // Two answers have id 1; the later one, value 4, is removed, leaving 2 + 3 = 5.
        QuestionManager.deleteAnswer(1);
        assertEquals(2, QuestionManager.getAnswerList().get(0).getAnswer());
        assertEquals(5, QuestionManager.getTotalScore());
        // No answer has id 5, so nothing is removed and the size stays 2.
        QuestionManager.deleteAnswer(5);
        assertEquals(2, QuestionManager.getAnswerList().size());
    }

    /**
     * A question page opened as a previous question opens it.
     */
    private static ActivityController<BaseQuestionActivity> open(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(BaseQuestionActivity.KEY_INDEX, index);
        // The same shape the first question page reads: an int under KEY_INDEX inside a Bundle
        // extra named "bundle".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseQuestionActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(BaseQuestionActivity.class, intent).setup();
    }

    private static String title(BaseQuestionActivity page) {
        return text(page, R.id.tv_question_title);
    }

    private static String text(BaseQuestionActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
