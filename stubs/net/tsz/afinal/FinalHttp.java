// Stand-in for afinal's FinalHttp: a real HTTP download on a worker thread, callbacks on the main looper.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttp {
	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * This stub returns nothing, unlike afinal's download, which returns a handler that can stop
	 * the transfer.
	 */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		new Thread() {
			public void run() {
				final File file = new File(target);
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					code = conn.getResponseCode();
					if (code >= 400) throw new IOException("HTTP " + code);
					final long count = conn.getContentLengthLong();
					long current = 0;
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
							current += n;
							final long now = current;
							if (count > 0) main.post(new Runnable() {
								public void run() { callBack.onLoading(count, now); }
							});
						}
					}
					main.post(new Runnable() {
						public void run() { callBack.onSuccess(file); }
					});
				} catch (final Exception e) {
					final int errorNo = code;
					main.post(new Runnable() {
						public void run() { callBack.onFailure(e, errorNo, e.toString()); }
					});
				}
			}
		}.start();
	}
}
