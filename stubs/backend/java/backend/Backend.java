package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tests' handle on the backend stand-in ({@link BackendServer}): starts it once for the JVM
 * (as its own process, which ends with this JVM), resets it to the seed, and reads and sets its
 * state through its admin API (http://ADDRESS/__backend/...).
 */
public final class Backend {

	/** The seed member: bound card (招商银行), balance 10000.00, red packets, investments, records. */
	public static final String PHONE = "13900000001";
	public static final String PASSWORD = "abc12345";
	public static final String PAY_PASSWORD = "123456";
	public static final String MEMBER_ID = "10001";
	public static final String API_TOKEN = "tk10001a7c3e9";
	/** A newcomer: no real name, no card, no pay password, balance 0.00, one newcomer red packet. */
	public static final String NEW_PHONE = "13900000002";

	private static Process process;

	private Backend() {
	}

	/** The address the backend names resolve to: jdk.net.hosts.file's entry for api.app.example. */
	public static String address() {
		String a = System.getProperty("backend.address");
		if (a != null) {
			return a;
		}
		String hosts = System.getProperty("jdk.net.hosts.file");
		if (hosts != null) {
			try {
				for (String line : Files.readAllLines(Path.of(hosts))) {
					String[] f = line.trim().split("\\s+");
					if (!line.startsWith("#") && List.of(f).contains("api.app.example")) {
						return f[0];
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + hosts, e);
			}
		}
		return "127.0.0.1";
	}

	/** Makes sure the backend runs (starts it when nothing answers); idempotent. */
	public static synchronized void start() {
		if (ping()) {
			return;
		}
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		List<String> cmd = new ArrayList<>(List.of(java, "-cp", System.getProperty("java.class.path"),
				"-Dbackend.address=" + address(), "-Dbackend.dir=" + System.getProperty("backend.dir", "stubs")));
		cmd.add("backend.BackendServer");
		cmd.add("--watch-stdin");
		File log = new File(System.getProperty("backend.log", "target/backend.log"));
		log.getAbsoluteFile().getParentFile().mkdirs();
		try {
			process = new ProcessBuilder(cmd).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the backend", e);
		}
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (int i = 0; i < 300; i++) {
			if (ping()) {
				return;
			}
			if (!process.isAlive()) {
				break;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		throw new IllegalStateException("the backend did not start; see " + log.getAbsolutePath());
	}

	/** Back to the seed state (and no SMS codes). */
	public static void reset() {
		call("reset", Map.of());
	}

	/** The last verification code sent to phone, or null. */
	public static String lastCode(String phone) {
		return JSON.parseObject(call("sms", Map.of("phone", phone))).getString("code");
	}

	/**
	 * A member's whole state: the seed fields (balance, frozen, passwd, pay_passwd, newer,
	 * real_name, id_card, card{bank_code, bank_card, province, city, bank_address}), "account"
	 * (remain_balance, freezeamount, uncollectedamount, sum_profit), and the lists "investments",
	 * "recharges", "withdrawals", "ledger", "packets" (with "state" 0 usable, 1 used, 2 expired)
	 * and "messages".
	 */
	public static JSONObject member(String phone) {
		return JSON.parseObject(call("member", Map.of("phone", phone)));
	}

	/** A product: kind, product_name, status (selling/soldout/repaying/finished), remain_money... */
	public static JSONObject product(String id) {
		return JSON.parseObject(call("product", Map.of("id", id)));
	}

	/**
	 * Sets one field, e.g. set("member:" + PHONE, "balance", "50.00"),
	 * set("member:" + PHONE, "card", "null"), set("product:1001", "remain_money", "300"),
	 * set("umeng:online_config", "upgrade_mode", "v0.9"), set("umeng:newest", "version", "1.0").
	 * The value is read as JSON when it parses (numbers, true, null), else as text.
	 */
	public static void set(String what, String field, String value) {
		call("set", Map.of("what", what, "field", field, "value", value));
	}

	/**
	 * Records an investment for phone (no money moves) whose last repayment is on end
	 * ("yyyy-MM-dd" or "Y-M-D"); account "new" (bank depository, the port-9014 screens) or "old"
	 * (port 9012). Returns it (order_id, interest_time, end_time, pro_fit...).
	 */
	public static JSONObject addInvestment(String phone, String productId, String money, String end, String account) {
		return JSON.parseObject(call("invest", Map.of("phone", phone, "product_id", productId, "money", money,
				"end", end, "account", account)));
	}

	/**
	 * Appends one seed-shaped record (see stubs/backend/seed.json; times may be relative, e.g.
	 * "-3d 10:00:00", "+30d") to a list: "withdrawals", "recharges", "ledger", "packets",
	 * "investments", "messages", "notices", "products"... Returns it as stored.
	 */
	public static JSONObject add(String list, String json) {
		return JSON.parseObject(call("add", Map.of("list", list, "json", json)));
	}

	/** Posts a bank-depository form (the fields the app puts in the intent) to the bank's page. */
	public static String bankPage(Map<String, String> form) {
		return post("http://" + address() + "/xinwang/gateway", form);
	}

	/**
	 * Makes the bank's depository page take the money of the recharges posted to it (it answers
	 * unpaid until then); reset() undoes it. Only a test calls this.
	 */
	public static void bankPagePays() {
		call("bank-page-pays", Map.of("pays", "true"));
	}

	/**
	 * Makes the requests to path (e.g. "/v1/asset/" + PHONE + "/account/detail") answer 500, a
	 * server error, until reset().
	 */
	public static void fail(String path) {
		call("fail", Map.of("path", path));
	}

	private static boolean ping() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + address() + "/__backend/ping").openConnection();
			c.setConnectTimeout(500);
			c.setReadTimeout(2000);
			return c.getResponseCode() == 200;
		} catch (IOException e) {
			return false;
		}
	}

	private static String call(String cmd, Map<String, String> params) {
		return post("http://" + address() + "/__backend/" + cmd, params);
	}

	private static String post(String url, Map<String, String> params) {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new IllegalStateException("backend call " + url + " failed", e);
		}
	}
}
