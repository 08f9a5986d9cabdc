package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the game's own server (not to be had here), on a loopback port: get_token,
 * active_token and count/add_stat, each answer worked out from the request.
 */
public class GameServer {
	private final HttpServer server;
	private final Set<String> codes;
	private final Set<String> usedCodes = new HashSet<String>();
	private final Map<String, String> accounts = new HashMap<String, String>(); // dev_id -> account id
	private final Set<String> activated = new HashSet<String>();
	/** Every request's path and query, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Every add_stat body, in order. */
	public final List<JSONObject> stats = Collections.synchronizedList(new ArrayList<JSONObject>());

	/** Starts on port (0: any free one) with these activation codes. */
	public GameServer(int port, String... codes) throws IOException {
		this.codes = new HashSet<String>(Arrays.asList(codes));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base URL that Unity hands to doLogin. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		requests.add(path + "?" + ex.getRequestURI().getRawQuery());
		JSONObject reply;
		try {
			reply = answer(path, query(ex.getRequestURI().getRawQuery()), read(ex.getRequestBody()));
		} catch (Exception e) {
			reply = new JSONObject(Map.of("code", 1, "msg", "bad request: " + e.getMessage()));
		}
		byte[] out = reply.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private synchronized JSONObject answer(String path, Map<String, String> q, String body) throws Exception {
		JSONObject r = new JSONObject();
		if (path.equals("get_token")) {
			if (q.getOrDefault("sid", "").isEmpty()) {
				return r.put("code", 1).put("msg", "缺少sid");
			}
			String account = accounts.computeIfAbsent(q.getOrDefault("dev_id", ""), d -> "A" + (accounts.size() + 1));
			if (!activated.contains(account)) {
				return r.put("code", 3).put("msg", "需要激活码").put("account_internal_id", account);
			}
			return r.put("code", 0).put("token", newToken());
		}
		if (path.equals("active_token")) {
			String code = q.getOrDefault("active_code", "");
			if (!codes.contains(code)) {
				return r.put("code", 5).put("msg", "激活码无效");
			}
			if (!usedCodes.add(code)) {
				return r.put("code", 8).put("msg", "激活码已使用");
			}
			activated.add(q.get("account_internal_id"));
			return r.put("code", 0).put("token", newToken());
		}
		if (path.equals("count/add_stat")) {
			JSONObject stat = new JSONObject(body);
			JSONArray data = stat.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				data.getJSONObject(i).getInt("type");
				data.getJSONObject(i).getLong("time");
			}
			stats.add(stat);
			return r.put("code", 0).put("msg", "ok");
		}
		return r.put("code", 1).put("msg", "unknown path " + path);
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		in.transferTo(data);
		return data.toString("UTF-8");
	}
}
