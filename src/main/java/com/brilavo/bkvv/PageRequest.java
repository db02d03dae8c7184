/*
 * A GET StringRequest for listing pages that supplies a User-agent header from Constants in place
 * of the default header map; the page listeners receive the body as a String.
 */
package com.brilavo.bkvv;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.brilavo.bkvv.util.Constants;

import java.util.HashMap;
import java.util.Map;

public final class PageRequest extends StringRequest {
	final ContentFragment fragment;

	public PageRequest(ContentFragment fragment, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, listener, errorListener);
		this.fragment = fragment;
	}

	@Override
	public final Map getHeaders() {
		Map headers = new HashMap();
		headers.put("User-agent", Constants.userAgent);
		return headers;
	}
}
