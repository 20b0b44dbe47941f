// Part of the stand-in for the app's backend server: the little JSON it needs (reading data.json, writing answers).
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Json {

	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** Objects become LinkedHashMaps, arrays Lists, strings and other literals (numbers, true, false) Strings; null is null. */
	static Object parse(String s) {
		return new Json(s).value();
	}

	private Object value() {
		ws();
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			if (!close('}')) {
				do {
					ws();
					String k = string();
					ws();
					i++; // ':'
					m.put(k, value());
					ws();
				} while (s.charAt(i++) == ',');
			}
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			if (!close(']')) {
				do {
					l.add(value());
					ws();
				} while (s.charAt(i++) == ',');
			}
			return l;
		}
		if (c == '"') {
			return string();
		}
		int start = i;
		while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
			i++;
		}
		String literal = s.substring(start, i);
		return "null".equals(literal) ? null : literal;
	}

	/** Steps over the opening bracket, and over the closing one too when the object or array is empty. */
	private boolean close(char end) {
		i++;
		ws();
		if (s.charAt(i) == end) {
			i++;
			return true;
		}
		return false;
	}

	private String string() {
		StringBuilder b = new StringBuilder();
		i++;
		for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
			if (c == '\\') {
				c = s.charAt(i++);
				if (c == 'u') {
					c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
					i += 4;
				} else {
					int k = "nrtbf".indexOf(c);
					c = k < 0 ? c : "\n\r\t\b\f".charAt(k);
				}
			}
			b.append(c);
		}
		return b.toString();
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
	}

	/** Maps as objects, collections as arrays, null as null, anything else as a string. */
	static String write(Object o) {
		StringBuilder b = new StringBuilder();
		write(o, b);
		return b.toString();
	}

	private static void write(Object o, StringBuilder b) {
		String sep = "";
		if (o instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				quote(String.valueOf(e.getKey()), b.append(sep));
				write(e.getValue(), b.append(':'));
				sep = ",";
			}
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			for (Object v : (Collection<?>) o) {
				write(v, b.append(sep));
				sep = ",";
			}
			b.append(']');
		} else if (o == null) {
			b.append("null");
		} else {
			quote(o.toString(), b);
		}
	}

	private static void quote(String v, StringBuilder b) {
		b.append('"');
		for (char c : v.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < ' ') {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		b.append('"');
	}

	/** The rows with just the given fields, in that order; a field a row lacks is "". */
	static List<Map<String, String>> pick(List<Map<String, String>> rows, String... fields) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : rows) {
			Map<String, String> m = new LinkedHashMap<>();
			for (String f : fields) {
				m.put(f, r.getOrDefault(f, ""));
			}
			out.add(m);
		}
		return out;
	}
}
