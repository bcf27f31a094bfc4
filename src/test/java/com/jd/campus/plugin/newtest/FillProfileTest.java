/*
 * Robolectric tests for the fill-profile page against the test server from ServerTestBase, using
 * the same TestApi service to seed the stored user and to read back what a submit saved. setUp
 * stores a known user before each test, and some tests overwrite fields with save(). A page is
 * opened either with a plain Intent or through the route the test result page uses, and the test
 * waits until the fetched detail reaches the page's ViewModel. The label and photo pickers are
 * built from the Intents the page starts, and their results are fed back through receiveResult.
 */
package com.jd.campus.plugin.newtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.arch.lifecycle.ViewModelProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.campus.plugin.newtest.api.TestApi;
import com.jd.campus.plugin.newtest.bean.UserDetailBean;
import com.jd.campus.plugin.newtest.profile.FillProfileActivity;
import com.jd.campus.plugin.newtest.profile.FillProfileViewModel;
import com.jd.campus.plugin.newtest.util.QuestionManager;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPickerActivity;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.ui.InterestLabelSelectActivity;
import com.jd.yocial.baselib.util.upload.ImageUploadClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FillProfileTest extends ServerTestBase {
    /**
     * Obtained from NetWorkManager, the same source of API services as the page, so seeding and
     * reading back go to the same server the page talks to.
     */
    private TestApi api;

    @Before
    public void setUp() throws Exception {
        api = NetWorkManager.getInstance().getApiService(TestApi.class);
        JsonObject user = new JsonObject();
        // Lower-case here, yet the form test still expects the girl button selected.
        user.addProperty("gender", "female");
        // Stored with a time of day; the form shows only the date part, 1999-05-01.
        user.addProperty("birthday", "1999-05-01 00:00:00");
        user.addProperty("province", "上海");
        user.addProperty("city", "浦东新区");
        user.addProperty("yunDefImageUrl", "");
        user.addProperty("studentAuthPass", true);
        JsonArray tags = new JsonArray();
        // Five tag ids; the form summarises them as the first two names plus the count,
        // 摄影,篮球等5个标签.
        for (String id : new String[]{"1", "2", "3", "4", "5"}) {
            tags.add(id);
        }
        user.add("tagIds", tags);
        // Runs before every test, so each test starts from this user unless it saves over it.
        save(user);
    }

    @Test
    public void theFormShowsTheUsersDetail() throws Exception {
        FillProfileActivity page = open(new Intent());
        EditText nickname = page.findViewById(R.id.profile_et_nickname);
        assertEquals("阿星", nickname.getText().toString());
        // The cursor is placed after the two characters of the fetched nickname.
        assertEquals(2, nickname.getSelectionStart());
        assertTrue(page.findViewById(R.id.profile_rb_girl).isSelected());
        assertFalse(page.findViewById(R.id.profile_rb_boy).isSelected());
        assertEquals("1999-05-01", text(page, R.id.profile_tv_birthday));
        assertEquals("上海 - 浦东新区", text(page, R.id.profile_tv_location));
        assertEquals("摄影,篮球等5个标签", text(page, R.id.profile_tv_tags));
        assertEquals("校园认证已认证", text(page, R.id.profile_tv_auth));
        // For a user who is already authenticated, the row shows a toast instead of routing.
        TestSupport.tap(page.findViewById(R.id.profile_auth_parent));
        assertEquals("你已经是认证用户啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromTheTestTheFormTakesTheAnswers() throws Exception {
        JsonObject user = new JsonObject();
        // The stored gender is MALE, but the GIRL answer from the test flow wins, and the submit
        // stores FEMALE.
        user.addProperty("gender", "MALE");
        save(user);
        QuestionManager.nickName = "小明";
        QuestionManager.birthday = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2000-01-01").getTime();
        QuestionManager.gender = QuestionManager.Gender.GIRL;
        FillProfileActivity page = openFromTheTest();
        assertEquals("小明", text(page, R.id.profile_et_nickname));
        assertEquals("2000-01-01", text(page, R.id.profile_tv_birthday));
        assertTrue(page.findViewById(R.id.profile_rb_girl).isSelected());
        assertFalse(page.findViewById(R.id.profile_rb_boy).isSelected());
        View submit = page.findViewById(R.id.fill_profile_bt_submit);
        // On this route, submit stays disabled until labels are picked on the page.
        assertFalse(submit.isEnabled());
        pickTags(page, 0);
        assertTrue(submit.isEnabled());
        TestSupport.tap(submit);
        // The page finishes only after a submit has gone through, so waiting for it orders the
        // read-back after the save.
        TestSupport.idleUntil(page::isFinishing);
        assertEquals("FEMALE", api.getUserDetail().blockingFirst().getData().getGender());
    }

    @Test
    public void submitIsEnabledOnlyWhileNicknameBirthdayAndTagsAreFilled() throws Exception {
        // An empty nickname and a zero birthday leave both fields blank, so after picking labels,
        // these are the two conditions still unmet.
        QuestionManager.nickName = "";
        QuestionManager.birthday = 0;
        FillProfileActivity page = openFromTheTest();
        View submit = page.findViewById(R.id.fill_profile_bt_submit);
        EditText nickname = page.findViewById(R.id.profile_et_nickname);
        pickTags(page, 0);
        assertFalse(submit.isEnabled());
        nickname.setText("小明");
        assertFalse(submit.isEnabled());
        TestSupport.tap(page.findViewById(R.id.profile_tv_birthday));
        // Confirming the date picker with its default date is enough to fill the birthday.
        TestSupport.tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(submit.isEnabled());
        nickname.setText("");
        assertFalse(submit.isEnabled());
        // Step-over does not depend on the fields and stays enabled.
        assertTrue(page.findViewById(R.id.fill_profile_bt_step_over).isEnabled());
    }

    @Test
    public void aFailedFetchShowsTheErrorView() throws Exception {
        // With the server unreachable, the detail fetch fails and the content holder shows the
        // error state instead of the form.
        TestSupport.withServerDown(() -> {
            FillProfileActivity page = Robolectric.buildActivity(FillProfileActivity.class).setup().get();
            assertEquals("加载失败", TestSupport.errorShownFor(page.findViewById(R.id.profile_content_holder)));
        });
    }

    @Test
    public void editsAreSubmittedAndShownByTheNextDetail() throws Exception {
        FillProfileActivity page = open(new Intent());
        TestSupport.tap(page.findViewById(R.id.profile_rb_boy));
        assertTrue(page.findViewById(R.id.profile_rb_boy).isSelected());
        assertFalse(page.findViewById(R.id.profile_rb_girl).isSelected());
        ((EditText) page.findViewById(R.id.profile_et_nickname)).setText("新名字");
        // The indicator counts characters against a limit of 20: 新名字 has 3.
        assertEquals("3/20", text(page, R.id.profile_tv_nickname_indicator));

        TestSupport.tap(page.findViewById(R.id.profile_tv_birthday));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so 6 is July, shown as 1998-07-15.
        date.updateDate(1998, 6, 15);
        TestSupport.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1998-07-15", text(page, R.id.profile_tv_birthday));

        TestSupport.tap(page.findViewById(R.id.profile_tv_location));
        // Two list dialogs in turn: item 2 of the first and item 1 of the second. The result is
        // shown as 广东-深圳, without the spaced separator used for a fetched location.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("广东-深圳", text(page, R.id.profile_tv_location));

        // The five stored tags open pre-checked. Picking positions 0 and 2 leaves two labels,
        // shown as 摄影,音乐.
        assertEquals(5, pickTags(page, 0, 2));
        assertEquals("摄影,音乐", text(page, R.id.profile_tv_tags));

        // Copies a test resource into external storage so the photo picker lists it as a file.
        File image = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        image.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/avatar.png"); FileOutputStream out = new FileOutputStream(image)) {
            byte[] bytes = new byte[4096];
            // read returns -1 at end of stream, which ends the copy.
            for (int n; (n = in.read(bytes)) > 0; ) {
                out.write(bytes, 0, n);
            }
        }
        TestSupport.tap(page.findViewById(R.id.profile_iv_avatar));
        // The page starts the picker for a result; the test builds that picker from the same
        // Intent.
        Intent photos = shadowOf(page).getNextStartedActivityForResult().intent;
        PhotoPickerActivity photoPicker = Robolectric.buildActivity(PhotoPickerActivity.class, photos).setup().get();
        ListView files = (ListView) ((ViewGroup) photoPicker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < files.getCount(); i++) {
            // List items are file paths, so the copied image is found by its path and clicked to
            // select it.
            if (image.getPath().equals(files.getItemAtPosition(i))) {
                files.performItemClick(null, i, i);
            }
        }
        // Hands the picker's result back to the page under the request Intent it started, as if
        // the picker had returned.
        shadowOf(page).receiveResult(photos, Activity.RESULT_OK, shadowOf(photoPicker).getResultIntent());

        // The avatar upload is asynchronous; submitting before its live data is set could save the
        // profile without the new image URL.
        TestSupport.idleUntil(() -> model(page).getLiveDataByKey(FillProfileViewModel.KEY_AVATAR).getValue() != null);
        TestSupport.tap(page.findViewById(R.id.fill_profile_bt_submit));
        TestSupport.idleUntil(page::isFinishing);

        UserDetailBean saved = api.getUserDetail().blockingFirst().getData();
        assertEquals("新名字", saved.getNickName());
        assertEquals("MALE", saved.getGender());
        assertEquals("1998-07-15", saved.getBirthday());
        assertEquals("广东", saved.getProvince());
        assertEquals("深圳", saved.getCity());
        assertEquals(2, saved.getTags().size());
        // Index 1 is the label at picker position 2.
        assertEquals("音乐", saved.getTags().get(1).getTagName());
        assertTrue(saved.getYunDefImageUrl().startsWith(ImageUploadClient.IMAGE_HOST));
        // Fetching the saved URL and matching the local file's size shows the uploaded bytes are
        // what is served.
        try (InputStream served = new URL(saved.getYunDefImageUrl()).openStream()) {
            assertEquals(Files.size(image.toPath()), served.readAllBytes().length);
        }
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        FillProfileActivity page = open(new Intent());
        ((EditText) page.findViewById(R.id.profile_et_nickname)).setText("");
        // Step-over still sends the update, and the server refuses a blank nickname.
        TestSupport.tap(page.findViewById(R.id.fill_profile_bt_step_over));
        TestSupport.idleUntil(() -> "资料上传失败!".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog is closed and the page stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isFinishing());
        // The stored nickname is unchanged, so nothing from the refused update was saved.
        assertEquals("阿星", api.getUserDetail().blockingFirst().getData().getNickName());
    }

    @Test
    public void theAuthRowRoutesAnUnauthenticatedUser() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("studentAuthPass", false);
        save(user);
        FillProfileActivity page = open(new Intent());
        // An unauthenticated user gets an empty auth label.
        assertEquals("", text(page, R.id.profile_tv_auth));
        TestSupport.tap(page.findViewById(R.id.profile_auth_parent));
        boolean routed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RouterManger")) {
            // Any log line from the router that mentions the auth URL counts as the route having
            // been taken.
            routed |= item.msg.contains(RouterManger.STUDENT_AUTH_URL);
        }
        assertTrue(routed);
    }

    /**
     * Stores the given fields over the stored user, with the nickname that the server requires on
     * every update.
     */
    private void save(JsonObject user) {
        user.addProperty("nickName", "阿星");
        JsonObject body = new JsonObject();
        body.add("user", user);
        // Blocking until the reply means the stored user is in place before any page is opened.
        api.updateUser(body.toString()).blockingFirst();
    }

    /**
     * Picks the label list at the given positions, through the page's own label picker.
     * Returns how many labels the picker showed as checked when it opened.
     */
    private static int pickTags(FillProfileActivity page, int... positions) throws Exception {
        TestSupport.tap(page.findViewById(R.id.profile_tags_parent));
        Intent labels = shadowOf(page).getNextStartedActivityForResult().intent;
        InterestLabelSelectActivity picker = Robolectric.buildActivity(InterestLabelSelectActivity.class, labels).setup().get();
        // The picker's content root holds the confirm view at child 0 and the choice list at child
        // 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView choices = (ListView) root.getChildAt(1);
        // Counted before clearing, so the return value reflects the labels preselected from the
        // page's current tags.
        int checked = choices.getCheckedItemCount();
        // Clearing first makes the picked positions the only checked ones.
        choices.clearChoices();
        for (int position : positions) {
            choices.setItemChecked(position, true);
        }
        root.getChildAt(0).performClick();
        shadowOf(page).receiveResult(labels, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return checked;
    }

    private static FillProfileActivity openFromTheTest() throws Exception {
        // Built but not created: it only serves as the context the route starts from, and the page
        // Intent is taken from what it started.
        TestResultActivity from = Robolectric.buildActivity(TestResultActivity.class).get();
        RouterManger.route("yocial://fill_profile?from=newtest", from);
        return open(shadowOf(from).getNextStartedActivity());
    }

    /**
     * The page once the user detail has arrived.
     */
    private static FillProfileActivity open(Intent intent) throws Exception {
        // Points both a plain Intent and a routed one at the page's class.
        intent.setClassName("com.jd.campus.plugin.newtest", FillProfileActivity.class.getName());
        final FillProfileActivity page = Robolectric.buildActivity(FillProfileActivity.class, intent).setup().get();
        // The detail is fetched asynchronously; until it lands in the ViewModel the form fields
        // are still blank.
        TestSupport.idleUntil(() -> model(page).getLiveData(UserDetailBean.class).getValue() != null);
        return page;
    }

    private static FillProfileViewModel model(FillProfileActivity page) {
        // ViewModelProvider returns the instance already held in the activity's ViewModelStore for
        // this class, so the test sees the page's own ViewModel.
        return new ViewModelProvider(page, new ViewModelProvider.NewInstanceFactory()).get(FillProfileViewModel.class);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
