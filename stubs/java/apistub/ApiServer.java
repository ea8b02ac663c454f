// Stand-in for the delivery app's HTTP API server: riders, delivery and errand orders kept in memory, seeded from data.json.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
	private final HttpServer server;
	private final JsonObject data;
	/** Signed-in riders by access_id; the seeded riders start signed in. */
	private final Map<String, JsonObject> sessions = new HashMap<>();

	public static void main(String[] args) {
		System.out.println("API at " + start(8089).getBaseUrl());
	}

	public static ApiServer start(int port) {
		try {
			return new ApiServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private ApiServer(int port) throws IOException {
		try (Reader in = new InputStreamReader(ApiServer.class.getClassLoader().getResourceAsStream("apistub/data.json"), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		for (JsonElement r : data.getAsJsonArray("riders")) {
			sessions.put(str(r, "access_id"), r.getAsJsonObject());
		}
		for (JsonElement e : data.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			double sum = o.get("deliveryFee").getAsDouble();
			for (JsonElement i : o.getAsJsonArray("orderItemList")) {
				JsonObject it = i.getAsJsonObject();
				sum += it.get("foodNum").getAsInt() * it.get("foodPrice").getAsDouble()
						+ it.get("packingAmount").getAsInt() * it.get("packingPrice").getAsDouble();
			}
			o.addProperty("totalAmount", money(sum));
			o.addProperty("memberPayAmount", money(sum));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Test hook: the client version record that getClientVersion answers. */
	public synchronized void setVersion(String versionNo, int isForceUpd) {
		JsonObject v = data.getAsJsonObject("version");
		v.addProperty("versionNo", versionNo);
		v.addProperty("isForceUpd", isForceUpd);
	}

	/** Test hook: state of a delivery order (orderSn) or errand order (uid); null once deleted. */
	public synchronized String state(String id) {
		JsonObject o = find(data.getAsJsonArray("orders"), "orderSn", id), r = find(data.getAsJsonArray("runDoors"), "uid", id);
		return o != null ? str(o, "orderState") : r != null ? str(r, "deliveryState") : null;
	}

	/** Test hook: removes a field of an errand order (uid). */
	public synchronized void remove(String uid, String key) {
		find(data.getAsJsonArray("runDoors"), "uid", uid).remove(key);
	}

	/** Test hook: adds n copies of an order (ids suffixed -1..-n), so that a list spans pages. */
	public synchronized void copy(String id, int n) {
		for (String[] l : new String[][] {{"orders", "orderSn"}, {"runDoors", "uid"}}) {
			JsonObject o = find(data.getAsJsonArray(l[0]), l[1], id);
			for (int i = 1; o != null && i <= n; i++) {
				JsonObject c = o.deepCopy();
				c.addProperty(l[1], id + "-" + i);
				data.getAsJsonArray(l[0]).add(c);
			}
		}
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		JsonObject reply = answer(ex.getRequestURI().getPath().substring(1), p);
		byte[] body = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	/** The reply for one request, or null for a path that is no endpoint. */
	private JsonObject answer(String path, Map<String, String> p) {
		if (path.equals("api/common/getClientVersion")) {
			return reply(true, 0, "", data.get("version"));
		}
		if (path.equals("api/delivery/authorize")) {
			JsonObject r = find(data.getAsJsonArray("riders"), "phone", arg(p, "username"));
			if (r == null || !str(r, "password").equals(arg(p, "password"))) {
				return reply(false, 1, "手机号或密码错误", null);
			}
			sessions.put(str(r, "access_id"), r);
			r.addProperty("access_token", UUID.randomUUID().toString());
			return reply(true, 0, "", pick(r, "access_id", "access_token", "phone", "shopName", "shopImage"));
		}
		JsonObject rider = sessions.get(arg(p, "access_id"));
		if (rider == null) {
			return path.startsWith("api/") ? reply(false, 523, "登录已失效，请重新登录", null) : null;
		}
		switch (path) {
		case "api/common/refreshChannelId":
			rider.addProperty("channel_id", arg(p, "channel_id"));
			return reply(true, 0, "", null);
		case "api/delivery/changePwd":
			if (!str(rider, "password").equals(arg(p, "oldPassword"))) {
				return reply(false, 1, "原密码错误", null);
			}
			rider.addProperty("password", arg(p, "newPassword"));
			return reply(true, 0, "", new JsonPrimitive("密码已修改"));
		case "api/common/logout":
			sessions.remove(arg(p, "access_id"));
			rider.remove("access_token");
			return reply(true, 0, "", new JsonPrimitive("已退出"));
		case "api/delivery/getDeliveryManInfo":
			return reply(true, 0, "", pick(rider, "deliveryManName", "phone", "cityName", "countyName"));
		case "api/delivery/order/getMyOrderList": {
			List<JsonObject> list = mine(rider, "orders", "orderState", arg(p, "orderState"));
			double sum = 0;
			for (JsonObject o : list) {
				sum += o.get("totalAmount").getAsDouble();
			}
			JsonObject amount = new JsonObject();
			amount.addProperty("orderNum", String.valueOf(list.size()));
			amount.addProperty("orderAmount", money(sum));
			JsonObject result = new JsonObject();
			result.add("orderAmount", amount);
			result.add("orderList", page(list, p));
			return reply(true, 0, "", result);
		}
		case "api/delivery/order/getOrderDetail": {
			JsonObject o = one(rider, "orders", "orderSn", arg(p, "orderSn"));
			if (o == null) {
				return reply(false, 1, "订单不存在", null);
			}
			JsonObject info = o.deepCopy();
			info.add("deliveryOrderState", o.get("orderState"));
			JsonObject result = new JsonObject();
			result.add("orderInfo", info);
			return reply(true, 0, "", result);
		}
		case "api/delivery/order/acceptOrder":
			return move(rider, "orders", "orderSn", arg(p, "orderSn"), "1,2", "2", "接单成功");
		case "api/delivery/order/refuseOrder":
			return move(rider, "orders", "orderSn", arg(p, "orderSn"), "1", "3", "已拒绝接单");
		case "api/delivery/order/memberRefuseOrder":
			return move(rider, "orders", "orderSn", arg(p, "orderSn"), "4", "6", "已记录客户拒接");
		case "api/delivery/order/deleteOrder":
			return move(rider, "orders", "orderSn", arg(p, "orderSn"), "3,5", null, "订单已删除");
		case "api/delivery/order/scanOrder":
			return move(rider, "orders", "uid", arg(p, "orderUid"), "2", "4", "验证成功，开始配送");
		case "api/delivery/runDoor/getRunDoorList":
			return reply(true, 0, "", page(mine(rider, "runDoors", "deliveryState", arg(p, "state")), p));
		case "api/delivery/runDoor/confirmOrder":
			return move(rider, "runDoors", "uid", arg(p, "runDoorUid"), "4", "5", "验证成功，订单已完成");
		case "api/delivery/runDoor/getRunDoorDetail": {
			JsonObject o = one(rider, "runDoors", "uid", arg(p, "runDoorUid"));
			return o == null ? reply(false, 1, "订单不存在", null) : reply(true, 0, "", o);
		}
		default:
			return null;
		}
	}

	/** Moves the rider's order from one of the states in {@code from} to {@code to} (null removes it). */
	private JsonObject move(JsonObject rider, String list, String key, String id, String from, String to, String done) {
		String stateKey = list.equals("orders") ? "orderState" : "deliveryState";
		JsonObject o = one(rider, list, key, id);
		if (o == null) {
			return reply(false, 1, "订单不存在", null);
		}
		if (!Arrays.asList(from.split(",")).contains(str(o, stateKey))) {
			return reply(false, 1, "订单当前状态不能进行此操作", null);
		}
		if (to == null) {
			data.getAsJsonArray(list).remove(o);
		} else {
			o.addProperty(stateKey, to);
		}
		return reply(true, 0, "", new JsonPrimitive(done));
	}

	/** The rider's orders of a list whose state is in the comma list {@code states}. */
	private List<JsonObject> mine(JsonObject rider, String list, String stateKey, String states) {
		List<String> wanted = Arrays.asList(states.split(","));
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(list)) {
			if (str(e, "deliveryManPhone").equals(str(rider, "phone")) && wanted.contains(str(e, stateKey))) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	private JsonObject one(JsonObject rider, String list, String key, String id) {
		JsonObject o = find(data.getAsJsonArray(list), key, id);
		return o != null && str(o, "deliveryManPhone").equals(str(rider, "phone")) ? o : null;
	}

	private static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement e : list) {
			if (str(e, key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonArray page(List<JsonObject> list, Map<String, String> p) {
		int size = Integer.parseInt(arg(p, "pageSize"));
		JsonArray out = new JsonArray();
		for (int i = (Integer.parseInt(arg(p, "pageNumber")) - 1) * size; i >= 0 && i < list.size() && out.size() < size; i++) {
			out.add(list.get(i));
		}
		return out;
	}

	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject out = new JsonObject();
		for (String k : keys) {
			out.add(k, from.get(k));
		}
		return out;
	}

	private static JsonObject reply(boolean success, int code, String msg, JsonElement result) {
		JsonObject r = new JsonObject();
		r.addProperty("success", success);
		r.addProperty("error_code", code);
		r.addProperty("msg", msg);
		r.add("result", result);
		return r;
	}

	private static String str(JsonElement o, String key) {
		JsonElement v = o.getAsJsonObject().get(key);
		return v == null ? "" : v.getAsString();
	}

	private static String arg(Map<String, String> p, String key) {
		return p.getOrDefault(key, "");
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}
}
