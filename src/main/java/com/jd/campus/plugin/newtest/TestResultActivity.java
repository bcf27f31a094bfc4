/*
 * Shows the outcome of the new-user test from a TestResultBean passed in the launch extras, and
 * lets the user share it as an image or move on to profile filling. initView binds the views and
 * wires both buttons to the shared click handler, then initData fills them. setSharePageUI repeats
 * the same filling on a separately inflated share layout, which View2BitmapUtils turns into a
 * local image file that is handed to ShareKit. Both fill paths read the data field and use
 * getColor to pick the highlight colour from the star name, and back navigation does nothing on
 * this page.
 */
package com.jd.campus.plugin.newtest;

import android.Manifest;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.campus.plugin.newtest.base.BaseTestActivity;
import com.jd.campus.plugin.newtest.bean.TestResultBean;
import com.jd.campus.plugin.newtest.util.TestResultManager;
import com.jd.campus.plugin.newtest.util.View2BitmapUtils;
import com.jd.yocial.baselib.base.AppManager;
import com.jd.yocial.baselib.base.activity.CommonActivity;
import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.widget.share.ShareKit;
import com.jd.yocial.baselib.widget.share.ShareStyle;

import java.util.Random;

/**
 * 功能描述：测试结果页
 *
 */
public class TestResultActivity extends BaseTestActivity {

    private TextView tvNickName;
    private TextView tvStyle;
    private TextView tvCommonPeople;
    private ImageView imageEarth;
    private TextView tvEnDesc;
    private TextView tvStar;
    private TextView tvAbility;
    private TextView tvDetail;

    @Override
    protected int contentLayoutId() {
        return R.layout.activity_test_result_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        AppManager.getInstance().finishAllExceptFirstAndLast();

        tvNickName = findViewById(R.id.result_tv_nickname);
        tvStyle = findViewById(R.id.result_tv_title_style);
        tvCommonPeople = findViewById(R.id.result_tv_common_people);
        imageEarth = findViewById(R.id.result_iv_earth);
        tvEnDesc = findViewById(R.id.result_tv_en_desc);
        tvStar = findViewById(R.id.result_tv_star);
        tvAbility = findViewById(R.id.result_tv_ability);
        tvDetail = findViewById(R.id.result_tv_detail);

        // Both buttons go to onClick in the base class, which filters fast repeat taps before
        // calling click here.
        findViewById(R.id.btn_result_share).setOnClickListener(this);
        findViewById(R.id.btn_result_next).setOnClickListener(this);

        // Hides the shell's back button; together with the key overrides below, going back does
        // not leave this page.
        showBack(false);
    }

    /**
     * Set once in initData and read again by setSharePageUI when sharing; if the bundle carries no
     * "data" parcel it stays null, and both fill methods then leave the layouts as inflated.
     */
    private TestResultBean data;

    @Override
    protected void initData() {
        super.initData();

        // If the helper returns null here, getParcelable on the next line throws
        // NullPointerException, so the launcher must supply the "bundle" extra.
        Bundle extraBundle = activityHelper.getExtraBundle("bundle");
        data = extraBundle.getParcelable("data");

        if (data != null) {
            // Example: nickname "小明" gives "小明原来是", the lead-in for the star line below.
            tvNickName.setText(String.format("%s原来是", data.getNickName()));

            // One colour string is reused for the identity name and the ability tags, so both
            // highlights match the star.
            String color = getColor(data.getStarTypeName());
            tvStyle.setText(getHtmlTypeStr(data.getStarTypeName(), data.getIdentityTypeName(), color));
            // The count of people from the same planet is a fresh random number from 0 to 9999
            // each time, not a value from the data.
            tvCommonPeople.setText(Html.fromHtml(String.format("有 <font color='#FFF675'>%s</font> 人来自同一星球", new Random().nextInt(10000))));
            imageEarth.setImageResource(TestResultManager.getResImage(data.getStarTypeId()));
            tvEnDesc.setText(data.getEn());
            tvStar.setText(data.getStarTypeName());
            tvAbility.setText(Html.fromHtml(String.format("专属星魔力: <font color='%s'>%s</font>", color, data.getTagsDesc())));
            tvDetail.setText(data.getDetailDesc());
        }
    }

    /**
     * Builds "<star>的 <identity>" with only the identity coloured; e.g. star "领导力MAX星球", identity
     * "X" and colour "#FFF675" give the HTML 领导力MAX星球的 <font color='#FFF675'>X</font>, which
     * Html.fromHtml renders as styled text.
     */
    public Spanned getHtmlTypeStr(String starName, String typeName, String color) {
        return Html.fromHtml(String.format("%s的 <font color='%s'>%s</font>", starName, color, typeName));
    }

