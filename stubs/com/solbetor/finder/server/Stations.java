/*
 * Part of the stand-in for the app's server (see StandInServer): station lists, station details, favourites,
 * city autocomplete, check-in, food menus and the directions call (a route between the two places, from the
 * data's coordinates, in the Google directions format).
 */
package com.solbetor.finder.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.solbetor.finder.server.StandInServer.Device;
import com.solbetor.finder.server.StandInServer.Reply;
import com.solbetor.finder.server.StandInServer.Req;

import static com.solbetor.finder.server.StandInServer.asMap;
import static com.solbetor.finder.server.StandInServer.esc;
import static com.solbetor.finder.server.StandInServer.fail;
import static com.solbetor.finder.server.StandInServer.integer;
import static com.solbetor.finder.server.StandInServer.maps;
import static com.solbetor.finder.server.StandInServer.num;
import static com.solbetor.finder.server.StandInServer.obj;
import static com.solbetor.finder.server.StandInServer.str;
import static com.solbetor.finder.server.StandInServer.toDouble;

final class Stations {
	static final Pattern LAT_LNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");
	final StandInServer s;

	Stations(StandInServer s) {
		this.s = s;
		s.routes.put("/sdservices/store_network_listsv2.ashx", this::list);
		s.routes.put("/sdservices/mobileappstationdetail.ashx", this::detail);
		s.routes.put("/sdservices/mobileappfavouritestore.ashx", this::favourites);
		s.routes.put("/sdservices/mobileautocomplete.ashx", this::autocomplete);
		s.routes.put("/sdservices/mobileappgetcheckincandidatestations.ashx", this::checkInList);
		s.routes.put("/sdservices/mobileappstationcheckin.ashx", this::checkIn);
		s.routes.put("/sdservices/mobileappmenu.ashx", this::menu);
		s.routes.put("/maps/api/directions/json", this::directions);
		s.routes.put("/maps", this::mapPage);
	}

	/** A station found by a search: how far from the reference point, and where along a route. */
	static final class Hit {
		final Map<String, Object> st;
		double dist, along;

		Hit(Map<String, Object> st) {
			this.st = st;
		}
	}

	List<Map<String, Object>> all() {
		return maps(s.data.get("stations"));
	}

	Map<String, Object> station(int id) {
		return s.byId("stations", id);
	}

	// ---- station lists

	Object list(Req r) {
		int type = r.i("requestListType", 0);
		double[] ref = point(r, "latitude", "longitude");
		if (ref == null) {
			ref = point(r, "DeviceLatitude", "DeviceLongitude");
		}
		String city = r.s("city"), state = r.s("state"), zip = r.s("zip");
		List<Hit> hits = new ArrayList<Hit>();
		String none;
		boolean route = false;
		switch (type) {
		case 1:
			double minLat = r.d("minLat", -90), maxLat = r.d("maxLat", 90), minLon = r.d("minLong", -180), maxLon = r.d("maxLong", 180);
			for (Map<String, Object> st : filter(r)) {
				if (num(st, "lat") >= minLat && num(st, "lat") <= maxLat && num(st, "lon") >= minLon && num(st, "lon") <= maxLon) {
					hits.add(new Hit(st));
				}
			}
			none = "No stations in this part of the map.";
			break;
		case 3:
			if (ref == null) {
				return fail("Your location is not known yet.");
			}
			double radius = Math.min(r.d("milesRadius", 0) > 0 ? r.d("milesRadius", 0) : Double.MAX_VALUE, num(s.data, "searchRadiusMiles"));
			for (Map<String, Object> st : filter(r)) {
				if (miles(ref, st) <= radius) {
					hits.add(new Hit(st));
				}
			}
			none = "No stations within " + Math.round(radius) + " miles of you.";
			break;
		case 4:
			Collection<Integer> ids = r.ints("stationList");
			if (ids.isEmpty()) {
				ids = s.device(r).favourites;
			}
			for (Map<String, Object> st : filter(r)) {
				if (ids.contains(integer(st, "id"))) {
					hits.add(new Hit(st));
				}
			}
			none = "You have no favourite stations yet.";
			break;
		case 2:
		case 5:
		case 6:
		case 7:
			for (Map<String, Object> st : filter(r)) {
				boolean in = type == 6 ? str(st, "zip").equals(zip)
						: type == 5 ? str(st, "state").equalsIgnoreCase(state)
						: type == 7 ? !city.isEmpty() && str(st, "city").toLowerCase().startsWith(city.toLowerCase())
						: str(st, "city").equalsIgnoreCase(city) && str(st, "state").equalsIgnoreCase(state);
				if (in) {
					hits.add(new Hit(st));
				}
			}
			none = "No stations found in " + (type == 6 ? zip : type == 5 ? state : type == 7 ? city : city + ", " + state) + ".";
			break;
		case 10:
			List<double[]> path = decode(r.s("encodedPolyline"));
			if (path.size() < 2) {
				Map<String, Object> dr = r.map("directionRequest");
				path = line(place(str(dr, "origin")), place(str(dr, "destination")));
			}
			if (path.size() < 2) {
				return fail("The route is not known.");
			}
			hits = along(path, filter(r), num(s.data, "routeCorridorMiles"));
			ref = path.get(0);
			route = true;
			none = "No stations along this route.";
			break;
		case 11:
			Map<String, Object> promo = s.loyalty.promo(r.i("SearchId", 0), null);
			if (promo == null) {
				return fail("That offer has ended.");
			}
			List<Integer> at = s.loyalty.storesOf(promo);
			for (Map<String, Object> st : filter(r)) {
				if (at.contains(integer(st, "id"))) {
					hits.add(new Hit(st));
				}
			}
			none = "No stations have this offer.";
			break;
		case 0:
		case 9:
			for (Map<String, Object> st : filter(r)) {
				hits.add(new Hit(st));
			}
			none = "No stations match your filters.";
			break;
		default:
			return fail("Unknown station search type " + type + ".");
		}
		return listAnswer(r, hits, ref, route, none);
	}

