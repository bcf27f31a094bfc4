/*
 * Stand-in for the image upload service: posts the image's bytes to the stand-in server's "upload"
 * endpoint, which stores them and answers their key; the image is then served at IMAGE_HOST + key.
 * Callbacks come on the main thread.
 */
package com.jd.yocial.baselib.util.upload;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.net.NetWorkManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImageUploadClient {
    public static String IMAGE_HOST = NetWorkManager.getBaseUrl() + "img/";
    private static final ImageUploadClient INSTANCE = new ImageUploadClient();
    private final OkHttpClient client = new OkHttpClient();

    public static ImageUploadClient getInstance() {
        return INSTANCE;
    }

    public void upload(String folder, final PhotoInfo image, final UploadCallBack callBack) {
        callBack.onStart();
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws IOException {
                Request request = new Request.Builder().url(NetWorkManager.getBaseUrl() + "upload")
                        .post(RequestBody.create(MediaType.parse("image/*"), new File(image.getAbsolutePath())))
                        .build();
                try (Response response = client.newCall(request).execute()) {
                    JsonObject json = new Gson().fromJson(response.body().string(), JsonObject.class);
                    if (json.get("code").getAsInt() != 0) {
                        throw new IOException(json.get("msg").getAsString());
                    }
                    return json.get("data").getAsString();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        callBack.onFinish();
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String key) {
                        callBack.onSuccess(key);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        callBack.onError(e);
                    }
                });
    }

    public interface UploadCallBack {
        void onStart();

        void onError(Throwable e);

        void onSuccess(String image);

        void onFinish();
    }
}
