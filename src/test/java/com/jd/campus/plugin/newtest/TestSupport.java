package com.jd.campus.plugin.newtest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.campus.plugin.newtest.base.BaseTestActivity;
import com.jd.campus.plugin.newtest.util.QuestionManager;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.server.ApiServer;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Joins the pages as the app does, runs the stand-in server, and resets the shared test state.
 */
public final class TestSupport {
    private static ApiServer server;

    /**
     * Call from @BeforeClass, before the App starts and reads the setting.
     */
    public static void startServer() throws Exception {
        if (server == null) {
            server = new ApiServer();
            System.setProperty(NetWorkManager.BASE_URL_SETTING, server.getBaseUrl());
        }
    }

    /**
     * Forgets the answers and the last tap, which outlive a page.
     */
    public static void reset() throws Exception {
        List<QuestionManager.AnswerBean> answers = QuestionManager.getAnswerList();
        while (!answers.isEmpty()) {
            QuestionManager.deleteAnswer(answers.get(answers.size() - 1).getId());
        }
        QuestionManager.initData();
        forgetLastTap();
    }

    /**
     * A user's tap, long enough after the previous one to pass the double-tap guard.
     */
    public static void tap(View view) throws Exception {
        forgetLastTap();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void forgetLastTap() throws Exception {
        Field lastClick = BaseTestActivity.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    /**
     * Opens the page that the given one started, with the intent it used.
     */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on it). The clock
     * moves a little each round, so that frames waiting for it run.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Runs the steps with the backend unreachable, then points the app back at the server.
     */
    public static void withServerDown(Step steps) throws Exception {
        String baseUrl = NetWorkManager.getBaseUrl();
        System.setProperty(NetWorkManager.BASE_URL_SETTING, "http://localhost:1/");
        NetWorkManager.getInstance().init();
        try {
            steps.run();
        } finally {
            System.setProperty(NetWorkManager.BASE_URL_SETTING, baseUrl);
        }
    }

    /**
     * Waits until the placeholder is swapped out, and gives the text shown in its place.
     */
    public static String errorShownFor(final View placeholder) throws Exception {
        idleUntil(() -> placeholder.getVisibility() == View.GONE);
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        return ((TextView) parent.getChildAt(parent.indexOfChild(placeholder) - 1)).getText().toString();
    }

    public interface Step {
        void run() throws Exception;
    }

    private TestSupport() {
    }
}