	Map<String, Object> listAnswer(Req r, List<Hit> hits, double[] ref, boolean route, String none) {
		for (Hit h : hits) {
			h.dist = route ? h.along : ref == null ? 0 : miles(ref, h.st);
		}
		hits.sort(ref == null ? Comparator.comparing((Hit h) -> str(h.st, "city")).thenComparing(h -> str(h.st, "name"))
				: Comparator.comparingDouble((Hit h) -> h.dist));
		int size = r.i("PageSize", 30) > 0 ? r.i("PageSize", 30) : 30, page = Math.max(1, r.i("PageNumber", 1));
		List<Object> out = new ArrayList<Object>();
		for (int i = (int) Math.min((long) (page - 1) * size, hits.size()); i < hits.size() && out.size() < size; i++) {
			out.add(json(hits.get(i).st, hits.get(i).dist, false, r.base));
		}
		double[] centre = ref;
		if (centre == null && !hits.isEmpty()) {
			centre = new double[2];
			for (Hit h : hits) {
				centre[0] += num(h.st, "lat") / hits.size();
				centre[1] += num(h.st, "lon") / hits.size();
			}
		}
		double far = 0;
		for (Hit h : hits) {
			far = Math.max(far, miles(centre, h.st));
		}
		Map<String, Object> answer = obj("ResponseCode", hits.isEmpty() ? 0 : 1, "Stations", out,
				"Latitude", centre == null ? null : centre[0], "Longitude", centre == null ? null : centre[1],
				"ZoomLevel", far < 2 ? 14 : far < 5 ? 13 : far < 10 ? 12 : far < 25 ? 11 : far < 50 ? 10 : far < 100 ? 9 : 7,
				"PriceDisclaimer", s.data.get("priceDisclaimer"), "Paging", obj("RecordCount", hits.size(), "PageSize", size));
		if (hits.isEmpty()) {
			answer.put("Message", none);
		}
		return answer;
	}

