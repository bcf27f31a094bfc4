/*
 * Profile form view model that loads the user's details and the province and city lists, uploads
 * an avatar and submits the edited profile through TestApi. Each result is written into a LiveData
 * from the base class, found either by bean class or by one of the KEY_ strings, which screens
 * observe. getUserDetail and updateUser pass the shared page status to their observers, while the
 * upload sets the dialog status itself from its callbacks.
 */
package com.jd.campus.plugin.newtest.profile;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.campus.plugin.newtest.api.TestApi;
import com.jd.campus.plugin.newtest.bean.RequestUpdateUserBean;
import com.jd.campus.plugin.newtest.bean.UserDetailBean;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.callback.SimpleObsever;
import com.jd.yocial.baselib.net.response.ResponseTransformer;
import com.jd.yocial.baselib.util.ToastUtil;
import com.jd.yocial.baselib.util.upload.ImageUploadClient;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;
import com.jd.yocial.baselib.widget.view.Toasts;

import java.util.Map;

public class FillProfileViewModel extends ProjectViewModel {

    /**
     * Keys for getLiveDataByKey; each names the LiveData one request writes into, so observers
     * must use the same string.
     */
    public static String KEY_PROVINCE = "province";
    public static String KEY_CITY = "city";
    public static String KEY_AVATAR = "avatar";
    public static String KEY_UPDATE = "update";

    /**
     * One service instance per view model; every request here is unwrapped by
     * ResponseTransformer.handleResult before its observer sees it.
     */
    TestApi api = NetWorkManager.getInstance().getApiService(TestApi.class);
    private String TAG = "FillProfileViewModel";

    public void getUserDetail() {
        api.getUserDetail()
                .compose(ResponseTransformer.<UserDetailBean>handleResult())
                .subscribe(new SimpleObsever(getPageStatus(), getLiveData(UserDetailBean.class)));
    }

    public void getProvince(Map<String, String> params) {
        // Passes null where getUserDetail passes getPageStatus(), and writes the unwrapped result
        // under KEY_PROVINCE; getCity does the same under KEY_CITY.
        api.getProvinceList(params)
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever(null, getLiveDataByKey(KEY_PROVINCE),false));
    }

    public void getCity(Map<String, String> params) {
        api.getCityList(params)
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever(null, getLiveDataByKey(KEY_CITY),false));
    }

    public void uploadImage(PhotoInfo image) {

        // Both checks return before any upload begins, so no dialog is shown and KEY_AVATAR keeps
        // its old value.
        if(image == null) {
            ToastUtil.showToast("数据错误，请重试");
            return;
        }

        if(TextUtils.isEmpty(image.getAbsolutePath())) {
            ToastUtil.showToast("请重新选择图片");
            return;
        }

        // onStart and onFinish bracket the upload with the show and hide dialog states; onSuccess
        // posts the string the upload client returns to KEY_AVATAR.
        ImageUploadClient.getInstance().upload(null, image, new ImageUploadClient.UploadCallBack() {
            @Override
            public void onStart() {
                getPageStatus().setValue(PageStatus.DialogShowStatus);
            }

            @Override
            public void onError(Throwable e) {
                if (AppConfigLib.isDebug()) {
                    e.printStackTrace();
                }
                ToastUtil.showToast("上传失败：" + e.getMessage());
            }

            @Override
            public void onSuccess(String image) {
                getLiveDataByKey(KEY_AVATAR).setValue(image);
            }

            @Override
            public void onFinish() {
                getPageStatus().setValue(PageStatus.DialogHideStatus);
            }
        });

    }

    public void updateUser(RequestUpdateUserBean requestUpdateUserBean) {

        // Unlike ApiParamsUtils.generateBody, a null bean is not replaced by {} here; Gson turns
        // it into the text null.
        String body = new Gson().toJson(requestUpdateUserBean);

        api.updateUser(body)
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(KEY_UPDATE)) {
                    // This override does not call the base onError, so a failure only hides the
                    // dialog and shows a fail toast; success still reaches KEY_UPDATE through the
                    // base observer.
                    @Override
                    public void onError(Throwable e) {
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        Toasts.fail("资料上传失败!");
                    }
                });
    }

}
