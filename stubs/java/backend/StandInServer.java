/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP server written from the app's
 * callers (PackagePostData, the bean classes, the screens that read them, MessageService). It keeps
 * its state in memory, seeded from stubs/seed.json, and answers from that state.
 * Start: java -Djdk.net.hosts.file=stubs/hosts backend.StandInServer [newVersion [isForce]]
 * (or -Dupdate.version=2.0 -Dupdate.force=0). The operator reviews on standard input:
 * "approve report <recUid>", "refuse report <recUid>", "approve user <userId>", "refuse user <userId>".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Serves one HTTP context under /saasapi from in-memory maps filled from the seed JSON. A request
 * to /saasapi/saasapi either returns, when its query has q=msgList, the review messages queued for
 * the user whose pushId matches (removing them once sent), or runs the body's "cmd" with its
 * "params" through dispatch, which answers with a "result"/"resultNote"/"detail" envelope. Paths
 * under /files/ serve the generated PNGs, saved uploads and any update package. Record lookups,
 * the dispatch and message reads, review and sentCode all lock this object. Searches count only
 * records whose isExam is "1", matched after removing whitespace and upper-casing.
 */
public class StandInServer {
	private static final String[] USER = { "userId", "phone", "realName", "corpName", "vehicleNum", "idPic", "businessLicensePic", "isExam" };
	private static final String[] VEHICLE = { "recUid", "brandId", "productId", "styleId", "vehicleType", "engineNumber", "vin", "color", "lpno", "lostTime",
			"ownerName", "contactPerson", "contactPhone", "vehiclePic", "drivingLicensePic", "contractPic", "isExam" };
	private static final String[] BLACK = { "recUid", "blackName", "id", "address", "reportedReason", "incidentTime", "idPic", "contractPic1", "contractPic2", "isExam" };

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final String base;
	private final String newVersion;
	private final int isForce;
	private final JsonObject seed;
	private final Map<String, JsonObject> users = new LinkedHashMap<>();
	private final Map<String, JsonObject> vehicles = new LinkedHashMap<>();
	private final Map<String, JsonObject> blacklist = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, List<JsonObject>> messages = new HashMap<>();
	private final Random random = new Random();
	private int seq = 10000;

	/** Starts a fresh server; the newer version offered by init comes from -Dupdate.version / -Dupdate.force. */
	public static StandInServer start(int port) throws IOException {
		return start(port, System.getProperty("update.version"), Integer.getInteger("update.force", 0));
	}

