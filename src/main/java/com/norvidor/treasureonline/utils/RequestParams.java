package com.norvidor.treasureonline.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were put; encoded as UTF-8 form text.
 */
public class RequestParams {

	private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();

	/**
	 * A null key or value is left out, as in the loopj class of the same name.
	 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/**
	 * "k=v&k=v", URL-encoded UTF-8: the body of a form POST.
	 */
	public String toUrlStringForm() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	/**
	 * "?k=v&k=v" to append to a URL without a query; "" when there are no parameters.
	 */
	public String toUrlString() {
		String form = toUrlStringForm();
		return form.length() == 0 ? "" : "?" + form;
	}

	/**
	 * The same parameters as body parameters of an xUtils request.
	 */
	public com.lidroid.xutils.http.RequestParams ToParams() {
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		return params;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
