// Stand-in for the app server's order endpoints: creating an order (weborder/saveOrder.htm, Confirmation_order_Activity)
// and the order lists (weborder/query.htm, Fragment_order_all/waitpay/ok and OrderListItemAdapter).
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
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
			}
			return id;
		});
		// or_state ("-1" for all), rluid -> [Orderlist] of the orders the user bought or sells, newest first
		on("weborder/query.htm", (p, f) -> {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> r : DB.find("order")) {
				boolean mine = r.get("rluid").equals(p.get("rluid")) || r.get("prluid").equals(p.get("rluid"));
				if (mine && ("-1".equals(p.get("or_state")) || r.get("or_state").equals(p.get("or_state")))) {
					found.add(r);
				}
			}
			Collections.reverse(found);
			return Json.write(Json.pick(found, ORDERLIST));
		});
	}
}
