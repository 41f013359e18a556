/*
 * Stand-in for xUtils' RequestParams (com.lidroid.xutils.http), written from this app's callers:
 * the form fields (and files) HttpUtils.send posts, in the order they were added.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /** One form field; value is a String or a File. */
    static final class Part {
        final String name;
        final Object value;

        Part(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    final List<Part> parts = new ArrayList<Part>();

    public void addBodyParameter(String name, String value) {
        parts.add(new Part(name, value));
    }

    public void addBodyParameter(String name, File file) {
        parts.add(new Part(name, file));
    }

    boolean hasFile() {
        for (Part part : parts) {
            if (part.value instanceof File) {
                return true;
            }
        }
        return false;
    }
}
