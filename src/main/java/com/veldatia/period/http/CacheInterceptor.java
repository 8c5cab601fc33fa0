package com.veldatia.period.http;

import com.veldatia.period.util.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 有网络时正常请求；没有网络时只读缓存，缓存里没有则当作网络错误。
 */
public class CacheInterceptor implements Interceptor {

    /**
     * OkHttp answers 504 when only-if-cached finds nothing.
     */
    private static final int UNSATISFIABLE = 504;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (NetworkUtils.isNetworkAvailable()) {
            return chain.proceed(request);
        }
        // Offline: any stored answer will do, however old.
        Request cacheOnly = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        Response response = chain.proceed(cacheOnly);
        if (response.code() == UNSATISFIABLE && response.networkResponse() == null
                && response.cacheResponse() == null) {
            response.close();
            // An IOException becomes RetrofitException.Kind.NETWORK, shown as the network text.
            throw new IOException("No network and no cached response for " + request.url());
        }
        return response;
    }
}
