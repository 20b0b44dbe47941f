// Stand-in for the app server's 招商 part: notices (webmer/, table "merch"), the messages left on them and the replies in
// each message's thread (msgmer/, table "msgmer", one row each, with the recipient and a read flag).
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Attract {

	/** The fields of a notice as the app sends them (webmer/saveMerch.htm) and reads them (AttractInfo). */
	static final String[] MERCH = {"mc_id", "mc_title", "mc_img", "mc_reqment", "mc_posup", "mc_time", "city", "mc_content", "prov", "barvalue", "rluid", "barvalue2"};

	static void add() {
		// rluid, mc_title, prov, mc_img, mc_reqment, mc_posup, mc_content -> the new notice's id, "0" for no such user or no title
		on("webmer/saveMerch.htm", (p, f) -> {
			if (DB.first("user", "rluid", p.getOrDefault("rluid", "")) == null || p.getOrDefault("mc_title", "").isEmpty()) {
				return "0";
			}
			return DB.insert("merch", "mc_id", Store.row("rluid", p.get("rluid"), "mc_title", p.get("mc_title"), "prov", p.get("prov"), "mc_img", p.get("mc_img"),
					"mc_reqment", p.get("mc_reqment"), "mc_posup", p.get("mc_posup"), "mc_content", p.get("mc_content"), "mc_time", now()));
		});
		// ?rluid= (the viewer) -> every notice, newest first; barvalue2 is the count of the owner's replies to the viewer not yet read
		on("webmer/queryMerch.htm", (p, f) -> list(DB.find("merch"), p.get("rluid"), false));
		// ?rluid= (the owner) -> the owner's notices; barvalue2 is the count of messages and replies to the owner not yet read
		on("webmer/queryMerchId.htm", (p, f) -> list(DB.find("merch", "rluid", p.getOrDefault("rluid", "")), p.get("rluid"), true));
		// value -> the notices whose title or requirements hold it
		on("webmer/queryMerchValue.htm", (p, f) -> {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> m : DB.find("merch")) {
				if ((m.get("mc_title") + m.get("mc_reqment")).contains(p.getOrDefault("value", ""))) {
					found.add(m);
				}
			}
			return list(found, null, false);
		});
		// ?mcid= -> removes the notice, its image records and its messages; "true"
		on("webmer/delMerchId.htm", (p, f) -> {
			String id = p.getOrDefault("mcid", "");
			DB.delete("image", "objId", id, "type", "6");
			DB.delete("msgmer", "merid", id);
			return String.valueOf(DB.delete("merch", "mc_id", id) > 0);
		});
		// merId, cluid -> marks the owner's replies to cluid on that notice read; "true"
		on("webmer/readMsgqt.htm", (p, f) -> {
			DB.update("msgmer", Store.row("read", "1"), "merid", p.getOrDefault("merId", ""), "touid", p.getOrDefault("cluid", ""));
			return "true";
		});
		// merId, reuid (the viewer, "0" for none) -> the messages on the notice, each with its thread's replies in "list";
		// when the viewer is the owner, everything sent to the owner on it is marked read
		on("msgmer/query.htm", (p, f) -> {
			String merId = p.getOrDefault("merId", "");
			Map<String, String> m = DB.first("merch", "mc_id", merId);
			if (m != null && m.get("rluid").equals(p.get("reuid"))) {
				DB.update("msgmer", Store.row("read", "1"), "merid", merId, "touid", m.get("rluid"));
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> msg : DB.find("msgmer", "merid", merId, "state", "0")) {
				Map<String, Object> c = comment(msg);
				List<Map<String, Object>> replies = new ArrayList<>();
				for (Map<String, String> r : DB.find("msgmer", "merid", merId, "cluid", msg.get("cluid"))) {
					if (!"0".equals(r.get("state"))) {
						replies.add(comment(r));
					}
				}
				c.put("list", replies);
				out.add(c);
			}
			return Json.write(out);
		});
		// merId, rluid, content -> "true"; "false" for the notice's owner, a second message of the same user or no content
		on("msgmer/saveMsg.htm", (p, f) -> {
			Map<String, String> m = DB.first("merch", "mc_id", p.getOrDefault("merId", ""));
			String uid = p.getOrDefault("rluid", "");
			if (m == null || uid.equals(m.get("rluid")) || DB.first("user", "rluid", uid) == null || p.getOrDefault("content", "").isEmpty()
					|| DB.first("msgmer", "merid", m.get("mc_id"), "cluid", uid, "state", "0") != null) {
				return "false";
			}
			return save(m, uid, uid, m.get("rluid"), "0", p.get("content"));
		});
		// cluid (who left the message), reuid (the owner), content, merid -> "true" when that message is there
		on("msgmer/saveManagerReply.htm", (p, f) -> reply(p, p.get("cluid"), p.get("reuid"), "2"));
		// cluid (the notice's owner), reuid (who left the message), content, merid -> "true" when that message is there
		on("msgmer/saveUserReply.htm", (p, f) -> reply(p, p.get("reuid"), p.get("cluid"), "1"));
	}

	/** A reply in the thread of visitor's message on notice merid, by the owner (state "2") or the visitor (state "1"). */
	private static String reply(Map<String, String> p, String visitor, String owner, String state) {
		Map<String, String> m = DB.first("merch", "mc_id", p.getOrDefault("merid", ""));
		if (m == null || !m.get("rluid").equals(owner) || p.getOrDefault("content", "").isEmpty()
				|| DB.first("msgmer", "merid", m.get("mc_id"), "cluid", visitor, "state", "0") == null) {
			return "false";
		}
		return "2".equals(state) ? save(m, owner, visitor, visitor, state, p.get("content")) : save(m, visitor, visitor, owner, state, p.get("content"));
	}

	/** Stores one row of table msgmer: rluid wrote it in the thread of cluid, for touid, who has not read it yet. */
	private static String save(Map<String, String> m, String rluid, String cluid, String touid, String state, String content) {
		DB.insert("msgmer", "mm_id", Store.row("merid", m.get("mc_id"), "rluid", rluid, "cluid", cluid, "touid", touid, "state", state,
				"content", content, "time", now(), "read", "0"));
		return "true";
	}

	/** A message or reply as AttractComment reads it: barvalue the writer's name, barvalue2 the name of a logo image (none kept). */
	private static Map<String, Object> comment(Map<String, String> r) {
		Map<String, String> u = DB.first("user", "rluid", r.get("rluid"));
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("rluid", r.get("rluid"));
		c.put("barvalue", u == null ? "" : u.getOrDefault("uname", ""));
		c.put("barvalue2", "");
		c.put("content", r.get("content"));
		c.put("time", r.get("time"));
		c.put("state", r.get("state"));
		return c;
	}

	/** Notices as AttractInfo reads them, newest first: the image recorded by upload/image.htm (type 6), the owner's phone, the unread count. */
	private static String list(List<Map<String, String>> rows, String viewer, boolean owner) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : rows) {
			Map<String, String> u = DB.first("user", "rluid", m.get("rluid"));
			image(m);
			m.put("barvalue", u == null ? "" : u.get("gu_tel"));
			m.put("city", "");
			m.put("barvalue2", String.valueOf(viewer == null || (owner != viewer.equals(m.get("rluid"))) ? 0
					: DB.find("msgmer", "merid", m.get("mc_id"), "touid", viewer, "read", "0").size()));
			out.add(0, m);
		}
		return Json.write(Json.pick(out, MERCH));
	}

	/** Puts the image recorded by upload/image.htm (type 6) for notice m, where there is one, as its mc_img. */
	static void image(Map<String, String> m) {
		Map<String, String> img = DB.first("image", "objId", m.get("mc_id"), "type", "6");
		m.put("mc_img", img == null ? m.get("mc_img") : img.get("imageName"));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
