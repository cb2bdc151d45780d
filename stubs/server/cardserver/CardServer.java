/*
 * Stand-in for the campus card server (test source, not part of the app): a small HTTP server on
 * 127.0.0.1 that answers the app's APIs from data.json beside this file, in the {code, msg, serdata}
 * envelope AppProxy parses (code 0 success, 10010 bad token, lists as {total, content}).
 */
package cardserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CardServer {
	/** data.json, read afresh at every start; relative to the project dir (Maven's working dir). */
	public static final File DATA = new File(System.getProperty("cardserver.data", "stubs/server/cardserver/data.json"));
	private static final Pattern PATH_PAGE = Pattern.compile("(.*)/(\\d+)/(\\d+)");

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final JsonObject data;
	private final Set<String> tokens = new HashSet<>();
	private final JsonArray orders = new JsonArray();
	private final Path uploadRoot;
	private final byte[] apk;

	private CardServer(int port) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		uploadRoot = Files.createTempDirectory("cardserver");
		Files.createDirectories(uploadRoot.resolve("upload/files"));
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			out.write(("versionCode=" + data.getAsJsonObject("version").get("versionCode")).getBytes(StandardCharsets.UTF_8));
		}
		apk = zip.toByteArray();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	/** Starts on 127.0.0.1; port 0 takes any free port. */
	public static CardServer start(int port) throws IOException {
		return new CardServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The address for Constant.HOST (system property cardSystem.host), ending with "/". */
	public String host() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() throws IOException {
		server.stop(0);
		executor.shutdownNow();
		try (Stream<Path> files = Files.walk(uploadRoot)) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	public static void main(String[] args) throws IOException {
		CardServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("cardserver " + s.host());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String raw = ex.getRequestURI().toString();
			int q = raw.indexOf('?');
			// "//app/..." (HOST ending with "/" plus a path starting with "/") counts as "app/..."
			String path = (q < 0 ? raw : raw.substring(0, q)).replaceAll("/+", "/").replaceFirst("^/", "");
			Map<String, String> params = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			Map<String, String> fileNames = new HashMap<>();
			if (q >= 0)
				parseForm(raw.substring(q + 1), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data"))
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files, fileNames);
			else if (body.length > 0)
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			synchronized (this) {
				route(ex, path, params, files, fileNames);
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void route(HttpExchange ex, String path, Map<String, String> p, Map<String, byte[]> files,
			Map<String, String> fileNames) throws IOException {
		JsonObject version = data.getAsJsonObject("version");
		if (path.equals("version.json")) {
			JsonObject v = version.deepCopy();
			v.addProperty("apkUrl", host() + v.remove("apk").getAsString());
			send(ex, 200, "application/json;charset=UTF-8", v.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.equals(version.get("apk").getAsString())) {
			send(ex, 200, "application/vnd.android.package-archive", apk);
			return;
		}
		if (path.startsWith("upload/files/")) {
			File f = uploadRoot.resolve(path).toFile();
			if (f.isFile() && f.getParentFile().equals(uploadRoot.resolve("upload/files").toFile()))
				send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
			else
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.equals("app/common/token")) {
			JsonObject access = data.getAsJsonObject("access");
			if (!access.get("accessId").getAsString().equals(p.get("accessId"))
					|| !access.get("accessKey").getAsString().equals(p.get("accessKey"))) {
				reply(ex, 1, "accessId或accessKey错误", null);
				return;
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.add(token);
			JsonObject auth = new JsonObject();
			auth.addProperty("token", token);
			reply(ex, 0, "成功", auth);
			return;
		}
		if (!path.startsWith("app/")) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (!tokens.contains(p.get("token"))) {
			reply(ex, 10010, "token无效，请重新获取", null);
			return;
		}
		Matcher m = PATH_PAGE.matcher(path);
		if (m.matches()) { // BaseListNewActivity: ".../list/pageNumber/pageSize"
			path = m.group(1);
			p.put("pageNumber", m.group(2));
			p.put("pageSize", m.group(3));
		}
		JsonObject user;
		switch (path) {
		case "app/common/login":
			user = find(data.getAsJsonArray("users"), "username", p.get("username"));
			if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
				reply(ex, 1, "用户名或密码错误", null);
				return;
			}
			JsonObject admin = user.deepCopy();
			admin.remove("password");
			reply(ex, 0, "登录成功", admin);
			return;
		case "app/common/pwdUpdate":
			user = find(data.getAsJsonArray("users"), "id", p.get("uid"));
			if (user == null) {
				reply(ex, 1, "用户不存在", null);
			} else if (!user.get("password").getAsString().equals(p.get("oldPassword"))) {
				reply(ex, 1, "原密码错误", null);
			} else if (p.get("password") == null || p.get("password").isEmpty()) {
				reply(ex, 1, "新密码不能为空", null);
			} else {
				user.addProperty("password", p.get("password"));
				reply(ex, 0, "修改密码成功", new JsonPrimitive("修改密码成功"));
			}
			return;
		case "app/common/imgUpload":
			user = find(data.getAsJsonArray("users"), "id", p.get("uid"));
			if (user == null) {
				reply(ex, 1, "用户不存在", null);
			} else if (!files.containsKey("file")) {
				reply(ex, 1, "请选择上传文件", null);
			} else {
				String original = fileNames.get("file");
				String name = user.get("id").getAsString() + "_" + System.currentTimeMillis()
						+ (original.matches(".*\\.[A-Za-z0-9]+") ? original.substring(original.lastIndexOf('.')) : "");
				String url = "upload/files/" + name;
				Files.write(uploadRoot.resolve(url), files.get("file"));
				user.addProperty("imgUrl", url);
				reply(ex, 0, "上传成功", new JsonPrimitive(url));
			}
			return;
		case "app/recharge/prepayment":
			user = find(data.getAsJsonArray("users"), "id", p.get("uid"));
			BigDecimal payment;
			try {
				payment = new BigDecimal(p.get("payment"));
			} catch (RuntimeException e) {
				payment = BigDecimal.ZERO;
			}
			if (user == null) {
				reply(ex, 1, "用户不存在", null);
			} else if (payment.signum() <= 0) {
				reply(ex, 1, "充值金额错误", null);
			} else {
				JsonObject order = new JsonObject();
				order.addProperty("sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
						+ String.format("%04d", orders.size() + 1));
				order.addProperty("uid", user.get("id").getAsString());
				order.addProperty("type", p.get("type"));
				order.addProperty("payment", payment.toPlainString());
				order.addProperty("clientIp", p.get("clientIp"));
				orders.add(order);
				reply(ex, 0, "下单成功", order);
			}
			return;
		case "app/acont/studentjcqsj/yktlist":
			page(ex, p, data.getAsJsonArray("faces"), "idcard", p.get("idcard"));
			return;
		case "app/teacher/lssj/list":
			if (p.get("zwbh") == null || p.get("zwbh").isEmpty()) { // 未绑定卡号的用户没有消费记录可查
				reply(ex, 1, "未绑定卡号", null);
				return;
			}
			page(ex, p, data.getAsJsonArray("lssj"), "zwbh", p.get("zwbh"));
			return;
		case "app/library/list":
			page(ex, p, data.getAsJsonArray("libraries"), null, null);
			return;
		default:
			reply(ex, 404, "接口不存在：" + path, null);
		}
	}

	private static JsonObject find(JsonArray list, String field, String value) {
		for (JsonElement e : list)
			if (e.getAsJsonObject().get(field).getAsString().equals(value))
				return e.getAsJsonObject();
		return null;
	}

	/** Rows whose field equals value (all rows when value is empty), page pageNumber (from 1) of pageSize. */
	private void page(HttpExchange ex, Map<String, String> p, JsonArray rows, String field, String value) throws IOException {
		JsonArray hits = new JsonArray();
		for (JsonElement e : rows)
			if (value == null || value.isEmpty() || value.equals(e.getAsJsonObject().get(field).getAsString()))
				hits.add(e);
		int number = Math.max(1, Integer.parseInt(p.getOrDefault("pageNumber", "1")));
		int size = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "10")));
		JsonArray content = new JsonArray();
		for (int i = (number - 1) * size; i < Math.min(hits.size(), number * size); i++)
			content.add(hits.get(i));
		JsonObject list = new JsonObject();
		list.addProperty("total", hits.size());
		list.add("content", content);
		reply(ex, 0, "成功", list);
	}

	private void reply(HttpExchange ex, int code, String msg, JsonElement serdata) throws IOException {
		JsonObject bean = new JsonObject();
		bean.addProperty("code", code);
		bean.addProperty("msg", msg);
		bean.add("serdata", serdata);
		send(ex, 200, "application/json;charset=UTF-8", bean.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** a=1&b=2, first value wins; "?" also separates, as a url may carry a second query. */
	private static void parseForm(String form, Map<String, String> params) {
		for (String pair : form.split("[&?]")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
			Map<String, byte[]> files, Map<String, String> fileNames) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + boundary.replace("\"", "")))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (!name.find())
				continue;
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (file.find()) {
				files.put(name.group(1), bytes);
				fileNames.put(name.group(1), file.group(1));
			} else {
				params.putIfAbsent(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}
}
