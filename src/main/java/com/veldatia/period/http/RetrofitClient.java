/*
 * Builds Retrofit service proxies for three hosts over one shared OkHttp client and Gson instance,
 * and supplies the Rx transformer that unwraps Response envelopes. The static getters go through a
 * lazily created singleton. Constructing it runs the field initialisers, which set up Gson, the
 * transformer and the OkHttp client with logging, header and cache interceptors and a disk cache.
 * Each getter then builds a fresh Retrofit whose base address getHost works out at that moment,
 * from the system property or the API environment. Callers compose applySchedulers onto a service
 * Observable: work moves to io, results come back on the main thread, and flatResponse turns
 * failed envelopes into errors.
 */
package com.veldatia.period.http;

import com.veldatia.period.util.BlackTech;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * generate api service
 */
public class RetrofitClient {
    /**
     * Host prefixes: getHost puts one after the https scheme and in front of BASE_QA or BASE_PRO,
     * one for each service getter below.
     */
    public static final String APOLLO   = "apollo";
    public static final String ONE      = "one";
    public static final String PASSPORT = "passport";
    /**
     * Domain suffixes. Unless the host property is set, BlackTech.getApiEnvironment alone decides
     * which one is used.
     */
    private static final String BASE_PRO = ".service.example";
    private static final String BASE_QA = ".service-qa.example";
    /**
     * 指向本机替身服务器的系统属性
     */
    public static final String HOST_PROPERTY = "period.api.host";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RetrofitClient mInstance;
    /**
     * Shared by every converter that createService builds. Dates use the YYYY_MM_DD pattern, and
     * null fields are written out rather than dropped.
     */
    final         Gson gson       = new GsonBuilder()
            .setDateFormat(DateFormatUtils.YYYY_MM_DD)
            .serializeNulls()
            .create();
    /**
     * Work runs on the io scheduler and results arrive on the main thread. Each Response is then
     * unwrapped by flatResponse, so a failed response reaches the subscriber as an ApiException.
     */
    final         Observable.Transformer transformer = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            return ((Observable) observable).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1() {
                        @Override
                        public Object call(Object response) {
                            return flatResponse((Response) response);
                        }
                    });
        }
    };
    /**
     * Field initialisers run in declaration order when the singleton is constructed, so the first
     * getInstance call builds this client and calls FileUtils.getCacheDir at that point.
     */
    private       OkHttpClient    mOkHttpClient = getHttpClient();

    /**
     * The unsynchronised check skips the lock once the instance exists. The second check, inside
     * the lock, stops two threads that both saw null from each building one.
     */
    public static RetrofitClient getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitClient.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitClient();
                }
            }
        }
        return mInstance;
    }

    /**
     * A new Retrofit is built on each call, but all of them share mOkHttpClient, so the cache,
     * timeouts and interceptors are common to every service.
     */
    private <S> S createService(String hostName, Class<S> serviceClass) {
        Retrofit retrofit = getBuilder(hostName).client(mOkHttpClient).build();

        return retrofit.create(serviceClass);
    }

    private Retrofit.Builder getBuilder(String hostName) {
        return new Retrofit.Builder()
                .baseUrl(getHost(hostName))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create());
    }

    /**
     * The system property HOST_PROPERTY (a base address such as http://host:port), when set,
     * replaces all three hosts, so the app can talk to a stand-in server. Unset, the hosts below
     * stay.
     */
    private String getHost(String hostName) {
        // Read on every service creation, so setting the property affects services created
        // afterwards, not ones already built. A blank or whitespace-only value falls through to
        // the environment check.
        String localHost = System.getProperty(HOST_PROPERTY, "").trim();
        if (localHost.length() > 0) {
            return localHost;
        }
        String apiEnv = BlackTech.getApiEnvironment();
        if (BlackTech.API_ENV_QA.equals(apiEnv)) {
            return "https://" + hostName + BASE_QA;
        } else {
            return "https://" + hostName + BASE_PRO;
        }
    }

    private OkHttpClient getHttpClient() {
        // Application interceptors run in the order they are added, so BASIC logging records each
        // request line before HeadInterceptor and CacheInterceptor act on it.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes.
        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new HeadInterceptor())
                .addInterceptor(new CacheInterceptor())
                .cache(new Cache(FileUtils.getCacheDir(), 50 * 1024 * 1024))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Each call builds a new Retrofit and proxy, so holding on to the result avoids rebuilding it.
     */
    public static MoonApi getMoonApi() {

        return getInstance().createService(APOLLO, MoonApi.class);
    }

    public static PassportApi getPassportApi() {

        return getInstance().createService(PASSPORT, PassportApi.class);
    }

    public static OneApi getOneApi() {

        return getInstance().createService(ONE, OneApi.class);
    }

    /**
     * Returns the one raw transformer for every T. The cast is unchecked, so T must match the
     * payload type of the service call's Response.
     */
    protected <T> Observable.Transformer<Response<T>, T> applySchedulers() {
        return transformer;
    }

    /**
     * On success it emits data and then completes. Otherwise it emits only an ApiException
     * carrying the response code and message. Nothing is emitted after unsubscribe.
     */
    public <T> Observable<T> flatResponse(final Response<T> response) {
        return Observable.create(new Observable.OnSubscribe<T>() {

            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (response.isSuccess()) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(response.data);
                    }
                    // Checked again because the subscriber may unsubscribe inside onNext.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                } else {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new ApiException(response.code, response.message));
                    }
                }
            }
        });
    }

    /**
     * API exception type
     */
    public static class APIException extends Exception {

        public int code;

        public String message;

        public APIException(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * Returns the stored field, because the constructor never passes message to Exception,
         * whose own detail message stays null.
         */
        @Override
        public String getMessage() {

            return this.message;
        }

    }
}
