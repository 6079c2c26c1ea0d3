/*
 * Sends signed form POST requests to the ad server and turns the replies into success or failure
 * callbacks, on top of HttpApiClient. init must run before asyncPost. init resolves the host from
 * AdConfigHolder's environment and channel, and sets up HTTPS with the platform's default trust
 * store and hostname check. asyncPost merges device and app fields from AdConfigHolder into the
 * caller's map, copies the non-null entries into the body, signs them with a timestamp and a
 * random nonce, and sends the request asynchronously. One shared instance is exposed through a
 * static field and getInstance.
 */
package com.ht.adsdk.core.api;

import json.JsonUtil;

import com.ht.adsdk.core.api.client.HttpApiClient;
import com.ht.adsdk.core.api.enums.HttpMethod;
import com.ht.adsdk.core.api.enums.ParamPosition;
import com.ht.adsdk.core.api.enums.Scheme;
import com.ht.adsdk.core.api.model.ApiCallback;
import com.ht.adsdk.core.api.model.ApiRequest;
import com.ht.adsdk.core.api.model.ApiResponse;
import com.ht.adsdk.core.api.model.HttpClientBuilderParams;
import com.ht.adsdk.core.api.util.SignUtil;
import com.ht.adsdk.core.config.AdConfigHolder;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import ad.privacy.AdLog;
import ad.privacy.HostProvider;
import ad.privacy.RandomStringUtil;

/**
 * 服务器请求
 */
public class HTApiClient extends HttpApiClient {

    private static final String TAG = "HT_AD_" + HTApiClient.class.getSimpleName();

    /**
     * Created when the class loads. The field is public and not final, so callers can replace it,
     * and getInstance returns whatever it holds.
     */
    public static HTApiClient instance = new HTApiClient();


    /**
     * Writes into the caller's own map, so a key the caller already set, such as channel, is
     * overwritten by the config value unless that value is null.
     */
    private void addCommonParam(Map<String,Object> params){
        addParamAndCheckNull(params, "appId",AdConfigHolder.htAppId);//应用ID
        addParamAndCheckNull(params, "channel",AdConfigHolder.channel);//渠道
        addParamAndCheckNull(params, "imei",AdConfigHolder.imei);//IMEI
        addParamAndCheckNull(params, "mac",AdConfigHolder.mac);//MAC地址
        addParamAndCheckNull(params, "androidId",AdConfigHolder.androidId);//AndroidId
        addParamAndCheckNull(params, "oaid",AdConfigHolder.oaid);//OAID
        addParamAndCheckNull(params, "verCode",AdConfigHolder.appVersionCode);//应用版本Code
        addParamAndCheckNull(params, "verName",AdConfigHolder.appVersionName);//应用版本Name
        addParamAndCheckNull(params, "packageName",AdConfigHolder.packageName);//应用包名
        addParamAndCheckNull(params, "city",AdConfigHolder.city);//城市
        addParamAndCheckNull(params, "adChannel",AdConfigHolder.adChannel);//广告渠道
        addParamAndCheckNull(params, "rk",AdConfigHolder.rk);
        addParamAndCheckNull(params, "mulUnId", AdConfigHolder.mulUnId);
        addParamAndCheckNull(params, "ua", AdConfigHolder.userAgent);
    }

    /**
     * Skipping null keeps absent config fields out of the map, so they reach neither the body nor
     * the signature input.
     */
    private void addParamAndCheckNull(Map<String, Object> params,String key,Object value){
        if(value!=null){
            params.put(key,value);
        }
    }


    public static HTApiClient getInstance() {
        return instance;
    }

    public void asyncPost(String path, Map<String, Object> params, HTApiCallback callback) {
        addCommonParam(params);
        final ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, path);

        // Values go into the body as their toString text. Null values from the caller are left out
        // here, but the whole map is still handed to the signer.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if(entry.getValue()!=null){
                request.addParam(entry.getKey(), entry.getValue().toString(), ParamPosition.BODY, false);
            }
        }

        // The timestamp, nonce and signature are made after the params are in the request, because
        // genSignature reads both the request and the map. The same timestamp and nonce are then
        // sent as headers next to the signature.
        String timestamp = System.currentTimeMillis() + "";
        String nonce = RandomStringUtil.generate(16);
        String signature = SignUtil.genSignature(request, timestamp, nonce, params);
        request.addHeader("from", "A");
        request.addHeader("X-Up-Timestamp", timestamp);
        request.addHeader("X-Up-Signature", signature);
        request.addHeader("X-Up-Nonce", nonce);
        /**
         * 异步执行请求
         */
        sendAsyncRequest(request, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {
                // getMessage can return null, in which case onFail receives null.
                callback.onFail(e.getMessage());
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                try {
                    //code为200为请求正常，自行处理内部逻辑
                    if (200 == response.getCode()) {
                        if (response.getBody() != null) {
                            // Decodes the body with the platform default charset.
                            String msg = new String(response.getBody());
                            final HTApiResult apiResult = JsonUtil.fromJson(msg, HTApiResult.class);
                            // Business code 0 means success. Any other code hands the raw body
                            // text to onFail, so the caller sees the server's full error reply.
                            if(apiResult.getCode()==0){
                                callback.onSuccess(apiResult.getData());
                            } else {//业务错误码
                                AdLog.logDebug("getFailRes, msg="+msg);
                                callback.onFail(msg);
                            }
                        }else {
                            callback.onFail("response body is null.");
                        }
                    }else {
                        AdLog.logDebug("request fail, code=" + response.getCode());
                        callback.onFail(response.getMessage());
                    }
                }catch (Throwable t) {
                    AdLog.logErrorWithThrowable("unknown error",t);
                    callback.onFail("unknown error.");
                }
            }
        });
    }

    public void init() {
        // Once the base client reports that it is initialised, later calls return here, so host or
        // channel changes made afterwards are not picked up.
        if (isInit()) {
            return;
        }
        String host = HostProvider.getHost(AdConfigHolder.hostEnv, AdConfigHolder.channel);
        AdLog.logDebug("int api client, ht api host:" + host);
        // appkey & secret
        final HttpClientBuilderParams clientParams = new HttpClientBuilderParams();
        clientParams.setAppKey("YOUR_APP_KEY");
        clientParams.setAppSecret("YOUR_APP_SECRET");
        // http or https
        clientParams.setScheme(Scheme.HTTPS);
        //请求的主域名
        clientParams.setHost(host);

        // 使用系统默认的证书校验
        X509TrustManager manager;
        SSLContext sslContext;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system default trusted certificates. The
            // first manager is cast to X509TrustManager and also handed to the builder below.
            factory.init((KeyStore) null);
            manager = (X509TrustManager) factory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{manager}, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // Any failure while building the TLS context comes out of init as an unchecked
            // exception.
            throw new RuntimeException(e);
        }
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        clientParams.setSslSocketFactory(sslContext.getSocketFactory());
        clientParams.setX509TrustManager(manager);
        clientParams.setHostnameVerifier(hostnameVerifier);
        super.init(clientParams);
    }


}
