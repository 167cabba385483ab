/*
 * Part of the stand-in for the app's server (see StandInServer): deals and coupons (lists, one by its GUID, views,
 * redeeming, barcodes), the loyalty accounts (sign-in with member number and PIN, sign-out, PIN reset, the old XML
 * rewards call, QR scans) and the device's messages (list, delete, mark read).
 */
package com.solbetor.finder.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import com.solbetor.finder.server.StandInServer.Device;
import com.solbetor.finder.server.StandInServer.Reply;
import com.solbetor.finder.server.StandInServer.Req;

import static com.solbetor.finder.server.StandInServer.GSON;
import static com.solbetor.finder.server.StandInServer.esc;
import static com.solbetor.finder.server.StandInServer.fail;
import static com.solbetor.finder.server.StandInServer.integer;
import static com.solbetor.finder.server.StandInServer.maps;
import static com.solbetor.finder.server.StandInServer.md5;
import static com.solbetor.finder.server.StandInServer.num;
import static com.solbetor.finder.server.StandInServer.obj;
import static com.solbetor.finder.server.StandInServer.str;

final class Loyalty {
	final StandInServer s;

	Loyalty(StandInServer s) {
		this.s = s;
		s.routes.put("/sdservices/mobileapppromotions.ashx", this::promotions);
		s.routes.put("/sdservices/mobileapppromobycampaignguid.ashx", this::single);
		s.routes.put("/sdservices/mobileapppromoviewcoupon.ashx", this::view);
		s.routes.put("/sdservices/mobileappredeemcoupon.ashx", this::redeem);
		s.routes.put("/sdservices/barcode/coupon.ashx", this::couponBarcode);
		s.routes.put("/sdservices/barcode/loyalty.ashx", this::loyaltyBarcode);
		s.routes.put("/sdservices/mobileapployaltyaccount.ashx", this::signIn);
		s.routes.put("/sdservices/mobileapployaltylogout.ashx", this::signOut);
		s.routes.put("/sdservices/mobileappresetpin.ashx", this::resetPin);
		s.routes.put("/sdservices/mobileapployaltyrewards.ashx", this::rewardsXml);
		s.routes.put("/sdservices/mobileappqrscan.ashx", this::scan);
		s.routes.put("/sdservices/mobileapplistmessages.ashx", this::messages);
		s.routes.put("/sdservices/mobileappdeletemessages.ashx", this::deleteMessages);
		s.routes.put("/sdservices/mobileappmarkmessagesasopened.ashx", this::readMessages);
	}

	// ---- deals and coupons

	/** A deal or coupon by its ID or by its GUID. */
	Map<String, Object> promo(int id, String guid) {
		for (String kind : new String[] {"deals", "coupons"}) {
			for (Map<String, Object> p : maps(s.data.get(kind))) {
				if (integer(p, "id") == id || str(p, "guid").equalsIgnoreCase(guid == null ? "" : guid)) {
					return p;
				}
			}
		}
		return null;
	}

	/** The station ids where the offer holds: its list, or every station when the list is empty. */
	List<Integer> storesOf(Map<String, Object> p) {
		List<Integer> ids = Stations.ints(p.get("stations"));
		if (ids.isEmpty()) {
			for (Map<String, Object> st : s.stations.all()) {
				ids.add(integer(st, "id"));
			}
		}
		return ids;
	}

	int usesLeft(Map<String, Object> coupon, Device dev) {
		return integer(coupon, "uses") - (dev == null ? 0 : dev.couponsUsed.getOrDefault(integer(coupon, "id"), 0));
	}

	/** A PromotionEntry; a CouponEntry (with the device's uses left) when the offer has a UPC code. */
	Map<String, Object> promoJson(Map<String, Object> p, String base, Device dev) {
		Map<String, Object> out = obj("ID", p.get("id"), "Title", p.get("title"), "Subtitle", p.get("subtitle"), "ImageURL", base + "/" + str(p, "image"),
				"EndDateStr", p.get("ends"), "ExpiresIn", p.get("expiresIn"), "TermsAndConditions", p.get("terms"),
				"ProductDetailDescription", p.get("description"), "StoreCount", storesOf(p).size(), "CampaignGUID", p.get("guid"),
				"IsAllStoresInNetwork", Stations.ints(p.get("stations")).isEmpty());
		if (p.containsKey("upc")) {
			out.putAll(obj("UPCDisplayTime", p.get("displayTime"), "UsesRemaining", usesLeft(p, dev), "UPCCode", p.get("upc"), "UPCTypeName", p.get("upcType"),
					"LookupCode", p.get("lookup"), "ListDetailGUID", "ld-" + (dev == null ? 0 : dev.id) + "-" + integer(p, "id"),
					"PromoLinkGUID", "pl-" + integer(p, "id")));
		}
		return out;
	}

