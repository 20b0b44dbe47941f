// Stand-in for the app server's reference data asked for at the start: provinces and cities (webcity/) and
// product categories and units (webtype/), answered from data.json.
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.util.LinkedHashMap;
import java.util.Map;

class Start {

	/** The root of the category tree: its children are the first level (SampleListFragmentService asks ptid.htm?tid=3 for it). */
	static final String ROOT = "3";

	static void add() {
		// [{c_id,c_name}]: GuideActivity fills my_province from it; Area_city_Activity and PersonalProfileService list it
		on("webcity/prov.htm", (p, f) -> rows("city", "pid", "0", "c_id", "c_name"));
		// ?cid=<province c_id> -> [{c_id,c_name}] (PersonalProfileService)
		on("webcity/city.htm", (p, f) -> rows("city", "pid", p.get("cid"), "c_id", "c_name"));
		// {listtype:[{t_id,t_name}] first-level categories, listpar:[{t_id,t_name}] units}: NetWorkerService.getTypeInfo
		on("webtype/queryby.htm", (p, f) -> {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("listtype", Json.pick(DB.find("type", "ptid", ROOT), "t_id", "t_name"));
			m.put("listpar", Json.pick(DB.find("unit"), "t_id", "t_name"));
			return Json.write(m);
		});
		// ?tid= -> the subcategories [{t_id,t_name}], [] for none (the release pickers, the sliding menu's first level)
		on("webtype/ptid.htm", (p, f) -> rows("type", "ptid", p.get("tid"), "t_id", "t_name"));
		// ?tid= -> the subcategories [{t_id,t_name,imgurl}] (the sliding menu's second level)
		on("webtype/cnote.htm", (p, f) -> rows("type", "ptid", p.get("tid"), "t_id", "t_name", "imgurl"));
	}

	/** A JSON array of the rows of table whose field is value, with just the given fields. */
	static String rows(String table, String field, String value, String... fields) {
		return Json.write(Json.pick(DB.find(table, field, value), fields));
	}
}
