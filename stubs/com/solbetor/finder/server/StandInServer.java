/*
 * Stand-in for the app's backend server, which cannot be had: the SDServices/*.ashx calls of WebUrl, the games'
 * WebServices of VegasUrl, the directions call, the helpdesk, images and web pages. Plain http on 127.0.0.1, paths
 * matched without regard to case, no check of the X-OpenStore-Auth header. Every answer is worked out from the
 * request and from data.json (beside this file), plus the state that earlier requests left (devices, favourites,
 * coupons used, messages read, PINs, game credits, records of feedback and the like).
 * Run alone: see the README (stubs section); in tests: StandInServer.start(8088) ... stop().
 */
package com.solbetor.finder.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {
	public static final int PORT = 8088;
	static final String DATA = "com/solbetor/finder/server/data.json";
	/** Whole numbers go out without ".0"; the app reads every number as a Double either way. */
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Double.class,
			(JsonSerializer<Double>) (d, t, c) -> d == Math.rint(d) && Math.abs(d) < 1e15 ? new JsonPrimitive(d.longValue()) : new JsonPrimitive(d)).create();

	interface Route {
		Object answer(Req r) throws Exception;
	}

	final Map<String, Object> data;
	final Map<String, Route> routes = new HashMap<String, Route>();
	final Map<Integer, Device> devices = new HashMap<Integer, Device>();
	final Map<String, List<Map<String, Object>>> records = new LinkedHashMap<String, List<Map<String, Object>>>();
	final Stations stations;
	final Loyalty loyalty;
	final Games games;
	int nextDevice = 1001;
	boolean log;
	HttpServer http;
	ExecutorService pool;

	StandInServer(Map<String, Object> data) {
		this.data = data;
		stations = new Stations(this);
		loyalty = new Loyalty(this);
		games = new Games(this);
		routes.put("/sdservices/mobileappinit.ashx", this::init);
		routes.put("/sdservices/mobileappsubmitcustomerfeedback.ashx", this::feedback);
		routes.put("/services/mobileapp/submitsupportrequest", this::support);
		routes.put("/sdservices/brightideagetcampaigns.ashx", this::campaigns);
		routes.put("/sdservices/brightideagetcategories.ashx", this::categories);
		routes.put("/sdservices/brightideasubmitidea.ashx", this::idea);
		routes.put("/sdservices/mobileactiontracker.ashx", r -> ok("Recorded", record("actions", r, "ActionType", r.i("ActionType", 0))));
		routes.put("/sdservices/mobileappupdatemode.ashx", this::mode);
		routes.put("/sdservices/mobileappsocialmediasignout.ashx", this::socialSignOut);
		routes.put("/standin/records", r -> records);
		// pages at the hosts of the strings traffic_host (TrafficScreen) and ideas_host (the Bright Ideas terms)
		routes.put("/mobileapptrafficmap.aspx", r -> Reply.html("Traffic", "<p>Traffic from " + esc(r.s("FromAddress").isEmpty()
				? r.s("DeviceLatitude") + ", " + r.s("DeviceLongitude") : r.s("FromAddress"))
				+ (r.s("ToAddress").isEmpty() ? "" : " to " + esc(r.s("ToAddress"))) + ": no incidents reported.</p>"));
		routes.put("/ct/ct_terms.bix", this::ideaTerms);
	}

	/** Starts a server on 127.0.0.1:port with the shipped data. */
	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer(loadData());
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.pool = Executors.newFixedThreadPool(4, task -> {
			Thread t = new Thread(task, "stand-in-server");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s::handle);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		StandInServer s = start(port);
		s.log = true;
		System.out.println("Stand-in server on http://127.0.0.1:" + port + " (Ctrl-C stops it)");
		Thread.currentThread().join();
	}

	/** data.json from -Dstandin.data, the classpath, or stubs/ under the working folder (the project root). */
	@SuppressWarnings("unchecked")
	static Map<String, Object> loadData() throws IOException {
		String path = System.getProperty("standin.data");
		InputStream in = path != null ? Files.newInputStream(new File(path).toPath()) : StandInServer.class.getClassLoader().getResourceAsStream(DATA);
		if (in == null) {
			in = Files.newInputStream(new File("stubs/" + DATA).toPath());
		}
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return GSON.fromJson(reader, Map.class);
		}
	}

	void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Req r = new Req(ex);
			Object out;
			synchronized (this) {
				out = answer(r);
			}
			reply = out instanceof Reply ? (Reply) out : Reply.json(200, out);
			if (log) {
				System.out.println(r.method + " " + ex.getRequestURI() + " -> " + reply.status);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.json(500, obj("ResponseCode", 0, "Message", "The stand-in server failed: " + e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.location != null) {
			ex.getResponseHeaders().set("Location", reply.location);
		}
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(reply.body);
		}
	}

	Object answer(Req r) throws Exception {
		Route route = routes.get(r.path);
		if (route != null) {
			return route.answer(r);
		}
		if (r.path.startsWith("/webservices/")) {
			return games.answer(r);
		}
		if (r.path.startsWith("/pages/")) {
			return page(r);
		}
		if (r.path.startsWith("/images/") || r.path.matches(".*\\.(png|jpe?g|gif|bmp)")) {
			int w = r.i("width", r.i("height", 64)), h = r.i("height", w);
			return Reply.png(Png.blank(w, h));
		}
		return Reply.json(404, obj("ResponseCode", 0, "Message", "The stand-in server has nothing at " + r.path + "."));
	}

	// ---- start-up

	Object init(Req r) {
		int id = r.i("DeviceId", 0);
		String token = r.s("DeviceToken");
		Device dev = id > 0 ? device(r) : null;
		for (Device d : devices.values()) {
			if (dev == null && !token.isEmpty() && token.equals(d.token)) {
				dev = d;
			}
		}
		if (dev == null) {
			dev = new Device(nextDevice++);
			devices.put(dev.id, dev);
		}
		if (!token.isEmpty()) {
			dev.token = token;
		}
		dev.requestToken = md5(dev.id + "/" + token + "/" + System.nanoTime());
		String version = r.s("OpenStoreMobileAppVersion"), min = str(data, "minAppVersion");
		boolean old = !version.isEmpty() && compareVersions(version, min) < 0;
		List<Object> fuels = new ArrayList<Object>(), amenities = new ArrayList<Object>(), brands = new ArrayList<Object>();
		for (Map<String, Object> f : maps(data.get("fuels"))) {
			fuels.add(obj("DisplayName", f.get("name"), "FeatureId", f.get("id")));
		}
		for (Map<String, Object> a : maps(data.get("amenities"))) {
			amenities.add(obj("DisplayName", a.get("name"), "FeatureId", a.get("id")));
		}
		for (Map<String, Object> b : maps(data.get("brands"))) {
			brands.add(obj("DisplayName", b.get("name"), "BrandId", b.get("id"), "IsFilterable", b.get("filterable")));
		}
		List<Object> departments = new ArrayList<Object>(), modes = new ArrayList<Object>(), social = new ArrayList<Object>();
		for (Map<String, Object> d : maps(data.get("departments"))) {
			departments.add(obj("Id", d.get("id"), "Name", d.get("name"), "IsStore", d.get("store")));
		}
		for (Map<String, Object> m : maps(data.get("modes"))) {
			modes.add(obj("ModeId", m.get("id"), "Title", m.get("title"), "SubTitle", m.get("subtitle"), "DefaultFuelType", m.get("fuel"),
					"DefaultBrandId", m.get("brand"), "FeatureFilters", m.get("filters")));
		}
		for (Map<String, Object> n : maps(data.get("socialNetworks"))) {
			social.add(obj("Id", n.get("id"), "Name", n.get("name"), "IsLoggedIn", dev.social.contains(integer(n, "id")), "IsAvailable", true,
					"Locations", n.get("locations")));
		}
		Map<String, Object> out = obj("ResponseCode", 1, "Action", old ? "1" : "0",
				"ActionMessage", old ? "This version (" + version + ") of the app is too old. Please update it to " + min + " or later." : "",
				"DeviceId", dev.id, "RequestToken", dev.requestToken,
				"GasPricesDisclaimer", String.join(" ", strings(data.get("priceDisclaimer"))), "OverrideSettings", new ArrayList<Object>(),
				"FuelTypeFilters", fuels, "AmenitySearchFilters", amenities, "Brands", brands, "DefaultBrandId", 1,
				"WebViews", absolute(data.get("webviews"), r.base), "FeedbackDepartments", departments, "Modes", modes,
				"SocialMedia", social, "GrantedSocialNetworks", new ArrayList<Integer>(dev.social),
				"GrantSocialNetworkUrl", r.base + "/pages/social", "GrantSocialNetworkSuccessPageName", "social-success",
				"GrantSocialNetworkErrorPageName", "social-error",
				"LoyaltyRegistrationWebViewUrl", r.base + "/pages/register", "LoyaltyRegistrationSuccessUrlSubstring", "register-success",
				"LoyaltyRegistrationCancelUrlSubstring", "register-cancel",
				"NumberOfUnpolledMessages", loyalty.unread(dev),
				"ShareAppEmailSubject", "Try Solbetor Finder",
				"ShareAppEmailBody", "I find fuel prices, deals and my rewards with Solbetor Finder. Get it from your app store.",
				"ShareAppSmsBody", "Try Solbetor Finder for fuel prices and deals.",
				"ImageCacheKeyPrefix", "d" + dev.id + "-");
		// the app reads the share texts from the "Share" external setting (SettingsDataType 212: ExternalShareObject)
		out.put("ExternalSettings", Arrays.asList(obj("Version", 1, "Data", Arrays.asList(obj("Key", "Share", "DataType", 212, "Value",
				obj("ShareAppEmailSubject", out.get("ShareAppEmailSubject"), "ShareAppEmailBody", out.get("ShareAppEmailBody"),
						"ShareAppSmsBody", out.get("ShareAppSmsBody")))))));
		return out;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? toInt(x[i], 0) : 0, q = i < y.length ? toInt(y[i], 0) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	// ---- feedback, support, ideas, tracking, mode, social networks

	Object feedback(Req r) {
		String comment = r.s("Comment"), email = r.s("Email"), phone = r.s("PhoneNumber"), first = r.s("FirstName");
		boolean reply = "true".equals(r.s("ReplyRequested"));
		if (comment.isEmpty()) {
			return fail("Please write your comment.");
		}
		if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return fail("The email address " + email + " does not look right.");
		}
		if (reply && email.isEmpty() && phone.isEmpty()) {
			return fail("Please give an email address or a phone number so that we can reply.");
		}
		Map<String, Object> station = stations.station(r.i("StationId", 0)), dept = byId("departments", r.i("DepartmentId", 0));
		String to = station != null ? "the " + station.get("name") + " store" : dept != null ? str(dept, "name") : "customer service";
		int n = record("feedback", r, "Comment", comment, "FirstName", first, "LastName", r.s("LastName"), "Email", email, "PhoneNumber", phone,
				"StationId", r.i("StationId", 0), "DepartmentId", r.i("DepartmentId", 0), "ReplyRequested", reply);
		return ok("Thank you" + (first.isEmpty() ? "" : ", " + first) + ". Your feedback #" + n + " went to " + to
				+ (reply ? "; we will reply to " + (email.isEmpty() ? phone : email) : "") + ".", n);
	}

	Object support(Req r) {
		String email = r.s("emailAddress"), comment = r.s("comment");
		if (comment.isEmpty()) {
			return fail("Please describe the problem.");
		}
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return fail("Please give an email address that we can answer to.");
		}
		int n = record("support", r, "emailAddress", email, "comment", comment);
		return ok("Your support request #" + n + " was received. We will answer to " + email + ".", n);
	}

	Object campaigns(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : maps(data.get("campaigns"))) {
			out.add(obj("ID", c.get("id"), "Name", c.get("name"), "CampaignDate", c.get("date"), "EndDate", c.get("end"),
					"LoginURL", r.base + "/pages/about", "Description", c.get("description")));
		}
		return obj("ResponseCode", 1, "Campaigns", out);
	}

	Object categories(Req r) {
		Map<String, Object> c = campaign(r.s("CampaignID"));
		if (c == null) {
			return fail("There is no idea campaign " + r.s("CampaignID") + ".");
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> k : maps(c.get("categories"))) {
			out.add(obj("ID", k.get("id"), "CategoryName", k.get("name"), "CategoryDate", c.get("date")));
		}
		return obj("ResponseCode", 1, "Categories", out);
	}

	Object idea(Req r) {
		Map<String, Object> idea = r.map("Idea");
		String title = Req.text(idea.get("Title"));
		Map<String, Object> c = campaign(Req.text(idea.get("CampaignId")));
		if (title.isEmpty()) {
			return fail("Please give your idea a title.");
		}
		if (c == null) {
			return fail("There is no idea campaign " + Req.text(idea.get("CampaignId")) + ".");
		}
		int n = record("ideas", r, "Title", title, "Description", Req.text(idea.get("Description")), "CategoryId", Req.text(idea.get("CategoryId")),
				"CampaignId", c.get("id"), "Tags", idea.get("Tags"));
		return ok("Thanks! Your idea \"" + title + "\" is idea #" + n + " in " + c.get("name") + ".", n);
	}

	/** The terms page of the campaign c. */
	Object ideaTerms(Req r) {
		Map<String, Object> c = campaign(r.s("c"));
		if (c == null) {
			return Reply.json(404, fail("There is no idea campaign " + r.s("c") + "."));
		}
		return Reply.html(c.get("name") + " terms", "<p>Ideas you send to " + esc(str(c, "name")) + " (" + esc(str(c, "date")) + " to "
				+ esc(str(c, "end")) + ") may be used by Solbetor without payment.</p>");
	}

	Map<String, Object> campaign(String id) {
		for (Map<String, Object> c : maps(data.get("campaigns"))) {
			if (str(c, "id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	Object mode(Req r) {
		Map<String, Object> m = byId("modes", r.i("ModeId", 0));
		if (m == null) {
			return fail("There is no mode " + r.i("ModeId", 0) + ".");
		}
		device(r).mode = integer(m, "id");
		return ok("Mode set to " + m.get("title") + ".", integer(m, "id"));
	}

	Object socialSignOut(Req r) {
		Device dev = device(r);
		dev.social.removeAll(r.ints("SocialMediaNetworks"));
		return obj("ResponseCode", 1, "GrantedSocialNetworks", new ArrayList<Integer>(dev.social));
	}

	// ---- web pages (webviews, loyalty registration, social-network sign-in)

	Object page(Req r) {
		String name = r.path.substring("/pages/".length());
		Device dev = device(r);
		int network = r.i("social_network", 0);
		switch (name) {
		case "register":
			if (r.in.containsKey("pin")) {
				String pin = r.s("pin"), who = r.s("name");
				if (!pin.matches("\\d{4}") || who.isEmpty()) {
					return Reply.html("Join rewards", "<p>Please give your name and a PIN of four digits.</p>" + registerForm());
				}
				Map<String, Object> acct = loyalty.register(who, pin);
				return Reply.redirect(r.base + "/pages/register-success?number=" + acct.get("number"));
			}
			return Reply.html("Join rewards", registerForm());
		case "register-success":
			return Reply.html("Welcome", "<p>Your rewards number is <b>" + esc(r.s("number")) + "</b>. Sign in with it and your PIN.</p>");
		case "social":
			return Reply.html("Sign in", "<p>Let Solbetor Finder post for you on network " + network + "?</p><p><a href='/pages/social-grant?social_network="
					+ network + "&device_id=" + dev.id + "'>Allow</a> &nbsp; <a href='/pages/social-error'>Cancel</a></p>");
		case "social-grant":
			// granted here, as a network's own sign-in page does, then on to the success page that the app watches for
			if (network > 0) {
				dev.social.add(network);
			}
			return Reply.redirect(r.base + "/pages/social-success?social_network=" + network);
		case "social-success":
			if (network > 0) {
				dev.social.add(network);
			}
			return Reply.html("Signed in", "<p>You are signed in to network " + network + ".</p>");
		default:
			Map<String, Object> p = asMap(asMap(data.get("pages")).get(name));
			if (p.isEmpty()) {
				return new Reply(404, "text/html; charset=utf-8", ("<html><body><h1>" + esc(name) + "</h1><p>No such page.</p></body></html>").getBytes(StandardCharsets.UTF_8));
			}
			return Reply.html(str(p, "title"), "<p>" + esc(str(p, "body")) + "</p>");
		}
	}

	static String registerForm() {
		return "<form method='post' action='/pages/register'><p>Name <input name='name'></p><p>PIN <input name='pin' type='password' maxlength='4'></p>"
				+ "<p><input type='submit' value='Join'> <a href='/pages/register-cancel'>Cancel</a></p></form>";
	}

	// ---- devices and records

	static final class Device {
		final int id;
		String token = "", requestToken = "", account;
		int mode;
		final Set<Integer> favourites = new LinkedHashSet<Integer>(), social = new LinkedHashSet<Integer>();
		final Set<Integer> deleted = new LinkedHashSet<Integer>(), notified = new LinkedHashSet<Integer>();
		final Map<Integer, Integer> messageStatus = new HashMap<Integer, Integer>(), couponsUsed = new HashMap<Integer, Integer>();

		Device(int id) {
			this.id = id;
		}
	}

	/** The device of the request's DeviceId (or device_id); one is made for an id not seen yet; id 0 is a shared anonymous one. */
	Device device(Req r) {
		int id = Math.max(r.i("DeviceId", 0), r.i("device_id", 0));
		Device d = devices.get(id);
		if (d == null) {
			d = new Device(id);
			devices.put(id, d);
			nextDevice = Math.max(nextDevice, id + 1);
		}
		return d;
	}

	int record(String kind, Req r, Object... fields) {
		List<Map<String, Object>> list = records.computeIfAbsent(kind, k -> new ArrayList<Map<String, Object>>());
		Map<String, Object> m = obj(fields);
		m.put("DeviceId", r.i("DeviceId", 0));
		m.put("Time", java.time.LocalDateTime.now().withNano(0).toString());
		list.add(m);
		return list.size();
	}

	Map<String, Object> byId(String listName, int id) {
		for (Map<String, Object> m : maps(data.get(listName))) {
			if (integer(m, "id") == id) {
				return m;
			}
		}
		return null;
	}

	// ---- helpers shared by the handlers

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				m.put((String) kv[i], kv[i + 1]);
			}
		}
		return m;
	}

	/** Copies of the objects with a "Url" on this server ("/...") and their icons' addresses made absolute. */
	static List<Object> absolute(Object list, String base) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : maps(list)) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>(m);
			if (str(m, "Url").startsWith("/")) {
				copy.put("Url", base + str(m, "Url"));
			}
			Map<String, Object> icons = new LinkedHashMap<String, Object>(asMap(m.get("IconImageUrls")));
			icons.replaceAll((k, v) -> base + v);
			copy.put("IconImageUrls", icons);
			out.add(copy);
		}
		return out;
	}

	static Map<String, Object> ok(String message, int id) {
		return obj("ResponseCode", 1, "Message", message, "Id", id);
	}

	static Map<String, Object> fail(String message) {
		return obj("ResponseCode", 0, "Message", message);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> maps(Object o) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (o instanceof List) {
			for (Object e : (List<Object>) o) {
				if (e instanceof Map) {
					out.add((Map<String, Object>) e);
				}
			}
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> asMap(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
	}

	static List<String> strings(Object o) {
		List<String> out = new ArrayList<String>();
		if (o instanceof List) {
			for (Object e : (List<?>) o) {
				out.add(Req.text(e));
			}
		}
		return out;
	}

	static String str(Map<String, Object> m, String k) {
		return m == null ? "" : Req.text(m.get(k));
	}

	static double num(Map<String, Object> m, String k) {
		Object v = m == null ? null : m.get(k);
		return v instanceof Number ? ((Number) v).doubleValue() : toDouble(Req.text(v), 0);
	}

	static int integer(Map<String, Object> m, String k) {
		return (int) num(m, k);
	}

	static double toDouble(String s, double def) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static int toInt(String s, int def) {
		return (int) toDouble(s, def);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.US_ASCII))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
	}

	/** One request: lower-case path, and the query, JSON body or form fields in one map whose keys ignore case. */
	static final class Req {
		final String method, path, base;
		final Map<String, Object> in = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT).replaceAll("/+$", "");
			String host = ex.getRequestHeaders().getFirst("Host");
			base = "http://" + (host == null ? "127.0.0.1:" + PORT : host);
			form(ex.getRequestURI().getRawQuery());
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream is = ex.getRequestBody()) {
				is.transferTo(buf);
			}
			String body = buf.toString(StandardCharsets.UTF_8).trim();
			if (body.startsWith("{")) {
				try {
					Map<?, ?> m = GSON.fromJson(body, Map.class);
					for (Map.Entry<?, ?> e : m.entrySet()) {
						in.put(String.valueOf(e.getKey()), e.getValue());
					}
				} catch (RuntimeException e) {
					// not JSON after all: nothing read
				}
			} else {
				form(body);
			}
		}

		private void form(String q) {
			if (q == null || q.isEmpty()) {
				return;
			}
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
				in.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}

		static String text(Object v) {
			if (v == null) {
				return "";
			}
			if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
				return Long.toString(((Double) v).longValue());
			}
			return v.toString().trim();
		}

		String s(String k) {
			return text(in.get(k));
		}

		double d(String k, double def) {
			return toDouble(s(k), def);
		}

		int i(String k, int def) {
			return (int) d(k, def);
		}

		/** A nested object, also when it came as a JSON string. */
		@SuppressWarnings("unchecked")
		Map<String, Object> map(String k) {
			Object v = in.get(k);
			Map<String, Object> out = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
			try {
				if (v instanceof String && ((String) v).trim().startsWith("{")) {
					v = GSON.fromJson((String) v, Map.class);
				}
			} catch (RuntimeException e) {
				v = null;
			}
			if (v instanceof Map) {
				out.putAll((Map<String, Object>) v);
			}
			return out;
		}

		/** Whole numbers of an array (or of a comma-separated string). */
		List<Integer> ints(String k) {
			Object v = in.get(k);
			List<?> items = v instanceof List ? (List<?>) v : Arrays.asList(text(v).replaceAll("[\\[\\]\"]", "").split(","));
			List<Integer> out = new ArrayList<Integer>();
			for (Object o : items) {
				double d = toDouble(text(o), Double.NaN);
				if (!Double.isNaN(d)) {
					out.add((int) d);
				}
			}
			return out;
		}
	}

	/** What goes back: status, content type, bytes. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		String location;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply json(int status, Object o) {
			return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
		}

		/**
		 * PNG bytes, sent as application/octet-stream: the app reads images with (InputStream) URL.getContent(),
		 * which on the JDK (the Robolectric host) gives an AWT ImageProducer for image/png; Android gives a stream either way.
		 */
		static Reply png(byte[] png) {
			return new Reply(200, "application/octet-stream", png);
		}

		static Reply xml(String xml) {
			return new Reply(200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
		}

		static Reply html(String title, String body) {
			return new Reply(200, "text/html; charset=utf-8", ("<html><head><meta name='viewport' content='width=device-width'><title>" + esc(title)
					+ "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
		}

		static Reply redirect(String url) {
			Reply r = new Reply(303, "text/plain", new byte[0]);
			r.location = url;
			return r;
		}
	}
}
