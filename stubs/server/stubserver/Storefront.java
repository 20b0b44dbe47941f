// Stand-in for the app server's storefront part: a company's header and card (webpro/qinfo, webpro/userinfo,
// webmain/finfo|minfo), a product's details (webpro/byid, byfid), its 招商
// notices in NetWorkerService.getFactoryBusinessInfoListData's shape (webmer/queryFactory), and product comments (coment/).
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

class Storefront {

	/** The fields of a product's details as getProductAndFactoryInfo reads them (listpro), kept by Products.java under these names. */
	static final String[] PRO = {"t_id", "p_name", "p_price", "p_express", "p_invert", "p_desc", "u_id", "p_id", "p_barvalue", "p_barvalue2", "p_type",
			"p_discount", "barcon1", "barprice1", "barcon2", "barprice2", "barcon3", "barprice3", "plnum", "psnum", "tfname", "brand", "slife",
			"nctent", "smet", "pori", "fadd", "fing", "priceflag"};

	static void add() {
		// ?rluid= -> {RLUID,NAME,LOGO,TYPE} of the factory or shop, "" for none
		on("webpro/qinfo.htm", (p, f) -> {
			Map<String, String> c = company(p.getOrDefault("rluid", ""));
			if (c == null) {
				return "";
			}
			boolean fu = c.containsKey("fu_id");
			return Json.write(Store.row("RLUID", c.get("rluid"), "NAME", c.get(fu ? "fname" : "mname"), "LOGO", Apply.image(c.get("rluid"), "1"),
					"TYPE", c.get(fu ? "oem" : "mu_type")));
		});
		// ?rluid= -> {type:"0",fuser:{...}} for a factory, {type:"1",muser:{...}} for a shop or retailer, "" for none
		on("webpro/userinfo.htm", (p, f) -> {
			Map<String, String> c = company(p.getOrDefault("rluid", ""));
			if (c == null) {
				return "";
			}
			c.putAll(Apply.images(c));
			boolean fu = c.containsKey("fu_id");
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("type", fu ? "0" : "1");
			m.put(fu ? "fuser" : "muser", c);
			return Json.write(m);
		});
		// ?rluid= -> the factory's (finfo) or shop's (minfo) application as the apply screens read it
		on("webmain/finfo.htm", (p, f) -> Apply.answer(DB.first("fuser", "rluid", p.getOrDefault("rluid", ""))));
		on("webmain/minfo.htm", (p, f) -> Apply.answer(DB.first("muser", "rluid", p.getOrDefault("rluid", ""))));
		// rluid (the seller), pid[, type "m" shop or "p" retail] -> [{listimg,listpro,listusc,lgname,citystr,listsize}], "[]" for none
		on("webpro/byid.htm", (p, f) -> details("product", p));
		on("webpro/byfid.htm", (p, f) -> details("fproduct", p));
		// ?rluid= -> [{id,key,fu_attn_tel,oem,logo,level,value:[notices]}] of the factory and its 招商 notices (table "merch",
		// with their uploaded images as Attract answers them)
		on("webmer/queryFactory.htm", (p, f) -> {
			Map<String, String> c = DB.first("fuser", "rluid", p.getOrDefault("rluid", ""));
			if (c == null) {
				return "[]";
			}
			Map<String, Object> m = new LinkedHashMap<>(Store.row("id", c.get("rluid"), "key", c.get("fname"), "fu_attn_tel", c.get("fu_attn_tel"),
					"oem", c.get("oem"), "logo", Apply.image(c.get("rluid"), "1"), "level", c.get("sqlnum")));
			List<Map<String, String>> merch = DB.find("merch", "rluid", c.get("rluid"));
			merch.forEach(Attract::image);
			m.put("value", Json.pick(merch, "prov", "city", "mc_id", "mc_img", "mc_title", "mc_reqment", "mc_posup", "mc_content"));
			return Json.write(Collections.singletonList(m));
		});
		// ?pid= -> [{name,content,time}] of the product's comments, newest first
		on("coment/bypid.htm", (p, f) -> {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> c : DB.find("coment", "pid", p.getOrDefault("pid", ""))) {
				Map<String, String> u = DB.first("user", "rluid", c.get("rluid"));
				String name = u == null ? "" : u.getOrDefault("uname", "");
				out.add(0, Store.row("name", name.isEmpty() && u != null ? u.get("gu_tel") : name, "content", c.get("content"), "time", c.get("time")));
			}
			return Json.write(out);
		});
		// pid, rluid -> "1" when the user has an order of the product (not closed) not yet commented on, else "0"
		on("coment/queryArgs.htm", (p, f) -> may(p) ? "1" : "0");
		// pid, rluid, content (at most 80 characters) -> "true" when saved under the rule of queryArgs
		on("coment/savecom.htm", (p, f) -> {
			String c = p.getOrDefault("content", "");
			if (!may(p) || c.trim().isEmpty() || c.length() > 80) {
				return "false";
			}
			DB.insert("coment", "cm_id", Store.row("pid", p.get("pid"), "rluid", p.get("rluid"), "content", c,
					"time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return "true";
		});
	}

	/** The factory (fuser) or shop/retailer (muser) application of the user, or null. */
	private static Map<String, String> company(String rluid) {
		Map<String, String> c = DB.first("fuser", "rluid", rluid);
		return c != null ? c : DB.first("muser", "rluid", rluid);
	}

	/** The names of the product's uploaded images (upload/image.htm type 2). */
	private static List<String> images(Map<String, String> r) {
		List<String> out = new ArrayList<>();
		for (Map<String, String> i : DB.find("image", "objId", r.get("p_id"), "type", "2")) {
			out.add(i.get("imageName"));
		}
		return out;
	}

	/** The number of orders (not closed) of the product that buyer made. */
	private static int deals(String pid, String buyer) {
		int n = 0;
		for (Map<String, String> pp : DB.find("orderpro", "pid", pid)) {
			Map<String, String> o = DB.first("order", "or_id", pp.get("or_id"));
			if (o != null && !"99".equals(o.get("or_state")) && buyer.equals(o.get("rluid"))) {
				n++;
			}
		}
		return n;
	}

	private static boolean may(Map<String, String> p) {
		String pid = p.getOrDefault("pid", ""), uid = p.getOrDefault("rluid", "");
		return deals(pid, uid) > DB.find("coment", "pid", pid, "rluid", uid).size();
	}

	private static String details(String table, Map<String, String> p) {
		Map<String, String> r = DB.first(table, "p_id", p.getOrDefault("pid", ""));
		if (r == null) {
			// a product kept in the other table (My collection opens every product through byfid)
			r = DB.first("product".equals(table) ? "fproduct" : "product", "p_id", p.getOrDefault("pid", ""));
		}
		if (r == null) {
			return "[]";
		}
		String seller = r.get("u_id");
		Map<String, String> pro = new LinkedHashMap<>();
		for (String k : PRO) {
			pro.put(k, r.getOrDefault(k, ""));
		}
		Map<String, String> c = company(seller), u = DB.first("user", "rluid", seller);
		// p_barvalue is the seller's name (the cart keeps it as the shop's name)
		pro.put("p_barvalue", c == null ? "" : c.getOrDefault(c.containsKey("fu_id") ? "fname" : "mname", ""));
		List<Map<String, String>> img = new ArrayList<>(), usc = new ArrayList<>();
		for (String i : images(r)) {
			img.add(Store.row("img_path", i));
		}
		for (String e : c == null ? new String[0] : c.getOrDefault("ensure", "").split(",")) {
			if (!e.isEmpty()) {
				usc.add(Store.row("svarstr", e));
			}
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("listimg", img);
		m.put("listpro", pro);
		m.put("listusc", usc);
		m.put("lgname", u == null ? "" : u.get("gu_tel"));
		m.put("citystr", c == null ? "" : c.getOrDefault("prov", "") + c.getOrDefault("city", ""));
		m.put("listsize", String.valueOf(DB.find("coment", "pid", r.get("p_id")).size()));
		return Json.write(Collections.singletonList(m));
	}
}