	Object promotions(Req r) {
		Device dev = s.device(r);
		int type = r.i("PromoType", 3);
		List<Integer> at = r.ints("StationIDs");
		Map<String, Object> answer = obj("ResponseCode", 1);
		for (String kind : new String[] {"Deals", "Coupons"}) {
			if (type != 3 && type != (kind.equals("Deals") ? 1 : 2)) {
				continue;
			}
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : maps(s.data.get(kind.toLowerCase()))) {
				boolean here = at.isEmpty();
				for (int id : at) {
					here |= storesOf(p).contains(id);
				}
				if (here && (kind.equals("Deals") || usesLeft(p, dev) > 0)) {
					found.add(p);
				}
			}
			Map<String, Object> paging = r.map(kind + "Paging");
			int size = StandInServer.integer(paging, "PageSize") > 0 ? StandInServer.integer(paging, "PageSize") : Math.max(1, found.size());
			int pages = Math.max(1, (found.size() + size - 1) / size), page = Math.min(pages, Math.max(1, StandInServer.integer(paging, "PageNumber")));
			List<Object> out = new ArrayList<Object>();
			for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
				out.add(promoJson(found.get(i), r.base, dev));
			}
			answer.put(kind, out);
			answer.put(kind + "Page", obj("PageNumber", "" + page, "PageCount", "" + pages));
		}
		return answer;
	}

	Object single(Req r) {
		Map<String, Object> p = promo(-1, r.s("CampaignGUID"));
		if (p == null) {
			return fail("That offer has ended.");
		}
		Map<String, Object> out = obj("ResponseCode", 1);
		out.putAll(promoJson(p, r.base, s.device(r)));
		return out;
	}

	Map<String, Object> coupon(Req r) {
		Map<String, Object> p = promo(r.i("CouponID", 0), r.s("CampaignGUID"));
		return p != null && p.containsKey("upc") ? p : null;
	}

	Object view(Req r) {
		Map<String, Object> c = coupon(r);
		if (c == null) {
			return fail("That coupon has ended.");
		}
		return obj("ResponseCode", 1, "Views", s.record("couponViews", r, "CouponID", c.get("id")), "UsesRemaining", usesLeft(c, s.device(r)));
	}

	Object redeem(Req r) {
		Map<String, Object> c = coupon(r);
		Device dev = s.device(r);
		if (c == null) {
			return fail("That coupon has ended.");
		}
		if (usesLeft(c, dev) <= 0) {
			return fail("You have already used the coupon \"" + c.get("title") + "\".");
		}
		dev.couponsUsed.merge(integer(c, "id"), 1, Integer::sum);
		s.record("redeemed", r, "CouponID", c.get("id"));
		return obj("ResponseCode", 1, "Message", "Coupon redeemed: " + usesLeft(c, dev) + " use(s) left.", "UsesRemaining", usesLeft(c, dev));
	}

	Object couponBarcode(Req r) {
		Map<String, Object> c = coupon(r);
		if (c == null) {
			return fail("That coupon has ended.");
		}
		return obj("ResponseCode", 1, "Base64EncodedImageBytes", barcode(str(c, "upc"), r), "UPCCode", c.get("upc"));
	}

	Object loyaltyBarcode(Req r) {
		String number = r.s("LoyaltyNumber");
		if (number.isEmpty()) {
			return fail("There is no rewards number to show.");
		}
		return obj("ResponseCode", 1, "Base64EncodedImageBytes", barcode(number, r));
	}

	static String barcode(String code, Req r) {
		return Base64.getEncoder().encodeToString(Png.barcode(code, r.i("Width", 300), r.i("Height", 120)));
	}

	// ---- loyalty accounts

	Map<String, Object> account(String number) {
		String n = number == null ? "" : number.replaceAll("[\\s-]", "");
		for (Map<String, Object> a : maps(s.data.get("accounts"))) {
			if (!n.isEmpty() && str(a, "number").equals(n)) {
				return a;
			}
		}
		return null;
	}

	/** The PIN as typed, or its MD5 (the app hashes it for some brands and for the PIN reset). */
	static boolean pinMatches(Map<String, Object> account, String given) {
		return !given.isEmpty() && (given.equals(str(account, "pin")) || given.equalsIgnoreCase(md5(str(account, "pin"))));
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> register(String name, String pin) {
		List<Object> list = (List<Object>) s.data.computeIfAbsent("accounts", k -> new ArrayList<Object>());
		Map<String, Object> a = obj("number", "6001" + String.format("%05d", list.size() + 1), "pin", pin, "name", name, "points", 0.0,
				"discount", 0.0, "transactions", new ArrayList<Object>());
		list.add(a);
		return a;
	}

	@SuppressWarnings("unchecked")
	void addPoints(Map<String, Object> account, int points, Map<String, Object> station, String what) {
		account.put("points", num(account, "points") + points);
		((List<Object>) account.get("transactions")).add(0, obj("date", LocalDate.now().toString(), "station", station.get("id"), "description", what,
				"amount", 0.0, "points", points));
	}

	Object signIn(Req r) {
		String number = r.s("AccountNumber");
		Device dev = s.device(r);
		if (number.isEmpty()) {
			return obj("ResponseCode", 0);
		}
		Map<String, Object> a = account(number);
		if (a == null) {
			return fail("There is no rewards account with the number " + number + ".");
		}
		if (!pinMatches(a, r.s("Password"))) {
			return fail("The PIN is not the one of rewards account " + number + ".");
		}
		dev.account = str(a, "number");
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> t : maps(a.get("transactions"))) {
			String store = str(s.stations.station(integer(t, "station")), "name");
			rows.add(obj("Title", t.get("description"), "Description", store, "Fields", List.of(field("Date", str(t, "date")), field("Store", store),
					field("Amount", String.format("$%.2f", num(t, "amount"))), field("Points", str(t, "points")))));
		}
		double discount = num(a, "discount");
		return obj("ResponseCode", 1,
				"AccountDetails", obj("AccountFields", obj("Title", a.get("name"), "Description", "Rewards member", "Fields",
						List.of(field("Member number", str(a, "number")), field("Points", str(a, "points")),
								field("Discount", discount > 0 ? Math.round(discount * 100) + "c a gallon" : "none"))),
						"HasPointsBalance", true, "PointsBalanceValue", str(a, "points"), "HasPerGallonDiscount", discount > 0,
						"PerGallonDiscountValue", "" + discount, "Subtitle", "Welcome back, " + str(a, "name").split(" ")[0]),
				"TransactionsCollection", obj("TransactionsList", List.of(obj("Title", "Recent activity",
						"FieldRowNames", List.of("Date", "Store", "Amount", "Points"), "Rows", rows))),
				"WebViewCollection", obj("WebViewList", StandInServer.absolute(s.data.get("rewardsWebviews"), r.base)));
	}

	static Map<String, Object> field(String name, String value) {
		return obj("Name", name, "Value", value, "Type", 1);
	}

	Object signOut(Req r) {
		Device dev = s.device(r);
		String was = dev.account;
		dev.account = null;
		return obj("ResponseCode", 1, "SignedOut", was == null ? "" : was);
	}

	Object resetPin(Req r) {
		Map<String, Object> a = account(r.s("AccountNumber"));
		String fresh = r.s("NewPassword");
		if (a == null) {
			return fail("There is no rewards account with the number " + r.s("AccountNumber") + ".");
		}
		if (!pinMatches(a, r.s("Password"))) {
			return fail("The old PIN is not right.");
		}
		if (!fresh.matches("\\d{4}")) {
			return fail("The new PIN must be four digits.");
		}
		a.put("pin", fresh);
		s.record("pinResets", r, "AccountNumber", a.get("number"));
		return obj("ResponseCode", 1, "Message", "Your PIN has been changed.");
	}

	/** The old XML call: GET ?net=&device_id=&u=&p=. */
	Object rewardsXml(Req r) {
		Map<String, Object> a = account(r.s("u"));
		if (a == null || !pinMatches(a, r.s("p"))) {
			return Reply.xml("<Rewards><Error>" + (a == null ? "Unknown member number" : "Wrong PIN") + "</Error></Rewards>");
		}
		return Reply.xml("<Rewards><Discount>" + num(a, "discount") + "</Discount><Points>" + str(a, "points") + "</Points><Name>" + esc(str(a, "name"))
				+ "</Name></Rewards>");
	}

	Object scan(Req r) {
		String code = r.s("ScannedBarcodeCode");
		Device dev = s.device(r);
		s.record("scans", r, "ScannedBarcodeCode", code, "ScannedBarcodeType", r.s("ScannedBarcodeType"));
		for (Map<String, Object> c : maps(s.data.get("coupons"))) {
			if (code.equalsIgnoreCase(str(c, "upc")) || code.equalsIgnoreCase(str(c, "lookup"))) {
				return obj("ResponseCode", 1, "Message", "This is the coupon \"" + c.get("title") + "\": " + usesLeft(c, dev) + " use(s) left for you.");
			}
		}
		String credits = s.games.creditCode(r, code);
		if (credits != null) {
			return obj("ResponseCode", 1, "Message", credits);
		}
		for (Map<String, Object> st : s.stations.all()) {
			if (code.equalsIgnoreCase(str(st, "corp"))) {
				return obj("ResponseCode", 1, "Message", "Welcome to " + st.get("name") + ", " + st.get("address") + ", " + st.get("city") + ".");
			}
		}
		return fail("The code " + code + " is not one that we know.");
	}

	// ---- messages

	int unread(Device dev) {
		int n = 0;
		for (Map<String, Object> m : maps(s.data.get("messages"))) {
			int id = integer(m, "id");
			n += !dev.deleted.contains(id) && dev.messageStatus.getOrDefault(id, 1) == 1 ? 1 : 0;
		}
		return n;
	}

	/** RequestType 1: the unopened messages only (each notifies once); 2: all that are not deleted. The list is the Payload. */
	Object messages(Req r) {
		Device dev = s.device(r);
		boolean fresh = r.i("RequestType", 2) == 1;
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : maps(s.data.get("messages"))) {
			int id = integer(m, "id"), status = dev.messageStatus.getOrDefault(id, 1);
			if (dev.deleted.contains(id) || fresh && status != 1) {
				continue;
			}
			Map<String, Object> item = obj("Id", id, "Body", m.get("body"), "Type", m.get("type"), "Status", status,
					"ShowNotification", status == 1 && !dev.notified.contains(id), "CampaignGuid", m.get("campaignGuid"));
			if (integer(m, "type") == 4) {
				item.put("Data", GSON.toJson(m.get("data") == null ? obj() : StandInServer.absolute(List.of(m.get("data")), r.base).get(0)));
			} else if (promo(-1, str(m, "campaignGuid")) != null) {
				// a coupon or deal message: its Data is the offer's id (the app opens the offer by CampaignGuid only when Data is set)
				item.put("Data", str(promo(-1, str(m, "campaignGuid")), "id"));
			}
			if (fresh) {
				dev.notified.add(id);
			}
			out.add(item);
		}
		return obj("ResponseCode", 1, "Payload", out);
	}

	Object deleteMessages(Req r) {
		Device dev = s.device(r);
		int n = 0;
		for (int id : r.ints("MessageIds")) {
			if (s.byId("messages", id) != null && dev.deleted.add(id)) {
				n++;
			}
		}
		return n == 0 ? fail("No messages were deleted.") : obj("ResponseCode", 1, "Deleted", n);
	}

	Object readMessages(Req r) {
		Device dev = s.device(r);
		for (int id : r.ints("MessageIds")) {
			if (s.byId("messages", id) != null) {
				dev.messageStatus.put(id, 3);
			}
		}
		return obj("ResponseCode", 1, "Unread", unread(dev));
	}
}