    /**
     * Maps each known star name to its highlight colour; any other name falls back to the same
     * yellow used for the leadership star. A null name throws NullPointerException, because a
     * switch on a String calls hashCode on it.
     */
    public String getColor(String star) {
        switch (star) {
            case "感召力MAX星球":return "#FF8A75";
            case "领导力MAX星球": return "#FFF675";
            case "完美规划师星球": return "#A49CFF";
            case "谦和务实者星球": return "#00FFEA";
            default:
                return "#FFF675";
        }
    }

    @Override
    public void click(View view) {
        if (view.getId() == R.id.btn_result_share) {
            // Sharing first asks for storage read and write permission, because the page is
            // rendered to an image file whose local path goes to the share sheet; if permission is
            // refused nothing happens.
            requestPermission(new CommonActivity.PermissionCallback() {
                @Override
                public void requestP(boolean b) {
                    if (b) {
                        // The share layout is inflated with no parent and filled from the same
                        // data, so it is an off-screen copy of the result page plus a promotion
                        // line.
                        View pageView = LayoutInflater.from(AppManager.getInstance().currentActivity()).inflate(R.layout.share_test_result_layout, null);
                        setSharePageUI(pageView);
                        // The callback receives the saved image path, and the dialog is shown from
                        // this activity's fragment manager only once that file exists.
                        View2BitmapUtils.generateBitmap(pageView, new View2BitmapUtils.CallBack() {
                            @Override
                            public void callback(String path) {
                                ShareKit shareKit = new ShareKit.Builder()
                                        .flavors(new String[]{"all"})
                                        .uiStyle(ShareKit.ShareDialogStyle.DARK)
                                        .imageLocalPath(path)
                                        .shareStyle(ShareStyle.INVITE)
                                        .build();
                                shareKit.show(getSupportFragmentManager());
                            }
                        });
                    }
                }
            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});

        } else if (view.getId() == R.id.btn_result_next) {
            // Routes to profile filling, tagging the source as the new-user test, then finishes
            // this page so it is not returned to.
            RouterManger.route("yocial://fill_profile?from=newtest", AppManager.getInstance().currentActivity());
            finish();
        }
    }

    /**
     * Mirrors initData on the given view; the locals shadow the fields, so only pageView's
     * children change and the on-screen page is untouched. Its random count is drawn separately,
     * so the image and the screen can show different numbers.
     */
    private void setSharePageUI(View pageView) {
        TextView tvNickName = pageView.findViewById(R.id.result_tv_nickname);
        TextView tvStyle = pageView.findViewById(R.id.result_tv_title_style);
        TextView tvCommonPeople = pageView.findViewById(R.id.result_tv_common_people);
        ImageView imageEarth = pageView.findViewById(R.id.result_iv_earth);
        TextView tvEnDesc = pageView.findViewById(R.id.result_tv_en_desc);
        TextView tvStar = pageView.findViewById(R.id.result_tv_star);
        TextView tvAbility = pageView.findViewById(R.id.result_tv_ability);
        TextView tvDetail = pageView.findViewById(R.id.result_tv_detail);
        TextView tvComeOn = pageView.findViewById(R.id.share_layout_tv_come_on);

        if (data != null) {
            tvNickName.setText(String.format("%s原来是", data.getNickName()));

            String color = getColor(data.getStarTypeName());
            tvStyle.setText(getHtmlTypeStr(data.getStarTypeName(), data.getIdentityTypeName(), color));
            tvCommonPeople.setText(Html.fromHtml(String.format("有 <font color='#FFF675'>%s</font> 人来自同一星球", new Random().nextInt(10000))));
            imageEarth.setImageResource(TestResultManager.getResImage(data.getStarTypeId()));
            tvEnDesc.setText(data.getEn());
            tvStar.setText(data.getStarTypeName());
            tvAbility.setText(Html.fromHtml(String.format("专属星魔力: <font color='%s'>%s</font>", color, data.getTagsDesc())));
            tvDetail.setText(data.getDetailDesc());
            // Only the share copy carries this call-to-action, which uses the host application
            // name from the partner library's string resources.
            tvComeOn.setText(String.format("快来%s", getString(com.jd.android.sdk.partnerlib.R.string.host_application_name)));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back-key handling, so the key
        // press does not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on the result page
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page view each time the activity resumes, not only when it is first created.
        JDMaUtils.sendPagePv(AppConfigLib.getAppContext(), "test_result", "新人测试_结果页", "");
    }
}
