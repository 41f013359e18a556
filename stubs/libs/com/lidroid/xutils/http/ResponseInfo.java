/*
 * Stand-in for xUtils' ResponseInfo (com.lidroid.xutils.http), written from this app's callers:
 * the answer handed to RequestCallBack.onSuccess; callers read the public field result.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
