/*
 * Robolectric tests for the gender, birthday and nickname pages of the test flow, each of which
 * writes its answer into QuestionManager's static fields and opens the next page. setUp resets
 * that shared state before each test. The birthday test also checks the day wheel's length as
 * month and year change, and the analytics log line the page writes.
 */
package com.jd.campus.plugin.newtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.jd.campus.plugin.newtest.util.QuestionManager;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.widget.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GenderBirthdayNicknameTest {

    @Before
    public void setUp() throws Exception {
        // QuestionManager keeps gender, birthday and nickname statically; resetting stops one
        // test's values from leaking into the next.
        TestSupport.reset();
    }

    @Test
    public void aGenderTapIsStoredAndOpensTheBirthdayPage() throws Exception {
        TestGenderActivity page = Robolectric.buildActivity(TestGenderActivity.class).setup().get();
        // The tapped button is stored and the other one dims to 0.5.
        TestSupport.tap(page.findViewById(R.id.test_gender_bt_girl));
        assertEquals(QuestionManager.Gender.GIRL, QuestionManager.gender);
        assertEquals(0.5f, page.findViewById(R.id.test_gender_bt_boy).getAlpha(), 0.01f);
        TestSupport.next(page, TestBirthdayActivity.class);
        // Tapping the other button on the same page switches the stored gender and swaps which
        // button is dimmed.
        TestSupport.tap(page.findViewById(R.id.test_gender_bt_boy));
        assertEquals(QuestionManager.Gender.BOY, QuestionManager.gender);
        assertEquals(0.5f, page.findViewById(R.id.test_gender_bt_girl).getAlpha(), 0.01f);
        assertEquals(1f, page.findViewById(R.id.test_gender_bt_boy).getAlpha(), 0.01f);
    }

    @Test
    public void theBirthdayWheelsFollowTheMonthAndOpenTheNicknamePage() throws Exception {
        TestBirthdayActivity page = Robolectric.buildActivity(TestBirthdayActivity.class).setup().get();
        WheelView<?> year = page.findViewById(R.id.birthday_wheel_year);
        WheelView<?> month = page.findViewById(R.id.birthday_wheel_month);
        WheelView<?> day = page.findViewById(R.id.birthday_wheel_day);
        // The wheels start at 2000-01-01, which is stored at once.
        assertEquals("2000", year.getAdapter().getItem(year.getCurrentPosition()));
        assertEquals(0, month.getCurrentPosition());
        assertEquals(0, day.getCurrentPosition());
        assertEquals("2000-01-01", birthday());
        assertEquals(31, day.getCount());

        // Day position 30 is the 31st. Moving to February in leap year 2000 cuts the day wheel to
        // 29 and clamps the date to the 29th. Year 2001 is not a leap year, so it gives 28 days
        // and the 28th. April has 30 days, so the 28th still fits and is kept.
        pick(day, 30);
        pick(month, 1);
        assertEquals(29, day.getCount());
        assertEquals("2000-02-29", birthday());
        pick(year, year.getCurrentPosition() + 1);
        assertEquals(28, day.getCount());
        assertEquals("2001-02-28", birthday());
        pick(month, 3);
        assertEquals(30, day.getCount());
        assertEquals("2001-04-28", birthday());

        TestSupport.tap(page.findViewById(R.id.birthday_btn_next));
        TestSupport.next(page, TestNickNameActivity.class);
        boolean sent = false;
        // The page logs the chosen birthday as JSON through the analytics helper's tag; any
        // matching line counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(JDMaUtils.TAG)) {
            sent |= item.msg.contains("{\"birthday\":\"2001-04-28\"}");
        }
        assertTrue(sent);
    }

    @Test
    public void theNicknameIsCountedAndRequired() throws Exception {
        TestNickNameActivity page = Robolectric.buildActivity(TestNickNameActivity.class).setup().get();
        EditText name = page.findViewById(R.id.nickname_en_name);
        TextView indicator = page.findViewById(R.id.nickname_tv_indicator);
        // With no nickname the tap only shows a toast and starts no page.
        TestSupport.tap(page.findViewById(R.id.nickname_btn_next));
        assertEquals("请填昵称", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        name.setText("星星");
        // The indicator counts characters against 20 and updates on every change, including
        // clearing.
        assertEquals("2/20", indicator.getText().toString());
        name.setText("");
        assertEquals("0/20", indicator.getText().toString());
        name.setText("小明");
        TestSupport.tap(page.findViewById(R.id.nickname_btn_next));
        assertEquals("小明", QuestionManager.nickName);
        assertEquals(TestProgressActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A user's pick on a wheel.
     */
    private static void pick(WheelView<?> wheel, int position) {
        wheel.performItemClick(null, position, position);
    }

    private static String birthday() {
        // QuestionManager.birthday holds epoch milliseconds; it is formatted in the default time
        // zone, as the page's dates are checked.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(QuestionManager.birthday));
    }
}
