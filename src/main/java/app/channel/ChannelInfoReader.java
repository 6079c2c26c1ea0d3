/*
 * Queries a remote attribution endpoint for an app's channel string and delivers it through
 * ChannelInfoCallback.onReadResult. requestChannelInfo builds a request map with the package name
 * and lets appendDeviceIds add whichever ids are available. It then posts the map; the parser
 * callback turns the JSON reply into an e entity, and the success listener passes that entity's
 * data string to the caller. waitIdsThenRequest starts the same request only after the device id
 * callback fires. Failure paths that reach the callback report an empty string.
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.d.c;
import com.vivo.unionsdk.channel.e;
import com.vivo.unionsdk.l.d;
import com.vivo.unionsdk.open.AppIdsUpdater;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.r.a;
import com.vivo.unionsdk.r.b;
import com.vivo.unionsdk.r.h;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import org.json.JSONObject;

public class ChannelInfoReader {

    public static final String TAG = "NetChannelReader";

    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_OPEN_ID = "openId";
    public static final String KEY_DATA = "data";
    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";

    /**
     * Adds vaid and oaid only when they are non-empty, so a missing id is left out of the request
     * rather than sent blank. An exception from the id lookup is logged and swallowed. The openId
     * lookup runs after the try block and is not covered by it.
     */
    public static void appendDeviceIds(Context context, String pkgName, HashMap<String, String> reqMap) {

        try {
            IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
            String vaid = null;
            String oaid = null;

            if (deviceAvalidIds != null) {
                vaid = deviceAvalidIds.getVaid();
                // Only the d subtype supplies the oaid value, through OooO00o(); a plain IdInfo
                // contributes vaid alone.
                if (deviceAvalidIds instanceof d) {
                    oaid = ((d) deviceAvalidIds).OooO00o();
                }
            } else {
                LOG.e(TAG, "requestChannelInfo, getDeviceAvalidIds is null");
            }

            if (!TextUtils.isEmpty(vaid)) {
                reqMap.put("vaid", vaid);
            } else {
                LOG.d(TAG, "requestChannelInfo, vaid is null");
            }

            if (!TextUtils.isEmpty(oaid)) {
                reqMap.put("oaid", oaid);
            } else {
                LOG.d(TAG, "requestChannelInfo, oaid is null");
            }

        } catch (Exception e) {
            LOG.e(TAG, "requestChannelInfo, get device param failed", e);
        }

        // The user record is looked up by package name. When none exists, the openId key is
        // omitted and the request still goes out.
        com.vivo.sdkplugin.d.d userInfo = c.OooO00o().OooO00o(pkgName);
        if (userInfo != null) {
            reqMap.put("openId", userInfo.OooO());
        } else {
            LOG.d(TAG, "requestChannelInfo, user not login");
        }
    }

    /**
     * 监听ids获取结果，获取到后调用方法拉取渠道信息
     *
     * @param pkgName  app包名
     * @param callback 渠道信息回调
     */
    public static void waitIdsThenRequest(final Context context, final String pkgName, final ChannelInfoCallback callback) {
        Device.getDeviceIdsWithCallback(context, new AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(IdInfo idInfo) {
                // The delivered idInfo is ignored, because appendDeviceIds reads the ids again
                // itself. This callback only delays the request until the id provider has
                // reported.
                requestChannelInfo(context, pkgName, callback);
            }
        });
    }

    /**
     * 按应用包名去广告归因服务器查询渠道信息
     *
     * @param pkgName  app包名
     * @param callback 查询结果回调
     */
    public static void requestChannelInfo(Context context, String pkgName, ChannelInfoCallback callback) {

        // An empty package name answers the callback with "" at once. A null context, below,
        // returns without calling the callback at all.
        if (TextUtils.isEmpty(pkgName)) {
            if (callback != null) {
                callback.onReadResult("");
            }
            LOG.e(TAG, "requestChannelInfo, pkgName is null");
            return;
        }

        if (context == null) {
            LOG.e(TAG, "requestChannelInfo, context is null");
            return;
        }

        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put(KEY_PACKAGE_NAME, pkgName);
        appendDeviceIds(context, pkgName, reqMap);
        String url = "https://joint.vivo.com.cn/ops/getAttributionInfo";
        // The last argument builds the entity from the JSON body, and what parseData returns is
        // the dataEntity that onDataLoadSucceeded receives.
        com.vivo.unionsdk.r.d.OooO00o(url, reqMap, new b() {
            @Override
            public void onDataLoadFailed(a errorMsg) {
                if (errorMsg != null) {
                    LOG.e(TAG, "requestChannelInfo, error = " + errorMsg.OooO0O0() + ", error code = " + errorMsg.OooO00o());
                }
                if (callback != null) {
                    callback.onReadResult("");
                }
            }

            @Override
            public void onDataLoadSucceeded(h dataEntity) {
                String result = "";
                // An entity that is not an e is treated like an empty answer, so the callback
                // still gets "".
                if (dataEntity instanceof e) {
                    e attributionInfoEntity = (e) dataEntity;
                    result = attributionInfoEntity.OooO0OO();
                    boolean hasChannel = !TextUtils.isEmpty(result);
                    LOG.i(TAG, "requestChannelInfo, msg = " + attributionInfoEntity.OooO0Oo() + ", code = " + attributionInfoEntity.OooO00o() + ", hasChannel = " + hasChannel);
                } else {
                    LOG.d(TAG, "requestChannelInfo, entity parse error!");
                }

                if (callback != null) {
                    callback.onReadResult(result);
                }
            }
        }, new com.vivo.unionsdk.r.c() {
            @Override
            public h parseData(JSONObject jsonObject) {
                // A non-null entity is returned even for a null body or a parse exception, so the
                // success listener runs. If one getter throws, the setters after it do not run and
                // those fields stay unset.
                e attributionInfoEntity = new e();
                if (jsonObject != null) {
                    try {
                        // The int overload of OooO00o takes the code field. The String overload
                        // takes the data field, which becomes the channel result.
                        attributionInfoEntity.OooO00o(JsonParser.getInt(jsonObject, KEY_CODE));
                        attributionInfoEntity.OooO0O0(JsonParser.getString(jsonObject, KEY_MSG));
                        attributionInfoEntity.OooO00o(JsonParser.getString(jsonObject, KEY_DATA));
                    } catch (Exception e) {
                        LOG.e(TAG, "parseData, data parse error!", e);
                    }
                }
                return attributionInfoEntity;
            }
        });
    }


}
