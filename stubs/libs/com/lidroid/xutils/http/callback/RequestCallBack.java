/*
 * Stand-in for xUtils' RequestCallBack (com.lidroid.xutils.http.callback), written from this app's
 * callers: HttpUtils.send calls one of the two methods on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** msg is the answer's body for a non-2xx status, else the error's message. */
    public abstract void onFailure(HttpException error, String msg);
}
