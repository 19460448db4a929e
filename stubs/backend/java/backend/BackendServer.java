/*
 * Starts four HTTPS listeners (ports 443, 9014, 9012 and 8012) and one plain HTTP listener on port
 * 80, all bound to one address and sharing one handler and a daemon thread pool. Each request's
 * query and body become one parameter map, and the request is routed while holding the store's
 * lock; the store's port field is set first so that answers can depend on which port was called. A
 * route that returns null gives a 404 JSON error, a Page is sent as is, and anything else is
 * serialized with fastjson. Any RuntimeException becomes a 500 plain-text reply. The admin "fail"
 * path keeps its 500 with an empty body until an admin reset clears it.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replaces the app's backend, the servers behind the fixed https URLs on the .example hosts (and
 * html.finance.example on http): one local server that answers for every host and port the code
 * names, routed by path (the "/v1/" prefix dropped), with the state and rules in {@link Store}.
 * It also serves the plain pages that the app's web views open, the bank-depository page (the
 * "xinwang" gateway, named by the stand-in itself), umeng's online parameters and update check (for
 * the umeng stand-ins, at api.umeng.example) and, under /__backend/, the small admin API
 * that tests use through {@link Backend}.
 *
 * Start: java -cp test-classes:fastjson.jar backend.BackendServer [--watch-stdin]
 * System properties: backend.address (default: the address that jdk.net.hosts.file gives
 * api.app.example, else 127.0.0.1), backend.dir (the stubs folder; default "stubs").
 * The log (requests, and the SMS codes the server "sends") goes to standard output.
 */
public final class BackendServer {

	static final int[] HTTPS_PORTS = {443, 9014, 9012, 8012};
	static final int HTTP_PORT = 80;

	private final Store store;
	/** A path that answers 500, a server error, until the next reset (the tests' Backend.fail). */
	private String failing;

	BackendServer(Store store) {
		this.store = store;
	}

	public static void main(String[] args) throws Exception {
		String address = Backend.address();
		Path dir = Path.of(System.getProperty("backend.dir", "stubs"));
		Store store = new Store(dir.resolve("backend/seed.json"));
		BackendServer server = new BackendServer(store);
		SSLContext ssl = sslContext(dir.resolve("net/server.p12"));
		var pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		for (int port : HTTPS_PORTS) {
			HttpsServer s = HttpsServer.create(new InetSocketAddress(address, port), 50);
			s.setHttpsConfigurator(new HttpsConfigurator(ssl));
			s.createContext("/", server::handle);
			s.setExecutor(pool);
			s.start();
		}
		HttpServer plain = HttpServer.create(new InetSocketAddress(address, HTTP_PORT), 50);
		plain.createContext("/", server::handle);
		plain.setExecutor(pool);
		plain.start();
		log("backend up on " + address + " (https 443, 9014, 9012, 8012; http 80), pid "
				+ ProcessHandle.current().pid());
		if (List.of(args).contains("--watch-stdin")) {
			// started by Backend.start(): ends with the JVM that started it (its pipe closes)
			while (System.in.read() != -1) {
			}
			log("parent gone, stopping");
			System.exit(0);
		}
		Thread.currentThread().join();
	}

