// Stand-in for the app server's database (named tables of string rows, loaded from data.json and filled by the app's requests),
// its stored images, and its SMS gateway.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

class Store {

	private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	/** Generated ids run from 10001 up, above every id in data.json. */
	private long seq = 10000;
	/** Uploaded files by "kind/name", served as /appimg/kind/name. */
	final Map<String, byte[]> images = new ConcurrentHashMap<>();
	private final Map<String, String> codes = new HashMap<>();

	/** Each key of data.json is a table, its value the list of rows. */
	@SuppressWarnings("unchecked")
	synchronized void load(InputStream in) throws IOException {
		Map<String, Object> data = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		for (Map.Entry<String, Object> t : data.entrySet()) {
			for (Object r : (List<Object>) t.getValue()) {
				table(t.getKey()).add((Map<String, String>) r);
			}
		}
	}

	synchronized String nextId() {
		return String.valueOf(++seq);
	}

	private List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Stores a copy of row; with an idField, that field gets a new id, which is returned. */
	synchronized String insert(String table, String idField, Map<String, String> row) {
		Map<String, String> r = new LinkedHashMap<>(row);
		String id = idField == null ? null : nextId();
		if (id != null) {
			r.put(idField, id);
		}
		table(table).add(r);
		return id;
	}

	/** Copies of the rows whose fields have the given values (field, value, field, value ...), in insertion order. */
	synchronized List<Map<String, String>> find(String table, String... fieldValues) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> r : table(table)) {
			if (matches(r, fieldValues)) {
				found.add(new LinkedHashMap<>(r));
			}
		}
		return found;
	}

	/** The first row find gives, or null. */
	synchronized Map<String, String> first(String table, String... fieldValues) {
		List<Map<String, String>> found = find(table, fieldValues);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Puts values into the matching rows; returns how many. */
	synchronized int update(String table, Map<String, String> values, String... fieldValues) {
		int n = 0;
		for (Map<String, String> r : table(table)) {
			if (matches(r, fieldValues)) {
				r.putAll(values);
				n++;
			}
		}
		return n;
	}

	/** Removes the matching rows; returns how many. */
	synchronized int delete(String table, String... fieldValues) {
		int n = table(table).size();
		table(table).removeIf(r -> matches(r, fieldValues));
		return n - table(table).size();
	}

	private static boolean matches(Map<String, String> r, String[] fieldValues) {
		for (int i = 0; i < fieldValues.length; i += 2) {
			if (!Objects.equals(r.get(fieldValues[i]), fieldValues[i + 1])) {
				return false;
			}
		}
		return true;
	}

	/** A row from field, value pairs; a null value becomes "". */
	static Map<String, String> row(String... fieldValues) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i < fieldValues.length; i += 2) {
			r.put(fieldValues[i], fieldValues[i + 1] == null ? "" : fieldValues[i + 1]);
		}
		return r;
	}

	/** "Texts" a new 6-digit code to phone: prints it on the server's output. */
	synchronized String sendCode(String phone) {
		String code = String.format("%06d", new Random().nextInt(1000000));
		codes.put(phone, code);
		System.out.println("SMS code for " + phone + ": " + code);
		return code;
	}

	/** Whether code is the last one texted to phone. */
	synchronized boolean checkCode(String phone, String code) {
		return code != null && code.equals(codes.get(phone));
	}
}
