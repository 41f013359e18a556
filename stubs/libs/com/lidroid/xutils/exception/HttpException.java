/*
 * Stand-in for xUtils' HttpException (com.lidroid.xutils.exception), written from this app's
 * callers: handed to RequestCallBack.onFailure when a request fails.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    /** An answer with a status outside 2xx. */
    public HttpException(int statusCode, String message) {
        super("HTTP " + statusCode + ": " + message);
    }

    /** The request could not be made or read. */
    public HttpException(Throwable cause) {
        super(cause);
    }
}
