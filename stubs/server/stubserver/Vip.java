// Stand-in for the app server's membership (webmem/: price list, a user's membership dates, the free trial, buying or
// renewing) and a factory's quote credits (purprice/ packages, purnum/ the count), answered from tables "member" and "purnum".
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class Vip {

	static final String TIME = "yyyy-MM-dd HH:mm:ss";

	static void add() {
		// [{daytime (months), price, dsprice}] from data.json
		on("webmem/priceAll.htm", (p, f) -> Json.write(Json.pick(DB.find("vip"), "daytime", "price", "dsprice")));
		// ?rluid= -> {state "0" member / "1" expired, starttime, endtime}, empty for one who never was a member
		on("webmem/memUser.htm", (p, f) -> {
			Map<String, String> m = DB.first("member", "rluid", p.getOrDefault("rluid", ""));
			if (m == null) {
				return "";
			}
			Map<String, String> out = new LinkedHashMap<>();
			out.put("state", active(m) ? "0" : "1");
			out.put("starttime", m.get("starttime"));
			out.put("endtime", m.get("endtime"));
			return Json.write(out);
		});
		// "true" while the free trial is offered (it always is here; each user may take it once, see fireeVip)
		on("webmem/free.htm", (p, f) -> "true");
		// ?rluid= -> "true": a 7-day membership for a user who never was a member; "false" for anyone else
		on("webmem/fireeVip.htm", (p, f) -> {
			String id = p.getOrDefault("rluid", "");
			if (DB.first("user", "rluid", id) == null || DB.first("member", "rluid", id) != null) {
				return "false";
			}
			Calendar c = Calendar.getInstance();
			String start = format(c);
			c.add(Calendar.DAY_OF_MONTH, 7);
			DB.insert("member", null, Store.row("rluid", id, "starttime", start, "endtime", format(c)));
			return "true";
		});
		// rluid, mpid (the plan's daytime in months)[, time] -> "true" with the months added (after payment)
		on("webmem/saveMem.htm", (p, f) -> extend(p.getOrDefault("rluid", ""), p.get("mpid")));
		on("webmem/renemMem.htm", (p, f) -> extend(p.getOrDefault("rluid", ""), p.get("mpid")));
		// [{pnum, price}] quote-credit packages from data.json
		on("purprice/query.htm", (p, f) -> Json.write(Json.pick(DB.find("purprice"), "pnum", "price")));
		// rluid -> the user's quote credits, "0" for one who never had any
		on("purnum/qapurnum.htm", (p, f) -> {
			Map<String, String> n = DB.first("purnum", "rluid", p.getOrDefault("rluid", ""));
			return n == null ? "0" : n.get("num");
		});
		// rluid, num -> "success": the user's credits become num (the first time)
		on("purnum/inpurnum.htm", (p, f) -> {
			String id = p.getOrDefault("rluid", ""), num = p.getOrDefault("num", "");
			if (DB.first("user", "rluid", id) == null || !num.matches("\\d+")) {
				return "fail";
			}
			DB.delete("purnum", "rluid", id);
			DB.insert("purnum", null, Store.row("rluid", id, "num", num));
			return "success";
		});
		// rluid, num -> "success": the credits of a user who has a count become num; "fail" for one who has none
		on("purnum/uppurnum.htm", (p, f) -> p.getOrDefault("num", "").matches("\\d+")
				&& DB.update("purnum", Store.row("num", p.get("num")), "rluid", p.getOrDefault("rluid", "")) > 0 ? "success" : "fail");
	}

	/** Adds the months of the plan mpid to the user's membership: from its end while it runs, from now otherwise. */
	private static String extend(String id, String mpid) throws Exception {
		if (DB.first("user", "rluid", id) == null || mpid == null || DB.first("vip", "daytime", mpid) == null) {
			return "false";
		}
		Map<String, String> m = DB.first("member", "rluid", id);
		Calendar c = Calendar.getInstance();
		String start = format(c);
		if (m != null && active(m)) {
			start = m.get("starttime");
			c.setTime(new SimpleDateFormat(TIME).parse(m.get("endtime")));
		}
		c.add(Calendar.MONTH, Integer.parseInt(mpid));
		DB.delete("member", "rluid", id);
		DB.insert("member", null, Store.row("rluid", id, "starttime", start, "endtime", format(c)));
		return "true";
	}

	private static boolean active(Map<String, String> m) {
		return m.get("endtime").compareTo(new SimpleDateFormat(TIME).format(new Date())) > 0;
	}

	private static String format(Calendar c) {
		return new SimpleDateFormat(TIME).format(c.getTime());
	}
}
