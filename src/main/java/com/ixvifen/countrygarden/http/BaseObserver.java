/*
 * Adapts an RxJava Observer to request callbacks. Subscribing triggers onRequestStart; each item
 * or error triggers onRequestEnd, followed by onSuccess or onFailure. Subclasses must supply
 * onSuccess, while the other hooks default to doing nothing or printing a stack trace.
 */
package com.ixvifen.countrygarden.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<T> {

    protected Context mContext;

    public BaseObserver(Context context) {
        this.mContext = context;
    }

    public BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        onRequestStart();
    }

    @Override
    public void onNext(T t) {
        // If onSuccess throws, the exception is passed to onError, so onRequestEnd runs a second
        // time for that item.
        onRequestEnd();
        try {
            onSuccess(t);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        onRequestEnd();
        try {
            // The flag is true only for these four network exception types; a parse error, for
            // example, passes false.
            onFailure(throwable, throwable instanceof ConnectException
                    || throwable instanceof TimeoutException
                    || throwable instanceof NetworkErrorException
                    || throwable instanceof UnknownHostException);
        }catch (Exception e){
            // If onFailure throws a second time here, that exception propagates out of onError.
            onFailure(e, false);
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * 链接开始了
     */
    protected void onRequestStart() {
    }

    /**
     * 只需要处理成功后的数据
     */
    protected abstract void onSuccess(T model) throws Exception;

    /**
     * 请求链接结束了，即是连接请求异常也会访问
     */
    protected void onRequestEnd() {
    }

    /**
     * 请求网络失败了，或者解析失败了
     * @param e onError返回的异常 关于Throwable可以自己去定义具体
     * @param isNetWorkError 是否是网络错误
     */
    protected void onFailure(Throwable e, boolean isNetWorkError) {
        e.printStackTrace();
    }
}
