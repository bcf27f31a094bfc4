/*
 * Drives the path from answers to result through real activities. TestProgressActivity requests
 * the result for the eight answers in QuestionManager, waits about three seconds, then starts
 * TestResultActivity with the result bean inside the "bundle" extra. The tests then check that
 * result page's text, colours, images, back handling, share and next buttons. resultPage chains
 * the steps in the order they must run: fill the answers, build the progress page, wait for
 * TestResultModel's LiveData, advance the looper three seconds, then build the started page from
 * its intent. setUp fixes the nickname, gender and birthday in QuestionManager's static fields;
 * the nickname comes back in the server's result and on the page.
 */
package com.jd.campus.plugin.newtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.campus.plugin.newtest.bean.TestResultBean;
import com.jd.campus.plugin.newtest.profile.FillProfileActivity;
import com.jd.campus.plugin.newtest.util.QuestionManager;
import com.jd.campus.plugin.newtest.util.TestResultManager;
import com.jd.campus.plugin.newtest.viewmodle.TestResultModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResultFlowTest extends ServerTestBase {

    @Before
    public void setUp() throws Exception {
        QuestionManager.gender = QuestionManager.Gender.GIRL;
        QuestionManager.birthday = 946684800000L;
        QuestionManager.nickName = "小明";
    }

    @Test
    public void theProgressPageWaitsThreeSecondsThenOpensTheServersResult() throws Exception {
        // Eight answers of 4 total 32, above the 21 at which the last band starts.
        answerAll(4);
        // Frames would move the clock as the progress bar fills; only the test moves it here.
        ShadowChoreographer.setPaused(true);
        // The wall time spent waiting for the reply approximates how far idleUntil has already
        // moved the looper clock, since each round sleeps 10 ms and idles 10 ms.
        long started = System.currentTimeMillis();
        final TestProgressActivity page = Robolectric.buildActivity(TestProgressActivity.class).setup().get();
        final TestResultModel model = new ViewModelProvider(page, new ViewModelProvider.NewInstanceFactory()).get(TestResultModel.class);
        TestSupport.idleUntil(() -> model.getLiveData(TestResultBean.class).getValue() != null);
        long waited = System.currentTimeMillis() - started;
        // This brings the looper to about 2.9 s in all; for example, if the reply took 150 ms, the
        // looper moves 2750 ms here and 350 ms on the next idle, ending near 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900 - waited));
        // Just before the three-second mark no page has been started yet.
        assertNull(shadowOf(page).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waited + 200));
        // The bean is a Parcelable under "data" inside the "bundle" extra, where ActivityHelper
        // puts a page's arguments.
        TestResultBean result = TestSupport.next(page, TestResultActivity.class).getIntent().getBundleExtra("bundle").getParcelable("data");
        assertEquals("社交达人", result.getIdentityTypeName());
        assertEquals("3", result.getStarTypeId());
        assertEquals("小明", result.getNickName());
    }

    @Test
    public void aFailedRequestShowsTheErrorView() throws Exception {
        answerAll(1);
        // withServerDown points the app at a port that refuses connections, so the result request
        // fails.
        TestSupport.withServerDown(() -> {
            TestProgressActivity page = Robolectric.buildActivity(TestProgressActivity.class).setup().get();
            // errorShownFor waits until the container is hidden and reads the error text inserted
            // just before it.
            assertEquals("加载失败", TestSupport.errorShownFor(page.findViewById(R.id.base_test_container)));
            // Four seconds is past the three-second delay, which proves a failed request never
            // moves on to the result page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertNull(shadowOf(page).getNextStartedActivity());
        });
    }

    @Test
    public void theResultPageShowsTheResultAndClosesTheEarlierPages() throws Exception {
        // Building these first puts them at the bottom of AppManager's stack, ahead of the
        // progress and result pages. The assertions below show the result page closes the pages in
        // between but keeps the first one.
        NewTestEnterActivity enter = Robolectric.buildActivity(NewTestEnterActivity.class).setup().get();
        TestGenderActivity gender = Robolectric.buildActivity(TestGenderActivity.class).setup().get();
        TestResultActivity page = resultPage(1);
        assertTrue(gender.isFinishing());
        assertFalse(enter.isFinishing());
        assertEquals("小明原来是", text(page, R.id.result_tv_nickname));
        Spanned title = (Spanned) ((TextView) page.findViewById(R.id.result_tv_title_style)).getText();
        assertEquals("领导力MAX星球的 精英少年", title.toString());
        // The coloured span covers only the type name at the end of the title; 0xFFFFF675 is
        // "#FFF675" with full alpha.
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals("精英少年", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
        assertEquals(0xFFFFF675, span.getForegroundColor());
        // The count of people varies, so only the shape of the sentence is checked.
        assertTrue(text(page, R.id.result_tv_common_people).matches("有 \\d+ 人来自同一星球"));
        ImageView earth = page.findViewById(R.id.result_iv_earth);
        assertEquals(R.mipmap.test_earth_1, shadowOf(earth.getDrawable()).getCreatedFromResId());
        assertEquals("Dominance", text(page, R.id.result_tv_en_desc));
        assertEquals("领导力MAX星球", text(page, R.id.result_tv_star));
        assertEquals("专属星魔力: 创造力/领导力/同理心/执行力", text(page, R.id.result_tv_ability));
        assertTrue(text(page, R.id.result_tv_detail).startsWith("超强的控场能力"));

        // Back is ignored: neither onBackPressed nor KEYCODE_BACK finishes the page, and onKeyDown
        // reports the key as not handled.
        page.onBackPressed();
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareWritesTheImageAndOpensTheShareDialog() throws Exception {
        // With both storage permissions granted, CommonActivity.requestPermission calls back with
        // true at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final TestResultActivity page = resultPage(2);
        TestSupport.tap(page.findViewById(R.id.btn_result_share));
        TestSupport.idleUntil(() -> page.getSupportFragmentManager().findFragmentByTag("share") != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Exactly one non-empty .jpg is expected in the tudu-share folder.
        File[] images = new File(Environment.getExternalStorageDirectory(), "tudu-share").listFiles();
        assertEquals(1, images.length);
        assertTrue(images[0].getName().endsWith(".jpg") && images[0].length() > 0);
    }

    @Test
    public void shareWithoutPermissionDoesNothing() throws Exception {
        // No permission is granted here, so the request goes to the system and no grant callback
        // reaches the page.
        TestResultActivity page = resultPage(2);
        TestSupport.tap(page.findViewById(R.id.btn_result_share));
        // A second of looper time lets any delayed work run before checking that nothing happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(page.getSupportFragmentManager().findFragmentByTag("share"));
        // Without permission, the share folder is never even created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "tudu-share").exists());
    }

    @Test
    public void nextOpensTheProfilePageThroughItsDeepLink() throws Exception {
        TestResultActivity page = resultPage(3);
        TestSupport.tap(page.findViewById(R.id.btn_result_next));
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The page opens the profile page through a URI plus extras; resolveActivity shows the
        // manifest maps that URI to FillProfileActivity.
        assertEquals("yocial://fill_profile?from=newtest", intent.getDataString());
        assertEquals("newtest", intent.getStringExtra("from"));
        assertTrue(intent.getBooleanExtra("is_deep_link_flag", false));
        assertEquals(FillProfileActivity.class.getName(), page.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertTrue(page.isFinishing());
    }

    @Test
    public void eachStarHasItsColourAndImage() {
        // The activity is built but not created, because getColor only needs an instance.
        TestResultActivity page = Robolectric.buildActivity(TestResultActivity.class).get();
        assertEquals("#FF8A75", page.getColor("感召力MAX星球"));
        assertEquals("#FFF675", page.getColor("领导力MAX星球"));
        assertEquals("#A49CFF", page.getColor("完美规划师星球"));
        assertEquals("#00FFEA", page.getColor("谦和务实者星球"));
        // A star name not in the table falls back to the same colour as the second star.
        assertEquals("#FFF675", page.getColor("其他"));
        int[] images = {R.mipmap.test_earth_1, R.mipmap.test_earth_2, R.mipmap.test_earth_3, R.mipmap.test_earth_4};
        for (int i = 0; i < 4; i++) {
            // Ids "1" to "4" map to earth images 1 to 4, and an unknown id such as "9" falls back
            // to image 1.
            assertEquals(images[i], TestResultManager.getResImage(String.valueOf(i + 1)));
        }
        assertEquals(R.mipmap.test_earth_1, TestResultManager.getResImage("9"));
    }

    /**
     * Gives every question id from 1 to 8 the same score, so the total is 8 × score.
     */
    private static void answerAll(int score) {
        for (int i = 1; i <= 8; i++) {
            QuestionManager.addAnswer(new QuestionManager.AnswerBean(i, score));
        }
    }

    /**
     * The result page as the progress page opens it, for eight answers of the given score.
     */
    private static TestResultActivity resultPage(int score) throws Exception {
        answerAll(score);
        final TestProgressActivity progress = Robolectric.buildActivity(TestProgressActivity.class).setup().get();
        final TestResultModel model = new ViewModelProvider(progress, new ViewModelProvider.NewInstanceFactory()).get(TestResultModel.class);
        TestSupport.idleUntil(() -> model.getLiveData(TestResultBean.class).getValue() != null);
        // Three seconds of looper time passes the progress page's delay, so it has started the
        // result page by the time next reads the intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return TestSupport.next(progress, TestResultActivity.class);
    }

    private static String text(TestResultActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
