// Stand-in for the app server's adverts (webAdver/*, the platform's review /admin/adver, the refund profit/fail.htm) and
// events (evs/*).
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Adverts {

	/** The advert slots: 16 home, 17 factories (and retail), 30 shops. */
	static final String[] SEARS = {"16", "17", "30"};
	static final String[] ADVER = {"uid", "pid", "imgurl", "adname", "descontent", "apday", "starttime", "endtime", "price", "sear"};
	static final String[] EVENT = {"rluid", "evid", "imgurl", "title", "content", "starttime", "endtime"};

	static void add() {
		// -> [{key16:[{apday,price}], key30:[...], key17:[...]}] from data.json's "adprice" (apday in months)
		on("webAdver/priceList.htm", (p, f) -> {
			Map<String, Object> m = new LinkedHashMap<>();
			for (String sear : SEARS) {
				m.put("key" + sear, Json.pick(DB.find("adprice", "sear", sear), "apday", "price"));
			}
			return Json.write(Collections.singletonList(m));
		});
		// -> [{sear,sqlnum}]: the free places of each slot, data.json's "adslot" size less the adverts under review or shown
		on("webAdver/querySize.htm", (p, f) -> {
			List<Map<String, String>> out = new ArrayList<>();
			for (String sear : SEARS) {
				int used = shown(sear).size() + DB.find("adver", "sear", sear, "state", "1").size();
				int size = Integer.parseInt(DB.first("adslot", "sear", sear).get("size"));
				out.add(Store.row("sear", sear, "sqlnum", String.valueOf(Math.max(size - used, 0))));
			}
			return Json.write(out);
		});
		// uid, pid ("0": a new advert), adname, price, apday, descontent, sear, adtitle, appfor -> the new advert's id
		// (its pid), under review (state "1"); "0" when a field is missing; the image comes later (upload/image.htm type 3)
		on("webAdver/appAdver.htm", (p, f) -> {
			for (String k : new String[] {"uid", "adname", "price", "apday", "sear", "appfor"}) {
				if (p.getOrDefault(k, "").isEmpty() || "null".equals(p.get(k))) {
					return "0";
				}
			}
			return DB.insert("adver", "pid", Store.row("uid", p.get("uid"), "imgurl", "", "adname", p.get("adname"),
					"descontent", p.get("descontent"), "apday", p.get("apday"), "starttime", "", "endtime", "",
					"price", p.get("price"), "sear", p.get("sear"), "adtitle", p.get("adtitle"), "appfor", p.get("appfor"), "state", "1"));
		});
		// ?adid= (a pid) -> "true" when the advert was there
		on("webAdver/delAdver.htm", (p, f) -> String.valueOf(DB.delete("adver", "pid", p.getOrDefault("adid", "")) > 0));
		// ?rluid= -> [{adver0:[passed], adver1:[under review], adver2:[refused]}] of the user's adverts
		on("webAdver/adverState.htm", (p, f) -> {
			Map<String, Object> m = new LinkedHashMap<>();
			for (String state : new String[] {"0", "1", "2"}) {
				m.put("adver" + state, Json.pick(DB.find("adver", "uid", p.getOrDefault("rluid", ""), "state", state), ADVER));
			}
			return Json.write(Collections.singletonList(m));
		});
		// The platform's review, a request of its own (README): ?pid=<advert>&state=0 passes it (shown from today for
		// apday months), state=2 refuses it; -> "true" when the advert was there
		on("/admin/adver", (p, f) -> {
			Map<String, String> ad = DB.first("adver", "pid", p.getOrDefault("pid", ""));
			String state = p.getOrDefault("state", "");
			if (ad == null || !("0".equals(state) || "2".equals(state))) {
				return "false";
			}
			LocalDate today = LocalDate.now();
			boolean pass = "0".equals(state);
			DB.update("adver", Store.row("state", state, "starttime", pass ? today.toString() : "",
					"endtime", pass ? today.plusMonths(Long.parseLong(ad.get("apday"))).toString() : ""), "pid", ad.get("pid"));
			return "true";
		});
		// rluid, price -> "SUCCESS": the price of an advert that could not be published goes back to the user's
		// earnings (table "refund")
		on("profit/fail.htm", (p, f) -> {
			if (p.getOrDefault("rluid", "").isEmpty() || "null".equals(p.get("rluid"))) {
				return "FAIL";
			}
			DB.insert("refund", null, Store.row("rluid", p.get("rluid"), "price", p.get("price")));
			return "SUCCESS";
		});

		// rluid, title, content, starttime, endtime (y-M-d) -> the new event's id (evid); "0" for an empty field or an
		// end before the start; the image comes later (upload/image.htm type 5)
		on("evs/saveByUid.htm", (p, f) -> {
			for (String k : new String[] {"rluid", "title", "content", "starttime", "endtime"}) {
				if (p.getOrDefault(k, "").trim().isEmpty() || "null".equals(p.get(k))) {
					return "0";
				}
			}
			if (day(p.get("starttime")) < 0 || day(p.get("endtime")) < day(p.get("starttime"))) {
				return "0";
			}
			return DB.insert("events", "evid", Store.row("rluid", p.get("rluid"), "imgurl", "", "title", p.get("title"),
					"content", p.get("content"), "starttime", p.get("starttime"), "endtime", p.get("endtime")));
		});
		// ?rluid= -> the user's events [{rluid,evid,imgurl,title,content,starttime,endtime}]
		on("evs/queryByUid.htm", (p, f) -> Json.write(Json.pick(DB.find("events", "rluid", p.getOrDefault("rluid", "")), EVENT)));
		// -> all events, newest first
		on("evs/queryAll.htm", (p, f) -> Json.write(newest(DB.find("events"))));
		// value -> the events whose title holds value, newest first
		on("evs/queryAllValue.htm", (p, f) -> {
			List<Map<String, String>> found = DB.find("events");
			found.removeIf(r -> !r.get("title").contains(p.getOrDefault("value", "")));
			return Json.write(newest(found));
		});
		// ?eid= -> "true" when the event was there
		on("evs/delByUid.htm", (p, f) -> String.valueOf(DB.delete("events", "evid", p.getOrDefault("eid", "")) > 0));
	}

	private static List<Map<String, String>> newest(List<Map<String, String>> events) {
		Collections.reverse(events);
		return Json.pick(events, EVENT);
	}

	/** The passed adverts of slot sear whose months have not ended (endtime, the day after the last, is still to come). */
	static List<Map<String, String>> shown(String sear) {
		List<Map<String, String>> found = DB.find("adver", "sear", sear, "state", "0");
		found.removeIf(r -> day(r.get("endtime")) <= LocalDate.now().toEpochDay());
		return found;
	}

	/** The day of a y-M-d date (months and days may lack their leading 0), comparable; -1 when unreadable. */
	private static long day(String date) {
		String[] d = date.trim().split("-");
		try {
			return LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])).toEpochDay();
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
