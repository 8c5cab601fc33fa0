package com.veldatia.period.http;

import android.text.TextUtils;

import com.veldatia.period.util.GsonUtils;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Factory used to create error messages from an Exception as a condition.
 */
public class ErrorMessageFactory {
    private ErrorMessageFactory() {
        //empty
    }

    /**
     * Creates a String representing an error message.
     *
     * @param exception An exception used as a condition to retrieve the correct error message.
     * @return {@link String} an error message.
     */
    public static String create(Exception exception) {
        // Exception types other than ApiException and RetrofitException keep this empty string, so
        // showErrorMessage shows nothing.
        String message = "";
        if (exception instanceof ApiException) {
            if (!TextUtils.isEmpty(exception.getMessage())) {
                message = exception.getMessage();
            } else {
                message = "请求失败，请稍后重试";
            }
        } else if (exception instanceof RetrofitException) {
            // This is only the starting value. Every Kind below replaces it except an HTTP 3xx,
            // which keeps it.
            if (!TextUtils.isEmpty(exception.getMessage())) {
                message = exception.getMessage();
            }

            //处理异常 连接超时/没有网络 之类的
            RetrofitException retrofitException = ((RetrofitException) exception);
            if (retrofitException.getKind() == RetrofitException.Kind.NETWORK) {
                message = "连接错误，请检查您的网络稍后重试";
            } else if (retrofitException.getKind() == RetrofitException.Kind.UNEXPECTED) {
                message = "未知错误，请检查您的网络稍后重试";
            } else if (retrofitException.getKind() == RetrofitException.Kind.HTTP) {
                //处理异常 http code != 200 之类的
                int errorCode = retrofitException.getResponse().code();
                // Examples: 502 gives the server-error text, 401 or 403 gives the re-login text,
                // and 404 or 422 gives the generic failure text.
                if (errorCode >= 500 && errorCode < 600) {
                    message = "服务器出错啦，请稍后重试";
                } else if (errorCode >= 300 && errorCode < 400) {
                    // 3xx 保留原有信息
                } else {
                    switch (errorCode) {
                        case 401: //授权失联
                        case 403: //禁止访问
                            message = "用户验证失败，请重新登录重试";
                            break;
                        default:
                            message = "请求失败，请稍后重试";
                            break;
                    }
                }
            }
        }
        return message;
    }


    /**
     * 处理带有最外层 errors 的异常
     */
    public static ApiException getErrorsFromResponse(JsonObject jsonObject) {
        if (jsonObject != null && jsonObject.has("errors")) {
            // Round-trips through a JSON string so that Gson can map the object onto ApiError.
            ApiError apiError = GsonUtils.parseJson(GsonUtils.toJsonString(jsonObject), ApiError.class);
            if (apiError != null) {
                List<ApiError.ErrorResponse> errors = apiError.getErrors();
                if (errors != null && errors.size() > 0) {
                    // Only the first error's code and message are kept. Later entries are dropped.
                    return new ApiException(errors.get(0).code, errors.get(0).message);
                }
            }
        }
        // Fallback for a missing or empty errors list. create() shows the generic failure text if
        // this exception's message is empty.
        return new ApiException();
    }


}
