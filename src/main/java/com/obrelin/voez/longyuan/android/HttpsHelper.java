package com.obrelin.voez.longyuan.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a body and hands back the reply. The request runs on the calling thread.
 */
public class HttpsHelper {
	public interface HttpResult {
		void onSuccess(String str);
		void onFailed();
	}

	public static void doPost(String url, String body, int connectTimeout, int readTimeout, HttpResult result){
		try {
			result.onSuccess(request(url, body, connectTimeout, readTimeout));
		} catch (IOException e) {
			// onFailed gets no reason; the cause goes only to stderr.
			e.printStackTrace();
			result.onFailed();
		}
	}

	/**
	 * GET when body is null, else POST with body as JSON. http or https, as the url says. A reply
	 * other than 200 throws.
	 */
	static String request(String url, String body, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			// A null body leaves the default method, GET.
			if(body != null){
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				// The body must be written and closed before getResponseCode, which completes the
				// request.
				out.close();
			}
			int status = conn.getResponseCode();
			// Any other status throws "HTTP <status>", other 2xx such as 204 included.
			if(status != HttpURLConnection.HTTP_OK){
				throw new IOException("HTTP " + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until the stream ends, where read gives -1.
			for(int n; (n = in.read(buf)) > 0;){
				data.write(buf, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the reply names.
			return data.toString("UTF-8");
		} finally {
			// Runs on every path, thrown ones included.
			conn.disconnect();
		}
	}
}
