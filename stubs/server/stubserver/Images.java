// Stand-in for the app server's image store: the uploads (UploadImage, upload/image.htm, /appimg/log/), which StubServer
// serves back as GET /appimg/<kind>/<name>.
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.util.Base64;
import java.util.Map;

class Images {

	/** Upload type -> the /appimg/ folder the app loads it from: 0 user's face, 1 logo, 2 product, 3 advert, 4 licence, 5 event, 6 business. */
	static final Map<String, String> KIND = Map.of("0", "user", "1", "logo", "2", "product", "3", "adver", "4", "logo", "5", "product", "6", "product");

	static void add() {
		// ?type=N, multipart "file" -> the stored name, which the caller then sends to upload/image.htm as imageName
		on("UploadImage", (p, f) -> save(KIND.get(p.get("type")), f.get("file"), p.get("file")));
		// objId, type, imgtype, and imageName (an UploadImage name) or photo (a base64 JPEG, Apply_retail_Activity):
		// records the image of the object in table "image" and answers "SUCCESS"
		on("upload/image.htm", (p, f) -> {
			String kind = KIND.get(p.get("type")), name = p.get("imageName");
			if (p.get("photo") != null) {
				name = save(kind, Base64.getMimeDecoder().decode(p.get("photo")), ".jpg");
			}
			if (name == null || !DB.images.containsKey(kind + "/" + name)) {
				return "FAIL";
			}
			DB.insert("image", null, Store.row("objId", p.get("objId"), "type", p.get("type"), "imgtype", p.get("imgtype"), "imageName", name));
			if ("0".equals(p.get("type"))) {
				// a face is the user's gu_logo, which webguser/finfo.htm answers
				DB.update("user", Store.row("gu_logo", name), "rluid", p.getOrDefault("objId", ""));
			}
			if ("3".equals(p.get("type")) || "5".equals(p.get("type"))) {
				// an advert's or an event's picture is the imgurl of its row (Adverts.java)
				DB.update("3".equals(p.get("type")) ? "adver" : "events", Store.row("imgurl", name),
						"3".equals(p.get("type")) ? "pid" : "evid", p.getOrDefault("objId", ""));
			}
			return "SUCCESS";
		});
		// Fragment_mine's crash logs, multipart "file"; the body is not read
		on("/appimg/log/", (p, f) -> save("log", f.get("file"), p.get("file")));
	}

	/** Stores data as kind/<new id><the extension of fileName, else .jpg>; returns the name. */
	static String save(String kind, byte[] data, String fileName) {
		String name = DB.nextId() + (fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
		DB.images.put(kind + "/" + name, data);
		return name;
	}
}
