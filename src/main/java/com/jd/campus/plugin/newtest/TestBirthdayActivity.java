/*
 * Lets the user pick a birthday on three linked wheels and stores it in QuestionManager.birthday
 * as epoch milliseconds. prepareData fills the year, month and day lists and the shared wheel
 * style before initView attaches them, and the wheels then start on year 2000, month 1, day 1.
 * Every selection on any wheel calls onItemSelected. That call rebuilds the day list for the
 * chosen year and month, and when all three wheels have a position it also rebuilds
 * selectedCalendar. The next button opens the nickname page and reports the chosen date in a click
 * event.
 */
package com.jd.campus.plugin.newtest;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;

import com.jd.campus.plugin.newtest.base.BaseTestActivity;
import com.jd.campus.plugin.newtest.util.QuestionManager;
import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.LogUtils;
import com.jd.yocial.baselib.widget.wheel.adapter.ArrayWheelAdapter;
import com.jd.yocial.baselib.widget.wheel.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 生日页面
 */

public class TestBirthdayActivity extends BaseTestActivity implements WheelView.OnWheelItemSelectedListener<String> {
    private WheelView<String> wheelYear;
    private WheelView<String> wheelMonth;
    private WheelView<String> wheelDay;
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();
    private List<String> dayList = new ArrayList<>();
    private WheelView.WheelViewStyle style;


    /**
     * Default selections are looked up by value with indexOf, so they must match strings built in
     * prepareData.
     */
    private final String YEAR_DEFAULT = "2000";
    private final String MONTH_DEFAULT = "1";
    private final String DAY_DEFAULT = "1";

    /**
     * Latest full date picked on the wheels; click formats it for the tracking event.
     */
    private Calendar selectedCalendar;
    @Override
    protected int contentLayoutId() {
        return R.layout.activity_test_birthday_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.birthday_btn_next).setOnClickListener(this);
        // Must run before the wheels are set up, because it creates style and fills the lists they
        // display.
        prepareData();
        wheelYear = findViewById(R.id.birthday_wheel_year);
        wheelMonth = findViewById(R.id.birthday_wheel_month);
        wheelDay = findViewById(R.id.birthday_wheel_day);

        wheelYear.setStyle(style);
        wheelMonth.setStyle(style);
        wheelDay.setStyle(style);

        ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<>(TestBirthdayActivity.this);
        ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<>(TestBirthdayActivity.this);
        ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<>(TestBirthdayActivity.this);

        wheelYear.setWheelData(yearList);
        wheelYear.setWheelAdapter(yearAdapter);
        wheelYear.setBackgroundColor(Color.TRANSPARENT);
        wheelYear.setSkin(WheelView.Skin.None);
        wheelYear.setOnWheelItemSelectedListener(this);

        wheelMonth.setWheelAdapter(monthAdapter);
        wheelMonth.setBackgroundColor(Color.TRANSPARENT);
        wheelMonth.setSkin(WheelView.Skin.None);
        wheelMonth.setWheelData(monthList);
        wheelMonth.setOnWheelItemSelectedListener(this);

        wheelDay.setWheelAdapter(dayAdapter);
        wheelDay.setBackgroundColor(Color.TRANSPARENT);
        wheelDay.setSkin(WheelView.Skin.None);
        wheelDay.setWheelData(dayList);
        wheelDay.setOnWheelItemSelectedListener(this);

        wheelYear.setSelection(yearList.indexOf(YEAR_DEFAULT));
        wheelMonth.setSelection(monthList.indexOf(MONTH_DEFAULT));
        wheelDay.setSelection(dayList.indexOf(DAY_DEFAULT));

    }

    private void prepareData() {
        // year
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Years run oldest first from 100 years before the current year up to it. If the current
        // year is Y, position 0 holds Y-100 and position 100 holds Y.
        int startYear = currentYear - 100;
        for (int i = startYear; i <= currentYear; i++) {
            yearList.add(String.valueOf(i));
        }
        for (int i = 1; i <= 12; i++) {
            monthList.add(String.valueOf(i));
        }
        for (int i = 1; i < 31; i++) {
            dayList.add(String.valueOf(i));
        }

        style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.TRANSPARENT;
        style.textColor = Color.GRAY;
        style.selectedTextBold = true;
        style.selectedTextColor = Color.WHITE;
        style.textAlpha = 0.5f;
        style.textSize = 14;
    }

    /**
     * 跟随年月，月份改变天数
     */
    private void notifyDay () {
        final int year = this.getYear();
        // getMonth returns the wheel position, which is zero-based like Calendar.MONTH, so
        // position 1 means February.
        final int month = this.getMonth();
        // getYear and getMonth return -1 when their wheel has no current position, and in that
        // case the day list is left unchanged.
        if (year >= 0 && month >= 0) {
            int lastDay = getMonthLastDay(year, month);
            System.out.println("年：" + getYear() + "月：" + getMonth() + "日：" + lastDay);
            dayList.clear();
            for (int i = 1; i <= lastDay; i++) {
                dayList.add(String.valueOf(i));
            }
            wheelDay.setWheelData(dayList);
        }
    }

    /**
     * 取得月天数
     *
     * @param year
     * @param month
     * @return
     */
    private int getMonthLastDay(int year, int month) {
        LogUtils.d("日期", String.format("年：%s, 月：%s", year, month));
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.MONTH, month);
        ca.set(Calendar.DATE, 1);
        // roll changes only the day field without carrying into the month, so rolling day 1 back
        // by one wraps to the last day of the same month. For year 2000 and month 1 (February)
        // this gives 29.
        ca.roll(Calendar.DATE, -1);
        int maxDate = ca.get(Calendar.DATE);
        LogUtils.d("日期", "日：" + maxDate);
        return maxDate;
    }

    @Override
    public void onItemSelected(int position, String s) {
        notifyDay();
        // Every wheel needs a position here. getDay adds 1 to its position, so position 0 becomes
        // day 1.
        if (getYear() >= 0 && getMonth() >= 0 && getDay() >= 0) {
            selectedCalendar = Calendar.getInstance();
            // set only replaces year, month and day, so the stored milliseconds keep the time of
            // day taken from getInstance.
            selectedCalendar.set(getYear(), getMonth(), getDay());
            QuestionManager.birthday = selectedCalendar.getTimeInMillis();
        }
    }

    @Override
    public void click(View view) {
        if (view.getId() == R.id.birthday_btn_next) {
            activityHelper.openActivity(TestNickNameActivity.class);

            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // Formatted as a four-digit year followed by a two-digit month and a two-digit day,
            // joined by hyphens.
            final String date = formatter.format(selectedCalendar.getTime());

            // MA
            JDMaUtils.sendClickData(AppConfigLib.getAppContext(), "test_answer_1563964278965|3", "test_answer", "新人测试", String.format("{\"birthday\":\"%s\"}", date));
        }
    }

    private int getYear() {
        // The year is parsed from the list entry, because position 0 holds the earliest year
        // rather than year 0.
        return wheelYear.getCurrentPosition() >= 0 ? Integer.parseInt(yearList.get(wheelYear.getCurrentPosition())) : -1;
    }

    private int getMonth() {
        return wheelMonth.getCurrentPosition() >= 0 ? wheelMonth.getCurrentPosition() : -1;
    }

    private int getDay () {
        return wheelDay.getCurrentPosition() >= 0 ? wheelDay.getCurrentPosition() + 1 : -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        JDMaUtils.sendPagePv(AppConfigLib.getAppContext(), "test_answer", "新人测试_答题页", "");
    }
}
