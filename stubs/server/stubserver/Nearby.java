// Stand-in for the app's backend: the endpoints of one part of the app (see README): the nearby factories of the map.
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Nearby {

	static void add() {
		// prov, city (names, with or without 省/市, as the location gives them) -> [{name, lat, lon}], the approved
		// factories ("fuser") of that province and city that have a position
		on("webmain/near.htm", (p, f) -> {
			String prov = Apply.place(p.getOrDefault("prov", ""), "0");
			Map<String, String> pr = DB.first("city", "c_name", prov, "pid", "0");
			String city = Apply.place(p.getOrDefault("city", ""), pr == null ? "" : pr.get("c_id"));
			List<Map<String, String>> near = new ArrayList<>();
			for (Map<String, String> r : DB.find("fuser", "applystate", "1", "prov", prov, "city", city)) {
				if (!r.getOrDefault("lat", "").isEmpty() && !r.getOrDefault("lon", "").isEmpty()) {
					near.add(Store.row("name", r.get("fname"), "lat", r.get("lat"), "lon", r.get("lon")));
				}
			}
			return Json.write(near);
		});
	}
}
