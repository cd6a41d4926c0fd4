package com.belvalix.love.lock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL and hands back its body.
 */
public class WebRequest {
	public static final int GET = 1;

	/**
	 * Returns the response body, or an empty string when the request fails in any way.
	 */
	public String makeWebServiceCall(String url, int requestmethod) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Any value other than GET sends a POST.
			conn.setRequestMethod(requestmethod == GET ? "GET" : "POST");
			try {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				in.close();
				// The body is decoded as UTF-8 whatever charset the response declares.
				return out.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			// An error status also ends here, because getInputStream throws for it. So "" cannot
			// be told apart from an empty body.
			return "";
		}
	}
}
