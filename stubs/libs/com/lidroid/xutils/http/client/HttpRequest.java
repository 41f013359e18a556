/*
 * Stand-in for xUtils' HttpRequest (com.lidroid.xutils.http.client), written from this app's
 * callers: only its nested HttpMethod enum is used.
 */
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
