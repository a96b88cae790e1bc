/*
 * Retrofit turns each method into a POST with a caller-built body and returns a cold Observable,
 * so the request is sent only on subscription and again on each resubscription. Most calls hand
 * back the raw ResponseBody for the caller to parse; only the two alipay calls are parsed by a
 * converter into ResultContent.
 */
package com.lorlenix.wygamesdk.request;

import com.lorlenix.wygamesdk.bean.result.ResultAlipayInitBody;
import com.lorlenix.wygamesdk.bean.result.ResultContent;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The SDK's server calls. Every call is a POST of a JSON body; signed calls carry the X-Sign header
 * (see ResponseBodyUtils.sign). Except for init and the two alipay calls, the URL comes from the
 * init reply's api_list.
 */
public interface RequestService {

    /**
     * One constant keeps every signed method on the same header name; Retrofit leaves a header out
     * when its value is null.
     */
    String SIGN_HEADER = "X-Sign";

    @POST("sdk/init")
    Observable<ResponseBody> init(@Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> redirectInit(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> login(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    /**
     * No sign parameter: these two go out without the header, and their reply type needs a
     * converter able to build ResultContent from the body.
     */
    @POST("pay/alipay/init")
    Observable<ResultContent<ResultAlipayInitBody>> alipayInit(@Body RequestBody body);

    @POST("pay/alipay/tx_init")
    Observable<ResultContent<ResultAlipayInitBody>> txAlipayInit(@Body RequestBody body);

    @POST
    Observable<ResponseBody> createOrder(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> checkOrderState(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> changePwd(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> recoverPwd(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> wxBind(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> realName(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> register(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> getVerificationCode(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> bindPhone(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> sendRoleInfo(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> sendAplist(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> subscribe(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> openCloseApp(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> adView(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);
}
