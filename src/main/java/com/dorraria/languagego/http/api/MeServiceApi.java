package com.dorraria.languagego.http.api;

import com.dorraria.languagego.account.TranslatorBean;
import com.dorraria.languagego.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * - 业务接口
 */
public interface MeServiceApi {

    /**
     * - 登录；
     */
    @POST("/me7/account/passwordLogin")
    @FormUrlEncoded
    Observable<BaseResponse<TranslatorBean>> loginByAccountAndPasw(@FieldMap HashMap<String, String> params);


    /**
     * - 登录；
     */
    @POST("me7/account/codeLogin")
    @FormUrlEncoded
    Observable<BaseResponse<TranslatorBean>> loginByCheckCode(@FieldMap HashMap<String, String> params);

    /**
     * - 上传文件
     */
    @POST()
    Observable<ResponseBody> uploadFile(@Url String url, @Body MultipartBody params);


}