	/** newVersion null or not newer than the app's: no update offer. */
	public static StandInServer start(int port, String newVersion, int isForce) throws IOException {
		return new StandInServer(port, newVersion, isForce);
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = start(18080, args.length > 0 ? args[0] : System.getProperty("update.version"),
				args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("update.force", 0));
		System.out.println("stand-in backend on " + s.base + "; review: approve|refuse report <recUid> | approve|refuse user <userId>");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			if (w.length == 3 && (w[0].equals("approve") || w[0].equals("refuse"))) {
				System.out.println(s.review(w[1], w[2], w[0].equals("approve")) ? "done" : "not found: " + w[1] + " " + w[2]);
			} else if (!line.trim().isEmpty()) {
				System.out.println("usage: approve|refuse report <recUid> | approve|refuse user <userId>");
			}
		}
	}

	private StandInServer(int port, String newVersion, int isForce) throws IOException {
		System.setProperty("java.awt.headless", "true");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://api.example:" + server.getAddress().getPort() + "/saasapi";
		this.newVersion = newVersion;
		this.isForce = isForce;
		String text = new String(Files.readAllBytes(Paths.get(System.getProperty("seed.file", "stubs/seed.json"))), StandardCharsets.UTF_8);
		seed = JsonParser.parseString(text.replace("${files}", base + "/files/")).getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("users")) {
			users.put(s(e.getAsJsonObject(), "userId"), e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("vehicleReports")) {
			vehicles.put(s(e.getAsJsonObject(), "recUid"), e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("blacklistReports")) {
			blacklist.put(s(e.getAsJsonObject(), "recUid"), e.getAsJsonObject());
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
			files.put(e.getKey(), png(Color.decode(e.getValue().getAsString())));
		}
		if (newVersion != null) {
			files.put("update-" + newVersion + ".apk", ("stand-in update package " + newVersion).getBytes(StandardCharsets.UTF_8));
		}
		server.createContext("/saasapi", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The operator's review: kind "report" (recUid) or "user" (userId). False when no such record. */
	public synchronized boolean review(String kind, String id, boolean approve) {
		String isExam = approve ? "1" : "2";
		String verdict = approve ? "审核通过" : "审核未通过";
		JsonObject m = new JsonObject();
		m.addProperty("isExam", isExam);
		String owner;
		if ("user".equals(kind) && users.containsKey(id)) {
			owner = id;
			users.get(id).addProperty("isExam", isExam);
			m.addProperty("msgType", "userExam");
			m.addProperty("msg", "您的认证信息" + verdict);
		} else if ("report".equals(kind) && (vehicles.containsKey(id) || blacklist.containsKey(id))) {
			boolean v = vehicles.containsKey(id);
			JsonObject r = v ? vehicles.get(id) : blacklist.get(id);
			r.addProperty("isExam", isExam);
			owner = s(r, "userId");
			m.addProperty("msgType", v ? "vehicleReportExam" : "blacklistReportExam");
			m.addProperty("msg", v ? "您上报的丢失车辆 " + s(r, "lpno") + " " + verdict : "您上报的黑名单 " + s(r, "blackName") + " " + verdict);
			m.addProperty("recUid", id);
		} else {
			return false;
		}
		m.addProperty("userId", owner);
		messages.computeIfAbsent(owner, k -> new ArrayList<>()).add(m);
		return true;
	}

	/** The last verification code "sent" to the phone (the console line), or null. */
	public synchronized String sentCode(String phone) {
		return codes.get(phone);
	}

	private void handle(HttpExchange ex) throws IOException {
		boolean gzip = String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip");
		try {
			String path = ex.getRequestURI().getPath().substring("/saasapi".length());
			String query = ex.getRequestURI().getRawQuery();
			if (path.equals("/saasapi")) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				JsonObject answer;
				synchronized (this) {
					Map<String, String> q = query(query);
					answer = "msgList".equals(q.get("q")) ? msgList(q.get("pushId")) : dispatch(body);
				}
				send(ex, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8), gzip);
			} else if (path.equals("/serviceitem.html")) {
				send(ex, 200, "text/html;charset=UTF-8", s(seed, "serviceItem").getBytes(StandardCharsets.UTF_8), false);
			} else if (path.startsWith("/files/") && file(path.substring(7)) != null) {
				String name = path.substring(7);
				String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
						: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
				send(ex, 200, type, file(name), false);
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), false);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), false);
		}
	}

	private synchronized byte[] file(String name) {
		return files.get(name);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body, boolean gzip) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (gzip) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (GZIPOutputStream g = new GZIPOutputStream(b)) {
				g.write(body);
			}
			body = b.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private JsonObject msgList(String pushId) {
		JsonArray list = new JsonArray();
		for (JsonObject u : users.values()) {
			if (pushId != null && !pushId.isEmpty() && pushId.equals(s(u, "pushId"))) {
				List<JsonObject> queued = messages.remove(s(u, "userId"));
				if (queued != null) {
					queued.forEach(list::add);
				}
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("result", "0");
		o.add("msgList", list);
		return o;
	}

	private JsonObject dispatch(String body) {
		JsonObject req;
		try {
			req = JsonParser.parseString(body).getAsJsonObject();
		} catch (RuntimeException e) {
			return fail(1, "请求格式错误");
		}
		JsonObject p = req.has("params") && req.get("params").isJsonObject() ? req.getAsJsonObject("params") : new JsonObject();
		JsonObject d = new JsonObject();
		JsonObject user = users.get(s(p, "userId"));
		String phone = s(p, "phone");
		switch (s(req, "cmd")) {
		case "init": {
			JsonObject c = new JsonObject();
			c.addProperty("VecIconDomain", base);
			c.addProperty("VecIconPath", "/files/");
			c.addProperty("Domain", base);
			d.add("sysConfig", c);
			if (newVersion != null && newer(newVersion, s(p, "appVersion"))) {
				JsonObject u = new JsonObject();
				u.addProperty("filePath", base + "/files/update-" + newVersion + ".apk");
				u.addProperty("isForce", isForce);
				d.add("update", u);
				JsonObject o = fail(511, "发现新版本 " + newVersion);
				o.add("detail", d);
				return o;
			}
			return ok(d);
		}
		case "syncPushId": {
			JsonObject u = user != null ? user : byPhone(s(p, "mobile"));
			if (u != null && !s(p, "pushId").isEmpty()) {
				u.addProperty("pushId", s(p, "pushId"));
			}
			return ok(d);
		}
		case "getVerifyCode": {
			boolean reset = "1".equals(s(p, "isResetPasswd"));
			if (!phone.matches("1\\d{10}")) {
				return fail(1, "手机号码格式不正确");
			}
			if (!reset && byPhone(phone) != null) {
				return fail(1, "该手机号已注册");
			}
			if (reset && byPhone(phone) == null) {
				return fail(1, "该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("[SMS] " + phone + " 验证码: " + code);
			return ok(d);
		}
		case "userRegister":
		case "retrievePassword": {
			boolean register = "userRegister".equals(s(req, "cmd"));
			JsonObject u = byPhone(phone);
			if (register ? u != null : u == null) {
				return fail(1, register ? "该手机号已注册" : "该手机号未注册");
			}
			if (s(p, "verifyCode").isEmpty() || !s(p, "verifyCode").equals(codes.get(phone))) {
				return fail(1, "验证码错误");
			}
			if (s(p, "password").isEmpty()) {
				return fail(1, "密码不能为空");
			}
			codes.remove(phone);
			if (register) {
				u = new JsonObject();
				u.addProperty("userId", next());
				u.addProperty("phone", phone);
				u.addProperty("isExam", "-1");
				users.put(s(u, "userId"), u);
				d.addProperty("userId", s(u, "userId"));
			}
			u.addProperty("password", s(p, "password"));
			return ok(d);
		}
		case "userSignIn": {
			JsonObject u = byPhone(s(p, "userName"));
			if (u == null || !s(u, "password").equals(s(p, "password"))) {
				return fail(1, "用户名或密码错误");
			}
			d.addProperty("userId", s(u, "userId"));
			d.addProperty("isExam", s(u, "isExam"));
			return ok(d);
		}
		case "updatePassword": {
			JsonObject u = byPhone(phone);
			if (u == null || !s(u, "password").equals(s(p, "oldPassword"))) {
				return fail(1, "原密码错误");
			}
			if (s(p, "newPassword").isEmpty()) {
				return fail(1, "新密码不能为空");
			}
			u.addProperty("password", s(p, "newPassword"));
			return ok(d);
		}
		case "perfectUserData":
			if (user == null) {
				return fail(1, "用户不存在");
			}
			for (String k : new String[] { "realName", "corpName", "vehicleNum", "businessLicensePic", "idPic" }) {
				user.addProperty(k, s(p, k));
			}
			user.addProperty("isExam", "0");
			return ok(d);
		case "getUserInfo": {
			if (user == null) {
				return fail(1, "用户不存在");
			}
			d = pick(user, USER);
			d.addProperty("vehicleReportNum", String.valueOf(owned(vehicles, s(user, "userId"))));
			d.addProperty("blacklistReportNum", String.valueOf(owned(blacklist, s(user, "userId"))));
			return ok(d);
		}
		case "getCreditLeaseSum": {
			Set<String> found = new LinkedHashSet<>();
			approved(vehicles, "lpno", null).forEach(r -> found.add("v" + key(s(r, "lpno"))));
			approved(blacklist, "id", null).forEach(r -> found.add("b" + key(s(r, "id"))));
			d.addProperty("sumNum", String.valueOf(found.size()));
			return ok(d);
		}
		case "getRecentUpdateInfo": {
			JsonObject last = null;
			for (Map<String, JsonObject> m : List.of(vehicles, blacklist)) {
				for (JsonObject r : m.values()) {
					if (last == null || s(r, "time").compareTo(s(last, "time")) >= 0) {
						last = r;
					}
				}
			}
			if (last != null) {
				d.addProperty("updateTime", s(last, "time"));
				d.addProperty("updaterName", provider(last, "providerName"));
			}
			return ok(d);
		}
		case "getCreditLeaseInfo":
			return search(s(p, "id").trim(), s(p, "lpno").trim());
		case "lostVehicleReport":
			return report(vehicles, p, VEHICLE);
		case "blacklistUserReport":
			return report(blacklist, p, BLACK);
		case "vehicleReportList":
			return ok(lists(vehicles, s(p, "userId"), VEHICLE));
		case "blacklistReportList":
			return ok(lists(blacklist, s(p, "userId"), BLACK));
		case "deleteVehicleReport":
			return vehicles.remove(s(p, "recUid")) != null ? ok(d) : fail(1, "记录不存在");
		case "deleteBlacklistReport":
			return blacklist.remove(s(p, "recUid")) != null ? ok(d) : fail(1, "记录不存在");
		case "getReportedReasonList":
			d.add("reasonList", seed.get("reasons").deepCopy());
			return ok(d);
		case "getVehColorList":
			d.add("dataList", seed.get("colors").deepCopy());
			return ok(d);
		case "getHotBrandInfo":
		case "getVehicleBrandList": {
			boolean hot = "getHotBrandInfo".equals(s(req, "cmd"));
			List<JsonObject> brands = new ArrayList<>();
			for (JsonElement e : seed.getAsJsonArray("brands")) {
				if (!hot || e.getAsJsonObject().get("hot").getAsBoolean()) {
					brands.add(pick(e.getAsJsonObject(), "id", "logoPath", "name", "sortTag"));
				}
			}
			if (!hot) {
				brands.sort((a, b) -> s(a, "sortTag").compareTo(s(b, "sortTag")));
			}
			JsonArray a = new JsonArray();
			brands.forEach(a::add);
			d.add(hot ? "dataList" : "brandList", a);
			return ok(d);
		}
		case "getVehicleProductList": {
			JsonArray a = new JsonArray();
			for (JsonElement b : seed.getAsJsonArray("brands")) {
				if (s(b.getAsJsonObject(), "id").equals(s(p, "brandId"))) {
					for (JsonElement e : b.getAsJsonObject().getAsJsonArray("products")) {
						JsonObject o = pick(e.getAsJsonObject(), "id", "name", "priceRange", "level");
						o.addProperty("parentName", s(b.getAsJsonObject(), "name"));
						a.add(o);
					}
				}
			}
			d.add("productList", a);
			return ok(d);
		}
		case "getVehicleStyleList": {
			JsonArray a = new JsonArray();
			for (JsonElement b : seed.getAsJsonArray("brands")) {
				for (JsonElement e : b.getAsJsonObject().getAsJsonArray("products")) {
					if (s(e.getAsJsonObject(), "id").equals(s(p, "productId"))) {
						a.addAll(e.getAsJsonObject().getAsJsonArray("styles").deepCopy());
					}
				}
			}
			d.add("styleList", a);
			return ok(d);
		}
		case "saveFile": {
			byte[] bytes;
			try {
				bytes = Base64.getMimeDecoder().decode(s(p, "fileContent").replace('-', '+').replace('_', '/'));
			} catch (IllegalArgumentException e) {
				return fail(1, "文件内容无法解码");
			}
			String type = s(p, "fileType").isEmpty() ? "bin" : s(p, "fileType");
			String name = next() + "." + type;
			files.put(name, bytes);
			d.addProperty("fileUrl", base + "/files/" + name);
			return ok(d);
		}
		default:
			return fail(1, "未知的命令: " + s(req, "cmd"));
		}
	}

	private JsonObject search(String id, String lpno) {
		if (id.isEmpty() == lpno.isEmpty()) {
			return fail(1, "请输入身份证号或车牌号");
		}
		JsonObject user = new JsonObject();
		JsonObject vehicle = new JsonObject();
		if (!id.isEmpty()) {
			List<JsonObject> hits = approved(blacklist, "id", id);
			if (hits.isEmpty()) {
				return fail(3, "未查到身份证号 " + id + " 的记录，是否上报黑名单？");
			}
			JsonObject last = hits.get(hits.size() - 1);
			Set<String> reasons = new LinkedHashSet<>();
			for (JsonObject r : hits) {
				for (String x : s(r, "reportedReason").split(";")) {
					if (!x.trim().isEmpty()) {
						reasons.add(x.trim());
					}
				}
			}
			user.addProperty("userName", s(last, "blackName"));
			user.addProperty("id", s(last, "id"));
			user.addProperty("address", s(last, "address"));
			user.addProperty("reportedReason", String.join(";", reasons));
			user.addProperty("reportedNum", String.valueOf(hits.size()));
			user.addProperty("providerName", provider(last, "providerName"));
			user.addProperty("providerPhone", provider(last, "providerPhone"));
		} else {
			List<JsonObject> hits = approved(vehicles, "lpno", lpno);
			if (hits.isEmpty()) {
				return fail(2, "未查到车牌号 " + lpno + " 的记录，是否上报丢失车辆？");
			}
			vehicle = pick(hits.get(hits.size() - 1), "vehicleType", "engineNumber", "vin", "color", "lpno", "lostTime", "vehiclePic");
		}
		JsonObject d = new JsonObject();
		d.add("userInfo", user);
		d.add("vehicleInfo", vehicle);
		return ok(d);
	}

	private JsonObject report(Map<String, JsonObject> store, JsonObject p, String[] fields) {
		String recUid = s(p, "recUid");
		if (!recUid.isEmpty() && !store.containsKey(recUid)) {
			return fail(1, "记录不存在");
		}
		JsonObject r = pick(p, fields);
		r.addProperty("recUid", recUid.isEmpty() ? next() : recUid);
		r.addProperty("userId", recUid.isEmpty() ? s(p, "userId") : s(store.get(recUid), "userId"));
		r.addProperty("isExam", "0");
		r.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		store.put(s(r, "recUid"), r);
		JsonObject d = new JsonObject();
		d.addProperty("recUid", s(r, "recUid"));
		return ok(d);
	}

	private JsonObject lists(Map<String, JsonObject> store, String userId, String[] fields) {
		JsonArray unexam = new JsonArray();
		JsonArray exam = new JsonArray();
		for (JsonObject r : store.values()) {
			if (userId.equals(s(r, "userId"))) {
				JsonObject o = pick(r, fields);
				if (store == blacklist) {
					o.addProperty("providerName", provider(r, "providerName"));
					o.addProperty("providerPhone", provider(r, "providerPhone"));
				}
				("0".equals(s(r, "isExam")) ? unexam : exam).add(o);
			}
		}
		JsonObject d = new JsonObject();
		d.add("unexamList", unexam);
		d.add("examdList", exam);
		return d;
	}

	private List<JsonObject> approved(Map<String, JsonObject> store, String field, String value) {
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject r : store.values()) {
			if ("1".equals(s(r, "isExam")) && (value == null || key(value).equals(key(s(r, field))))) {
				hits.add(r);
			}
		}
		return hits;
	}

	private static String key(String v) {
		return v.replaceAll("\\s", "").toUpperCase();
	}

	private int owned(Map<String, JsonObject> store, String userId) {
		int n = 0;
		for (JsonObject r : store.values()) {
			if (userId.equals(s(r, "userId"))) {
				n++;
			}
		}
		return n;
	}

	private String provider(JsonObject report, String what) {
		JsonObject u = users.get(s(report, "userId"));
		if (u == null) {
			return "";
		}
		if ("providerPhone".equals(what)) {
			return s(u, "phone");
		}
		return s(u, "corpName").isEmpty() ? s(u, "realName") : s(u, "corpName");
	}

	private JsonObject byPhone(String phone) {
		for (JsonObject u : users.values()) {
			if (!phone.isEmpty() && phone.equals(s(u, "phone"))) {
				return u;
			}
		}
		return null;
	}

	private String next() {
		return String.valueOf(++seq);
	}

	private static boolean newer(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (c != 0) {
				return c > 0;
			}
		}
		return false;
	}

	private static int num(String v) {
		return v.matches("\\d+") ? Integer.parseInt(v) : 0;
	}

	private static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	private static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.addProperty(k, s(src, k));
		}
		return o;
	}

	private static JsonObject ok(JsonObject detail) {
		JsonObject o = new JsonObject();
		o.addProperty("result", 0);
		o.addProperty("resultNote", "成功");
		o.add("detail", detail);
		return o;
	}

	private static JsonObject fail(int result, String note) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("resultNote", note);
		return o;
	}

	private static byte[] png(Color c) {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 160, 120);
		g.setColor(c.brighter());
		g.fillRoundRect(20, 40, 120, 44, 16, 16);
		g.setColor(Color.DARK_GRAY);
		g.fillOval(36, 74, 24, 24);
		g.fillOval(100, 74, 24, 24);
		g.dispose();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", b);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return b.toByteArray();
	}
}
