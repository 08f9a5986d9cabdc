package com.obrelin.voez.longyuan.android;

import java.io.IOException;

/**
 * Gets a url and hands back the reply. The request runs on the calling thread.
 */
public class HttpClientHelper {
	public interface MHttpResult {
		void onSuccess(String result);
		void onFailed(String msg);
	}

	public static void doHttpsGet(String url, MHttpResult result){
		try {
			// 10 s to connect, 10 s to read. A non-200 reply reaches onFailed as "HTTP <status>".
			result.onSuccess(HttpsHelper.request(url, null, 10000, 10000));
		} catch (IOException e) {
			result.onFailed(e.getMessage());
		}
	}
}
