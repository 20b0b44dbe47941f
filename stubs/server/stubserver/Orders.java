// Stand-in for the app server's order endpoints: creating an order (weborder/saveOrder.htm, Confirmation_order_Activity),
// the order lists (weborder/query.htm, shipped.htm, received.htm: Fragment_order_* and OrderListItemAdapter), an order's
// detail and its steps (weborder/ordinfo.htm, upOrdpay, canOrder, delOrder, deliver, upconfirm: Order_detail_Activity and
// the list), and the seller's earnings from a received order (profit/addPro.htm, table "profit"; read by profit/byuid.htm).
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Orders {

	/** The fields of an order that the lists parse (entity Orderlist). */
	static final String[] ORDERLIST = {"or_id", "or_bar", "or_bar2", "rluid", "or_state", "or_num", "or_price", "or_time", "or_freight", "prluid", "express", "expnum"};

	static void add() {
		// rluid (buyer), prluid (seller), or_price (total with freight), or_freight, invoice ("0"/"1"), tk_haradd (address),
		// tk_content (remarks), prolist (JSON [{pid,pp_bar name,pp_bar2 image,payprice,paynum,pricesum}]) -> the new or_id, or "false".
		// Table "order" holds the order (or_state 0, waiting for payment) with tk_haradd/tk_content, table "orderpro" its products.
		on("weborder/saveOrder.htm", (p, f) -> {
			Object pro = p.get("prolist") == null ? null : Json.parse(p.get("prolist"));
			if (p.get("rluid") == null || p.get("prluid") == null || !(pro instanceof List) || ((List<?>) pro).isEmpty()) {
				return "false";
			}
			String id = DB.nextId();
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			DB.insert("order", null, Store.row("or_id", id, "or_num", now.replaceAll("\\D", "") + id, "rluid", p.get("rluid"),
					"prluid", p.get("prluid"), "or_state", "0", "or_price", p.get("or_price"), "or_freight", p.get("or_freight"),
					"or_time", now, "or_bar", "0", "or_bar2", "", "express", "", "expnum", "", "invoice", p.get("invoice"),
					"tk_haradd", p.get("tk_haradd"), "tk_content", p.get("tk_content")));
			for (Object o : (List<?>) pro) {
				@SuppressWarnings("unchecked")
				Map<String, String> r = (Map<String, String>) o;
				DB.insert("orderpro", "pp_id", Store.row("or_id", id, "pid", r.get("pid"), "pp_bar", r.get("pp_bar"), "pp_bar2", r.get("pp_bar2"),
						"payprice", r.get("payprice"), "paynum", r.get("paynum"), "pricesum", r.get("pricesum")));
				count(r.get("pid"), "p_invert", -Long.parseLong(r.get("paynum")));
			}
			return id;
		});
		// or_state ("-1" for all), rluid -> [Orderlist] of the orders the user bought or sells, newest first; an unknown
		// user is a server error
		StubServer.Handler query = (p, f) -> {
			if (DB.first("user", "rluid", p.getOrDefault("rluid", "")) == null) {
				throw new IllegalArgumentException("no user " + p.get("rluid"));
			}
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> r : DB.find("order")) {
				boolean mine = r.get("rluid").equals(p.get("rluid")) || r.get("prluid").equals(p.get("rluid"));
				if (mine && ("-1".equals(p.get("or_state")) || r.get("or_state").equals(p.get("or_state")))) {
					found.add(r);
				}
			}
			Collections.reverse(found);
			return Json.write(Json.pick(found, ORDERLIST));
		};
		on("weborder/query.htm", query);
		on("weborder/shipped.htm", query);
		on("weborder/received.htm", query);
		// or_id -> {mapOrdfrom: Orderlist, mappropay: [Orderpro], mapOrdpay: Orderpay or null, mapTake: OrderTake}; "" when unknown
		on("weborder/ordinfo.htm", (p, f) -> {
			Map<String, String> o = DB.first("order", "or_id", p.getOrDefault("or_id", ""));
			if (o == null) {
				return "";
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("mapOrdfrom", Json.pick(Collections.singletonList(o), ORDERLIST).get(0));
			m.put("mappropay", DB.find("orderpro", "or_id", o.get("or_id")));
			m.put("mapOrdpay", DB.first("orderpay", "or_id", o.get("or_id")));
			m.put("mapTake", Store.row("or_id", o.get("or_id"), "tk_haradd", o.get("tk_haradd"), "tk_content", o.get("tk_content")));
			return Json.write(m);
		});
		// or_id, after PayActivity answered paid: to pay (0) -> to ship (1), the payment kept in table "orderpay" -> "true"
		on("weborder/upOrdpay.htm", (p, f) -> {
			Map<String, String> o = step(p, "0", "1");
			if (o == null) {
				return "false";
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			DB.insert("orderpay", "op_id", Store.row("or_id", o.get("or_id"), "op_num", "P" + o.get("or_num"), "op_time", now,
					"op_price", o.get("or_price"), "status", "1"));
			return "true";
		});
		// ?or_id= : an unpaid order (0) is closed (99), its quantities back in stock -> "true"
		on("weborder/canOrder.htm", (p, f) -> {
			Map<String, String> o = step(p, "0", "99");
			for (Map<String, String> pp : DB.find("orderpro", "or_id", o == null ? "" : o.get("or_id"))) {
				count(pp.get("pid"), "p_invert", Long.parseLong(pp.get("paynum")));
			}
			return String.valueOf(o != null);
		});
		// ?or_id= : a done (4) or closed (99) order is deleted -> "true"
		on("weborder/delOrder.htm", (p, f) -> {
			Map<String, String> o = DB.first("order", "or_id", p.getOrDefault("or_id", ""));
			if (o == null || !("4".equals(o.get("or_state")) || "99".equals(o.get("or_state")))) {
				return "false";
			}
			DB.delete("orderpro", "or_id", o.get("or_id"));
			return String.valueOf(DB.delete("order", "or_id", o.get("or_id")) > 0);
		});
		// or_id, express, expnum: the seller ships a paid order (1 -> 2, to receive) -> "true"
		on("weborder/deliver.htm", (p, f) -> {
			if (p.getOrDefault("express", "").trim().isEmpty() || p.getOrDefault("expnum", "").trim().isEmpty()) {
				return "false";
			}
			Map<String, String> o = step(p, "1", "2");
			if (o == null) {
				return "false";
			}
			DB.update("order", Store.row("express", p.get("express"), "expnum", p.get("expnum")), "or_id", o.get("or_id"));
			return "true";
		});
		// or_id: the buyer confirms receipt (2 -> 4, done), which credits the seller -> "true"
		on("weborder/upconfirm.htm", (p, f) -> {
			Map<String, String> o = step(p, "2", "4");
			if (o == null) {
				return "false";
			}
			credit(o.get("or_id"));
			return "true";
		});
		// or_id: the seller's earnings from a done order (credited once, also by upconfirm.htm) -> "success", else "exception"
		on("profit/addPro.htm", (p, f) -> credit(p.getOrDefault("or_id", "")) ? "success" : "exception");
	}

	/** Moves the order p's or_id names from state `from` to `to`; the order as it was, or null when it was not there in `from`. */
	private static Map<String, String> step(Map<String, String> p, String from, String to) {
		Map<String, String> o = DB.first("order", "or_id", p.getOrDefault("or_id", ""), "or_state", from);
		if (o != null) {
			DB.update("order", Store.row("or_state", to), "or_id", o.get("or_id"));
		}
		return o;
	}

	/**
	 * Credits the seller (prluid) of a done order with its price (or_price) in table "profit" (rluid, amount, or_id,
	 * pr_time), and counts a sale of each of its products (p_barvalue2), once; whether the order is done and credited.
	 */
	private static synchronized boolean credit(String orId) {
		Map<String, String> o = DB.first("order", "or_id", orId, "or_state", "4");
		if (o == null) {
			return false;
		}
		if (DB.first("profit", "or_id", orId) == null) {
			DB.insert("profit", null, Store.row("rluid", o.get("prluid"), "amount", o.get("or_price"), "or_id", orId,
					"pr_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			for (Map<String, String> pp : DB.find("orderpro", "or_id", orId)) {
				count(pp.get("pid"), "p_barvalue2", 1);
			}
		}
		return true;
	}

	/** Adds n to the whole number in the field of product pid (p_invert its stock, p_barvalue2 its sales); an empty stock stays empty. */
	private static synchronized void count(String pid, String field, long n) {
		for (String table : new String[] {"product", "fproduct"}) {
			Map<String, String> r = DB.first(table, "p_id", pid);
			if (r != null && r.getOrDefault(field, "").matches("-?\\d+")) {
				DB.update(table, Store.row(field, String.valueOf(Long.parseLong(r.get(field)) + n)), "p_id", pid);
			}
		}
	}
}
