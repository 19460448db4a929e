/*
 * Fetches a URL with an HTTP GET on a new background thread, collecting the body in memory and
 * passing it to the caller's Callback. The callback is asked about cancellation after each chunk
 * is read. Only a 200 response that is read to its end reaches response, which runs on the thread
 * that owns the shared Handler.
 */
package com.mitalin.buluolicai.utils;

import android.os.Handler;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

public class AUtils {
	public interface Callback {
		boolean isCanceled(String url);

		void response(String url, byte[] data);
	}

	/**
	 * Handler() binds to the Looper of the thread that first loads this class, so that thread must
	 * have one, and every response runs there.
	 */
	static Handler mHandler = new Handler();

	public static void download(final String url, Callback callback) {
		if (callback == null) {
			throw new RuntimeException("AUtils.Callback is not null!");
		} else {
			final Callback finalCallback = callback;
			new Thread() {
				@Override
				public void run() {
					try {
						HttpClient client = new DefaultHttpClient();
						HttpGet get = new HttpGet(url);
						HttpResponse resp = client.execute(get);
						// Other status codes and any exception end the thread without calling the
						// callback.
						if (resp.getStatusLine().getStatusCode() == 200) {
							ByteArrayBuffer bytesBuffer = new ByteArrayBuffer(
									0);
							InputStream is = resp.getEntity().getContent();
							byte[] buffer = new byte[10 * 1024];
							for (;;) {
								int len = is.read(buffer);
								if (len == -1) {
									break;
								} else {
									bytesBuffer.append(buffer, 0, len);
								}
								// a canceled download delivers no response
								if (finalCallback.isCanceled(url)) {
									return;
								}
							}
							final byte[] bytes = bytesBuffer.toByteArray();
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									finalCallback.response(url, bytes);
								}
							});
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				};
			}.start();
		}
	}
}
