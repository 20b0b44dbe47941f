// Stand-in for the app server's search (search/byvalue.htm): the sliding menu's search on a tab of the main screen (POST
// value, tid, type) and the search box's search of products, supplies/purchases and 招商 notices (GET ?value=).
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Search {

	static void add() {
		// value (part of a name, "" for any), tid (a category of the menu's second level), type (the tab: 0 home, 1 factories,
		// 2 shops, 3 retail) -> [{listf|fuser|muser|product:[...]}] of the approved companies dealing in that category (their
		// industry is it or the one above it, or they sell a product of it), or, on retail, the retailers' products of it,
		// in the fields of that tab's own list; no type -> all()
		on("search/byvalue.htm", (p, f) -> {
			String value = p.getOrDefault("value", ""), tid = p.getOrDefault("tid", ""), type = p.get("type");
			if (type == null) {
				return all(value);
			}
			Map<String, Object> m = new LinkedHashMap<>();
			if ("3".equals(type)) {
				List<Map<String, String>> out = new ArrayList<>();
				for (Map<String, String> r : DB.find("muser", "apptype", "1", "applystate", "1")) {
					for (Map<String, String> pr : DB.find("product", "u_id", r.get("rluid"), "t_id", tid)) {
						if (pr.get("p_name").contains(value)) {
							out.add(pr);
						}
					}
				}
				m.put("product", Json.pick(out, "u_id", "p_id", "p_barvalue", "p_name", "p_imgurl", "p_price", "p_discount", "p_category", "p_browse"));
			} else {
				List<Map<String, String>> all = "2".equals(type) ? new ArrayList<>() : Browse.companies("fuser", p, null);
				if (!"1".equals(type)) {
					all.addAll(Browse.companies("muser", p, "2".equals(type) ? "0" : null));
				}
				all.removeIf(r -> !r.getOrDefault("fname", r.get("mname")).contains(value) || !deals(r, tid));
				m.put("0".equals(type) ? "listf" : "1".equals(type) ? "fuser" : "muser", Browse.listed(all, "2".equals(type) ? Browse.SHOP : Browse.FACTORY));
			}
			return Json.write(Collections.singletonList(m));
		});
	}

	/**
	 * value -> [{product:[...],purch:[...],merch:[...]}] in upper-case fields: the products, the open supplies and
	 * purchases (STATE "0" purchase, "1" supply) and the 招商 notices whose names hold value; "[{}]" when none does.
	 */
	private static String all(String value) {
		List<Map<String, String>> product = new ArrayList<>(), purch = new ArrayList<>(), merch = new ArrayList<>();
		for (Map<String, String> r : DB.find("product")) {
			if (r.get("p_name").contains(value)) {
				product.add(0, upper(r, "u_id", "p_id", "t_id", "p_name", "p_imgurl", "p_price", "p_desc"));
			}
		}
		for (Map<String, String> r : DB.find("purch")) {
			if (r.get("pname").contains(value) && !LocalDate.parse(r.get("pendtime"), DateTimeFormatter.ofPattern("yyyy-M-d")).isBefore(LocalDate.now())) {
				Map<String, String> unit = DB.first("unit", "t_id", r.get("tid")), c = DB.first("fuser", "rluid", r.get("rluid"));
				c = c != null ? c : DB.first("muser", "rluid", r.get("rluid"));
				r.put("tid", unit == null ? r.get("tid") : unit.get("t_name"));
				r.put("barvalue", c == null ? "" : c.getOrDefault("fu_logo", c.get("mu_logo")));
				r.put("state", r.get("type"));
				purch.add(0, upper(r, "phid", "pay", "barvalue", "pid", "rluid", "pname", "tid", "pinvo", "pendtime", "pquote", "state", "pdate", "pnum"));
			}
		}
		for (Map<String, String> r : DB.find("merch")) {
			if ((r.get("mc_title") + r.get("mc_reqment")).contains(value)) {
				Map<String, String> img = DB.first("image", "objId", r.get("mc_id"), "type", "6"), u = DB.first("user", "rluid", r.get("rluid"));
				r.put("mc_img", img == null ? r.get("mc_img") : img.get("imageName"));
				r.put("barvalue", u == null ? "" : u.get("gu_tel"));
				merch.add(0, upper(r, "mc_id", "rluid", "mc_content", "barvalue", "mc_img", "city", "mc_posup", "mc_reqment", "mc_time", "mc_title", "prov"));
			}
		}
		if (product.isEmpty() && purch.isEmpty() && merch.isEmpty()) {
			return "[{}]";
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("product", product);
		m.put("purch", purch);
		m.put("merch", merch);
		return Json.write(Collections.singletonList(m));
	}

	/** Whether company r deals in category tid: its industry is that category or the one above it, or it sells a product of it. */
	private static boolean deals(Map<String, String> r, String tid) {
		Map<String, String> t = DB.first("type", "t_id", tid);
		if (t == null) {
			return false;
		}
		Map<String, String> up = DB.first("type", "t_id", t.get("ptid"));
		String indus = r.getOrDefault("fu_indus", r.get("mu_indus"));
		return t.get("t_name").equals(indus) || up != null && up.get("t_name").equals(indus)
				|| !DB.find("product", "u_id", r.get("rluid"), "t_id", tid).isEmpty() || !DB.find("fproduct", "u_id", r.get("rluid"), "t_id", tid).isEmpty();
	}

	/** The given fields of r under upper-case names; a field r lacks is "". */
	private static Map<String, String> upper(Map<String, String> r, String... fields) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String f : fields) {
			m.put(f.toUpperCase(), r.getOrDefault(f, ""));
		}
		return m;
	}
}
