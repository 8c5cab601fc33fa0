/*
 * An OkHttp interceptor that copies each outgoing request and sets the shared headers on the copy:
 * JSON accept, app key, version name, device, channel, and the stored token when one exists.
 */
package com.veldatia.period.http;

import com.veldatia.period.model.body.BaseSign;
import com.veldatia.period.util.AppUtils;
import com.veldatia.period.util.PrefUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上公共请求头：app 信息，以及登录后保存的 token（服务器据此识别用户）。
 */
public class HeadInterceptor implements Interceptor {
    public static final String TOKEN       = "Token";
    public static final String APP_KEY     = "App-Key";
    public static final String APP_VERSION = "App-Version";
    public static final String APP_DEVICE  = "App-Device";
    public static final String CHANNEL     = "Channel";
    /**
     * DEVICE is a header value, not a header name; UpdateAgent also passes it as the device
     * argument of the update check.
     */
    public static final String DEVICE      = "android";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value already set under the same name, so these values win over
        // headers a service method sets itself.
        Request.Builder builder = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header(APP_KEY, BaseSign.KEY)
                .header(APP_VERSION, AppUtils.getVersionName())
                .header(APP_DEVICE, DEVICE)
                .header(CHANNEL, AppUtils.getChannel());
        // Before login there is no token, and the header is left out.
        if (PrefUtils.hasToken()) {
            builder.header(TOKEN, PrefUtils.getToken());
        }
        return chain.proceed(builder.build());
    }
}
