/*
 * Requests a test result through TestApi with parameters supplied by the caller. A successful
 * TestResultBean goes to the live data keyed by that class, and on failure the Throwable is also
 * set on the live data stored under KEY_RESULT_ERROR.
 */
package com.jd.campus.plugin.newtest.viewmodle;

import com.jd.campus.plugin.newtest.api.TestApi;
import com.jd.campus.plugin.newtest.bean.TestResultBean;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.callback.SimpleObsever;
import com.jd.yocial.baselib.net.response.ResponseTransformer;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;

import java.util.Map;

/**
 * 测评结果 viewmodel
 */
public class TestResultModel extends ProjectViewModel {
    private TestApi testApi;
    public static String KEY_RESULT_ERROR="result_error";
    public TestResultModel() {
        testApi = NetWorkManager.getInstance().getApiService(TestApi.class);
    }

    public void getTestResult(Map<String, String> params) {
        testApi.getTestResult(params).compose(ResponseTransformer.<TestResultBean>handleResult())
                .subscribe(new SimpleObsever<TestResultBean>(null,getLiveData(TestResultBean.class),false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Runs after the base error handling, so observers of KEY_RESULT_ERROR
                        // receive the raw exception.
                        getLiveDataByKey(KEY_RESULT_ERROR). setValue(e);
                    }
                });
    }
}