	static SSLContext sslContext(Path keystore) throws Exception {
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore.toFile())) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	static synchronized void log(String line) {
		System.out.println(LocalTime.now().withNano(0) + " " + line);
		System.out.flush();
	}

	/** One request: params from the query and the body, routed by path. */
	void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
			Map<String, String> params = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			parseForm(new String(body, StandardCharsets.UTF_8), params);
			String host = ex.getRequestHeaders().getFirst("Host");
			Object answer;
			synchronized (store) {
				store.port = ex.getLocalAddress().getPort();
				answer = route(ex.getRequestMethod(), path, params);
			}
			if (!path.startsWith("/__backend/ping")) {
				log(ex.getRequestMethod() + " " + (host != null && host.contains(":") ? host
						: host + ":" + ex.getLocalAddress().getPort()) + " " + path + " "
						+ params + " -> " + summary(answer));
			}
			if (answer instanceof Page page) {
				send(ex, page.status, page.type, page.body);
			} else if (answer == null) {
				send(ex, 404, "application/json;charset=UTF-8",
						"{\"code\":\"10404\",\"desc\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
			} else {
				String json = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue,
						SerializerFeature.DisableCircularReferenceDetect);
				send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			log("error: " + e);
			e.printStackTrace(System.out);
			send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String summary(Object answer) {
		if (answer instanceof JSONObject o && o.containsKey("code")) {
			return o.getString("code") + (o.containsKey("desc") ? " " + o.getString("desc") : "");
		}
		if (answer instanceof Page p) {
			return p.status + " " + p.type;
		}
		return answer == null ? "404" : "ok";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	record Page(int status, String type, byte[] body) {
		static Page html(String title, String text) {
			return html(title, text, null);
		}

		/** A plain page; with a callback, it calls that method of the app's "jsObj" when loaded. */
		static Page html(String title, String text, String callback) {
			String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
					+ "<body><h1>" + title + "</h1><p>" + text + "</p>"
					+ (callback == null ? "" : "<script>if (window.jsObj) { jsObj." + callback + "(); }</script>")
					+ "</body></html>";
			return new Page(200, "text/html;charset=UTF-8", h.getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---- params ----

	static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	// ---- routes ----

	private static final Pattern PHONE = Pattern.compile("[^/]*");

	/** Matches "a/{}/b" patterns: each {} is one path segment, returned in order. */
	private static String[] match(String path, String pattern) {
		String regex = pattern.replace("{}", "(" + PHONE.pattern() + ")");
		Matcher m = Pattern.compile(regex).matcher(path);
		if (!m.matches()) {
			return null;
		}
		String[] g = new String[m.groupCount()];
		for (int i = 0; i < g.length; i++) {
			g[i] = m.group(i + 1);
		}
		return g;
	}

	Object route(String method, String fullPath, Map<String, String> q) {
		if (fullPath.startsWith("/__backend/")) {
			return admin(fullPath.substring("/__backend/".length()), q);
		}
		if (fullPath.equals(failing)) {
			return new Page(500, "text/plain;charset=UTF-8", new byte[0]);
		}
		String p = fullPath.startsWith("/v1/") ? fullPath.substring(4) : fullPath.substring(1);
		while (p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		String[] g;
		// member
		if (p.equals("member/login")) return store.login(q);
		if (p.equals("member/register")) return store.register(q);
		if (p.equals("member/reset/passwd")) return store.resetPasswd(q);
		if ((g = match(p, "member/verify/exist/{}")) != null) return store.exists(g[0]);
		if (p.equals("verify/code/get")) return store.sendCode(q);
		if (p.equals("verify/code/match")) return store.matchCode(q);
		if ((g = match(p, "member/{}/pay/password")) != null) return store.payPasswordSet(g[0]);
		if ((g = match(p, "member/{}/modify/pay/passwd")) != null) return store.modifyPayPasswd(g[0], q);
		if ((g = match(p, "member/{}/reset/pay/passwd")) != null) return store.resetPayPasswd(g[0], q);
		if ((g = match(p, "member/{}/real/pay/info")) != null) return store.realPayInfo(g[0]);
		if ((g = match(p, "member/{}/real/info")) != null) return store.realInfo(g[0]);
		if ((g = match(p, "member/{}/verify/member/id")) != null) return store.verifyId(g[0], q);
		if ((g = match(p, "member/bind/{}/bind/info")) != null) return store.bindInfo(g[0]);
		if ((g = match(p, "{}/message/box")) != null) return store.messages(g[0]);
		// asset
		if ((g = match(p, "asset/{}/account/asset")) != null) return store.accountAsset(g[0]);
		if ((g = match(p, "asset/{}/account/detail")) != null) return store.accountDetail(g[0]);
		if ((g = match(p, "asset/{}/red/pocket/{}")) != null) return store.packetsByState(g[0], g[1]);
		if ((g = match(p, "asset/{}/account/red/pocket")) != null) return store.usablePackets(g[0], q.get("start_money"));
		if (p.equals("asset/member/hongbao")) return store.coupons(q);
		if ((g = match(p, "asset/{}/recharge/list/{}")) != null) return store.recharges(g[0], g[1]);
		if ((g = match(p, "asset/{}/reflect/list/{}")) != null) return store.withdrawals(g[0], g[1]);
		if ((g = match(p, "asset/{}/income/detail/{}")) != null) return store.ledger(g[0], g[1]);
		if ((g = match(p, "asset/{}/reflect")) != null) return store.withdraw(g[0], q);
		if ((g = match(p, "asset/{}/order/submit")) != null) return store.submitOrder(g[0], q);
		if ((g = match(p, "asset/{}/hkrlajax")) != null) return store.calendarDay(g[0], q.get("date"));
		if ((g = match(p, "asset/llrecharge/{}/params")) != null) return store.rechargeParams(g[0], q);
		if (p.equals("asset/province/list")) return store.provinces();
		if ((g = match(p, "asset/city/{}")) != null) return store.cities(g[0]);
		if (p.equals("asset/branch/bank/name")) return store.branches(q);
		// product
		if (p.equals("product/top/ten")) return store.topTen();
		if (p.equals("product/new")) return store.newerProducts();
		if ((g = match(p, "product/page/{}/{}")) != null) return store.productPage(g[0], g[1]);
		if ((g = match(p, "product/new2/page/all/{}")) != null) return store.productPageAll(g[0]);
		if ((g = match(p, "product/detail/{}")) != null) return store.productDetail(g[0], q.get("phone"));
		if (p.equals("product/order/detail")) return store.orderDetail(q);
		if ((g = match(p, "product/{}/invest/{}")) != null) return store.investments(g[0], g[1], q.get("index"));
		if ((g = match(p, "product/{}/invest")) != null) return store.investments(g[0], null, null);
		if ((g = match(p, "product/{}/hkrl")) != null) return store.calendarMonth(g[0], q.get("date"));
		// news
		if (p.equals("banner/url")) return store.banners();
		if (p.equals("news/notice/all")) return store.notices();
		if (p.equals("news/media/all")) return store.media();
		// bank depository (xinwang)
		if ((g = match(p, "xinwang/order/{}")) != null) return store.xwOrder(g[0], q);
		if (p.equals("xinwang/user_pre_transaction")) return store.xwPreTransaction(q);
		if (p.equals("xinwang/recharge")) return store.xwRecharge(q);
		if (p.equals("xinwang/unbind_bankcard")) return store.xwUnbind(q);
		if (p.equals("xinwang/register")) return store.xwRegister(q.get("phone"), "PERSONAL_REGISTER_EXPAND");
		if (p.equals("xinwang/activate_stocked_user")) return store.xwRegister(q.get("phone"), "ACTIVATE_STOCKED_USER");
		if (p.equals("xinwang/gateway")) {
			String[] result = store.xwGateway(q);
			return Page.html(result[0], result[1], result.length > 2 ? result[2] : null);
		}
		// umeng's online parameters and update check
		if (p.equals("umeng/online_config")) return store.umeng("online_config");
		if (p.equals("umeng/newest")) return store.umeng("newest");
		// images and the pages that the web views open
		if ((g = match(p, "static/{}.png")) != null) return new Page(200, "image/png", store.image(g[0]));
		if (method.equals("GET")) return Page.html("菠萝理财", p);
		return null;
	}

	Object admin(String cmd, Map<String, String> q) {
		switch (cmd) {
			case "ping":
				return new JSONObject().fluentPut("ok", true);
			case "reset":
				store.reset();
				failing = null;
				return new JSONObject().fluentPut("ok", true);
			case "sms":
				return new JSONObject().fluentPut("code", store.lastCode(q.get("phone")));
			case "member":
				return store.dumpMember(q.get("phone"));
			case "product":
				return store.product(q.get("id"));
			case "set":
				store.set(q.get("what"), q.get("field"), q.get("value"));
				return new JSONObject().fluentPut("ok", true);
			case "invest":
				return store.addInvestment(q);
			case "add":
				return store.add(q.get("list"), q.get("json"));
			case "fail":
				failing = q.get("path");
				return new JSONObject().fluentPut("ok", true);
			case "bank-page-pays":
				store.xwPays = Boolean.parseBoolean(q.get("pays"));
				return new JSONObject().fluentPut("ok", true);
			default:
				return null;
		}
	}

	static byte[] readAll(Path p) {
		try {
			return Files.readAllBytes(p);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
