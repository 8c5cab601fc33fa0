/*
 * A Retrofit call adapter factory that asks RxJavaCallAdapterFactory for an adapter for each
 * service method and wraps the one it returns. The wrapped Observable's errors are replaced with a
 * RetrofitException before they reach subscribers. The wrapper keeps the Retrofit instance, so an
 * HTTP failure can later convert its error body through getErrorBodyAs.
 */
package com.veldatia.period.http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.functions.Func1;

/**
 * Wraps RxJavaCallAdapterFactory so every failed call reaches the subscriber as a
 * RetrofitException: IOException as NETWORK, an HTTP error status as HTTP, anything else as
 * UNEXPECTED.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    private final RxJavaCallAdapterFactory original;

    private RxErrorHandlingCallAdapterFactory() {
        original = RxJavaCallAdapterFactory.create();
    }

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> wrapped = original.get(returnType, annotations, retrofit);
        // Null means the delegate cannot adapt this return type; returning null lets Retrofit move
        // on to its next factory.
        if (wrapped == null) {
            return null;
        }
        return new RxCallAdapterWrapper<>(retrofit, wrapped);
    }

    private static class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        private final Retrofit             retrofit;
        private final CallAdapter<R, ?> wrapped;

        @SuppressWarnings("unchecked")
        RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<?, ?> wrapped) {
            this.retrofit = retrofit;
            // The unchecked cast only fixes the type parameter; adapt hands each call to the
            // delegate unchanged.
            this.wrapped = (CallAdapter<R, ?>) wrapped;
        }

        @Override
        public Type responseType() {
            // Reporting the delegate's response type keeps body conversion as it was; only the
            // error path differs.
            return wrapped.responseType();
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object adapt(Call<R> call) {
            // Every service method returns an Observable.
            return ((Observable<Object>) wrapped.adapt(call)).onErrorResumeNext(new Func1<Throwable, Observable<Object>>() {
                @Override
                public Observable<Object> call(Throwable throwable) {
                    // onErrorResumeNext swaps the failure for a stream that only errors, so the
                    // subscriber gets onError with the RetrofitException in place of the raw
                    // throwable.
                    return Observable.error(asRetrofitException(throwable));
                }
            });
        }

        private RetrofitException asRetrofitException(Throwable throwable) {
            // We had non-2XX http error
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                Response<?> response = httpException.response();
                // The Retrofit instance travels with the error so getErrorBodyAs can pick a
                // converter for the error body.
                return RetrofitException.httpError(response, retrofit);
            }
            // A network error happened
            if (throwable instanceof IOException) {
                // A timeout, being an IOException subclass, also ends up here as NETWORK.
                return RetrofitException.networkError((IOException) throwable);
            }
            // We don't know what happened. We need to simply convert to an unknown error
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
