// Stand-in for the app server's applications to become a factory (table "fuser") or a shop/retailer (table "muser",
// apptype "0"/"1"), their state, and the platform's own approval and refusal (/admin/approve, /admin/refuse).
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Apply {

	/** The fields Apply_factory_Activity sends to webfuser/uporsa.htm. */
	static final String[] FUSER = {"fname", "fu_indus", "fu_corper", "fu_capital", "fu_attn", "fu_attn_tel", "fu_attn_qq", "fu_attn_wechat",
			"oem", "isoem", "prov", "city", "busno", "descom", "fu_address", "lat", "lon"};
	/** The fields Apply_shop_Activity and Apply_retail_Activity send to webmuser/uporsa.htm. */
	static final String[] MUSER = {"mname", "mu_indus", "mu_corper", "mu_capital", "mu_attn", "mu_attn_tel", "mu_attn_qq", "mu_attn_wechat",
			"mu_type", "mu_unit", "flag", "ensure", "prov", "city", "busno", "descom", "apptype", "mu_address", "lat", "lon"};

	static void add() {
		// rluid, the FUSER fields, subtype ("0" new, "1" again after a refusal) -> the application's id; pending ("applystate" "0")
		on("webfuser/uporsa.htm", (p, f) -> save("fuser", "fu_id", p, FUSER));
		on("webmuser/uporsa.htm", (p, f) -> save("muser", "mu_id", p, MUSER));
		// ?rluid= -> the user's factory application, "" for none
		on("webfuser/queryfinfo.htm", (p, f) -> answer(DB.first("fuser", "rluid", p.getOrDefault("rluid", ""))));
		// rluid, apptype -> the user's shop ("0") or retailer ("1") application, "" for none
		on("webmuser/queryminfo.htm", (p, f) -> answer(DB.first("muser", "rluid", p.getOrDefault("rluid", ""), "apptype", p.getOrDefault("apptype", ""))));
		// ?rluid= -> {key}: "fuser", "muserkey0" or "muserkey1" for the kind the user has applied as, "" for none
		on("webmain/user.htm", (p, f) -> {
			String id = p.getOrDefault("rluid", "");
			Map<String, String> m = DB.first("muser", "rluid", id);
			return Json.write(Map.of("key", DB.first("fuser", "rluid", id) != null ? "fuser" : m != null ? "muserkey" + m.get("apptype") : ""));
		});
		// the app's rollback when an upload failed: the application, and the images recorded for the user
		on("webfuser/delFuser.htm", (p, f) -> String.valueOf(DB.delete("fuser", "rluid", p.getOrDefault("rluid", "")) > 0));
		on("webmuser/delMuser.htm", (p, f) -> String.valueOf(DB.delete("muser", "rluid", p.getOrDefault("rluid", "")) > 0));
		on("webmain/delUserSrc.htm", (p, f) -> String.valueOf(DB.delete("image", "objId", p.getOrDefault("rluid", "")) > 0));
		// -> [{s_content}], the guarantees a shop or retailer may offer
		on("sucrity/query.htm", (p, f) -> Json.write(Json.pick(DB.find("sucrity"), "s_content")));
		// rluid and the fields a factory may change itself -> "SUCCESS", "FAIL" for no such factory
		on("webmain/upfuserinfo.htm", (p, f) -> {
			Map<String, String> v = new LinkedHashMap<>();
			for (String k : new String[] {"fu_capital", "fu_attn", "fu_attn_qq", "fu_attn_wechat", "descom"}) {
				v.put(k, p.getOrDefault(k, ""));
			}
			return DB.update("fuser", v, "rluid", p.getOrDefault("rluid", "")) > 0 ? "SUCCESS" : "FAIL";
		});
		// the platform's own acts: the user's pending applications become approved ("1", and the user's utype the kind)
		// or refused ("2", and the user may apply again) -> "true" when there was one
		on("/admin/approve", (p, f) -> decide(p.getOrDefault("rluid", ""), "1"));
		on("/admin/refuse", (p, f) -> decide(p.getOrDefault("rluid", ""), "2"));
	}

	/** Stores the application of p.rluid in table (a new row, or the user's row again when applying anew) as pending. */
	static String save(String table, String idField, Map<String, String> p, String[] fields) {
		String id = p.getOrDefault("rluid", "");
		if (id.isEmpty() || DB.first("user", "rluid", id) == null) {
			return "";
		}
		Map<String, String> v = new LinkedHashMap<>();
		for (String k : fields) {
			v.put(k, p.getOrDefault(k, ""));
		}
		v.put("prov", place(v.get("prov"), "0"));
		Map<String, String> prov = DB.first("city", "c_name", v.get("prov"), "pid", "0");
		v.put("city", place(v.get("city"), prov == null ? "" : prov.get("c_id")));
		v.put("applystate", "0");
		Map<String, String> old = DB.first(table, "rluid", id);
		if (old != null) {
			DB.update(table, v, "rluid", id);
			return old.get(idField);
		}
		v.put("rluid", id);
		v.put("fuser".equals(table) ? "fu_status" : "mu_status", "0");
		v.put("sqlnum", "0");
		return DB.insert(table, idField, v);
	}

	/** The full name of a province (pid "0") or a city of province pid that the app sent without 省/市, else name itself. */
	static String place(String name, String pid) {
		for (Map<String, String> c : DB.find("city", "pid", pid)) {
			if (!name.isEmpty() && c.get("c_name").startsWith(name)) {
				return c.get("c_name");
			}
		}
		return name;
	}

	/** An application as the app reads it: its row with the names of the logo (type 1) and licence (type 4) uploaded for it. */
	static String answer(Map<String, String> a) {
		if (a == null) {
			return "";
		}
		a.putAll(images(a));
		return Json.write(a);
	}

	static Map<String, String> images(Map<String, String> a) {
		String logo = a.containsKey("fu_id") ? "fu_logo" : "mu_logo";
		return Store.row(logo, image(a.get("rluid"), "1"), "busincenurl", image(a.get("rluid"), "4"));
	}

	/** The name of the last image of the given type recorded for the user, "" for none. */
	static String image(String rluid, String type) {
		List<Map<String, String>> found = DB.find("image", "objId", rluid, "type", type);
		return found.isEmpty() ? "" : found.get(found.size() - 1).get("imageName");
	}

	static String decide(String rluid, String state) {
		int n = 0;
		for (String table : new String[] {"fuser", "muser"}) {
			Map<String, String> a = DB.first(table, "rluid", rluid, "applystate", "0");
			if (a == null) {
				continue;
			}
			Map<String, String> v = images(a);
			v.put("applystate", state);
			n += DB.update(table, v, "rluid", rluid);
			if ("1".equals(state)) {
				DB.update("user", Store.row("utype", "fuser".equals(table) ? "1" : "0".equals(a.get("apptype")) ? "2" : "4"), "rluid", rluid);
			}
		}
		return String.valueOf(n > 0);
	}
}
