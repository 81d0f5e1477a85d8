/*
 * Sends form-encoded POST requests and reads their replies as UTF-8 text. Callers build the body
 * with mapToStr and pass it to doPostAsyn, which hands back the text or null on a background
 * thread. readResponse is also reused by multipart uploads, and every failure becomes a null
 * result.
 */
package com.lorsavio.baseutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
	public interface CallBack {
		void onRequestComplete(String result);
	}

	/**
	 * Posts params as a form on a new thread; the callback runs on that thread with the response
	 * text, or null when the request failed.
	 */
	public static void doPostAsyn(final String url, final String params, final CallBack callBack) {
		new Thread() {
			public void run() {
				callBack.onRequestComplete(doPost(url, params));
			}
		}.start();
	}

	private static String doPost(String url, String params) {
		try {
			// toASCIIString percent-encodes non-ASCII characters such as Chinese query text. A URL
			// with characters that URI rejects, like a space, throws and yields null.
			HttpURLConnection conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			return readResponse(conn);
		} catch (Exception e) {
			return null;
		}
	}

	/** The response text of a request whose body is sent, or null when it is not a 2xx answer. */
	public static String readResponse(HttpURLConnection conn) throws IOException {
		// Integer division maps every 2xx status to 2: 201/100 is 2, but 404/100 is 4 and returns
		// null.
		if (conn.getResponseCode() / 100 != 2) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toString("UTF-8");
	}

	/**
	 * Keys go in as they are, values are URL-encoded in UTF-8, and a null value leaves "key=". For
	 * example, {a: "x y", b: null} gives "a=x+y&b=", in the map's iteration order.
	 */
	public static String mapToStr(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(e.getKey()).append('=');
				if (e.getValue() != null) {
					sb.append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
