/*
 * Checks the province and city lookups of FillProfileViewModel, how TestResultManager maps the
 * answer total held in QuestionManager to a result type, the line printed by
 * RequestBodyUtils.main, and how LottieSizeUtils sizes a view. Each view-model request is followed
 * by TestSupport.idleUntil, which runs the main looper until the matching LiveData holds a value,
 * so a result is never read before its reply has arrived. The answers live in QuestionManager's
 * static state, which ServerTestBase resets before each test so totals from one test do not leak
 * into the next.
 */
package com.jd.campus.plugin.newtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jd.campus.plugin.newtest.api.RequestBodyUtils;
import com.jd.campus.plugin.newtest.bean.AreaBean;
import com.jd.campus.plugin.newtest.profile.FillProfileViewModel;
import com.jd.campus.plugin.newtest.util.LottieSizeUtils;
import com.jd.campus.plugin.newtest.util.QuestionManager;
import com.jd.campus.plugin.newtest.util.TestResultManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemainingCallsTest extends ServerTestBase {

    @Test
    public void provincesThenTheCitiesOfOne() throws Exception {
        final FillProfileViewModel model = new FillProfileViewModel();
        model.getProvince(Collections.<String, String>emptyMap());
        // The reply is delivered on the main looper, so without this wait getValue would still be
        // null.
        TestSupport.idleUntil(() -> model.getLiveDataByKey(FillProfileViewModel.KEY_PROVINCE).getValue() != null);
        List<AreaBean.Area> provinces = ((AreaBean) model.getLiveDataByKey(FillProfileViewModel.KEY_PROVINCE).getValue()).getList();
        assertEquals(3, provinces.size());
        // The province at index 1 is the one whose id is sent in the city request below.
        assertEquals("上海", provinces.get(1).getAreaName());

        // The body parameter is a JSON string carrying the chosen province's areaId.
        model.getCity(Collections.singletonMap("body", "{\"areaId\":" + provinces.get(1).getAreaId() + "}"));
        TestSupport.idleUntil(() -> model.getLiveDataByKey(FillProfileViewModel.KEY_CITY).getValue() != null);
        List<AreaBean.Area> cities = ((AreaBean) model.getLiveDataByKey(FillProfileViewModel.KEY_CITY).getValue()).getList();
        assertEquals("浦东新区", cities.get(0).getAreaName());
        assertEquals(2, cities.size());

        // Clearing the earlier city list matters: without it idleUntil would return at once on the
        // old value and the empty-list assertion would read the previous cities.
        model.getLiveDataByKey(FillProfileViewModel.KEY_CITY).setValue(null);
        // An areaId for which the test expects no cities; the reply must be an empty list rather
        // than a failure, since idleUntil waits for a non-null value.
        model.getCity(Collections.singletonMap("body", "{\"areaId\":99}"));
        TestSupport.idleUntil(() -> model.getLiveDataByKey(FillProfileViewModel.KEY_CITY).getValue() != null);
        assertTrue(((AreaBean) model.getLiveDataByKey(FillProfileViewModel.KEY_CITY).getValue()).getList().isEmpty());
    }

    @Test
    public void theResultFollowsTheTotalOfTheAnswers() {
        // Eight answers of 1 give a total of 8, the lowest total of the band that runs from 8 to
        // 14.
        for (int i = 1; i <= 8; i++) {
            QuestionManager.addAnswer(new QuestionManager.AnswerBean(i, 1));
        }
        TestResultManager.TestResult result = TestResultManager.getResult();
        assertEquals("精英少年", result.getType());
        assertEquals("#FFF675", result.getColor());
        assertEquals("领导力MAX星球的 精英少年", result.getTitle().toString());
        assertEquals("专属星魔力：创造力/领导力/同理心/执行力", result.getAbilities().toString());
        // Each id is deleted before being re-added, so each question keeps one answer; odd ids get
        // 3 and even ids get 4, so 4×3 + 4×4 = 28.
        for (int i = 1; i <= 8; i++) {
            QuestionManager.deleteAnswer(i);
            QuestionManager.addAnswer(new QuestionManager.AnswerBean(i, i % 2 == 0 ? 4 : 3));
        }
        assertEquals(28, QuestionManager.getTotalScore());
        assertEquals("社交达人", TestResultManager.getResult().getType());
        assertEquals("#FF8A75", TestResultManager.getResult().getColor());
        // Removing ids 1 to 4 takes away two 3s and two 4s, so 28 − 14 = 14, which falls back into
        // the same band as the total of 8.
        for (int i = 1; i <= 4; i++) {
            QuestionManager.deleteAnswer(i);
        }
        assertEquals(14, QuestionManager.getTotalScore());
        assertEquals("精英少年", TestResultManager.getResult().getType());
    }

    @Test
    public void eachBandStartsWhereThePreviousEnds() {
        // The bands are up to 7, 8 to 14, 15 to 20, and 21 up; each pair of totals sits on both
        // sides of a boundary, so an off-by-one either way fails.
        assertEquals("细致才子", TestResultManager.getResult(7).getType());
        assertEquals("精英少年", TestResultManager.getResult(8).getType());
        assertEquals("精英少年", TestResultManager.getResult(14).getType());
        assertEquals("低调的智者", TestResultManager.getResult(15).getType());
        assertEquals("低调的智者", TestResultManager.getResult(20).getType());
        assertEquals("社交达人", TestResultManager.getResult(21).getType());
    }

    @Test
    public void theBodyDemoPrintsOneBodyField() {
        // System.out is swapped for a buffer and restored in finally, so a failure in main cannot
        // leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            RequestBodyUtils.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The printed line is a map's toString with the single key body, so cutting "{body=" and
        // the final "}" leaves the JSON object.
        String line = printed.toString().trim();
        assertTrue(line.startsWith("{body={") && line.endsWith("}}"));
        JsonObject body = new Gson().fromJson(line.substring("{body=".length(), line.length() - 1), JsonObject.class);
        assertEquals(4, body.size());
        assertEquals("name2", body.getAsJsonArray("pepop").get(2).getAsJsonObject().get("name").getAsString());
        // A null argument gives an empty map rather than an exception.
        assertTrue(RequestBodyUtils.generateFieldMap(null).isEmpty());
    }

    @Test
    public void aLottieViewSpansTheScreenAndKeepsItsRatio() {
        LottieAnimationView view = new LottieAnimationView(RuntimeEnvironment.getApplication());
        // The 10×10 starting size shows that setSize overwrites the existing layout params.
        view.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        // 750 by 1500 is a 1:2 ratio, so on a display 320 pixels wide the view becomes 320 by 640.
        LottieSizeUtils.setSize(750, 1500, view);
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        assertEquals(width, view.getLayoutParams().width);
        assertEquals(width * 2, view.getLayoutParams().height);
    }
}
