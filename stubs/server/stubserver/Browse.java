// Stand-in for the app server's browsing part: the adverts of the carousels (webAdver/all.htm), the lists of the main
// screen's tabs (webmain/main|fuser|muser|product.htm) and the unread counts of its badges (webmain/readMerMsg*, readQuote).
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Browse {

	/** Entries on one page of a tab's list; page 0 is the first (the tabs load page 0, then 1, 2, ... as the user pulls up). */
	static final int PAGE = 12;
	/** The fields of a factory and of a shop that the lists read: name, logo, kind, certified. */
	static final String[] FACTORY = {"fname", "fu_logo", "oem", "fu_status"}, SHOP = {"mname", "mu_logo", "mu_type", "mu_status"};

	static void add() {
		// ?sear= (16 home, 17 factories and retail, 30 shops) -> [{uid,pid,imgurl,appfor}] of the adverts in that slot
		// that passed review and whose months have not ended (Adverts.shown)
		on("webAdver/all.htm", (p, f) -> Json.write(Json.pick(Adverts.shown(p.getOrDefault("sear", "")),
				"uid", "pid", "imgurl", "appfor")));
		// page, prov, city -> [{listf:[...]}]: the approved factories, shops and retailers, newest first, the shops'
		// fields under the factories' names (mu_type as oem)
		on("webmain/main.htm", (p, f) -> {
			List<Map<String, String>> all = companies("fuser", p, null);
			all.addAll(companies("muser", p, null));
			all.sort((a, b) -> Long.compare(id(b.getOrDefault("fu_id", b.get("mu_id"))), id(a.getOrDefault("fu_id", a.get("mu_id")))));
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("listf", page(listed(all, FACTORY), p));
			return Json.write(Collections.singletonList(m));
		});
		// page, prov, city -> [{rluid,fname,sqlnum,fu_logo,oem,recommend,fu_status}] of the approved factories
		on("webmain/fuser.htm", (p, f) -> Json.write(page(listed(companies("fuser", p, null), FACTORY), p)));
		// page, prov, city -> [{rluid,mname,sqlnum,mu_logo,mu_type,recommend,mu_status}] of the approved shops (apptype "0")
		on("webmain/muser.htm", (p, f) -> Json.write(page(listed(companies("muser", p, "0"), SHOP), p)));
		// page, prov, city -> [{u_id,p_id,p_barvalue,p_name,p_imgurl,p_price,p_discount,p_category,p_browse}]: the
		// products (table "product") of the approved retailers (muser apptype "1") of the region, newest first
		on("webmain/product.htm", (p, f) -> {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> r : DB.find("muser", "apptype", "1", "applystate", "1")) {
				if (inRegion(r, p)) {
					out.addAll(Json.pick(DB.find("product", "u_id", r.get("rluid")), "u_id", "p_id", "p_barvalue", "p_name", "p_imgurl",
							"p_price", "p_discount", "p_category", "p_browse"));
				}
			}
			out.sort((a, b) -> Long.compare(id(b.get("p_id")), id(a.get("p_id"))));
			return Json.write(page(out, p));
		});
		// ?rluid= -> the number of unread messages (table "msgmer": touid the recipient, read "0" not yet read): the
		// home tab's badge asks readMerMsgqt, a factory's 我的 tab readMerMsg
		on("webmain/readMerMsgqt.htm", (p, f) -> unread("msgmer", p));
		on("webmain/readMerMsg.htm", (p, f) -> unread("msgmer", p));
		// ?rluid= -> the number of quotes on the user's purchases not yet read (table "quote": touid the purchase's
		// owner, read "0" not yet read)
		on("webmain/readQuote.htm", (p, f) -> unread("quote", p));
	}

	/** The approved applications of table ("fuser" or "muser", of that apptype unless null) in the asked region, newest first. */
	static List<Map<String, String>> companies(String table, Map<String, String> p, String apptype) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : DB.find(table, "applystate", "1")) {
			if (inRegion(r, p) && (apptype == null || apptype.equals(r.get("apptype")))) {
				out.add(0, r);
			}
		}
		return out;
	}

	/** The rows as the lists read them, under the given names (FACTORY or SHOP) whichever table they come from. */
	static List<Map<String, String>> listed(List<Map<String, String>> rows, String[] names) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : rows) {
			String[] from = r.containsKey("fu_id") ? FACTORY : SHOP;
			out.add(Store.row("rluid", r.get("rluid"), names[0], r.get(from[0]), "sqlnum", r.getOrDefault("sqlnum", "0"), names[1], r.get(from[1]),
					names[2], r.get(from[2]), "recommend", r.getOrDefault("recommend", "0"), names[3], r.getOrDefault(from[3], "0")));
		}
		return out;
	}

	/** Whether row r lies in the asked prov and city; "全国" (or nothing) for either means any. */
	private static boolean inRegion(Map<String, String> r, Map<String, String> p) {
		String prov = p.getOrDefault("prov", "全国"), city = p.getOrDefault("city", "全国");
		return (prov.isEmpty() || "全国".equals(prov) || prov.equals(r.get("prov")))
				&& (city.isEmpty() || "全国".equals(city) || city.equals(r.get("city")));
	}

	/** The asked page (parameter page, from 0) of rows. */
	private static List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> p) {
		int from = (int) Math.max(0, id(p.get("page"))) * PAGE;
		return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE));
	}

	private static String unread(String table, Map<String, String> p) {
		return String.valueOf(DB.find(table, "touid", p.getOrDefault("rluid", ""), "read", "0").size());
	}

	private static long id(String s) {
		try {
			return Long.parseLong(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
