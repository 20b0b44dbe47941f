// Stand-in for the app server's products: publishing (webpro/savePro.htm, saveFPro.htm), a seller's own lists
// (webpro/prouid.htm, fpuid.htm), taking products down (webpro/delProById.htm, delFProById.htm, image/delImage.htm), and
// the cover image of a product (the first of its images bound through upload/image.htm).
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Products {

	/** The fields a product list answers (getProductInfo reads u_id..p_barvalue, BackstateProduct p_time and p_invert too). */
	static final String[] LIST = { "u_id", "p_id", "t_id", "p_name", "p_imgurl", "p_price", "p_desc", "p_barvalue", "p_time", "p_invert" };

	static void add() {
		// Release_product_Activity (shops utype "2", retailers "4"): the new p_id, or "0" when the user may not sell;
		// an unknown rluid is a server error (the app then gets no answer)
		on("webpro/savePro.htm", (p, f) -> save("product", p, "2", "4"));
		// Release_product_factory_Activity (factories, utype "1"): the same with priceflag ("TRUE" when a group buy at price)
		on("webpro/saveFPro.htm", (p, f) -> save("fproduct", p, "1"));
		// rluid, ordertype (1 newest first, 2 most sold (p_barvalue2) first, 3 cheapest first) -> the shop's or retailer's products
		on("webpro/prouid.htm", (p, f) -> Json.write(Json.pick(sorted(DB.find("product", "u_id", p.get("rluid")), p.get("ordertype")), LIST)));
		// ?rluid= -> the factory's products, newest first
		on("webpro/fpuid.htm", (p, f) -> Json.write(Json.pick(sorted(DB.find("fproduct", "u_id", p.get("rluid")), "1"), LIST)));
		// ?pid= -> removes the product and its images
		on("webpro/delProById.htm", (p, f) -> delete("product", p.get("pid")));
		on("webpro/delFProById.htm", (p, f) -> delete("fproduct", p.get("pid")));
		// pid, type (the imgtype f/m/p the images were bound with) -> removes those images
		on("image/delImage.htm", (p, f) -> {
			for (Map<String, String> i : DB.find("image", "objId", p.get("pid"), "imgtype", p.get("type"))) {
				DB.images.remove("product/" + i.get("imageName"));
			}
			DB.delete("image", "objId", p.get("pid"), "imgtype", p.get("type"));
			return "true";
		});
		// a product's first image bound through upload/image.htm (Images, registered before) becomes its p_imgurl
		StubServer.Handler bind = StubServer.ROUTES.get("upload/image.htm");
		on("upload/image.htm", (p, f) -> {
			String answer = bind.answer(p, f);
			if ("SUCCESS".equals(answer) && "2".equals(p.get("type"))) {
				for (String table : new String[] { "product", "fproduct" }) {
					DB.update(table, Store.row("p_imgurl", p.get("imageName")), "p_id", p.get("objId"), "p_imgurl", "");
				}
			}
			return answer;
		});
	}

	private static String save(String table, Map<String, String> p, String... utypes) {
		Map<String, String> user = DB.first("user", "rluid", p.get("rluid"));
		if (user == null) {
			throw new IllegalArgumentException("no user " + p.get("rluid"));
		}
		if (!List.of(utypes).contains(user.get("utype"))) {
			return "0";
		}
		Map<String, String> unit = DB.first("unit", "t_id", p.getOrDefault("ptype", ""));
		Map<String, String> r = Store.row("u_id", p.get("rluid"), "t_id", p.get("pcategory"), "p_category", p.get("pcategory"),
				"p_name", p.get("pname"), "p_desc", p.get("pdesc"), "p_price", p.get("price"), "p_discount", p.get("pdisprice"),
				"p_express", p.get("pexpress"), "p_invert", p.get("pinvert"), "p_type", unit == null ? p.get("ptype") : unit.get("t_name"),
				"p_imgurl", "", "p_barvalue", "0", "p_barvalue2", "0", "p_browse", "0", "priceflag", p.getOrDefault("priceflag", "FALSE"),
				"type", p.get("type"), "p_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		for (String k : new String[] { "barcon1", "barprice1", "barcon2", "barprice2", "barcon3", "barprice3", "plnum", "psnum", "tfname",
				"brand", "slife", "nctent", "smet", "pori", "fadd", "fing" }) {
			r.put(k, p.getOrDefault(k, ""));
		}
		return DB.insert(table, "p_id", r);
	}

	private static List<Map<String, String>> sorted(List<Map<String, String>> rows, String ordertype) {
		List<Map<String, String>> out = new ArrayList<>(rows);
		Comparator<Map<String, String>> newest = Comparator.comparing(r -> -number(r.get("p_id")));
		out.sort("2".equals(ordertype) ? Comparator.<Map<String, String>, Double>comparing(r -> -number(r.get("p_barvalue2"))).thenComparing(newest)
				: "3".equals(ordertype) ? Comparator.<Map<String, String>, Double>comparing(r -> number(r.get("p_price"))).thenComparing(newest) : newest);
		return out;
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String delete(String table, String pid) {
		DB.delete(table, "p_id", pid);
		for (Map<String, String> i : DB.find("image", "objId", pid, "type", "2")) {
			DB.images.remove("product/" + i.get("imageName"));
		}
		DB.delete("image", "objId", pid, "type", "2");
		return "true";
	}
}
