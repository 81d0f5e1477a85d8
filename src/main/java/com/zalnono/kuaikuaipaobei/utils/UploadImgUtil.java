/*
 * Uploads one image file as multipart/form-data and returns the reply text. The shared instance
 * holds no state, so getInstance is only a fixed entry point.
 */
package com.zalnono.kuaikuaipaobei.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import com.lorsavio.baseutils.HttpUtils;

public class UploadImgUtil {
	private static UploadImgUtil instance = new UploadImgUtil();

	public static UploadImgUtil getInstance() {
		return instance;
	}

	/**
	 * Posts file as multipart/form-data under the field name. Blocks; call it off the main thread.
	 * Returns the response text, or null on failure.
	 */
	public String uploadFile(File file, String field, String url) {
		// A random UUID boundary is very unlikely to appear inside the image bytes.
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			// A part header, then the raw file bytes, then the closing delimiter. The part is
			// always labelled image/jpeg, whatever the file holds.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			InputStream fin = new FileInputStream(file);
			byte[] buf = new byte[4096];
			for (int n; (n = fin.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			fin.close();
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			// Reused from HttpUtils, so a non-2xx status also gives null.
			return HttpUtils.readResponse(conn);
		} catch (Exception e) {
			return null;
		}
	}
}
