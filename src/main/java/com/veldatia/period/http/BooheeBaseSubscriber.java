/*
 * Base RxJava subscriber that turns request failures into toast messages. onError first lets the
 * parent handle the error. It then prefers the server's errors body on HTTP failures, then an
 * ApiException's own message, then a message chosen by ErrorMessageFactory. Subclasses can claim
 * those API errors through handleBooheeExceptionBySelf to stop the toast.
 */
package com.veldatia.period.http;

import android.text.TextUtils;

import com.veldatia.period.util.ToastUtils;
import com.google.gson.JsonObject;

public class BooheeBaseSubscriber<T> extends DefaultSubscriber<T> {
    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    /**
     * 处理带有最外层 errors 的异常
     */
    public boolean handleBooheeExceptionBySelf(ApiException apiException) {
        // The default lets every error through to the toast. Override it and return true to
        // consume the error.
        return false;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        //处理异常 http code != 200 之类的并且code是用boohee的code封装的
        if (e instanceof RetrofitException && ((RetrofitException) e).getKind() == RetrofitException.Kind.HTTP) {
            // Any failure reading the body as JSON is only logged and falls through to the generic
            // handling below.
            try {
                JsonObject jsonObject = ((RetrofitException) e).getErrorBodyAs(JsonObject.class);
                if (jsonObject != null && jsonObject.has("errors")) {
                    ApiException apiException = ErrorMessageFactory.getErrorsFromResponse(jsonObject);
                    if (!handleBooheeExceptionBySelf(apiException)) {
                        showErrorMessage(apiException);
                    }
                    return;
                }
            } catch (Exception jsonException) {
                jsonException.printStackTrace();
            }
        }

        //处理异常 ApiException
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            if (!handleBooheeExceptionBySelf(apiException)) {//自己确认是否消化异常,不向下传递
                showErrorMessage((Exception) e);
            }
            return;
        }

        showErrorMessage((Exception) e);
    }

    @Override
    public void onNext(T t) {
        super.onNext(t);
    }

    protected void showErrorMessage(Exception e) {
        String errorMsg = ErrorMessageFactory.create(e);
        showErrorMessage(errorMsg);
    }

    protected void showErrorMessage(String errorMsg) {
        // Empty text is skipped. Exceptions that ErrorMessageFactory does not recognise yield an
        // empty string, so they show no toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showLong(errorMsg);
        }
    }
}
