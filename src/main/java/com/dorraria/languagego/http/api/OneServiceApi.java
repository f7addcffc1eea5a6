package com.dorraria.languagego.http.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * - 业务接口
 */
public interface OneServiceApi {


    /**
     * - 获取TTS Token
     */
    @POST()
    Observable<String> getTtsToken(@Url String url, @HeaderMap Map<String, String> headerMap);

    /**
     * - TTS
     */
    @POST()
    Observable<ResponseBody> tts(@Url String url, @HeaderMap Map<String, String> headerMap, @Body String string);


}
