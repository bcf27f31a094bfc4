/*
 * Lets a user fill in a profile form with avatar, gender, nickname, birthday, city, interest tags
 * and student auth, and sends it to FillProfileViewModel to be saved. Each edit is written into
 * one RequestUpdateUserBean, which bindData replaces with one built from the fetched user detail.
 * The form is seeded either from that detail or, when opened by a deep link from the new test,
 * from QuestionManager answers. Pickers and child activities return their results through
 * listeners and onActivityResult, and checkProfileComplete re-runs after changes that can affect
 * the submit button. Avatar upload and user update finish in LiveData observers, and a successful
 * update routes onward and finishes all activities.
 */
package com.jd.campus.plugin.newtest.profile;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.plugin.newtest.R;
import com.jd.campus.plugin.newtest.bean.RequestUpdateUserBean;
import com.jd.campus.plugin.newtest.bean.UserDetailBean;
import com.jd.campus.plugin.newtest.util.QuestionManager;
import com.jd.yocial.baselib.base.AppManager;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.bean.LabelMenuBean;
import com.jd.yocial.baselib.bean.UserCityBean;
import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPickerActivity;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.impl.UserInfoBeanImpl;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.support.UserHelper;
import com.jd.yocial.baselib.ui.InterestLabelSelectActivity;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.LogUtils;
import com.jd.yocial.baselib.util.ScreenUtil;
import com.jd.yocial.baselib.util.upload.ImageUploadClient;
import com.jd.yocial.baselib.widget.picker.city.CitySelectorPicker;
import com.jd.yocial.baselib.widget.picker.date.DatePickerBuilder;
import com.jd.yocial.baselib.widget.picker.date.DateSelectorPicker;
import com.jd.yocial.baselib.widget.view.CircleImageView;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FillProfileActivity extends ProjectActivity<FillProfileViewModel> implements View.OnClickListener {

    private CircleImageView avatar;
    private View genderBoy, genderGirl;
    private EditText etNickName;
    private TextView tvAuth;
    private TextView tvNickNameIndicator;
    private TextView tvBirthday;
    private TextView tvCity;
    private TextView tvTags;
    private Button btSubmit;
    /**
     * Collects every edit the form makes, and both submit and skip send this object. bindData
     * swaps it for one built from the fetched detail, so setters write into whichever instance is
     * current.
     */
    private RequestUpdateUserBean requestUpdateUserBean = new RequestUpdateUserBean();
    /**
     * Selected interest tags as LabelBeans. They are passed to the tag picker, replaced by its
     * result, and mirrored into the request's tag ids by updateTagsParams.
     */
    private ArrayList<LabelMenuBean.LabelBean> tagsList = new ArrayList<>();
    private boolean goToAuth = false;
    /**
     * True only when opened by a deep link whose from extra is newtest. In that case the form is
     * seeded from QuestionManager instead of the server detail.
     */
    private boolean isFromNewTest = false;

    /**
     * Cached screen size in pixels for width() and height(), where 0 means it has not been read
     * yet.
     */
    private int screenWidth;
    private int screenHeight;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fill_profile_layout;
    }

    @Override
    protected void initView() {
        resolveIntent();
        //表单
        View formParent = findViewById(R.id.fill_profile_parent_form);
        // Sizes the form card from a 375-wide design. On a 1080 px screen, width(343) is
        // 1080*343/375 = 987, and the height keeps the 343:463 ratio, 987*463/343 = 1332.
        ViewGroup.LayoutParams formParentLayoutParams = formParent.getLayoutParams();
        formParentLayoutParams.width = width(343);
        formParentLayoutParams.height = formParentLayoutParams.width * 463 / 343;
        formParent.setLayoutParams(formParentLayoutParams);
        //头像
        View avatarParent = findViewById(R.id.profile_avatar_parent);
        avatar = findViewById(R.id.profile_iv_avatar);
        ViewGroup.MarginLayoutParams avatarLayoutParams = (ViewGroup.MarginLayoutParams) avatarParent.getLayoutParams();
        avatarLayoutParams.width = width(79);
        avatarLayoutParams.height = avatarLayoutParams.width;
        avatarParent.setLayoutParams(avatarLayoutParams);
        int padding = DensityUtil.dp2px(13);
        avatarParent.setPadding(padding, padding, padding, padding);
        avatar.setOnClickListener(this);
        //性别
        View genderParent = findViewById(R.id.profile_gender_parent);
        ViewGroup.MarginLayoutParams genderParentLayoutParams = (ViewGroup.MarginLayoutParams) genderParent.getLayoutParams();
        // Margins scale with an 812-tall design, so on a 2340 px screen height(24) = 2340*24/812 =
        // 69.
        genderParentLayoutParams.topMargin = height(24);
        genderParentLayoutParams.bottomMargin = height(16);
        genderParent.setLayoutParams(genderParentLayoutParams);
        genderBoy = findViewById(R.id.profile_rb_boy);
        genderGirl = findViewById(R.id.profile_rb_girl);
        genderBoy.setOnClickListener(this);
        genderGirl.setOnClickListener(this);
        // Boy is preselected, matching chooseGender's default of MALE for an empty gender.
        genderBoy.setSelected(true);
        // One params object is reused. The nickname row gets a copy at height(75); then the height
        // is set to height(60) and this same instance is shared by the birthday, city, tags and
        // auth rows, so changing it later would resize all four.
        LinearLayout.LayoutParams formLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        //昵称
        View nicknameParent = findViewById(R.id.profile_nickname_parent);
        etNickName = findViewById(R.id.profile_et_nickname);
        etNickName.addTextChangedListener(watcher);
        formLayoutParams.height = height(75);
        nicknameParent.setLayoutParams(new LinearLayout.LayoutParams(formLayoutParams));
        formLayoutParams.height = height(60);
        tvNickNameIndicator = findViewById(R.id.profile_tv_nickname_indicator);

        //出生日期
        View birthdayParent = findViewById(R.id.profile_birthday_parent);
        tvBirthday = findViewById(R.id.profile_tv_birthday);
        tvBirthday.setOnClickListener(this);
        birthdayParent.setLayoutParams(formLayoutParams);
        //所在城市
        View cityParent = findViewById(R.id.profile_city_parent);
        tvCity = findViewById(R.id.profile_tv_location);
        cityParent.setLayoutParams(formLayoutParams);
        tvCity.setOnClickListener(this);
        //兴趣标签
        View tagsParent = findViewById(R.id.profile_tags_parent);
        tvTags = findViewById(R.id.profile_tv_tags);
        tagsParent.setLayoutParams(formLayoutParams);
        // Tags and auth respond to taps on the whole row, while birthday and city respond only on
        // their text views.
        tagsParent.setOnClickListener(this);

        //学生认证
        View authParent = findViewById(R.id.profile_auth_parent);
        tvAuth = findViewById(R.id.profile_tv_auth);
        authParent.setLayoutParams(formLayoutParams);
        authParent.setOnClickListener(this);
        //跳过
        findViewById(R.id.fill_profile_bt_step_over).setOnClickListener(this);
        //提交
        btSubmit = findViewById(R.id.fill_profile_bt_submit);
        btSubmit.setOnClickListener(this);
    }

    private void resolveIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        // Only deep links are checked, so a plain launch leaves isFromNewTest false even when it
        // carries a from extra.
        boolean isDeepLink = bundle.getBoolean("is_deep_link_flag", false);
        if (isDeepLink) {
            String param = bundle.getString("from");
            isFromNewTest = TextUtils.equals(param, "newtest");
        }
    }
    //=======================================START=====For display=========================================
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Mirrors the nickname into the request on every change and shows its length against
            // 20; for example, abc gives 3/20.
            String text = s.toString();
            requestUpdateUserBean.getUser().setNickName(text);
            if (TextUtils.isEmpty(text)) {
                tvNickNameIndicator.setText("0/20");
            } else {
                tvNickNameIndicator.setText(String.format("%s/20", text.length()));
            }
            checkProfileComplete();
        }
    };

    /**
     * Submit is enabled only while the nickname, the birthday and the tags are all filled.
     */
    private void checkProfileComplete(){
        btSubmit.setEnabled(!TextUtils.isEmpty(etNickName.getText()) && !TextUtils.isEmpty(tvBirthday.getText())
                && !TextUtils.isEmpty(tvTags.getText()));
    }

    @Override
    protected void initData() {
        // In new-test mode the form is filled from QuestionManager at once, without waiting for
        // the user detail.
        if (isFromNewTest) {
            setUI(null);
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        // A null detail shows the error view. Otherwise the request is rebuilt from the detail
        // before setUI runs, so later edits start from the fetched values.
        viewModel.getLiveData(UserDetailBean.class).observe(this, new Observer<UserDetailBean>() {
            @Override
            public void onChanged(@Nullable UserDetailBean userDetailBean) {
                if (userDetailBean == null) {
                    showErrorView();
                } else {
                    showSuccessView();
                    requestUpdateUserBean = new RequestUpdateUserBean(userDetailBean);
                    setUI(userDetailBean);
                }
            }
        });
        viewModel.getUserDetail();
        viewModel.getLiveDataByKey(FillProfileViewModel.KEY_AVATAR).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                // o is the upload result. It is appended to IMAGE_HOST for the default URL, and
                // the three sized URLs use 200, 150 and 50.
                requestUpdateUserBean.getUser().setYunDefImageUrl(ImageUploadClient.IMAGE_HOST + o);
                requestUpdateUserBean.getUser().setYunBigImageUrl(getHeaderImgBySize(200, o));
                requestUpdateUserBean.getUser().setYunMidImageUrl(getHeaderImgBySize(150, o));
                requestUpdateUserBean.getUser().setYunSmaImageUrl(getHeaderImgBySize(50, o));
                loadAvatar(ImageUploadClient.IMAGE_HOST + o);
            }
        });
        viewModel.getLiveDataByKey(FillProfileViewModel.KEY_UPDATE).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                // On a successful update the dialog is hidden and the encounter route is started.
                // Only then is every activity in AppManager finished and the points task reported.
                viewModel.getPageStatus().setValue(PageStatus.DialogHideStatus);
                RouterManger.route("yocial://encounter/", FillProfileActivity.this);
                AppManager.getInstance().finishAllActivity();
                UserHelper.completeUserPointsTask(3, 2, 2);
            }
        });

    }

    private String getHeaderImgBySize(int size, Object o) {
        // The size fills both dimensions ahead of the key, so size 50 and key k give a path ending
        // in s50x50_k.
        return String.format("http://img.example/avatar/s%sx%s_%s", size, size, o);
    }

    private void setUI(UserDetailBean detailBean) {
        // Server values are applied only outside new-test mode. In that mode the branch below
        // writes the QuestionManager answers instead, even when a detail arrives.
        if (detailBean != null&&!isFromNewTest) {
            loadAvatar(detailBean.getYunDefImageUrl());
            chooseGender(detailBean.getGender());
            etNickName.setText(detailBean.getNickName());
            etNickName.setSelection(detailBean.getNickName().length());
            if (TextUtils.isEmpty(detailBean.getBirthday())) tvBirthday.setText("");
            else {
                // getSimpleDate drops any time part, so 2000-01-02 08:00:00 shows as 2000-01-02.
                tvBirthday.setText(getSimpleDate(detailBean.getBirthday()));
            }
            // City is shown only when both province and city are present.
            if (!TextUtils.isEmpty(detailBean.getCity()) && !TextUtils.isEmpty(detailBean.getProvince())) {
                tvCity.setText(String.format("%s - %s", detailBean.getProvince(), detailBean.getCity()));
            }
            // Tags are copied only when present, so an empty list leaves the tags text and submit
            // state as they were.
            if (detailBean.getTags() != null && !detailBean.getTags().isEmpty()) {
                copyTagsToLocal(detailBean.getTags());
                setTagsUI();
            }
            if (detailBean.isStudentAuthPass()) {
                tvAuth.setText("校园认证已认证");
            } else {
                tvAuth.setText("");
            }
        }
        if(isFromNewTest){
            etNickName.setText(QuestionManager.nickName);
            if (!TextUtils.isEmpty(QuestionManager.nickName)) etNickName.setSelection(QuestionManager.nickName.length());
            // A birthday of 0 or less means none was answered, and the field and request are left
            // untouched.
            if (QuestionManager.birthday > 0) {
                String time = timeFormat(QuestionManager.birthday);
                tvBirthday.setText(time);
                requestUpdateUserBean.getUser().setBirthday(time);
            }
            // The buttons and the request both take the answered gender, stored as the form stores it.
            chooseGender(QuestionManager.gender == QuestionManager.Gender.GIRL ? "FEMALE" : "MALE");
            // Auth state comes from the cached user info, and the auth branch of onClick reads it
            // back from the request.
            requestUpdateUserBean.getUser().setStudentAuthPass(UserInfoBeanImpl.getInstance().getInfo().isStudentAuthPass());
            if (UserInfoBeanImpl.getInstance().getInfo().isStudentAuthPass()) {
                tvAuth.setText("校园认证已认证");
            } else {
                tvAuth.setText("");
            }
        }
        // Runs in both modes, since the nickname, birthday and tags may all have changed.
        checkProfileComplete();
    }

    private void copyTagsToLocal(List<UserDetailBean.TagsBean> tags) {

        // The list is cleared before refilling so a second detail does not duplicate tags. Label
        // name and tag name both take the server tag name.
        if (tagsList == null) tagsList = new ArrayList<>();
        else tagsList.clear();
        for (int i = 0; i < tags.size(); i++) {
            LabelMenuBean.LabelBean labelBean = new LabelMenuBean.LabelBean();
            UserDetailBean.TagsBean tagsBean = tags.get(i);
            labelBean.setLabelName(tagsBean.getTagName());
            labelBean.setTagName(tagsBean.getTagName());
            labelBean.setTagType(tagsBean.getTagType());
            labelBean.setTagId(tagsBean.getTagId());
            labelBean.setTagCategory(tagsBean.getTagCategory());
            tagsList.add(labelBean);
        }
    }

    private void setTagsUI() {
        StringBuilder sb = new StringBuilder();
        // More than three tags shows the first two and the total; for example, A,B,C,D,E gives
        // A,B等5个标签. Three or fewer are joined by commas, and none gives an empty string, which
        // keeps submit disabled.
        if (tagsList.size() > 3) {
            sb.append(tagsList.get(0).getTagName())
                    .append(",")
                    .append(tagsList.get(1).getTagName())
                    .append(String.format("等%s个标签", tagsList.size()));
        } else {
            for (int i = 0; i < tagsList.size(); i++) {
                sb.append(tagsList.get(i).getTagName()).append(",");
            }
            // drop the trailing separator, if any tag was appended
            if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
        }
        tvTags.setText(sb.toString());
    }


    private String getSimpleDate(String date) {
        // An empty date falls back to today, but setUI calls this only with a non-empty one.
        if (!TextUtils.isEmpty(date)) {
            if (date.contains(" ")) date = date.split(" ")[0];
        } else {
            date = timeFormat(System.currentTimeMillis());
        }
        return date;
    }

    private String timeFormat(long time) {
        // Formats as yyyy-MM-dd in the default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(time));
    }

    private int width(int designWidth) {
        // Scales a width in 375-wide design units to pixels, reading the screen width only once.
        if (screenWidth == 0) screenWidth = ScreenUtil.getScreenWidth(this);
        return screenWidth * designWidth / 375;
    }

    private int height(int designHeight) {
        // Scales a height in 812-tall design units to pixels, reading the screen height only once.
        if (screenHeight == 0) screenHeight = ScreenUtil.getScreenHeight(this);
        return screenHeight * designHeight / 812;
    }

    private void chooseGender(String gender) {
        // An empty gender falls back to MALE, both on the buttons and in the request.
        if (TextUtils.isEmpty(gender)) {
            genderBoy.setSelected(true);
            genderGirl.setSelected(false);
            requestUpdateUserBean.getUser().setGender("MALE");
            return;
        }
        // Any value other than FEMALE (ignoring case) selects boy, but the request keeps the
        // uppercased value as given; for example, female becomes FEMALE.
        String str = gender.toUpperCase();
        if (TextUtils.equals(str, "FEMALE")) {
            genderBoy.setSelected(false);
            genderGirl.setSelected(true);
        } else {
            genderBoy.setSelected(true);
            genderGirl.setSelected(false);
        }
        requestUpdateUserBean.getUser().setGender(str);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.profile_rb_boy) {
            chooseGender("MALE");
        } else if (id == R.id.profile_rb_girl) {
            chooseGender("FEMALE");
        } else if (id == R.id.fill_profile_bt_step_over) {
            // Skip sends the current request as it stands, without the completeness check that
            // gates the submit button, and reports its own click.
            viewModel.updateUser(requestUpdateUserBean);
            JDMaUtils.sendClickData(AppConfigLib.getAppContext(), "PersonalData_1564971880008|2", "PersonalData", "完善资料", "");
        } else if (id == R.id.profile_tv_location) {
            showCitySelector();
        } else if (id == R.id.profile_tv_birthday) {
            showBirthdaySelector();
        } else if (id == R.id.profile_iv_avatar) {
            Intent intent = new PhotoPickerActivity.IntentBuilder(this)
                    .showCameraExtrance().crop().build();
            // 666 is the request code that onActivityResult matches to find the picked photo.
            startActivityForResult(intent, 666);
        } else if (id == R.id.fill_profile_bt_submit) {
            viewModel.updateUser(requestUpdateUserBean);
            JDMaUtils.sendClickData(AppConfigLib.getAppContext(), "PersonalData_1564971880008|1", "PersonalData", "完善资料", "");
        } else if (id == R.id.profile_tags_parent) {
            // The picker receives the current selection, and its result returns under
            // InterestLabelSelectActivity.RequestCode.
            InterestLabelSelectActivity.launch(this, tagsList);
        } else if (id == R.id.profile_auth_parent) {
            // Users who have already passed get a toast, and all others are routed to student
            // auth.
            if (requestUpdateUserBean.getUser().isStudentAuthPass()){
                Toasts.success("你已经是认证用户啦");
            }else {
                RouterManger.jumpToStudentAuth(this);
            }
        }
    }

    private void showCitySelector() {
        new CitySelectorPicker()
                .setCitySelectedListener(new CitySelectorPicker.OnCitySelectedListener() {
                    @Override
                    public void onSelected(UserCityBean cityBean) {
                        // Province and city ids arrive as strings and are parsed to int for the
                        // request. This label has no spaces around the dash, unlike the one setUI
                        // builds.
                        tvCity.setText(String.format("%s-%s", cityBean.province, cityBean.city));
                        requestUpdateUserBean.getUser().setProvince(cityBean.province);
                        requestUpdateUserBean.getUser().setProvinceId(Integer.parseInt(cityBean.provinceId));
                        requestUpdateUserBean.getUser().setCity(cityBean.city);
                        requestUpdateUserBean.getUser().setCityId(Integer.parseInt(cityBean.cityId));
                    }
                }).show(getSupportFragmentManager(), "city");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page view on every resume, including returns from pickers and child
        // activities.
        JDMaUtils.sendPagePv(AppConfigLib.getAppContext(), "PersonalData", "完善资料页", "");
    }

    private void updateTagsParams() {
        // Cleared first so that tags removed in the picker are dropped from the request.
        requestUpdateUserBean.getUser().getTagIds().clear();
        for (int i = 0; i < tagsList.size(); i++) {
            requestUpdateUserBean.getUser().getTagIds().add(tagsList.get(i).getTagId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 666) {
                if (data != null) {
                    ArrayList<PhotoInfo> selectList = (ArrayList<PhotoInfo>) data.getSerializableExtra("selected_image_list");
                    if (selectList != null && !selectList.isEmpty()) {
                        // The first picked file is previewed at once and then uploaded. The
                        // KEY_AVATAR observer later sets the request's image URLs from the upload
                        // result.
                        LogUtils.d(TAG, "图片路径：" + selectList.get(0).getAbsolutePath());
                        loadAvatar(selectList.get(0).getAbsolutePath());
                        viewModel.uploadImage(selectList.get(0));
                    }
                }
            } else if (requestCode == InterestLabelSelectActivity.RequestCode && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    try {
                        // The returned list replaces tagsList. The display, the request's tag ids
                        // and the submit state are then refreshed in that order.
                        tagsList = (ArrayList<LabelMenuBean.LabelBean>) bundle.getSerializable("selectedLabelList");
                        setTagsUI();
                        updateTagsParams();
                        checkProfileComplete();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    private void loadAvatar(String url) {
        // Any non-empty value that does not start with http is prefixed with IMAGE_HOST. An empty
        // url or a failed load shows the add-avatar icon.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = ImageUploadClient.IMAGE_HOST + url;
        }
        Glide.with(this).load(url)
                .placeholder(R.mipmap.test_icon_avatar_add)
                .error(R.mipmap.test_icon_avatar_add)
                .into(avatar);
    }

    private void showBirthdaySelector() {
        new DatePickerBuilder().setTitle("出生日期").setSelectListener(new DateSelectorPicker.OnDateSelectListener() {
            @Override
            public void onSelected(long timeMills) {
                // Submit state is rechecked because birthday is one of its three required fields.
                setBirthday(timeMills);
                checkProfileComplete();
            }
        }).build().show(getSupportFragmentManager(), "date");
    }

    private void setBirthday(long time) {
        // Non-positive times are ignored. Otherwise the yyyy-MM-dd text goes to both the label and
        // the request.
        if (time > 0) {
            String str = timeFormat(time);
            tvBirthday.setText(str);
            requestUpdateUserBean.getUser().setBirthday(str);
        }
    }
//=======================================END=====For display=========================================


    @Override
    protected int getPlaceholderViewId() {
        return R.id.profile_content_holder;
    }

    @Override
    protected void initStatusBar() {
        // ImmersionBar offsets fill_profile_titlebar below the status bar.
        ImmersionBar.with(this).titleBar(R.id.fill_profile_titlebar).init();
    }
}
