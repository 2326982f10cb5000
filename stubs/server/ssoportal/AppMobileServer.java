/*
 * Stand-in for the tracking platform's server (SSOPortal/App/AppMobile.ashx), which cannot be had here.
 * It answers the app's services from a JSON data file and from what the requests carry; passwords and
 * chats that requests change live in memory. A file beside the data file is served at files/<name>
 * (from byte n on, with 206, when a resumed download asks "Range: bytes=n-"); help.htm beside it at App/help.htm.
 */
package ssoportal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AppMobileServer {
	private static HttpServer server;
	private static final Gson gson = new Gson();

	private final File dir;
	private final String base;
	private final JsonObject data;
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, List<String>> chats = new HashMap<String, List<String>>();
	private final Map<String, Integer> handed = new HashMap<String, Integer>();

	/** args[0] the port, args[1] the data file: binds 127.0.0.1, starts and returns. */
	public static void main(String[] args) throws IOException {
		File file = new File(args[1]);
		int port = Integer.parseInt(args[0]);
		final AppMobileServer app = new AppMobileServer(file, "http://127.0.0.1:" + port + "/SSOPortal/");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/SSOPortal/App/AppMobile.ashx", exchange -> app.handle(exchange));
		server.createContext("/SSOPortal/files/", exchange -> app.file(exchange));
		server.createContext("/SSOPortal/App/help.htm", exchange -> app.file(exchange));
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("AppMobileServer on " + app.base + " with " + file);
	}

	public static void stop() {
		server.stop(0);
	}

	AppMobileServer(File file, String base) throws IOException {
		this.dir = file.getAbsoluteFile().getParentFile();
		this.base = base;
		this.data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement u : data.getAsJsonArray("users")) {
			passwords.put(str(u, "UserID"), str(u, "Password"));
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i < 0)
				continue;
			String name = URLDecoder.decode(pair.substring(0, i), "UTF-8");
			String value = URLDecoder.decode(pair.substring(i + 1), "UTF-8");
			// every field but svcName carries JSON text
			p.put(name, name.equals("svcName") ? value : gson.fromJson(value, String.class));
		}
		JsonObject answer = new JsonObject();
		try {
			Object content = service(p.get("svcName"), p);
			answer.addProperty("Flag", 0);
			answer.addProperty("Content", gson.toJson(content));
		} catch (Refusal r) {
			answer.addProperty("Flag", r.flag);
			answer.addProperty("Content", r.getMessage());
		}
		send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange ex) throws IOException {
		File f = new File(dir, new File(ex.getRequestURI().getPath()).getName());
		if (!f.isFile()) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		String type = f.getName().endsWith(".htm") ? "text/html; charset=utf-8" : "application/octet-stream";
		byte[] bytes = Files.readAllBytes(f.toPath());
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null) {
			send(ex, 200, type, bytes);
			return;
		}
		int from = Integer.parseInt(range.substring(range.indexOf('=') + 1, range.indexOf('-')));
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
		send(ex, 206, type, Arrays.copyOfRange(bytes, from, bytes.length));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized Object service(String svcName, Map<String, String> p) throws Refusal {
		String userID = p.get("userID");
		switch (String.valueOf(svcName)) {
		case "LoginApp_UserInfoOEM": {
			JsonObject user = find("users", "UserID", userID);
			if (user == null || !passwords.get(userID).equals(p.get("password")))
				throw new Refusal("用户名或密码错误");
			user = user.deepCopy();
			user.remove("Password");
			return user;
		}
		case "UpdatePWD":
			if (!p.get("oldPwd").equals(passwords.get(userID)))
				throw new Refusal("原密码错误");
			passwords.put(userID, p.get("newPwd"));
			return "";
		case "GetNewVersionOEM": {
			JsonObject v = data.getAsJsonObject("version").deepCopy();
			v.addProperty("HasNewVersion", str(v, "Version").equals(p.get("versionName")) ? 0 : 1);
			v.addProperty("Url", base + "files/" + str(v, "File"));
			v.remove("File");
			return v;
		}
		case "GetGPSPosition":
		case "GetGPSReal": {
			List<JsonObject> points = track(p.get("simID"), "00000000000000", "99999999999999");
			if (points.isEmpty())
				throw new Refusal("暂无定位");
			return points.get(points.size() - 1);
		}
		case "GetGPSHistory":
			return track(p.get("simID"), p.get("startTime"), p.get("endTime"));
		case "GetWeather": {
			JsonObject w = find("weather", "City", p.get("city"));
			if (w == null)
				throw new Refusal("暂无该城市天气");
			JsonObject r = new JsonObject();
			r.addProperty("Date", today());
			r.add("Temperature", w.get("Temperature"));
			r.add("Weather", w.get("Weather"));
			r.addProperty("DayPictureUrl", url(str(w, "DayPictureUrl")));
			return r;
		}
		case "GetOilPrice": {
			JsonObject o = find("oil", "City", p.get("city"));
			if (o == null)
				throw new Refusal("暂无该城市油价");
			o = o.deepCopy();
			o.remove("City");
			o.addProperty("date", today());
			o.addProperty("city", p.get("city"));
			return o;
		}
		case "SearchMessageSharesByOrderNo": {
			int orderNo = Integer.parseInt(p.get("orderNo"));
			List<JsonObject> page = new ArrayList<JsonObject>();
			for (JsonElement m : data.getAsJsonArray("messages")) {
				if (m.getAsJsonObject().get("OrderNo").getAsInt() > orderNo)
					page.add(message(m.getAsJsonObject()));
			}
			page.sort((a, b) -> a.get("OrderNo").getAsInt() - b.get("OrderNo").getAsInt());
			return page.subList(0, Math.min(10, page.size()));
		}
		case "GetMessageShare": {
			JsonObject m = find("messages", "Mid", p.get("newsID"));
			if (m == null)
				throw new Refusal("信息不存在");
			return message(m);
		}
		case "InitChat":
			chats.put(userID, new ArrayList<String>());
			handed.put(userID, 0);
			chats.get(userID).add(p.get("content"));
			return "";
		case "SendMsg":
			if (!chats.containsKey(userID))
				throw new Refusal("会话未开始");
			chats.get(userID).add(p.get("content"));
			return "";
		case "GetLastChatByUser": {
			JsonArray list = new JsonArray();
			List<String> chat = chats.get(userID);
			if (chat == null)
				return list;
			JsonObject user = find("users", "UserID", userID);
			for (int i = handed.get(userID); i < chat.size(); i++) {
				JsonObject msg = new JsonObject();
				msg.addProperty("Name", user == null ? userID : str(user, "UserName"));
				msg.addProperty("Date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				msg.addProperty("Message", chat.get(i));
				msg.addProperty("Img", 0);
				msg.addProperty("ComMsg", "no");
				list.add(msg);
			}
			handed.put(userID, chat.size());
			return list;
		}
		case "EndChat":
			chats.remove(userID);
			return "";
		default:
			throw new Refusal(-1, "未知服务");
		}
	}

	/** The simID's points inside [start, end] (yyyyMMddHHmmss), oldest first. */
	private List<JsonObject> track(String simID, String start, String end) {
		List<JsonObject> points = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("gps")) {
			JsonObject g = e.getAsJsonObject();
			String t = str(g, "GPSDateTime").replaceAll("[^0-9]", "");
			if (str(g, "SimID").equals(simID) && t.compareTo(start) >= 0 && t.compareTo(end) <= 0) {
				JsonObject point = g.deepCopy();
				point.remove("SimID");
				points.add(point);
			}
		}
		points.sort((a, b) -> str(a, "GPSDateTime").compareTo(str(b, "GPSDateTime")));
		return points;
	}

	private JsonObject message(JsonObject m) {
		m = m.deepCopy();
		m.addProperty("ImgUrl", url(str(m, "ImgUrl")));
		return m;
	}

	/** A picture named in the data file is served by this stand-in. */
	private String url(String name) {
		return name.isEmpty() || name.startsWith("http") ? name : base + "files/" + name;
	}

	private JsonObject find(String table, String key, String value) {
		for (JsonElement e : data.getAsJsonArray(table)) {
			if (str(e, key).equals(value))
				return e.getAsJsonObject();
		}
		return null;
	}

	private static String str(JsonElement e, String key) {
		JsonElement v = e.getAsJsonObject().get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	private static String today() {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	}

	private static class Refusal extends Exception {
		final int flag;

		Refusal(String message) {
			this(101, message);
		}

		Refusal(int flag, String message) {
			super(message);
			this.flag = flag;
		}
	}
}
