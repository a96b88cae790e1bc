/*
 * A TextView subclass that always reports itself as focused, which lets its marquee text keep
 * scrolling. The class also holds static helpers: one reads a raw resource as UTF-8 text, one
 * attaches a FocusClearListener to an EditText, and one downloads a URL's body as a string. The
 * shared trustManager is built once, when the class loads, from the platform's default trust
 * store. It is passed to TlsSocketFactory only when fetchUrlContent runs on API 19 or lower.
 * Failures in readRawText and fetchUrlContent are swallowed and come back as a null return.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MarqueTextView extends TextView {
	/**
	 * Built during class initialization; if the lookup throws IllegalStateException, class
	 * initialization fails and any later use of MarqueTextView fails with it.
	 */
	static final X509TrustManager trustManager = defaultTrustManager();

	private static X509TrustManager defaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default CA store; the first
			// X509TrustManager it offers is returned.
			factory.init((KeyStore) null);
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

	public MarqueTextView(Context context) {
		super(context);
	}

	public MarqueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * TextView scrolls marquee text only while it is focused, so always returning true keeps the
	 * text moving without real focus.
	 */
	@Override
	public boolean isFocused() {
		// 重写虚假强制使其拥有焦点
		return true;
	}

	public static String readRawText(String rawName) {
		String result = null;
		try (InputStream in = ResourceUtils.getContext().getResources()
				.openRawResource(ResourceUtils.getResId(rawName, "raw"))) {
			// The buffer is sized by available() and filled by a single read; any exception,
			// including an unknown resource name, is printed and null is returned.
			byte[] buf = new byte[in.available()];
			in.read(buf);
			result = new String(buf, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置焦点变化监听
	 */
	public static void attachFocusListener(EditText edit) {	
		edit.setOnFocusChangeListener(new FocusClearListener());
	}

	/**
	 * Returns null on any exception, so callers fall back to the bundled text.
	 */
	public static String fetchUrlContent(String rawUrl) {
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(rawUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			// Only https on API 19 and below gets the custom socket factory. Newer versions keep
			// the connection's default.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && urlConnection instanceof HttpsURLConnection) {
				((HttpsURLConnection) urlConnection).setSSLSocketFactory(new TlsSocketFactory(trustManager));
			}
			InputStream in = urlConnection.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(in);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(100);
			// Copies the stream one byte at a time until read() returns -1; the collected bytes
			// are decoded with the platform default charset.
			int result = bis.read();
			while (result != -1) {
				buffer.write((byte) result);
				result = bis.read();
			}
			return new String(buffer.toByteArray());
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on success and on failure alike, after the return value has been built.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

}
