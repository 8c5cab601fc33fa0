/*
 * Puts three Retrofit service interfaces behind one process-wide singleton and hands callers
 * Observables. The profile and sync calls go through the inherited applySchedulers, whose types
 * show it also turns each Response<T> envelope into its T. The SNS-authentication, login and
 * update calls skip that step. They return the raw Object body and set IO subscription and
 * main-thread observation inline.
 */
package com.veldatia.period.http;

import com.veldatia.period.model.body.BaseSign;
import com.veldatia.period.model.body.Profile;
import com.veldatia.period.model.body.SyncData;
import com.veldatia.period.model.body.SyncDataConvert;
import com.veldatia.period.model.body.SyncRemoveData;
import com.veldatia.period.model.body.UserConnection;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiWrapper extends RetrofitClient {
    /**
     * Creates the instance lazily on first call. The second null check inside the class lock stops
     * two threads that both passed the first check from each building one.
     */
    public static ApiWrapper getInstance() {
        if (mInstance == null) {
            synchronized (ApiWrapper.class) {
                if (mInstance == null) {
                    mInstance = new ApiWrapper();
                }
            }
        }
        return mInstance;
    }

    private static ApiWrapper mInstance = null;

    public Observable<Boolean> postProfile(int cycle, int duration, String lastDate) {
        return getMoonApi().postProfile(cycle, duration, lastDate).compose(applySchedulers());
    }

    public Observable<Boolean> resetProfile(int cycle, int duration) {
        return getMoonApi().resetProfile(cycle, duration).compose(applySchedulers());
    }

    public Observable<Profile> getProfile() {
        return getMoonApi().getProfile().compose(applySchedulers());
    }

    public Observable<SyncData> getSyncData() {
        return getMoonApi().getSyncData().compose(applySchedulers());
    }

    /**
     * The emitted list is the data field of the Response envelope, not the envelope itself.
     */
    public Observable<List<Integer>> postSyncData(SyncDataConvert syncData) {
        return getMoonApi().postSyncData(syncData).compose(applySchedulers());
    }

    public Observable<Object> postSyncRemoveData(SyncRemoveData syncData) {
        return getMoonApi().postSyncRemoveData(syncData).compose(applySchedulers());
    }

    public Observable<Object> postAuthenticate(UserConnection userConnection) {
        return getPassportApi().postAuthenticate(userConnection).subscribeOn(Schedulers.io
                ()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> login(BaseSign loginModel) {
        return getPassportApi().login(loginModel).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread());
    }

    /**
     * All four values go out as query parameters of the GET call in OneApi.
     */
    public Observable<Object> updateApp(int versionCode, String appVersion, String
            appDevice, String appKey) {
        return getOneApi().updateApp(versionCode, appVersion, appDevice, appKey)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}
