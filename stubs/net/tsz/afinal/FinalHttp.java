package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for afinal's FinalHttp: sends each request on a background thread (form fields, or
 * multipart/form-data when a file was put) and calls back onSuccess(body) or onFailure(...) on
 * the main thread.
 */
public class FinalHttp {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int timeout = 30000;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public static String getUrlWithQueryString(String url, AjaxParams params) {
		if (params == null || params.getParamString().isEmpty()) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + params.getParamString();
	}

	public void get(String url, AjaxCallBack<?> callBack) {
		get(url, null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<?> callBack) {
		send("GET", getUrlWithQueryString(url, params), null, callBack);
	}

	public void post(String url, AjaxCallBack<?> callBack) {
		post(url, new AjaxParams(), callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<?> callBack) {
		send("POST", url, params, callBack);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void send(final String method, final String url, final AjaxParams params,
			final AjaxCallBack callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(method, url, params);
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(body);
						}
					});
				} catch (final IOException e) {
					mainHandler.post(new Runnable() {
						public void run() {
							int code = e instanceof HttpError ? ((HttpError) e).code : 0;
							callBack.onFailure(e, code, e.getMessage());
						}
					});
				}
			}
		});
	}

	/**
	 * Each request is tried once; afinal's FinalHttp sends through Apache HttpClient with a retry
	 * handler that repeats failed requests.
	 */
	private String request(String method, String url, AjaxParams params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method);
		if (params != null) {
			conn.setDoOutput(true);
			if (params.fileParams.isEmpty()) {
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(params.getParamString().getBytes("UTF-8"));
				}
			} else {
				writeMultipart(conn, params);
			}
		}
		int code = conn.getResponseCode();
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		String text = "";
		if (in != null) {
			try (InputStream body = in) {
				text = new String(body.readAllBytes(), "UTF-8");
			}
		}
		if (code >= 300) {
			throw new HttpError(code, text);
		}
		return text;
	}

	private static void writeMultipart(HttpURLConnection conn, AjaxParams params) throws IOException {
		String boundary = "----afinal" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = conn.getOutputStream()) {
			for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ e.getKey() + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
						+ e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ e.getKey() + "\"; filename=\"" + e.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				out.write(Files.readAllBytes(e.getValue().toPath()));
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
	}

	private static class HttpError extends IOException {
		final int code;

		HttpError(int code, String body) {
			super(body);
			this.code = code;
		}
	}
}
