// Stand-in for the app server's accounts: SMS codes (webmain/msg, changemsg), registration (webUser/regUser),
// login (web/login), password reset (web/upass), third-party keys (tlogin/bykey) and the user's own data (webguser/).
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.util.LinkedHashMap;
import java.util.Map;

class Account {

	/** The fields of a user that webguser/finfo.htm answers (BaseService/FragmentMineService read them). */
	static final String[] USER = {"rluid", "uname", "rname", "gu_sex", "gu_tel", "gu_brith", "gu_email", "gu_logo", "gu_sign", "gu_address", "provstr", "citystr", "utype"};

	static void add() {
		// ?telphone= : texts a code (printed on the server's output); the body is ignored
		on("webmain/msg.htm", (p, f) -> {
			DB.sendCode(p.get("telphone"));
			return "true";
		});
		// auth, telphone -> "true" when the code is the one texted to that phone
		on("webmain/changemsg.htm", (p, f) -> String.valueOf(DB.checkCode(p.get("telphone"), p.get("auth"))));
		// lgname (phone), lgpass[, key or dekey] -> the new user's id, "0" when the phone is taken or a field empty
		on("webUser/regUser.htm", (p, f) -> {
			String phone = p.getOrDefault("lgname", ""), pass = p.getOrDefault("lgpass", "");
			if (phone.isEmpty() || pass.isEmpty() || DB.first("user", "gu_tel", phone) != null) {
				return "0";
			}
			return DB.insert("user", "rluid", Store.row("gu_tel", phone, "lgpass", pass, "utype", "3", "tlkey", p.get("key")));
		});
		// lgname, lgpass -> {uid,utype}; uid is empty for a wrong phone or password
		on("web/login.htm", (p, f) -> {
			Map<String, String> u = DB.first("user", "gu_tel", p.getOrDefault("lgname", ""), "lgpass", p.getOrDefault("lgpass", ""));
			Map<String, String> m = new LinkedHashMap<>();
			m.put("uid", u == null ? "" : u.get("rluid"));
			m.put("utype", u == null ? "" : u.get("utype"));
			return Json.write(m);
		});
		// uname (phone), upass -> "true" when that user exists
		on("web/upass.htm", (p, f) -> String.valueOf(DB.update("user", Store.row("lgpass", p.get("upass")), "gu_tel", p.getOrDefault("uname", "")) > 0));
		// ?tlkey= -> {utype, guser:{...}} of the user registered with that third-party key, "0" for none
		on("tlogin/bykey.htm", (p, f) -> {
			Map<String, String> u = DB.first("user", "tlkey", p.getOrDefault("tlkey", ""));
			if (u == null || p.getOrDefault("tlkey", "").isEmpty()) {
				return "0";
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("utype", u.get("utype"));
			m.put("guser", user(u));
			return Json.write(m);
		});
		// lgid, uname -> "true"
		on("webguser/savename.htm", (p, f) -> String.valueOf(DB.update("user", Store.row("uname", p.get("uname")), "rluid", p.getOrDefault("lgid", "")) > 0));
		// ?rluid= -> the user's data, empty for no such user
		on("webguser/finfo.htm", (p, f) -> {
			Map<String, String> u = DB.first("user", "rluid", p.getOrDefault("rluid", ""));
			return u == null ? "" : Json.write(user(u));
		});
		// the profile's fields (prov and city are ids) -> "true"; gu_logo is not taken: the face upload (Images.java) names it
		on("webguser/userinfo.htm", (p, f) -> {
			Map<String, String> v = new LinkedHashMap<>();
			for (String k : new String[] {"uname", "rname", "gu_sex", "gu_tel", "gu_brith", "gu_email", "prov", "city", "gu_sign", "gu_address"}) {
				if (p.containsKey(k)) {
					v.put(k, p.get(k));
				}
			}
			return String.valueOf(DB.update("user", v, "rluid", p.getOrDefault("rluid", "")) > 0);
		});
	}

	/** A user as finfo answers it: the USER fields, with the province and city names for their ids. */
	static Map<String, String> user(Map<String, String> u) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String k : USER) {
			m.put(k, u.getOrDefault(k, ""));
		}
		Map<String, String> prov = DB.first("city", "c_id", u.getOrDefault("prov", "")), city = DB.first("city", "c_id", u.getOrDefault("city", ""));
		m.put("provstr", prov == null ? "" : prov.get("c_name"));
		m.put("citystr", city == null ? "" : city.get("c_name"));
		return m;
	}
}
