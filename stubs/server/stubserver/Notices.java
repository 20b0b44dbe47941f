// Stand-in for the app server's purchase and supply notices (pur/) and the factories' quotes on them (webquote/), kept in
// tables "purch" (type "0" purchase, "1" supply) and "quote" (touid the notice's owner, read "0" unread / "1" read).
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Notices {

	/** The fields of a notice as the lists read them (PurchaseInfo, SupplyInfo). */
	static final String[] NOTICE = {"pid", "rluid", "pname", "pnum", "tid", "pquote", "pay", "pinvo", "phid", "recadd", "pstartime",
			"pendtime", "pdate", "type", "state", "barvalue", "barvalue3"};

	static void add() {
		// rluid, pname, pnum, tid (a unit's t_id), pquote, pay, pinvo, phid (the address), recadd, pstartime, pendtime
		// (yyyy-M-d), type -> "true"; "false" for an unknown user, no name or quantity, or a start after the end
		on("pur/set.htm", (p, f) -> {
			Map<String, String> u = DB.first("user", "rluid", p.getOrDefault("rluid", ""));
			Date end = day(p.get("pendtime")), start = day(p.get("pstartime"));
			if (u == null || blank(p.get("pname")) || blank(p.get("pnum")) || end == null || start != null && start.after(end)) {
				return "false";
			}
			DB.insert("purch", "pid", Store.row("rluid", u.get("rluid"), "pname", p.get("pname"), "pnum", p.get("pnum"), "tid", p.get("tid"),
					"pquote", p.get("pquote"), "pay", p.get("pay"), "pinvo", p.getOrDefault("pinvo", "0"), "phid", p.get("phid"), "recadd",
					p.get("recadd"), "pstartime", p.get("pstartime"), "pendtime", p.get("pendtime"), "type", "1".equals(p.get("type")) ? "1" : "0",
					"pdate", new SimpleDateFormat(Vip.TIME).format(new Date())));
			return "true";
		});
		// -> the purchases still open, newest first
		on("pur/queryPurch.htm", (p, f) -> Json.write(listed(DB.find("purch", "type", "0"), null, true)));
		// value -> the open purchases whose name holds it
		on("pur/queryPurchValue.htm", (p, f) -> Json.write(listed(DB.find("purch", "type", "0"), p.getOrDefault("value", ""), true)));
		// page -> that page (from 0) of the open supplies, newest first
		on("pur/purchByType.htm", (p, f) -> {
			List<Map<String, String>> all = listed(DB.find("purch", "type", "1"), null, true);
			int from = Math.max(0, Integer.parseInt(p.getOrDefault("page", "0"))) * Browse.PAGE;
			return Json.write(from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + Browse.PAGE)));
		});
		// ?rluid= -> the user's supplies / purchases, expired ones too (state "1"), barvalue3 their unread quotes
		on("pur/purchByTypeUid.htm", (p, f) -> Json.write(listed(DB.find("purch", "type", "1", "rluid", p.getOrDefault("rluid", "")), null, false)));
		on("pur/queryPurchByUid.htm", (p, f) -> Json.write(listed(DB.find("purch", "type", "0", "rluid", p.getOrDefault("rluid", "")), null, false)));
		// ?pid= -> "true": the notice and its quotes are gone
		on("pur/delPurch.htm", (p, f) -> {
			DB.delete("quote", "purid", p.getOrDefault("pid", ""));
			return String.valueOf(DB.delete("purch", "pid", p.getOrDefault("pid", "")) > 0);
		});
		// ?purid= -> [{rluid,price,priceall,invoice,trading,quotation,recaddress,time,barvalue (name),barvalue2 (face),barvalue3 (phone)}]
		on("webquote/queryPur.htm", (p, f) -> {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> q : DB.find("quote", "purid", p.getOrDefault("purid", ""))) {
				Map<String, String> u = DB.first("user", "rluid", q.get("rluid")), c = DB.first("fuser", "rluid", q.get("rluid"));
				out.add(Store.row("rluid", q.get("rluid"), "price", q.get("price"), "priceall", q.get("priceall"), "invoice", q.get("invoice"),
						"trading", q.get("trading"), "quotation", q.get("quotation"), "recaddress", q.get("recaddress"), "time", q.get("time"),
						"barvalue", c != null ? c.get("fname") : u.get("uname"), "barvalue2", u.get("gu_logo"), "barvalue3", u.get("gu_tel")));
			}
			return Json.write(out);
		});
		// rluid (a factory), purid (a purchase), price, priceall, recaddress, invoice, trading, quotation -> "true"; "false" on
		// one's own purchase, a second quote, or a factory that is no member and has no credits left (the app takes the credit itself)
		on("webquote/savePur.htm", (p, f) -> {
			String id = p.getOrDefault("rluid", "");
			Map<String, String> n = DB.first("purch", "pid", p.getOrDefault("purid", ""), "type", "0"), u = DB.first("user", "rluid", id),
					member = DB.first("member", "rluid", id), credits = DB.first("purnum", "rluid", id);
			boolean paid = member != null && member.get("endtime").compareTo(new SimpleDateFormat(Vip.TIME).format(new Date())) > 0
					|| credits != null && Integer.parseInt(credits.get("num")) > 0;
			if (n == null || u == null || !"1".equals(u.get("utype")) || id.equals(n.get("rluid")) || !paid
					|| DB.first("quote", "purid", n.get("pid"), "rluid", id) != null) {
				return "false";
			}
			DB.insert("quote", "qid", Store.row("purid", n.get("pid"), "rluid", id, "touid", n.get("rluid"), "price", p.get("price"),
					"priceall", p.get("priceall"), "recaddress", p.get("recaddress"), "invoice", p.get("invoice"), "trading", p.get("trading"),
					"quotation", p.get("quotation"), "time", new SimpleDateFormat(Vip.TIME).format(new Date()), "read", "0"));
			return "true";
		});
		// qid (the app sends the notice's pid) -> "true": its quotes are read
		on("webquote/readQuote.htm", (p, f) -> {
			DB.update("quote", Store.row("read", "1"), "purid", p.getOrDefault("qid", ""));
			return "true";
		});
	}

	/** The notices newest first as the lists read them (tid as the unit's name), those whose name holds value (unless null); only open ones if open. */
	private static List<Map<String, String>> listed(List<Map<String, String>> rows, String value, boolean open) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : rows) {
			Date end = day(r.get("pendtime")), today = day(new SimpleDateFormat("yyyy-M-d").format(new Date()));
			r.put("state", end.before(today) ? "1" : "0");
			if (open && "1".equals(r.get("state")) || value != null && !r.get("pname").contains(value)) {
				continue;
			}
			Map<String, String> unit = DB.first("unit", "t_id", r.get("tid")), u = DB.first("user", "rluid", r.get("rluid")),
					f = DB.first("fuser", "rluid", r.get("rluid")), m = DB.first("muser", "rluid", r.get("rluid"));
			r.put("tid", unit == null ? r.get("tid") : unit.get("t_name"));
			// a supply shows its company's logo (/appimg/logo/), a purchase its owner's face (/appimg/user/)
			r.put("barvalue", !"1".equals(r.get("type")) ? u.get("gu_logo") : f != null ? f.get("fu_logo") : m != null ? m.get("mu_logo") : "");
			r.put("barvalue3", String.valueOf(DB.find("quote", "purid", r.get("pid"), "read", "0").size()));
			out.add(0, r);
		}
		return Json.pick(out, NOTICE);
	}

	/** A date as the app writes it (yyyy-M-d), or null. */
	private static Date day(String s) {
		try {
			SimpleDateFormat d = new SimpleDateFormat("yyyy-M-d");
			d.setLenient(false);
			return d.parse(s);
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
