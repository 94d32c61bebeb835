/*
 * Retrofit interface with a single call; the relative path "translate" resolves against the
 * client's base URL, which TranslateEngine always ends with a slash.
 */
package com.velvalia.translate.model.net;

import com.velvalia.translate.model.entity.texttranslate.TranslateResult;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** The translation server: POST {base}/translate, header type=&lt;TranslateType&gt;, body the text. */
public interface TranslateApi {
    @POST("translate")
    Call<TranslateResult> translate(@Header("type") String type, @Body RequestBody text);
}
