// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams: query string parameters (on any method),
// and body parameters sent as a form, or as multipart/form-data once a File is added.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * appendQuery and writeBody, which xUtils 2 lacks, send the parameters over HttpURLConnection;
 * xUtils 2 instead turns them into an HttpClient entity.
 */
public class RequestParams {
	private final String charset;
	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final List<Object[]> fileParams = new ArrayList<Object[]>();

	public RequestParams() {
		this("UTF-8");
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String key, File file) {
		fileParams.add(new Object[] { key, file });
	}

	/** The url with the query string parameters appended. */
	public String appendQuery(String url) throws IOException {
		if (queryParams.isEmpty()) {
			return url;
		}
		String sep = !url.contains("?") ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&";
		return url + sep + encode(queryParams);
	}

	/** Writes the body parameters to a request that is not yet connected. */
	public void writeBody(HttpURLConnection conn) throws IOException {
		if (bodyParams.isEmpty() && fileParams.isEmpty()) {
			return;
		}
		conn.setDoOutput(true);
		if (fileParams.isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(encode(bodyParams).getBytes(charset));
			out.close();
			return;
		}
		String boundary = "----xutils" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (String[] p : bodyParams) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
					+ "\"\r\nContent-Type: text/plain; charset=" + charset + "\r\n\r\n"
					+ (p[1] == null ? "" : p[1]) + "\r\n").getBytes(charset));
		}
		for (Object[] p : fileParams) {
			File file = (File) p[1];
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.write("\r\n".getBytes(charset));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(charset));
		out.close();
	}

	private String encode(List<String[]> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], charset)).append('=')
					.append(URLEncoder.encode(p[1] == null ? "" : p[1], charset));
		}
		return sb.toString();
	}
}
