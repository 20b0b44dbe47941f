// Stand-in for the app's backend server (the /mallApp/ data paths and the /appimg/ images): HTTP on loopback, plain JDK.
package stubserver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** An endpoint: the merged parameters (a file part gives its file name here) and the file parts' bytes in, the body out. */
	interface Handler {
		String answer(Map<String, String> p, Map<String, byte[]> files) throws Exception;
	}

	static final Store DB = new Store();
	/** Keyed by the path after /mallApp/ (e.g. "webcity/prov.htm"), or by the whole path for others (e.g. "/appimg/log/"). */
	static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();

	static void on(String path, Handler h) {
		ROUTES.put(path, h);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		DB.load(StubServer.class.getResourceAsStream("/stubserver/data.json"));
		Start.add();
		Images.add();
		Orders.add();
		Browse.add();
		Search.add();
		Account.add();
		Mine.add();
		Apply.add();
		Vip.add();
		Products.add();
		Storefront.add();
		Notices.add();
		Attract.add();
		Adverts.add();
		Wallet.add();
		Nearby.add();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StubServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("stub server listening on http://127.0.0.1:" + port);
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "text/plain; charset=UTF-8";
		int code = 200;
		byte[] out;
		try {
			if (path.startsWith("/appimg/") && "GET".equals(ex.getRequestMethod())) {
				out = DB.images.get(path.substring(8));
				type = URLConnection.guessContentTypeFromName(path);
			} else {
				Handler h = ROUTES.get(path.startsWith("/mallApp/") ? path.substring(9) : path);
				Map<String, String> p = new HashMap<>();
				Map<String, byte[]> files = new HashMap<>();
				form(ex.getRequestURI().getRawQuery(), p);
				body(ex, p, files);
				out = h == null ? null : h.answer(p, files).getBytes(StandardCharsets.UTF_8);
			}
			if (out == null) {
				code = 404;
				System.out.println("stub server: nothing at " + ex.getRequestMethod() + " " + ex.getRequestURI());
			}
		} catch (Exception e) {
			code = 500;
			out = null;
			e.printStackTrace(System.out);
		}
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(code, out == null || out.length == 0 ? -1 : out.length);
		if (out != null && out.length > 0) {
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	/** Adds the url-encoded pairs of s (a query string or a form body) to p. */
	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8),
					e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
		}
	}

	/** Adds the fields of a url-encoded form or multipart/form-data body to p, and its file parts to files. */
	static void body(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] b = ex.getRequestBody().readAllBytes();
		if (ct == null || b.length == 0) {
			return;
		}
		if (ct.startsWith("application/x-www-form-urlencoded")) {
			form(new String(b, StandardCharsets.UTF_8), p);
		} else if (ct.startsWith("multipart/form-data")) {
			String boundary = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
			byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			// the first delimiter has no line break before it; the last one is followed by "--"
			int at = indexOf(b, Arrays.copyOfRange(delim, 2, delim.length), 0) + delim.length - 2;
			while (at >= delim.length - 2 && at + 2 <= b.length && b[at] != '-') {
				int next = indexOf(b, delim, at), head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
				if (next < 0 || head < 0) {
					break;
				}
				String headers = new String(b, at + 2, head - at - 2, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(b, head + 4, next);
				String name = attribute(headers, "name"), fileName = attribute(headers, "filename");
				if (fileName != null) {
					files.put(name, content);
					p.put(name, fileName);
				} else {
					p.put(name, new String(content, StandardCharsets.UTF_8));
				}
				at = next + delim.length;
			}
		}
	}

	/** The quoted value of attribute a in a part's Content-Disposition header, or null. */
	private static String attribute(String headers, String a) {
		int i = headers.indexOf(" " + a + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + a + "=\"");
		}
		return i < 0 ? null : headers.substring(i + a.length() + 3, headers.indexOf('"', i + a.length() + 3));
	}

	private static int indexOf(byte[] b, byte[] what, int from) {
		for (int i = from; i <= b.length - what.length; i++) {
			int j = 0;
			while (j < what.length && b[i + j] == what[j]) {
				j++;
			}
			if (j == what.length) {
				return i;
			}
		}
		return -1;
	}
}
