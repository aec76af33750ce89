package com.ibm.doc.clientapi;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies the ASF server sets (e.g. JSESSIONID) per host. get returns them under
 * "Cookie" as "name=value" strings, together with those the given headers set themselves, so it
 * can be called with the response headers of a connection as well as with request headers.
 */
public class AsfPostCookieHandler extends CookieHandler {

	private final Map<String, List<String>> mStore = new HashMap<String, List<String>>();

	public Map<String, List<String>> get(URI uri,
			Map<String, List<String>> headers) {
		List<String> cookies = new ArrayList<String>();
		synchronized (mStore) {
			List<String> stored = mStore.get(uri.getHost());
			if (stored != null) {
				cookies.addAll(stored);
			}
		}
		cookies.addAll(setCookies(headers));
		if (cookies.isEmpty()) {
			return Collections.emptyMap();
		}
		return Collections.singletonMap("Cookie", cookies);
	}

	public void put(URI uri, Map<String, List<String>> responseHeaders) {
		List<String> cookies = setCookies(responseHeaders);
		if (!cookies.isEmpty()) {
			synchronized (mStore) {
				List<String> stored = mStore.get(uri.getHost());
				if (stored == null) {
					stored = new ArrayList<String>();
					mStore.put(uri.getHost(), stored);
				}
				for (String c : cookies) {
					Iterator<String> old = stored.iterator();
					while (old.hasNext()) {
						if (cookieName(old.next()).equals(cookieName(c))) {
							old.remove();
						}
					}
					stored.add(c);
				}
			}
		}
	}

	/** The name part of a name=value cookie string. */
	private static String cookieName(String cookie) {
		int eq = cookie.indexOf('=');
		return (eq < 0 ? cookie : cookie.substring(0, eq)).trim();
	}

	/** The name=value parts of the Set-Cookie headers, without their attributes. */
	private List<String> setCookies(Map<String, List<String>> headers) {
		List<String> cookies = new ArrayList<String>();
		Iterator<Map.Entry<String, List<String>>> it = headers.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<String>> e = it.next();
			if (e.getKey() != null && (e.getKey().equalsIgnoreCase("Set-Cookie")
					|| e.getKey().equalsIgnoreCase("Set-Cookie2"))) {
				for (String v : e.getValue()) {
					int semi = v.indexOf(';');
					cookies.add((semi < 0 ? v : v.substring(0, semi)).trim());
				}
			}
		}
		return cookies;
	}
}
