/*
 * Declares the Retrofit endpoints of the test flow as RxJava Observables of BaseResponse: region
 * lookups, result creation, user update and user detail. Form calls take a map shaped like
 * RequestBodyUtils.generateFieldMap output. getUserDetail sends no fields, and Retrofit rejects
 * @FormUrlEncoded without one, so it has no such annotation.
 */
package com.jd.campus.plugin.newtest.api;

import com.jd.campus.plugin.newtest.bean.AreaBean;
import com.jd.campus.plugin.newtest.bean.TestResultBean;
import com.jd.campus.plugin.newtest.bean.UserDetailBean;
import com.jd.yocial.baselib.net.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 功能描述：新人测试相关api
 *
 */
public interface TestApi {

    // 获取省份
    @FormUrlEncoded
    @POST("v1/city/queryPrimaryAreas")
    Observable<BaseResponse<AreaBean>> getProvinceList(@FieldMap(encoded = false) Map<String, String> map);

    // 获取城市
    @FormUrlEncoded
    @POST("v1/city/queryChildArea")
    Observable<BaseResponse<AreaBean>> getCityList(@FieldMap(encoded = false) Map<String, String> map);

    // 获取测试结果
    @FormUrlEncoded
    @POST("v1/user/measure/createUserMeasure")
    Observable<BaseResponse<TestResultBean>> getTestResult(@FieldMap(encoded = false) Map<String, String> map);

    /**
     * Takes the JSON string directly as the "body" field; the leading slash makes Retrofit resolve
     * from the host root, not under the base URL path like the "v1/" calls.
     */
    @FormUrlEncoded
    @POST("/v1/upm/updateUser")
    Observable<BaseResponse<Object>> updateUser(@Field(value = "body", encoded = false) String body);


    // 获取用户信息
    @POST("/v1/upm/showUserDetail")
    Observable<BaseResponse<UserDetailBean>> getUserDetail();

}
