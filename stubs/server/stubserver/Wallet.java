// Stand-in for the app server's wallet endpoints: the user's balance (profit/byuid.htm: what done orders credited, table
// "profit", and refunded adverts, table "refund", less the withdrawals), withdrawing to a bank card (prerec/saveCord.htm,
// table "prerec"), the withdrawal records (prerec/cord.htm) and the platform's own verdict on a withdrawal (/admin/cord).
package stubserver;

import static stubserver.StubServer.DB;
import static stubserver.StubServer.on;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Wallet {

	/** The fields of a withdrawal record that the record list parses (entity RecordMoney). */
	static final String[] RECORD = {"id", "uname", "card", "crname", "state", "time", "price"};

	static void add() {
		// ?rluid= -> the user's balance (e.g. "28.5"); "" when the user never had earnings; an unknown user is a server error
		on("profit/byuid.htm", (p, f) -> {
			BigDecimal b = balance(user(p));
			return b == null ? "" : b.toPlainString();
		});
		// rluid, price (above 0, two decimals at most, at most the balance), card (16 or 19 digits), crname, uname -> "true",
		// the withdrawal under review (state "2"); one refused is a server error
		on("prerec/saveCord.htm", (p, f) -> withdraw(user(p), p));
		// ?rluid= -> [RecordMoney] of the user's withdrawals, newest first
		on("prerec/cord.htm", (p, f) -> {
			List<Map<String, String>> found = DB.find("prerec", "rluid", user(p));
			Collections.reverse(found);
			return Json.write(Json.pick(found, RECORD));
		});
		// The platform's verdict on a withdrawal under review: ?id=<record id>&state=0 paid out, 1 failed (the amount
		// goes back to the balance) -> "true"
		on("/admin/cord", (p, f) -> {
			String state = p.getOrDefault("state", "");
			boolean ok = ("0".equals(state) || "1".equals(state))
					&& DB.update("prerec", Store.row("state", state), "id", p.getOrDefault("id", ""), "state", "2") > 0;
			return String.valueOf(ok);
		});
	}

	/** The rluid of p, a known user's. */
	private static String user(Map<String, String> p) {
		if (DB.first("user", "rluid", p.getOrDefault("rluid", "")) == null) {
			throw new IllegalArgumentException("no user " + p.get("rluid"));
		}
		return p.get("rluid");
	}

	/** What the user's done orders credited plus the refunds, less the withdrawals that did not fail; null when none of these. */
	private static BigDecimal balance(String rluid) {
		BigDecimal sum = null;
		for (String[] t : new String[][] {{"profit", "amount", "1"}, {"refund", "price", "1"}, {"prerec", "price", "-1"}}) {
			for (Map<String, String> r : DB.find(t[0], "rluid", rluid)) {
				if (!"1".equals(r.get("state"))) {
					sum = new BigDecimal(r.get(t[1])).multiply(new BigDecimal(t[2])).add(sum == null ? BigDecimal.ZERO : sum);
				}
			}
		}
		if (sum == null) {
			return null;
		}
		sum = sum.stripTrailingZeros();
		return sum.setScale(Math.max(1, sum.scale()));
	}

	private static synchronized String withdraw(String rluid, Map<String, String> p) {
		BigDecimal price = new BigDecimal(p.getOrDefault("price", ""));
		BigDecimal balance = balance(rluid);
		if (price.signum() <= 0 || price.scale() > 2 || balance == null || price.compareTo(balance) > 0
				|| !p.getOrDefault("card", "").matches("\\d{16}|\\d{19}") || p.getOrDefault("crname", "").isEmpty()
				|| p.getOrDefault("uname", "").isEmpty()) {
			throw new IllegalArgumentException("withdrawal refused: " + p);
		}
		DB.insert("prerec", "id", Store.row("rluid", rluid, "price", p.get("price"), "card", p.get("card"), "crname", p.get("crname"),
				"uname", p.get("uname"), "state", "2", "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		return "true";
	}
}