	/** The stations that sell the fuel, have all the amenities and are of the brand the request asks for. */
	List<Map<String, Object>> filter(Req r) {
		int fuel = r.i("amenityFuelFilter", 0), brand = r.i("brandId", 0);
		List<Integer> amenities = r.ints("amenityFilter");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> st : all()) {
			List<Integer> has = ints(st.get("amenities"));
			if ((fuel == 0 || asMap(st.get("prices")).containsKey("" + fuel)) && (brand == 0 || integer(st, "brand") == brand) && has.containsAll(amenities)) {
				out.add(st);
			}
		}
		return out;
	}

	/** A station as StationDetailEntry reads it. */
	Map<String, Object> json(Map<String, Object> st, double dist, boolean details, String base) {
		Map<String, Object> brand = s.byId("brands", integer(st, "brand"));
		List<Object> prices = new ArrayList<Object>(), amenities = new ArrayList<Object>(), fuels = new ArrayList<Object>(),
				payments = new ArrayList<Object>(), menus = new ArrayList<Object>();
		for (Map.Entry<String, Object> p : asMap(st.get("prices")).entrySet()) {
			String fuel = str(s.byId("fuels", (int) toDouble(p.getKey(), 0)), "name");
			prices.add(obj("Price", p.getValue(), "FuelName", fuel, "FuelTypeId", (int) toDouble(p.getKey(), 0), "PriceTypeName", "Cash",
					"LastUpdated", LocalDate.now() + " 6:00 AM"));
			fuels.add(obj("Name", fuel));
		}
		for (int a : ints(st.get("amenities"))) {
			amenities.add(obj("Name", str(s.byId("amenities", a), "name")));
		}
		for (String p : StandInServer.strings(st.get("payments"))) {
			payments.add(obj("Name", p));
		}
		for (int m : ints(st.get("menus"))) {
			Map<String, Object> menu = s.byId("menus", m);
			menus.add(obj("FoodMenuTitle", menu.get("title"), "FoodMenuId", m, "FoodMenuIcon", menu.get("icon"), "HasDetails", true,
					"PhoneNumber", st.get("phone"), "HoursStrings", menu.get("hours")));
		}
		Map<String, Object> out = obj("StationId", st.get("id"), "CorporateId", str(st, "corp"), "DisplayName", str(brand, "name") + " " + str(st, "name"),
				"StationName", st.get("name"), "Address", st.get("address"), "City", st.get("city"), "State", st.get("state"), "Zip", st.get("zip"),
				"BrandID", st.get("brand"), "BrandName", str(brand, "name"), "Latitude", st.get("lat"), "Longitude", st.get("lon"),
				"Distance", Math.round(dist * 100) / 100.0, "DepartmentId", str(st, "dept"), "Status", st.get("status"),
				"PrimaryPhone", st.get("phone"), "StationHours", st.get("hours"), "Prices", prices, "StationFeatureGroup", st.get("amenities"),
				"Amenities", amenities, "FuelAmenities", fuels, "PaymentTypes", payments, "FoodMenus", menus);
		if (details) {
			int deals = 0;
			for (Map<String, Object> d : maps(s.data.get("deals"))) {
				deals += s.loyalty.storesOf(d).contains(integer(st, "id")) ? 1 : 0;
			}
			out.put("StationPhotoSRC", "/images/stations/" + integer(st, "id") + ".png");
			out.put("StationDescriptions", List.of(obj("DescriptionType", "Store", "DescriptionValue", st.get("address") + ", " + st.get("city")),
					obj("DescriptionType", "Deals here", "DescriptionValue", "" + deals)));
			out.put("StationContacts", List.of(obj("DisplayName", "Store phone", "ContactValue", st.get("phone"), "IsPhoneNumber", true)));
			out.put("Codes", List.of(obj("DescriptionType", "Store number", "DescriptionValue", str(st, "corp"))));
			out.put("PriceDisclaimer", s.data.get("priceDisclaimer"));
		}
		return out;
	}

	Object detail(Req r) {
		Map<String, Object> st = station(r.i("StationId", 0));
		if (st == null) {
			return fail("Station " + r.i("StationId", 0) + " was not found.");
		}
		double[] ref = point(r, "DeviceLatitude", "DeviceLongitude");
		Map<String, Object> out = obj("ResponseCode", 1);
		out.putAll(json(st, ref == null ? 0 : miles(ref, st), true, r.base));
		return out;
	}

	Object favourites(Req r) {
		Device dev = s.device(r);
		dev.favourites.clear();
		for (int id : r.ints("stationIds")) {
			if (station(id) != null) {
				dev.favourites.add(id);
			}
		}
		s.record("favourites", r, "stationIds", new ArrayList<Integer>(dev.favourites));
		return obj("ResponseCode", 1, "FavouriteCount", dev.favourites.size());
	}

	// ---- city autocomplete

	Map<String, int[]> cities(String prefix, List<Map<String, Object>> pool) {
		Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
		for (Map<String, Object> st : pool) {
			if (!prefix.isEmpty() && str(st, "city").toLowerCase().startsWith(prefix.toLowerCase())) {
				counts.computeIfAbsent(str(st, "city") + "|" + str(st, "state"), k -> new int[1])[0]++;
			}
		}
		return counts;
	}

	Object autocomplete(Req r) {
		String text = r.s("searchText");
		List<Object> out = new ArrayList<Object>();
		cities(text, r.i("autoCompleteContext", 1) == 2 ? all() : filter(r)).forEach((k, n) ->
				out.add(obj("City", k.split("\\|")[0], "State", k.split("\\|")[1], "StationCount", n[0])));
		if (out.isEmpty()) {
			return fail(text.isEmpty() ? "Type the first letters of a city." : "No station city starts with \"" + text + "\".");
		}
		return obj("ResponseCode", 1, "GeographyList", out);
	}

	// ---- check-in

	Object checkInList(Req r) {
		double[] ref = point(r, "latitude", "longitude");
		if (ref == null) {
			ref = point(r, "DeviceLatitude", "DeviceLongitude");
		}
		if (ref == null) {
			return fail("Your location is not known yet.");
		}
		List<Hit> hits = new ArrayList<Hit>();
		for (Map<String, Object> st : all()) {
			if (miles(ref, st) <= num(s.data, "checkInMiles")) {
				hits.add(new Hit(st));
			}
		}
		return listAnswer(r, hits, ref, false, "There is no station within " + str(s.data, "checkInMiles") + " miles to check in at.");
	}

	Object checkIn(Req r) {
		Map<String, Object> st = station(r.i("stationID", 0));
		if (st == null) {
			return fail("Station " + r.i("stationID", 0) + " was not found.");
		}
		Device dev = s.device(r);
		List<Integer> failed = new ArrayList<Integer>();
		for (int n : r.ints("socialMediaNetworks")) {
			if (!dev.social.contains(n)) {
				failed.add(n);
			}
		}
		int id = s.record("checkins", r, "StationId", st.get("id"), "comment", r.s("comment"), "socialMediaNetworks", r.ints("socialMediaNetworks"));
		List<Object> rewards = new ArrayList<Object>();
		Map<String, Object> acct = s.loyalty.account(dev.account);
		if (acct != null) {
			s.loyalty.addPoints(acct, 10, st, "Check-in");
			rewards.add(obj("Message", "You earned 10 points for checking in at " + st.get("name") + ".", "RewardId", "CHK-" + id, "RewardType", "Points",
					"RewardData", "10"));
		}
		// a plain success has no Message (the app shows a Message in place of its "Check in successful" and stays on the form);
		// the reward comes as one of the Messages that any answer may carry, which the app opens in its inbox
		return obj("ResponseCode", 1, "CheckInId", id, "CheckInActionResult", obj("RewardSummaries", rewards), "ErrorSocialNetworks", failed,
				"Messages", rewards.isEmpty() ? null : List.of(obj("Id", 9000 + id, "Type", 3, "Status", 1, "Body", ((Map<?, ?>) rewards.get(0)).get("Message"))));
	}

	// ---- food menus

	Object menu(Req r) {
		Map<String, Object> menu = s.byId("menus", r.i("FoodMenuId", 0)), st = station(r.i("StationId", 0));
		if (menu == null) {
			return fail("There is no menu " + r.i("FoodMenuId", 0) + ".");
		}
		if (st != null && !ints(st.get("menus")).contains(integer(menu, "id"))) {
			return fail("The " + st.get("name") + " store has no " + menu.get("title") + ".");
		}
		List<Object> sections = new ArrayList<Object>(), deals = new ArrayList<Object>();
		for (Map<String, Object> sec : maps(menu.get("sections"))) {
			List<Object> items = new ArrayList<Object>(), categories = new ArrayList<Object>();
			for (String c : StandInServer.strings(sec.get("categories"))) {
				categories.add(obj("CategoryName", c));
			}
			for (Map<String, Object> it : maps(sec.get("items"))) {
				if (it.get("prices") == null) {
					items.add(obj("FoodItemName", it.get("name"), "FoodItemPrice", it.get("price")));
				} else {
					List<Object> prices = new ArrayList<Object>();
					for (String p : StandInServer.strings(it.get("prices"))) {
						prices.add(obj("Price", p, "PriceTypeId", prices.size() + 1));
					}
					items.add(obj("FoodItemName", it.get("name"), "FoodMenuItemPrices", prices));
				}
			}
			Map<String, Object> section = obj("FoodMenuSectionTitle", sec.get("title"), "FoodMenuSectionImageUrl", sec.get("image"),
					"FoodMenuSectionIconUrl", sec.get("icon"), "FoodMenuSectionDescriptionBefore", sec.get("before"), "SectionItems", items);
			if (!categories.isEmpty()) {
				section.put("SectionPriceCategories", categories);
			}
			sections.add(section);
		}
		for (int d : ints(menu.get("deals"))) {
			Map<String, Object> deal = s.byId("deals", d);
			if (deal != null && (st == null || s.loyalty.storesOf(deal).contains(integer(st, "id")))) {
				deals.add(s.loyalty.promoJson(deal, r.base, null));
			}
		}
		return obj("ResponseCode", 1, "FoodMenuTitle", menu.get("title"), "FoodMenuId", menu.get("id"), "FoodMenuIcon", menu.get("icon"),
				"HasDetails", true, "PhoneNumber", st == null ? "" : st.get("phone"), "HoursStrings", menu.get("hours"), "Deals", deals,
				"SectionMenus", sections);
	}

	// ---- directions

	Object directions(Req r) {
		// Places are resolved only against the station data by place(), not geocoded as the Google
		// Directions service does. That means coordinates, a station zip, a station city or text
		// from a station's address or name; any other address gives NOT_FOUND.
		double[] from = place(r.s("origin")), to = place(r.s("destination"));
		if (from == null || to == null) {
			return obj("status", "NOT_FOUND", "routes", List.of(), "error_message",
					"Cannot find " + (from == null ? r.s("origin") : r.s("destination")) + ".");
		}
		// The distance here is the great-circle distance between the two points, and the duration
		// assumes 55 mph over it, while the Google service measures along roads. For example, 110
		// miles gives "110.0 mi", value 177028 metres, and "120 mins", value 7200 seconds.
		double miles = miles(from, to[0], to[1]);
		Map<String, Object> leg = obj("distance", obj("text", String.format("%.1f mi", miles), "value", Math.round(miles * 1609.344)),
				"duration", obj("text", Math.round(miles / 55 * 60) + " mins", "value", Math.round(miles / 55 * 3600)),
				"start_address", r.s("origin"), "end_address", r.s("destination"),
				"start_location", obj("lat", from[0], "lng", from[1]), "end_location", obj("lat", to[0], "lng", to[1]));
		return obj("status", "OK", "routes", List.of(obj("summary", r.s("origin") + " to " + r.s("destination"), "copyrights", "Stand-in route data",
				"overview_polyline", obj("points", encode(line(from, to))), "legs", List.of(leg))));
	}

	/** The google_maps_link page: the route and the stations along it. */
	Object mapPage(Req r) {
		// Unlike the Google Maps page that a saddr/daddr link opens, this gives a plain HTML page.
		// It shows the straight-line mileage and lists the stations within the corridor, ordered
		// by how far along the line each lies.
		double[] from = place(r.s("saddr")), to = place(r.s("daddr"));
		if (from == null || to == null) {
			return Reply.html("Directions", "<p>Cannot find " + esc(from == null ? r.s("saddr") : r.s("daddr")) + ".</p>");
		}
		StringBuilder b = new StringBuilder("<p>" + esc(r.s("saddr")) + " to " + esc(r.s("daddr")) + ": " + String.format("%.1f", miles(from, to[0], to[1]))
				+ " miles.</p><ul>");
		List<Hit> hits = along(line(from, to), all(), num(s.data, "routeCorridorMiles"));
		hits.sort(Comparator.comparingDouble((Hit h) -> h.along));
		for (Hit h : hits) {
			b.append("<li>").append(String.format("%.1f", h.along)).append(" mi: ").append(esc(str(h.st, "name") + ", " + str(h.st, "address") + ", " + str(h.st, "city"))).append("</li>");
		}
		return Reply.html("Directions", b.append("</ul>").toString());
	}

	/** Where a place is: "lat,lng", a zip, "City", "City, ST", "City ST", or part of a station's address or name. */
	double[] place(String text) {
		text = text.trim();
		Matcher m = LAT_LNG.matcher(text);
		if (m.matches()) {
			return new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))};
		}
		if (text.isEmpty()) {
			return null;
		}
		String city = text, state = "";
		if (text.contains(",")) {
			city = text.substring(0, text.indexOf(',')).trim();
			state = text.substring(text.indexOf(',') + 1).trim();
		} else if (text.matches(".+\\s[A-Za-z]{2}")) {
			city = text.substring(0, text.length() - 3).trim();
			state = text.substring(text.length() - 2);
		}
		double lat = 0, lon = 0;
		int n = 0;
		for (Map<String, Object> st : all()) {
			boolean zip = str(st, "zip").equals(text);
			boolean named = str(st, "city").equalsIgnoreCase(city) && (state.isEmpty() || state.toUpperCase().startsWith(str(st, "state")));
			if (zip || named) {
				lat += num(st, "lat");
				lon += num(st, "lon");
				n++;
			}
		}
		if (n > 0) {
			return new double[] {lat / n, lon / n};
		}
		for (Map<String, Object> st : all()) {
			if ((str(st, "address") + " " + str(st, "name")).toLowerCase().contains(text.toLowerCase())) {
				return new double[] {num(st, "lat"), num(st, "lon")};
			}
		}
		return null;
	}

	/** A road of points about every 5 miles from a to b (empty when either is not known). */
	static List<double[]> line(double[] a, double[] b) {
		List<double[]> out = new ArrayList<double[]>();
		if (a == null || b == null) {
			return out;
		}
		int steps = (int) Math.max(1, Math.min(100, Math.ceil(miles(a, b[0], b[1]) / 5)));
		for (int i = 0; i <= steps; i++) {
			out.add(new double[] {a[0] + (b[0] - a[0]) * i / steps, a[1] + (b[1] - a[1]) * i / steps});
		}
		return out;
	}

	/** The stations within corridor miles of the path, with how far along it each one is. */
	static List<Hit> along(List<double[]> path, List<Map<String, Object>> pool, double corridor) {
		List<Hit> out = new ArrayList<Hit>();
		for (Map<String, Object> st : pool) {
			double best = Double.MAX_VALUE, at = 0, done = 0;
			for (int i = 0; i + 1 < path.size(); i++) {
				double[] a = path.get(i), b = path.get(i + 1);
				double k = Math.cos(Math.toRadians(a[0])) * 69.17;
				double bx = (b[1] - a[1]) * k, by = (b[0] - a[0]) * 69.0, px = (num(st, "lon") - a[1]) * k, py = (num(st, "lat") - a[0]) * 69.0;
				double len2 = bx * bx + by * by, t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
				double off = Math.hypot(px - t * bx, py - t * by);
				if (off < best) {
					best = off;
					at = done + t * Math.sqrt(len2);
				}
				done += Math.sqrt(len2);
			}
			if (best <= corridor) {
				Hit h = new Hit(st);
				h.along = at;
				out.add(h);
			}
		}
		return out;
	}

	// ---- geometry and polylines

	static double[] point(Req r, String latKey, String lonKey) {
		double lat = r.d(latKey, 0), lon = r.d(lonKey, 0);
		return lat == 0 && lon == 0 ? null : new double[] {lat, lon};
	}

	static double miles(double[] p, Map<String, Object> st) {
		return miles(p, num(st, "lat"), num(st, "lon"));
	}

	static double miles(double[] p, double lat, double lon) {
		double dLat = Math.toRadians(lat - p[0]), dLon = Math.toRadians(lon - p[1]);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(p[0])) * Math.cos(Math.toRadians(lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static List<Integer> ints(Object o) {
		List<Integer> out = new ArrayList<Integer>();
		for (String v : StandInServer.strings(o)) {
			out.add((int) toDouble(v, 0));
		}
		return out;
	}

	/** Google's encoded polyline format. */
	static String encode(List<double[]> path) {
		StringBuilder sb = new StringBuilder();
		long lastLat = 0, lastLon = 0;
		for (double[] p : path) {
			long lat = Math.round(p[0] * 1e5), lon = Math.round(p[1] * 1e5);
			for (long v : new long[] {lat - lastLat, lon - lastLon}) {
				long e = v < 0 ? ~(v << 1) : v << 1;
				while (e >= 0x20) {
					sb.append((char) ((0x20 | (e & 0x1f)) + 63));
					e >>= 5;
				}
				sb.append((char) (e + 63));
			}
			lastLat = lat;
			lastLon = lon;
		}
		return sb.toString();
	}

	static List<double[]> decode(String poly) {
		List<double[]> out = new ArrayList<double[]>();
		int i = 0;
		long lat = 0, lon = 0;
		try {
			while (i < poly.length()) {
				long[] v = new long[2];
				for (int k = 0; k < 2; k++) {
					int shift = 0, b;
					long result = 0;
					do {
						b = poly.charAt(i++) - 63;
						result |= (long) (b & 0x1f) << shift;
						shift += 5;
					} while (b >= 0x20);
					v[k] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
				}
				lat += v[0];
				lon += v[1];
				out.add(new double[] {lat / 1e5, lon / 1e5});
			}
		} catch (StringIndexOutOfBoundsException e) {
			// a cut-off polyline: the points so far
		}
		return out;
	}
}
