/*
 * Holds every list as mutable fastjson objects, reparsed from the seed file on each reset. Within
 * each list, normalize turns relative times into absolute ones and gives out ids from a counter
 * that restarts at 1000, so ids repeat after every reset. Endpoints find members and products by
 * linear search and change the stored objects in place. An order first passes checkOrder;
 * placeOrder then debits the balance, lowers the product's remaining amount and marks any red
 * packet used, and fillInvestment sets interest as money × total rate × days / 360.
 * Bank-depository requests are signed forms kept in xwRequests, and xwGateway checks the signature
 * and carries each one out only once.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * The backend stand-in's state (loaded from seed.json) and its rules: members, accounts, products,
 * investments, recharge/withdraw/ledger records, red packets and rate coupons, news, regions and
 * banks, messages, the repayment calendar computed from the investments, verification codes and
 * the bank-depository (xinwang) requests. Each public method answers one endpoint; the answers
 * carry "code" ("10000" = success) and "desc", as the app's screens read them.
 * Callers hold the lock (the server synchronizes on the store).
 */
final class Store {

	static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final BigDecimal MIN_ORDER = new BigDecimal("100");
	static final String WEB = "https://api.finance.example/";
	static final String XW_URL = WEB + "xinwang/gateway";
	/** Packet kinds: cash (returned to the balance after the order), deduct (taken off what the order costs), rate (coupon). */
	static final Map<String, String> CATEGORIES = Map.of("cash", "8", "deduct", "1", "rate", "99");
	static final Map<String, String> TYPES = Map.of("gyl", "供应链", "fcdy", "房产抵押", "sxjh", "定期宝", "newer", "新手标");

	private final Path seedFile;
	private final SecureRandom random = new SecureRandom();
	private JSONObject seed;
	private int pageSize;
	/** umeng's online parameters ("online_config") and the newest version of the app ("newest"). */
	private JSONObject umeng;
	private JSONArray banks, provinces, cities, branches, products, members, investments, recharges, withdrawals,
			ledger, packets, notices, media, banners, messages;
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, JSONObject> xwRequests = new LinkedHashMap<>();
	private final Map<String, JSONArray> lists = new LinkedHashMap<>();
	private int seq;
	/**
	 * The local port of the request being answered. The old account's screens call port 9012, the
	 * new (bank depository) account's 9014: there the investment lists and the calendar show only
	 * that account's investments (orders through order/submit are "old", through xinwang "new").
	 */
	int port;
	/**
	 * The bank's depository page is a payment service that can't be had: it takes no money, so a
	 * recharge on it stays unpaid unless a test's own call (Backend.bankPagePays) sets this.
	 */
	boolean xwPays;

	Store(Path seedFile) {
		this.seedFile = seedFile;
		reset();
	}

	// ---- state ----

	void reset() {
		seed = JSON.parseObject(new String(BackendServer.readAll(seedFile), StandardCharsets.UTF_8));
		JSONObject s = JSON.parseObject(JSON.toJSONString(seed, SerializerFeature.WriteMapNullValue));
		pageSize = s.getIntValue("page_size");
		umeng = s.getJSONObject("umeng");
		lists.clear();
		for (String name : List.of("banks", "provinces", "cities", "branches", "products", "members", "investments",
				"recharges", "withdrawals", "ledger", "packets", "notices", "media", "banners", "messages")) {
			lists.put(name, s.getJSONArray(name));
		}
		banks = lists.get("banks");
		provinces = lists.get("provinces");
		cities = lists.get("cities");
		branches = lists.get("branches");
		products = lists.get("products");
		members = lists.get("members");
		investments = lists.get("investments");
		recharges = lists.get("recharges");
		withdrawals = lists.get("withdrawals");
		ledger = lists.get("ledger");
		packets = lists.get("packets");
		notices = lists.get("notices");
		media = lists.get("media");
		banners = lists.get("banners");
		messages = lists.get("messages");
		codes.clear();
		xwRequests.clear();
		xwPays = false;
		seq = 1000;
		for (Map.Entry<String, JSONArray> e : lists.entrySet()) {
			for (JSONObject o : objs(e.getValue())) {
				normalize(e.getKey(), o);
			}
		}
		BackendServer.log("state reset from " + seedFile);
	}

	/** Resolves a seed-shaped record's relative times and fills in what follows from it. */
	void normalize(String list, JSONObject o) {
		switch (list) {
			case "products":
				o.put("sell_time", ts(when(o.getString("sell_time"))));
				break;
			case "investments": {
				JSONObject p = product(o.getString("product_id"));
				LocalDateTime invested;
				if (o.containsKey("end_time")) {
					invested = when(o.getString("end_time")).toLocalDate().minusDays(p.getIntValue("time_limit") + 1).atTime(10, 0);
				} else {
					invested = when(o.getString("invest_time"));
				}
				fillInvestment(o, p, invested);
				o.putIfAbsent("hongbao", "0.00");
				o.putIfAbsent("account", "old");
				break;
			}
			case "recharges":
			case "withdrawals":
			case "ledger":
				o.put("id", ++seq);
				o.put("time", ts(when(o.getString("time"))));
				o.putIfAbsent("order_no", "R" + seq);
				break;
			case "packets":
				o.putIfAbsent("id", ++seq);
				o.put("dead_time", when(o.getString("dead_time")).toLocalDate().format(DAY));
				if (o.containsKey("used_time")) {
					o.put("used_time", ts(when(o.getString("used_time"))));
				}
				break;
			case "notices":
			case "media":
			case "messages":
				o.putIfAbsent("id", ++seq);
				for (String f : List.of("posttime", "date")) {
					if (o.containsKey(f)) {
						o.put(f, ts(when(o.getString(f))));
					}
				}
				break;
			default:
				break;
		}
	}

	/** Appends one seed-shaped record (times may be relative) to a list, e.g. "withdrawals". */
	JSONObject add(String list, String json) {
		JSONObject o = JSON.parseObject(json);
		normalize(list, o);
		lists.get(list).add(o);
		return o;
	}

	/** "-3d 10:00:00", "+30d", "month:25", or an absolute "yyyy-MM-dd HH:mm:ss". */
	static LocalDateTime when(String s) {
		LocalDateTime now = LocalDateTime.now().withNano(0);
		String[] parts = s.trim().split(" ", 2);
		LocalDate date;
		if (parts[0].startsWith("month:")) {
			LocalDate t = now.toLocalDate();
			date = t.withDayOfMonth(Math.min(Integer.parseInt(parts[0].substring(6)), t.lengthOfMonth()));
		} else if (parts[0].matches("[+-]\\d+d")) {
			date = now.toLocalDate().plusDays(Integer.parseInt(parts[0].substring(0, parts[0].length() - 1)));
		} else {
			date = LocalDate.parse(parts[0]);
		}
		return date.atTime(parts.length > 1 ? LocalTime.parse(parts[1]) : now.toLocalTime());
	}

	static String ts(LocalDateTime t) {
		return t.format(TS);
	}

	static String now() {
		return ts(LocalDateTime.now().withNano(0));
	}

	static List<JSONObject> objs(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.size(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	static List<JSONObject> where(JSONArray a, Predicate<JSONObject> p) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : objs(a)) {
			if (p.test(o)) {
				l.add(o);
			}
		}
		return l;
	}

	JSONObject member(String phone) {
		for (JSONObject m : objs(members)) {
			if (m.getString("phone").equals(phone)) {
				return m;
			}
		}
		return null;
	}

	JSONObject product(String id) {
		if (id == null) {
			return null;
		}
		String key = id.replace("-", "");
		for (JSONObject p : objs(products)) {
			if (p.getString("id").replace("-", "").equals(key)) {
				return p;
			}
		}
		return null;
	}

	JSONObject bank(String code) {
		for (JSONObject b : objs(banks)) {
			if (b.getString("code").equals(code)) {
				return b;
			}
		}
		return null;
	}

	JSONObject bankOfCard(String card) {
		for (JSONObject b : objs(banks)) {
			for (Object bin : b.getJSONArray("bins")) {
				if (card.startsWith((String) bin)) {
					return b;
				}
			}
		}
		return null;
	}

	// ---- answers ----

	static JSONObject ok(String desc) {
		return new JSONObject(true).fluentPut("code", "10000").fluentPut("desc", desc);
	}

	/** Success with content (a String content must be passed as Object: ok(String) is the desc). */
	static JSONObject ok(Object content) {
		return ok("成功").fluentPut("content", content);
	}

	static JSONObject fail(String code, String desc) {
		return new JSONObject(true).fluentPut("code", code).fluentPut("desc", desc);
	}

	static JSONObject noMember() {
		return fail("10002", "用户不存在").fluentPut("content", new JSONObject());
	}

	// ---- money ----

	static BigDecimal money(Object v) {
		if (v == null) {
			return null;
		}
		try {
			return new BigDecimal(v.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String m2(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static BigDecimal num(BigDecimal v) {
		return new BigDecimal(v.stripTrailingZeros().toPlainString());
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty() || s.equals("null");
	}

	/** No red packet: absent, "", "null", or "0" (the int id some screens send until one is picked). */
	static boolean noPacket(String id) {
		return blank(id) || id.trim().equals("0");
	}

	BigDecimal balance(JSONObject m) {
		return money(m.getString("balance"));
	}

	void addBalance(JSONObject m, BigDecimal delta, String title) {
		m.put("balance", m2(balance(m).add(delta)));
		ledger.add(new JSONObject(true).fluentPut("id", ++seq).fluentPut("phone", m.getString("phone"))
				.fluentPut("title", title).fluentPut("money", m2(delta)).fluentPut("time", now()));
	}

	void message(JSONObject m, String title, String content) {
		messages.add(new JSONObject(true).fluentPut("id", ++seq).fluentPut("phone", m.getString("phone"))
				.fluentPut("title", title).fluentPut("content", content).fluentPut("date", now()));
	}

	List<JSONObject> page(List<JSONObject> all, String pageNo, int size) {
		int n;
		try {
			n = Math.max(1, Integer.parseInt(pageNo.trim()));
		} catch (RuntimeException e) {
			n = 1;
		}
		int from = Math.min(all.size(), (n - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	// ---- member: login, codes, passwords, real name ----

	JSONObject login(Map<String, String> q) {
		String phone = q.get("name_phone");
		String passwd = q.get("passwd");
		if (blank(phone) || blank(passwd)) {
			return fail("10001", "请输入手机号和密码");
		}
		JSONObject m = member(phone.trim());
		if (m == null) {
			return fail("10002", "该手机号未注册");
		}
		if (!m.getString("passwd").equals(passwd)) {
			return fail("10004", "密码错误");
		}
		JSONObject c = new JSONObject(true);
		c.put("memberId", m.getString("memberId"));
		c.put("apiToken", m.getString("apiToken"));
		// The invest tab, its one reader, shows the newcomer list when "newer" is "false".
		c.put("newer", String.valueOf(!m.getBooleanValue("newer")));
		c.put("phone", m.getString("phone"));
		c.put("id_bind", blank(m.getString("id_card")) ? "0" : "1");
		c.put("pay_bind", m.getJSONObject("card") == null ? "0" : "1");
		c.put("name", m.getString("name"));
		c.put("is_pay_passwd", blank(m.getString("pay_passwd")) ? "0" : "1");
		return ok("登录成功").fluentPut("content", c);
	}

	JSONObject exists(String phone) {
		return ok((Object) (member(phone) == null ? "0" : "1"));
	}

	JSONObject sendCode(Map<String, String> q) {
		String phone = q.get("phone");
		if (blank(phone) || !phone.trim().matches("1\\d{10}")) {
			return fail("10001", "手机号格式不正确");
		}
		String code = String.format("%06d", random.nextInt(1_000_000));
		codes.put(phone.trim(), code);
		BackendServer.log("SMS to " + phone.trim() + ": 您的验证码是" + code + " (tem_id " + q.get("tem_id") + ")");
		return ok("验证码已发送");
	}

	String lastCode(String phone) {
		return codes.get(phone);
	}

	boolean codeMatches(String phone, String code) {
		return !blank(phone) && !blank(code) && code.trim().equals(codes.get(phone.trim()));
	}

	JSONObject matchCode(Map<String, String> q) {
		if (!codeMatches(q.get("phone"), q.get("verify_code"))) {
			return fail("10002", "验证码错误");
		}
		return ok("验证成功");
	}

	static boolean loginPasswordOk(String p) {
		return p != null && p.length() >= 6 && p.length() <= 16;
	}

	static boolean payPasswordOk(String p) {
		return p != null && p.matches("\\d{6}");
	}

	JSONObject register(Map<String, String> q) {
		String phone = q.get("phone");
		String passwd = q.get("passwd");
		String code = q.get("verify_code");
		if (blank(phone) || !phone.matches("1\\d{10}") || blank(passwd)) {
			return fail("10001", "请输入正确的手机号和密码");
		}
		if (member(phone) != null) {
			return fail("10003", "该手机号已注册");
		}
		if (!codeMatches(phone, code)) {
			return fail("10002", "验证码错误");
		}
		if (!loginPasswordOk(passwd)) {
			return fail("10004", "密码须为6-16位");
		}
		int id = 10000 + members.size() + 1;
		JSONObject m = new JSONObject(true);
		m.put("phone", phone);
		m.put("passwd", passwd);
		m.put("pay_passwd", "");
		m.put("memberId", String.valueOf(id));
		m.put("apiToken", "tk" + id + HexFormat.of().formatHex(random.generateSeed(3)));
		m.put("name", phone);
		m.put("real_name", "");
		m.put("id_card", "");
		m.put("newer", true);
		m.put("balance", "0.00");
		m.put("frozen", "0.00");
		m.put("card", null);
		members.add(m);
		codes.remove(phone);
		packets.add(new JSONObject(true).fluentPut("id", ++seq).fluentPut("phone", phone).fluentPut("kind", "cash")
				.fluentPut("name", "新手红包").fluentPut("money", "10.00").fluentPut("start_money", 1000)
				.fluentPut("dead_time", LocalDate.now().plusDays(30).format(DAY)));
		message(m, "注册成功", "欢迎加入菠萝理财，新手红包10元已发放到您的账户。");
		return ok("注册成功");
	}

	/** Forgotten login password: the ID card must match the member's. */
	JSONObject resetPasswd(Map<String, String> q) {
		String p1 = q.get("new_passwd");
		String p2 = q.get("re_new_passwd");
		if (blank(q.get("phone")) || blank(p1) || blank(p2)) {
			return fail("10008", "请填写完整信息");
		}
		JSONObject m = member(q.get("phone"));
		if (m == null) {
			return fail("10002", "该手机号未注册");
		}
		if (!blank(m.getString("id_card")) && !m.getString("id_card").equalsIgnoreCase(String.valueOf(q.get("id_card")).trim())) {
			return fail("10003", "身份证号码不正确");
		}
		if (!p1.equals(p2)) {
			return fail("10007", "两次输入的密码不一致");
		}
		if (!loginPasswordOk(p1)) {
			return fail("10004", "密码须为6-16位");
		}
		m.put("passwd", p1);
		return ok("密码重置成功");
	}

	JSONObject payPasswordSet(String phone) {
		JSONObject m = member(phone);
		if (m == null) {
			return noMember();
		}
		return ok((Object) (blank(m.getString("pay_passwd")) ? "0" : "1"));
	}

	JSONObject modifyPayPasswd(String phone, Map<String, String> q) {
		JSONObject m = member(phone);
		if (m == null) {
			return fail("10002", "用户不存在");
		}
		String old = q.get("old_passwd");
		String p1 = q.get("new_passwd");
		String p2 = q.get("re_new_passwd");
		if (blank(old) || blank(p1) || blank(p2)) {
			return fail("10001", "请填写完整信息");
		}
		if (blank(m.getString("pay_passwd"))) {
			return fail("10010", "您还没有设置交易密码");
		}
		if (!m.getString("pay_passwd").equals(old)) {
			return fail("10003", "原交易密码错误");
		}
		if (!p1.equals(p2)) {
			return fail("10007", "两次输入的密码不一致");
		}
		if (!payPasswordOk(p1)) {
			return fail("10004", "交易密码须为6位数字");
		}
		m.put("pay_passwd", p1);
		return ok("交易密码修改成功");
	}

	/** Sets the pay password (first time, or after the code check the screens do first). */
	JSONObject resetPayPasswd(String phone, Map<String, String> q) {
		JSONObject m = member(phone);
		if (m == null) {
			return fail("10007", "用户不存在");
		}
		String p1 = q.get("new_passwd");
		String p2 = q.get("re_new_passwd");
		if (blank(p1) || !p1.equals(p2)) {
			return fail("10010", "两次输入的密码不一致");
		}
		if (!payPasswordOk(p1)) {
			return fail("10005", "交易密码须为6位数字");
		}
		m.put("pay_passwd", p1);
		return ok("交易密码设置成功");
	}

	JSONObject realPayInfo(String phone) {
		JSONObject m = member(phone);
		if (m == null) {
			return noMember();
		}
		JSONObject c = new JSONObject(true);
		JSONObject card = m.getJSONObject("card");
		if (card != null) {
			c.put("bank_card", card.getString("bank_card"));
			c.put("bank_name", bank(card.getString("bank_code")).getString("name"));
			c.put("bank_code", card.getString("bank_code"));
		}
		if (!blank(m.getString("id_card"))) {
			c.put("id_card", m.getString("id_card"));
			c.put("real_name", m.getString("real_name"));
		}
		return ok(c);
	}

	/** Real-name info: {} until the member is verified; sex and birthday come from the ID card. */
	JSONObject realInfo(String phone) {
		JSONObject m = member(phone);
		if (m == null) {
			return noMember();
		}
		JSONObject c = new JSONObject(true);
		String id = m.getString("id_card");
		if (!blank(id)) {
			c.put("real_name", m.getString("real_name"));
			c.put("real_identid", id);
			c.put("id_card", id);
			c.put("sex", idSex(id));
			c.put("birthday", idBirthday(id));
		}
		return ok(c);
	}

	static boolean idCardOk(String id) {
		return id != null && id.trim().matches("\\d{17}[\\dXx]");
	}

	static String idSex(String id) {
		return (id.charAt(16) - '0') % 2 == 1 ? "M" : "F";
	}

	static String idBirthday(String id) {
		return id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
	}

	/** Sets the real name, checking what the member gives; answers whether it was done. */
	String setRealName(JSONObject m, String realName, String idCard) {
		if (!blank(m.getString("id_card"))) {
			return null;
		}
		if (blank(realName) || !idCardOk(idCard)) {
			return "请输入正确的姓名和身份证号码";
		}
		m.put("real_name", realName.trim());
		m.put("id_card", idCard.trim().toUpperCase());
		m.put("name", realName.trim());
		return null;
	}

	JSONObject bindInfo(String phone) {
		JSONObject m = member(phone);
		if (m == null) {
			return noMember();
		}
		boolean bound = !blank(m.getString("id_card"));
		return ok(new JSONObject(true).fluentPut("id_bind", bound ? "1" : "0")
				.fluentPut("real_name", m.getString("real_name")).fluentPut("id_card", m.getString("id_card")));
	}

	JSONObject verifyId(String phone, Map<String, String> q) {
		JSONObject m = member(phone);
		if (m == null) {
			return noMember();
		}
		if (!blank(m.getString("id_card"))) {
			return fail("10003", "您已完成实名认证");
		}
		String err = setRealName(m, q.get("real_name"), q.get("id_card"));
		if (err != null) {
			return fail("10001", err);
		}
		return ok("实名认证成功");
	}

	JSONObject messages(String phone) {
		JSONArray a = new JSONArray();
		List<JSONObject> mine = where(messages, x -> x.getString("phone").equals(phone));
		mine.sort(Comparator.comparing((JSONObject x) -> x.getString("date")).reversed());
		for (JSONObject x : mine) {
			a.add(new JSONObject(true).fluentPut("id", x.get("id")).fluentPut("title", x.getString("title"))
					.fluentPut("content", x.getString("content")).fluentPut("date", x.getString("date"))
					.fluentPut("url", WEB + "html5/message/" + x.get("id")));
		}
		return ok(a);
	}

	// ---- account ----

	JSONObject accountAsset(String phone) {
		JSONObject m = member(phone);
		if (m == null) {
			return noMember();
		}
		BigDecimal uncollected = BigDecimal.ZERO;
		BigDecimal profit = BigDecimal.ZERO;
		for (JSONObject i : where(investments, x -> x.getString("phone").equals(phone))) {
			if (finished(i)) {
				profit = profit.add(money(i.getString("interest")));
			} else {
				uncollected = uncollected.add(money(i.getString("money"))).add(money(i.getString("interest")));
			}
		}
		for (JSONObject k : where(packets, x -> x.getString("phone").equals(phone) && x.containsKey("used_time")
				&& x.getString("kind").equals("cash"))) {
			profit = profit.add(money(k.getString("money")));
		}
		JSONObject c = new JSONObject(true);
		c.put("remain_balance", m.getString("balance"));
		c.put("freezeamount", m.getString("frozen"));
		c.put("uncollectedamount", m2(uncollected));
		c.put("sum_profit", m2(profit));
		return ok(c);
	}

	/** Balance and the bound card: bank, limits, branch (null until the member gives it). */
	JSONObject accountDetail(String phone) {
		JSONObject m = member(phone);
		if (m == null) {
			return noMember();
		}
		JSONObject c = new JSONObject(true);
		JSONObject card = m.getJSONObject("card");
		JSONObject bank = card == null ? null : bank(card.getString("bank_code"));
		c.put("remain_balance", m.getString("balance"));
		c.put("pay_bankcard", card == null ? "" : card.getString("bank_card"));
		c.put("bank_code", card == null ? "" : bank.getString("code"));
		c.put("bank_name", card == null ? "" : bank.getString("name"));
		c.put("day_amt", card == null ? "" : bank.getString("day_amt"));
		c.put("single_amt", card == null ? "" : bank.getString("single_amt"));
		c.put("is_six_bank", card == null ? "false" : String.valueOf(bank.getBooleanValue("six")));
		c.put("bank_address", card == null ? null : card.getString("bank_address"));
		c.put("province_code", card == null ? null : card.getString("province"));
		c.put("city_code", card == null ? null : card.getString("city"));
		c.put("holder", m.getString("real_name"));
		c.put("real_name", m.getString("real_name"));
		c.put("id_card", m.getString("id_card"));
		return ok(c);
	}

	// ---- red packets and rate coupons ----

	static boolean expired(JSONObject k) {
		return LocalDate.parse(k.getString("dead_time")).isBefore(LocalDate.now());
	}

	/** 0 usable, 1 used, 2 expired */
	static int state(JSONObject k) {
		return k.containsKey("used_time") ? 1 : expired(k) ? 2 : 0;
	}

	static JSONObject packetView(JSONObject k) {
		boolean rate = k.getString("kind").equals("rate");
		JSONObject o = new JSONObject(true);
		o.put("id", k.getIntValue("id"));
		o.put("name", k.getString("name"));
		o.put("category", CATEGORIES.get(k.getString("kind")));
		o.put("money", rate ? "0.00" : k.getString("money"));
		o.put("rate", rate ? k.getDoubleValue("rate") : 0);
		o.put("start_money", k.getIntValue("start_money"));
		o.put("rules", "单笔投资满" + k.getIntValue("start_money") + "元可用");
		o.put("dead_time", k.getString("dead_time"));
		o.put("state", String.valueOf(state(k)));
		return o;
	}

	/** Usable items: coupons (rate true), red packets (false: cash and deduct) or all (null). */
	List<JSONObject> usable(String phone, Boolean rate, BigDecimal amount) {
		return where(packets, k -> k.getString("phone").equals(phone) && state(k) == 0
				&& (rate == null || rate == k.getString("kind").equals("rate"))
				&& (amount == null || amount.compareTo(BigDecimal.valueOf(k.getIntValue("start_money"))) >= 0));
	}

	JSONObject packetsByState(String phone, String state) {
		if (member(phone) == null) {
			return noMember().fluentPut("content", new JSONArray());
		}
		JSONArray a = new JSONArray();
		for (JSONObject k : where(packets, k -> k.getString("phone").equals(phone) && !k.getString("kind").equals("rate")
				&& String.valueOf(state(k)).equals(state))) {
			a.add(packetView(k));
		}
		return ok(a);
	}

	/** The red packets usable for an investment of start_money. */
	JSONObject usablePackets(String phone, String startMoney) {
		if (member(phone) == null) {
			return noMember().fluentPut("content", new JSONArray());
		}
		JSONArray a = new JSONArray();
		for (JSONObject k : usable(phone, false, money(startMoney) == null ? BigDecimal.ZERO : money(startMoney))) {
			a.add(packetView(k));
		}
		return ok(a);
	}

	/** type 0: red packets, 1: rate coupons, usable for invest_money. */
	JSONObject coupons(Map<String, String> q) {
		if (member(q.get("phone")) == null) {
			return noMember().fluentPut("content", new JSONArray());
		}
		BigDecimal amount = money(q.get("invest_money"));
		JSONArray a = new JSONArray();
		for (JSONObject k : usable(q.get("phone"), "1".equals(q.get("type")), amount)) {
			a.add(packetView(k));
		}
		return ok(a);
	}

	// ---- records ----

	JSONObject records(JSONArray list, String phone, String pageNo, String... fields) {
		if (member(phone) == null) {
			return noMember().fluentPut("content", new JSONArray());
		}
		List<JSONObject> mine = where(list, x -> x.getString("phone").equals(phone));
		mine.sort(Comparator.comparing((JSONObject x) -> x.getString("time")).thenComparing(x -> x.getIntValue("id"))
				.reversed());
		JSONArray a = new JSONArray();
		for (JSONObject x : page(mine, pageNo, pageSize)) {
			JSONObject o = new JSONObject(true);
			for (String f : fields) {
				o.put(f, f.equals("status") ? x.getOrDefault("state", "成功") : x.get(f));
			}
			a.add(o);
		}
		return ok(a);
	}

	JSONObject recharges(String phone, String pageNo) {
		return records(recharges, phone, pageNo, "id", "money", "status", "time");
	}

	JSONObject withdrawals(String phone, String pageNo) {
		return records(withdrawals, phone, pageNo, "id", "money", "fee", "status", "time", "bank_name", "bank_card");
	}

	JSONObject ledger(String phone, String pageNo) {
		return records(ledger, phone, pageNo, "id", "title", "money", "status", "time");
	}

	// ---- regions and banks ----

	JSONObject provinces() {
		JSONArray a = new JSONArray();
		for (JSONObject p : objs(provinces)) {
			a.add(new JSONObject(true).fluentPut("code", p.getString("code")).fluentPut("province", p.getString("province")));
		}
		return ok(a);
	}

	/** A province's cities: "city" is the name and "province" the city's code (as the screens read it). */
	JSONObject cities(String provinceCode) {
		JSONArray a = new JSONArray();
		for (JSONObject c : where(cities, c -> c.getString("province_code").equals(provinceCode))) {
			a.add(new JSONObject(true).fluentPut("city", c.getString("city")).fluentPut("province", c.getString("code"))
					.fluentPut("code", c.getString("code")));
		}
		return ok(a);
	}

	/** Branches of a bank in a city whose name is like brabank_name ("%" matches anything). */
	JSONObject branches(Map<String, String> q) {
		String like = q.get("brabank_name") == null ? "%" : q.get("brabank_name");
		String regex = ("\\Q" + like.replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q") + "\\E");
		JSONArray a = new JSONArray();
		for (JSONObject b : where(branches, b -> b.getString("bank_code").equals(q.get("bank_code"))
				&& b.getString("city_code").equals(q.get("city_code")) && b.getString("brabank_name").matches(regex))) {
			a.add(new JSONObject(true).fluentPut("brabank_name", b.getString("brabank_name")));
		}
		return ok(new JSONObject(true).fluentPut("card_list", a));
	}

	// ---- products ----

	/** selling, upcoming (selling before its sell_time), soldout, repaying, finished */
	static String status(JSONObject p) {
		String s = p.getString("status");
		if (s.equals("selling") && LocalDateTime.parse(p.getString("sell_time"), TS).isAfter(LocalDateTime.now())) {
			return "upcoming";
		}
		return s;
	}

	static String statusCode(JSONObject p) {
		switch (status(p)) {
			case "selling":
				return p.getString("kind").equals("newer") ? "1" : "2";
			case "soldout":
				return "3";
			case "repaying":
				return "4";
			case "finished":
				return "5";
			default:
				return "8";
		}
	}

	static String statusText(JSONObject p) {
		return Map.of("selling", "融资中", "soldout", "已售罄", "repaying", "还款中", "finished", "已结束", "upcoming", "待上线")
				.get(status(p));
	}

	JSONObject productView(JSONObject p, boolean textStatus) {
		BigDecimal total = money(p.getString("total_mount"));
		BigDecimal remain = money(p.getString("remain_money"));
		String id = p.getString("id");
		JSONObject o = new JSONObject(true);
		o.put("id", id);
		o.put("product_name", p.getString("product_name"));
		o.put("product_type", TYPES.get(p.getString("kind")));
		o.put("rate", p.getDoubleValue("rate"));
		o.put("rate_increase", p.getDoubleValue("rate_increase"));
		o.put("hd_rate", p.getDoubleValue("hd_rate"));
		o.put("time_limit", p.getIntValue("time_limit"));
		o.put("total_mount", num(total));
		o.put("remain_money", num(remain));
		o.put("product_remain", num(remain));
		o.put("percentage", total.signum() == 0 ? 0
				: total.subtract(remain).multiply(BigDecimal.valueOf(100)).divide(total, 0, RoundingMode.DOWN).intValue());
		o.put("limit_mount", p.getString("limit_mount"));
		o.put("raise_limit", p.getString("raise_limit"));
		o.put("repay_type", p.getString("repay_type"));
		o.put("product_status", textStatus ? statusText(p) : statusCode(p));
		o.put("sell_time", p.getString("sell_time"));
		o.put("base_url", WEB + "html5/newer/" + id);
		o.put("product_detail", WEB + "html5/product/" + id + "/detail");
		o.put("product_invest", WEB + "html5/product/" + id + "/invest");
		o.put("product_image", WEB + "html5/product/" + id + "/image");
		o.put("activity_name", p.getString("activity_name") == null ? "" : p.getString("activity_name"));
		o.put("activity_url", p.getString("activity_url") == null ? "" : p.getString("activity_url"));
		o.put("is_hot", p.getIntValue("is_hot"));
		o.put("rewards", p.getIntValue("rewards"));
		o.put("feature", p.getJSONArray("feature") == null ? new JSONArray() : p.getJSONArray("feature"));
		return o;
	}

	/** Buyable first, then upcoming, sold out, repaying, finished; newest sale first within each. */
	List<JSONObject> listed(Predicate<JSONObject> which) {
		List<String> order = List.of("selling", "upcoming", "soldout", "repaying", "finished");
		List<JSONObject> l = where(products, which);
		l.sort(Comparator.comparing((JSONObject p) -> order.indexOf(status(p)))
				.thenComparing(Comparator.comparing((JSONObject p) -> p.getString("sell_time")).reversed()));
		return l;
	}

	JSONArray views(List<JSONObject> l, boolean textStatus) {
		JSONArray a = new JSONArray();
		for (JSONObject p : l) {
			a.add(productView(p, textStatus));
		}
		return a;
	}

	JSONObject topTen() {
		List<JSONObject> l = listed(p -> !p.getString("kind").equals("newer"));
		return ok(views(l.subList(0, Math.min(10, l.size())), false));
	}

	JSONObject newerProducts() {
		return ok(views(listed(p -> p.getString("kind").equals("newer")), false));
	}

	JSONObject productPage(String kind, String pageNo) {
		return ok(views(page(listed(p -> p.getString("kind").equals(kind)), pageNo, pageSize), false));
	}

	/**
	 * The newer list generation: page 1 is [newcomer products, the 定期宝 range, the first page of
	 * the others]; later pages are [the next page of the others]. Pages of 10 (its screen counts on it).
	 */
	JSONObject productPageAll(String pageNo) {
		JSONArray content = new JSONArray();
		List<JSONObject> others = listed(p -> !p.getString("kind").equals("newer"));
		JSONArray rest = percent(views(page(others, pageNo, 10), true));
		if ("1".equals(pageNo.trim())) {
			content.add(new JSONObject(true).fluentPut("title", "新手专享").fluentPut("description", "新用户专享高收益")
					.fluentPut("products", percent(views(listed(p -> p.getString("kind").equals("newer")), true))));
			List<JSONObject> fixed = where(products, p -> p.getString("kind").equals("sxjh"));
			JSONArray zqb = new JSONArray();
			if (!fixed.isEmpty()) {
				zqb.add(new JSONObject(true)
						.fluentPut("rate_min", fixed.stream().mapToDouble(p -> p.getDoubleValue("rate")).min().getAsDouble())
						.fluentPut("rate_max", fixed.stream().mapToDouble(p -> p.getDoubleValue("rate")).max().getAsDouble())
						.fluentPut("time_limit_min", fixed.stream().mapToInt(p -> p.getIntValue("time_limit")).min().getAsInt())
						.fluentPut("time_limit_max", fixed.stream().mapToInt(p -> p.getIntValue("time_limit")).max().getAsInt()));
			}
			content.add(new JSONObject(true).fluentPut("title", "定期宝").fluentPut("description", "灵活期限，稳健收益")
					.fluentPut("products", percent(zqb)));
			content.add(new JSONObject(true).fluentPut("title", "精选项目").fluentPut("description", "优质资产，严格风控")
					.fluentPut("products", rest));
		} else {
			content.add(new JSONObject(true).fluentPut("title", "精选项目").fluentPut("description", "优质资产，严格风控")
					.fluentPut("products", rest));
		}
		return ok(content);
	}

	/** This list's screens show rates as they come, followed by "%": 0.105 goes out as 10.5. */
	static JSONArray percent(JSONArray items) {
		for (JSONObject o : objs(items)) {
			for (String f : List.of("rate", "rate_increase", "hd_rate", "rate_min", "rate_max")) {
				if (o.containsKey(f)) {
					o.put(f, BigDecimal.valueOf(o.getDoubleValue(f)).movePointRight(2).stripTrailingZeros().doubleValue());
				}
			}
		}
		return items;
	}

	JSONObject productDetail(String id, String phone) {
		JSONObject p = product(id);
		if (p == null) {
			return fail("10003", "产品不存在");
		}
		JSONObject o = productView(p, false);
		JSONObject m = phone == null ? null : member(phone);
		o.put("remain_balance", m == null ? "0.00" : m.getString("balance"));
		o.put("is_pay_bind", m != null && m.getJSONObject("card") != null ? "1" : "0");
		o.put("is_register_xinwang", m != null && (m.getBooleanValue("xinwang") || m.getJSONObject("card") != null
				&& !blank(m.getString("id_card"))) ? "1" : "0");
		return ok(o);
	}

	/** The buy screen's data: product, balance, card, and the best usable coupon for the amount. */
	JSONObject orderDetail(Map<String, String> q) {
		JSONObject m = member(q.get("phone"));
		if (m == null) {
			return noMember();
		}
		JSONObject p = product(q.get("product_id"));
		if (p == null) {
			return fail("10003", "产品不存在");
		}
		BigDecimal amount = money(q.get("money"));
		List<JSONObject> usable = usable(m.getString("phone"), null, amount == null ? BigDecimal.ZERO : amount);
		JSONObject best = null;
		for (JSONObject k : usable) {
			if (!k.getString("kind").equals("rate")
					&& (best == null || money(k.getString("money")).compareTo(money(best.getString("money"))) > 0)) {
				best = k;
			}
		}
		if (best == null && !usable.isEmpty()) {
			best = usable.get(0);
		}
		JSONObject card = m.getJSONObject("card");
		JSONObject bank = card == null ? null : bank(card.getString("bank_code"));
		JSONObject c = productView(p, false);
		c.put("balance", m.getString("balance"));
		c.put("money", p.getString("limit_mount"));
		c.put("is_new_member", m.getBooleanValue("newer"));
		c.put("hb_num", usable.size());
		c.put("type", best == null ? "" : CATEGORIES.get(best.getString("kind")));
		c.put("red_id", best == null ? "" : String.valueOf(best.getIntValue("id")));
		boolean coupon = best != null && best.getString("kind").equals("rate");
		c.put("red_money", best == null || coupon ? "0" : best.getString("money"));
		c.put("red_rate", coupon ? best.getDoubleValue("rate") : 0);
		c.put("bank_name", bank == null ? "" : bank.getString("name"));
		c.put("bank_number", card == null ? "" : card.getString("bank_card"));
		c.put("bank_address", card == null ? "" : card.getString("bank_address"));
		c.put("day_amt", bank == null ? "" : bank.getString("day_amt"));
		c.put("single_amt", bank == null ? "" : bank.getString("single_amt"));
		c.put("id_card", m.getString("id_card"));
		c.put("real_name", m.getString("real_name"));
		return ok(c);
	}

	// ---- orders ----

	/** Checks an order apart from the pay password; null when it may go ahead, else the answer. */
	JSONObject checkOrder(JSONObject m, JSONObject p, BigDecimal amount, String packetId, BigDecimal extraFunds) {
		if (p == null) {
			return fail("10003", "产品不存在");
		}
		if (!status(p).equals("selling")) {
			return fail("10003", "该产品当前不可投资");
		}
		if (p.getString("kind").equals("newer") && !m.getBooleanValue("newer")) {
			return fail("10003", "新手专享产品仅限新用户投资");
		}
		if (amount == null || amount.signum() <= 0) {
			return fail("10004", "请输入正确的投资金额");
		}
		if (amount.compareTo(MIN_ORDER) < 0) {
			return fail("10004", "投资金额不能小于100元");
		}
		if (amount.compareTo(money(p.getString("remain_money"))) > 0) {
			return fail("10004", "投资金额大于剩余可投金额");
		}
		BigDecimal limit = money(p.getString("limit_mount"));
		if (limit != null && limit.signum() > 0 && amount.compareTo(limit) > 0) {
			return fail("10004", "单笔投资不能超过" + p.getString("limit_mount") + "元");
		}
		if (!noPacket(packetId)) {
			JSONObject k = packet(m, packetId);
			if (k == null || state(k) != 0) {
				return fail("10004", "该红包不可用");
			}
			if (amount.compareTo(BigDecimal.valueOf(k.getIntValue("start_money"))) < 0) {
				return fail("10004", "投资金额未达到红包使用条件");
			}
		}
		if (amount.subtract(deduction(m, packetId)).compareTo(balance(m).add(extraFunds)) > 0) {
			return fail("10008", "账户余额不足，请先充值");
		}
		return null;
	}

	/** What a deduction packet takes off an order's cost (0 for none or another kind). */
	BigDecimal deduction(JSONObject m, String packetId) {
		JSONObject k = noPacket(packetId) ? null : packet(m, packetId);
		return k != null && k.getString("kind").equals("deduct") ? money(k.getString("money")) : BigDecimal.ZERO;
	}

	JSONObject packet(JSONObject m, String id) {
		for (JSONObject k : objs(packets)) {
			if (String.valueOf(k.getIntValue("id")).equals(id.trim()) && k.getString("phone").equals(m.getString("phone"))) {
				return k;
			}
		}
		return null;
	}

	/** Moves the money, records the investment, uses the packet. */
	JSONObject placeOrder(JSONObject m, JSONObject p, BigDecimal amount, String packetId, String account) {
		String name = p.getString("product_name");
		addBalance(m, amount.subtract(deduction(m, packetId)).negate(), "投资-" + name);
		BigDecimal remain = money(p.getString("remain_money")).subtract(amount);
		p.put("remain_money", m2(remain));
		if (remain.signum() == 0) {
			p.put("status", "soldout");
		}
		JSONObject i = new JSONObject(true);
		i.put("phone", m.getString("phone"));
		i.put("product_id", p.getString("id"));
		i.put("money", m2(amount));
		i.put("hongbao", "0.00");
		i.put("account", account);
		JSONObject k = noPacket(packetId) ? null : packet(m, packetId);
		if (k != null) {
			k.put("used_time", now());
			if (k.getString("kind").equals("cash")) {
				i.put("hongbao", k.getString("money"));
				addBalance(m, money(k.getString("money")), "红包奖励-" + k.getString("name"));
			} else if (k.getString("kind").equals("deduct")) {
				i.put("hongbao", k.getString("money"));
			} else {
				i.put("coupon_rate", k.getDoubleValue("rate"));
			}
		}
		fillInvestment(i, p, LocalDateTime.now().withNano(0));
		investments.add(i);
		m.put("newer", false);
		message(m, "投资成功", "您已成功投资" + name + "，金额" + m2(amount) + "元。");
		return i;
	}

	void fillInvestment(JSONObject i, JSONObject p, LocalDateTime invested) {
		int days = p.getIntValue("time_limit");
		LocalDate interest = invested.toLocalDate().plusDays(1);
		double rate = p.getDoubleValue("rate") + p.getDoubleValue("rate_increase") + p.getDoubleValue("hd_rate")
				+ i.getDoubleValue("coupon_rate");
		i.putIfAbsent("order_id", "T" + (++seq));
		i.put("product_name", p.getString("product_name"));
		i.put("invest_time", ts(invested));
		i.put("interest_time", interest.format(DAY));
		i.put("end_time", interest.plusDays(days).format(DAY));
		i.put("time_limit", days);
		i.put("rate", p.getDoubleValue("rate"));
		i.put("rate_increase", p.getDoubleValue("rate_increase") + i.getDoubleValue("coupon_rate"));
		i.put("hd_rate", p.getDoubleValue("hd_rate"));
		i.put("repay_type", p.getString("repay_type"));
		i.put("isnew", p.getString("kind").equals("newer") ? "1" : "0");
		i.put("interest", m2(money(i.getString("money")).multiply(BigDecimal.valueOf(rate)).multiply(BigDecimal.valueOf(days))
				.divide(BigDecimal.valueOf(360), 2, RoundingMode.HALF_UP)));
	}

	static boolean finished(JSONObject i) {
		return !LocalDate.parse(i.getString("end_time")).isAfter(LocalDate.now());
	}

	JSONObject submitOrder(String phone, Map<String, String> q) {
		JSONObject m = member(phone);
		if (m == null) {
			return fail("10001", "用户不存在");
		}
		if (blank(m.getString("pay_passwd"))) {
			return fail("10001", "请先设置交易密码");
		}
		if (!m.getString("pay_passwd").equals(q.get("pay_passwd"))) {
			return fail("10010", "交易密码错误");
		}
		JSONObject p = product(q.get("product_id"));
		BigDecimal amount = money(q.get("total_fee"));
		JSONObject err = checkOrder(m, p, amount, q.get("red_pocket_id"), BigDecimal.ZERO);
		if (err != null) {
			return err;
		}
		JSONObject i = placeOrder(m, p, amount, q.get("red_pocket_id"), "old");
		return ok("投资成功").fluentPut("order_id", i.getString("order_id"));
	}

	JSONObject investmentView(JSONObject i) {
		JSONObject o = new JSONObject(true);
		o.put("id", i.getString("product_id"));
		o.put("order_id", i.getString("order_id"));
		o.put("product_name", i.getString("product_name"));
		o.put("invest_money", i.getString("money"));
		o.put("invest_time", i.getString("invest_time"));
		o.put("start_time", i.getString("interest_time"));
		o.put("interest_time", i.getString("interest_time"));
		o.put("end_time", i.getString("end_time"));
		o.put("time_limit", i.getString("time_limit"));
		o.put("rate", i.getDoubleValue("rate"));
		o.put("rate_increase", i.getDoubleValue("rate_increase"));
		o.put("hd_rate", i.getDoubleValue("hd_rate"));
		// pro_fit is principal plus interest (the screens show pro_fit - invest_money as the earnings)
		o.put("pro_fit", m2(money(i.getString("money")).add(money(i.getString("interest")))));
		o.put("profit", i.getString("interest"));
		o.put("repay_type", i.getString("repay_type"));
		o.put("hongbao", i.getString("hongbao"));
		o.put("isnew", i.getString("isnew"));
		o.put("is_xinshoubiao", i.getString("isnew"));
		o.put("invest_status", finished(i) ? "已完成" : "还款中");
		o.put("link", WEB + "html5/productInfo/" + i.getString("product_id") + "/2");
		return o;
	}

	/** A member's investments in the account the port names (see {@link #port}). */
	List<JSONObject> investmentsOf(String phone) {
		String account = port == 9012 ? "old" : port == 9014 ? "new" : null;
		return where(investments, i -> i.getString("phone").equals(phone)
				&& (account == null || account.equals(i.getString("account"))));
	}

	/** All of a member's investments, or a page of those repaying (index 1) or finished (index 2). */
	JSONObject investments(String phone, String pageNo, String index) {
		if (member(phone) == null) {
			return noMember().fluentPut("content", new JSONArray());
		}
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject i : investmentsOf(phone)) {
			if (index == null || index.equals("1") != finished(i)) {
				mine.add(i);
			}
		}
		mine.sort(Comparator.comparing((JSONObject i) -> i.getString("invest_time")).reversed());
		if (pageNo != null) {
			mine = page(mine, pageNo, pageSize);
		}
		JSONArray a = new JSONArray();
		for (JSONObject i : mine) {
			a.add(investmentView(i));
		}
		return ok(a);
	}

	// ---- repayment calendar ----

	/** The repayments of one investment: {date, principal, interest}. */
	static List<Object[]> schedule(JSONObject i) {
		List<Object[]> l = new ArrayList<>();
		LocalDate start = LocalDate.parse(i.getString("interest_time"));
		LocalDate end = LocalDate.parse(i.getString("end_time"));
		BigDecimal principal = money(i.getString("money"));
		BigDecimal total = money(i.getString("interest"));
		BigDecimal paid = BigDecimal.ZERO;
		if (i.getString("repay_type").startsWith("按月付息")) {
			BigDecimal monthly = total.multiply(BigDecimal.valueOf(30))
					.divide(BigDecimal.valueOf(i.getIntValue("time_limit")), 2, RoundingMode.HALF_UP);
			for (LocalDate d = start.plusDays(30); d.isBefore(end); d = d.plusDays(30)) {
				l.add(new Object[] {d, BigDecimal.ZERO, monthly});
				paid = paid.add(monthly);
			}
		}
		l.add(new Object[] {end, principal, total.subtract(paid)});
		return l;
	}

	static LocalDate day(String s) {
		if (blank(s)) {
			return LocalDate.now();
		}
		String[] f = s.trim().split("-");
		return LocalDate.of(Integer.parseInt(f[0]), Integer.parseInt(f[1]), f.length > 2 ? Integer.parseInt(f[2]) : 1);
	}

	/** The month of date: [{custom_return, custom_profit (due), custom_money, custom_times (paid)}, {riqi: days}]. */
	JSONObject calendarMonth(String phone, String date) {
		if (member(phone) == null) {
			return noMember().fluentPut("content", new JSONArray());
		}
		LocalDate d = day(date);
		BigDecimal due = BigDecimal.ZERO, dueProfit = BigDecimal.ZERO, paid = BigDecimal.ZERO;
		int times = 0;
		TreeSet<Integer> days = new TreeSet<>();
		for (JSONObject i : investmentsOf(phone)) {
			for (Object[] r : schedule(i)) {
				LocalDate when = (LocalDate) r[0];
				if (when.getYear() != d.getYear() || when.getMonthValue() != d.getMonthValue()) {
					continue;
				}
				BigDecimal sum = ((BigDecimal) r[1]).add((BigDecimal) r[2]);
				days.add(when.getDayOfMonth());
				if (when.isAfter(LocalDate.now())) {
					due = due.add(sum);
					dueProfit = dueProfit.add((BigDecimal) r[2]);
				} else {
					paid = paid.add(sum);
					times++;
				}
			}
		}
		JSONArray riqi = new JSONArray();
		for (int n : days) {
			riqi.add(new JSONObject().fluentPut("day", String.valueOf(n)));
		}
		JSONArray c = new JSONArray();
		c.add(new JSONObject(true).fluentPut("custom_return", m2(due)).fluentPut("custom_profit", m2(dueProfit))
				.fluentPut("custom_money", m2(paid)).fluentPut("custom_times", String.valueOf(times)));
		c.add(new JSONObject(true).fluentPut("riqi", riqi));
		return ok(c);
	}

	/** The repayments due on date, each with its investment. */
	JSONObject calendarDay(String phone, String date) {
		if (member(phone) == null) {
			return noMember().fluentPut("content", new JSONArray());
		}
		LocalDate d = day(date);
		JSONArray a = new JSONArray();
		for (JSONObject i : investmentsOf(phone)) {
			for (Object[] r : schedule(i)) {
				if (r[0].equals(d)) {
					JSONObject o = investmentView(i);
					o.put("profit", m2((BigDecimal) r[2]));
					o.put("principal", m2((BigDecimal) r[1]));
					a.add(o);
				}
			}
		}
		return ok(a);
	}

	// ---- withdraw and recharge ----

	JSONObject withdraw(String phone, Map<String, String> q) {
		JSONObject m = member(phone);
		if (m == null) {
			return fail("10002", "用户不存在");
		}
		JSONObject card = m.getJSONObject("card");
		if (card == null) {
			return fail("10001", "请先绑定银行卡");
		}
		if (blank(m.getString("pay_passwd"))) {
			return fail("10001", "请先设置交易密码");
		}
		if (!m.getString("pay_passwd").equals(q.get("pay_passwd"))) {
			return fail("10010", "交易密码错误");
		}
		BigDecimal amount = money(q.get("reflect_money"));
		if (amount == null || amount.signum() <= 0) {
			return fail("10004", "请输入正确的提现金额");
		}
		if (amount.compareTo(balance(m)) > 0) {
			return fail("10008", "可用余额不足");
		}
		if (blank(card.getString("bank_address")) && !blank(q.get("bank_address"))) {
			card.put("bank_address", q.get("bank_address"));
			card.put("province", q.get("province"));
			card.put("city", q.get("city"));
		}
		addBalance(m, amount.negate(), "提现");
		m.put("frozen", m2(money(m.getString("frozen")).add(amount)));
		JSONObject bank = bank(card.getString("bank_code"));
		withdrawals.add(new JSONObject(true).fluentPut("id", ++seq).fluentPut("phone", phone).fluentPut("money", m2(amount))
				.fluentPut("fee", "0.00").fluentPut("state", "处理中").fluentPut("time", now())
				.fluentPut("bank_name", bank.getString("name")).fluentPut("bank_card", card.getString("bank_card")));
		message(m, "提现申请已提交", "您的提现" + m2(amount) + "元已提交，预计1-2个工作日到账。");
		return ok("提现申请已提交");
	}

	/** Binds the card (and the real name) a first recharge gives; null when fine, else the answer. */
	JSONObject bindCard(JSONObject m, String bankCard, String idCard, String realName) {
		String err = setRealName(m, realName, idCard);
		if (err != null) {
			return fail("10001", err);
		}
		JSONObject card = m.getJSONObject("card");
		if (card == null) {
			if (blank(bankCard) || !bankCard.trim().matches("\\d{14,19}")) {
				return fail("10001", "请输入正确的银行卡号");
			}
			JSONObject bank = bankOfCard(bankCard.trim());
			if (bank == null) {
				return fail("10004", "暂不支持该银行卡");
			}
			m.put("card", new JSONObject(true).fluentPut("bank_code", bank.getString("code"))
					.fluentPut("bank_card", bankCard.trim()).fluentPut("province", null).fluentPut("city", null)
					.fluentPut("bank_address", null));
		} else if (!blank(bankCard) && !bankCard.trim().equals(card.getString("bank_card"))) {
			return fail("10004", "请使用已绑定的银行卡充值");
		}
		return null;
	}

	JSONObject newRecharge(JSONObject m, BigDecimal amount) {
		JSONObject r = new JSONObject(true).fluentPut("id", ++seq).fluentPut("phone", m.getString("phone"))
				.fluentPut("order_no", "R" + System.currentTimeMillis() + seq).fluentPut("money", m2(amount))
				.fluentPut("state", "未支付").fluentPut("time", now());
		recharges.add(r);
		return r;
	}

	void completeRecharge(JSONObject r) {
		JSONObject m = member(r.getString("phone"));
		r.put("state", "成功");
		addBalance(m, money(r.getString("money")), "充值");
		message(m, "充值成功", "您已成功充值" + r.getString("money") + "元。");
	}

	static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A signed order for the payment SDK, whose stand-in answers unpaid. */
	JSONObject rechargeParams(String phone, Map<String, String> q) {
		JSONObject m = member(phone);
		if (m == null) {
			return fail("10002", "用户不存在");
		}
		BigDecimal amount = money(q.get("charge_money"));
		if (amount == null || amount.signum() <= 0) {
			return fail("10004", "请输入正确的充值金额");
		}
		JSONObject err = bindCard(m, q.get("bank_card"), q.get("id_card"), q.get("real_name"));
		if (err != null) {
			return err;
		}
		JSONObject r = newRecharge(m, amount);
		JSONObject card = m.getJSONObject("card");
		Map<String, String> order = new java.util.TreeMap<>();
		order.put("oid_partner", "201600000000001");
		order.put("busi_partner", "101001");
		order.put("user_id", m.getString("memberId"));
		order.put("no_order", r.getString("order_no"));
		order.put("dt_order", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
		order.put("name_goods", "账户充值");
		order.put("money_order", m2(amount));
		order.put("valid_order", "30");
		order.put("id_type", "0");
		order.put("id_no", m.getString("id_card"));
		order.put("acct_name", m.getString("real_name"));
		order.put("card_no", card.getString("bank_card"));
		order.put("sign_type", "MD5");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : order.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		JSONObject subMit = new JSONObject(true);
		subMit.putAll(order);
		subMit.put("sign", md5(sb + "&key=backend-stand-in"));
		return ok("订单已生成").fluentPut("content", new JSONObject(true).fluentPut("sub_mit", subMit));
	}

	// ---- bank depository (xinwang): requests answered with the form the bank's page takes ----

	JSONObject tokenMember(String phone, String token) {
		JSONObject m = member(phone);
		return m != null && m.getString("apiToken").equals(token) ? m : null;
	}

	JSONObject xwForm(JSONObject m, String service, JSONObject request) {
		String requestNo = "XW" + (++seq);
		request.put("requestNo", requestNo);
		request.put("service", service);
		request.put("phone", m.getString("phone"));
		xwRequests.put(requestNo, request);
		JSONObject req = new JSONObject(true).fluentPut("platformUserNo", m.getString("memberId"))
				.fluentPut("requestNo", requestNo).fluentPut("timestamp", now());
		for (String f : List.of("amount", "projectNo", "authtenderAmount", "orderId")) {
			if (request.containsKey(f)) {
				req.put(f, request.get(f));
			}
		}
		String reqData = req.toJSONString();
		JSONObject o = ok("成功");
		o.put("platformNo", "5000000001");
		o.put("keySerial", "1");
		o.put("reqData", reqData);
		o.put("serviceName", service);
		o.put("sign", sign(reqData));
		o.put("userDevice", "MOBILE");
		o.put("xw_url", XW_URL);
		return o;
	}

	static String sign(String reqData) {
		return md5(reqData + "|backend-stand-in");
	}

	/** Creates an order to be confirmed on the bank's page. */
	JSONObject xwOrder(String phone, Map<String, String> q) {
		JSONObject m = tokenMember(phone, q.get("token"));
		if (m == null) {
			return fail("10006", "登录已失效，请重新登录");
		}
		JSONObject p = product(q.get("product_id"));
		BigDecimal amount = money(q.get("total_fee"));
		JSONObject err = checkOrder(m, p, amount, q.get("red_pocket_id"), BigDecimal.ZERO);
		if (err != null) {
			return err;
		}
		String orderId = "O" + (++seq);
		xwRequests.put(orderId, new JSONObject(true).fluentPut("phone", phone).fluentPut("product_id", p.getString("id"))
				.fluentPut("amount", m2(amount)).fluentPut("packet", q.get("red_pocket_id")).fluentPut("order", true));
		return ok("下单成功").fluentPut("order_id", orderId);
	}

	JSONObject xwPreTransaction(Map<String, String> q) {
		JSONObject order = xwRequests.get(q.get("order_id"));
		JSONObject m = member(q.get("phone"));
		if (order == null || m == null || !order.getString("phone").equals(m.getString("phone"))) {
			return fail("10003", "订单不存在");
		}
		return xwForm(m, "USER_PRE_TRANSACTION", new JSONObject(true).fluentPut("orderId", q.get("order_id"))
				.fluentPut("amount", order.getString("amount")).fluentPut("projectNo", order.getString("product_id")));
	}

	/** A recharge, or with projectNo a recharge followed by that bid ("快捷充值投标"). */
	JSONObject xwRecharge(Map<String, String> q) {
		JSONObject m = tokenMember(q.get("phone"), q.get("token"));
		if (m == null) {
			return fail("10006", "登录已失效，请重新登录");
		}
		if (m.getJSONObject("card") == null) {
			return fail("10001", "请先绑定银行卡");
		}
		BigDecimal amount = money(q.get("amount"));
		if (amount == null || amount.signum() <= 0) {
			return fail("10004", "请输入正确的充值金额");
		}
		JSONObject request = new JSONObject(true).fluentPut("amount", m2(amount));
		if (!blank(q.get("projectNo"))) {
			BigDecimal bid = money(q.get("authtenderAmount"));
			JSONObject err = checkOrder(m, product(q.get("projectNo")), bid, q.get("red_pocket_id"), amount);
			if (err != null) {
				return err;
			}
			request.put("projectNo", q.get("projectNo"));
			request.put("authtenderAmount", m2(bid));
			request.put("packet", q.get("red_pocket_id"));
		}
		request.put("recharge", newRecharge(m, amount).getString("order_no"));
		return xwForm(m, "RECHARGE", request);
	}

	/** Opening (or activating) the member's bank-depository account. */
	JSONObject xwRegister(String phone, String service) {
		JSONObject m = member(phone);
		if (m == null) {
			return fail("10002", "用户不存在");
		}
		return xwForm(m, service, new JSONObject(true));
	}

	JSONObject xwUnbind(Map<String, String> q) {
		JSONObject m = tokenMember(q.get("phone"), q.get("token"));
		if (m == null) {
			return fail("10006", "登录已失效，请重新登录");
		}
		if (m.getJSONObject("card") == null) {
			return fail("10001", "您还没有绑定银行卡");
		}
		return xwForm(m, "UNBIND_BANKCARD", new JSONObject(true));
	}

	/** The bank's page, posted with the form: checks the signature, then does the request once. */
	String[] xwGateway(Map<String, String> q) {
		String reqData = q.get("reqData");
		if (blank(reqData) || !sign(reqData).equals(q.get("sign"))) {
			return new String[] {"存管银行", "签名错误"};
		}
		JSONObject x = xwRequests.get(JSON.parseObject(reqData).getString("requestNo"));
		if (x == null) {
			return new String[] {"存管银行", "请求不存在"};
		}
		if (x.getBooleanValue("done")) {
			return new String[] {"存管银行", "请求已处理"};
		}
		if (x.containsKey("recharge")) {
			if (!xwPays) {
				return new String[] {"存管银行", "充值失败：银行卡扣款未成功"};
			}
			for (JSONObject r : objs(recharges)) {
				if (r.getString("order_no").equals(x.getString("recharge")) && r.getString("state").equals("未支付")) {
					completeRecharge(r);
				}
			}
		}
		String result = xwExecute(x);
		// the bank's page tells the app's web view it is done (XinWangWebViewActivity's jsObj)
		String callback = x.getString("service").equals("UNBIND_BANKCARD") ? "HtmlcallJava111" : "HtmlcallJava7";
		return new String[] {"存管银行", result, result.contains("失败") ? null : callback};
	}

	String xwExecute(JSONObject x) {
		x.put("done", true);
		JSONObject m = member(x.getString("phone"));
		switch (x.getString("service")) {
			case "UNBIND_BANKCARD":
				m.put("card", null);
				message(m, "银行卡解绑成功", "您的银行卡已解绑。");
				return "银行卡解绑成功";
			case "PERSONAL_REGISTER_EXPAND":
			case "ACTIVATE_STOCKED_USER":
				m.put("xinwang", true);
				message(m, "存管账户已开通", "您的银行存管账户已开通。");
				return "存管账户开通成功";
			case "USER_PRE_TRANSACTION": {
				JSONObject order = xwRequests.get(x.getString("orderId"));
				return bid(m, order.getString("product_id"), money(order.getString("amount")), order.getString("packet"));
			}
			default:
				if (x.containsKey("projectNo")) {
					return "充值成功，" + bid(m, x.getString("projectNo"), money(x.getString("authtenderAmount")),
							x.getString("packet"));
				}
				return "充值成功";
		}
	}

	String bid(JSONObject m, String productId, BigDecimal amount, String packet) {
		JSONObject p = product(productId);
		JSONObject err = checkOrder(m, p, amount, packet, BigDecimal.ZERO);
		if (err != null) {
			return "投标失败：" + err.getString("desc");
		}
		placeOrder(m, p, amount, packet, "new");
		return "投标成功";
	}

	// ---- umeng (online parameters, update check) ----

	JSONObject umeng(String part) {
		return umeng.getJSONObject(part);
	}

	// ---- news ----

	JSONObject banners() {
		JSONArray a = new JSONArray();
		for (JSONObject b : objs(banners)) {
			a.add(new JSONObject(true).fluentPut("id", b.get("id")).fluentPut("title", b.getString("title"))
					.fluentPut("img", WEB + "static/banner" + b.get("id") + ".png")
					.fluentPut("url", WEB + "html5/banner/" + b.get("id")));
		}
		return ok(a);
	}

	JSONObject news(JSONArray list, String kind) {
		JSONArray a = new JSONArray();
		List<JSONObject> l = objs(list);
		l.sort(Comparator.comparing((JSONObject x) -> x.getString("posttime")).reversed());
		for (JSONObject n : l) {
			a.add(new JSONObject(true).fluentPut("id", n.get("id")).fluentPut("title", n.getString("title"))
					.fluentPut("content", n.getString("content")).fluentPut("posttime", n.getString("posttime"))
					.fluentPut("image", WEB + "static/" + kind + n.get("id") + ".png")
					.fluentPut("url", WEB + "html5/" + kind + "/" + n.get("id")));
		}
		return ok(a);
	}

	JSONObject notices() {
		return news(notices, "notice");
	}

	JSONObject media() {
		return news(media, "media");
	}

	/** A plain one-colour PNG (banner colours from the seed). */
	byte[] image(String name) {
		Color c = new Color(0x99, 0x99, 0x99);
		for (JSONObject b : objs(banners)) {
			if (name.equals("banner" + b.get("id")) && b.containsKey("color")) {
				c = Color.decode(b.getString("color"));
			}
		}
		BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 32; y++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ---- admin (tests) ----

	JSONObject dumpMember(String phone) {
		JSONObject m = member(phone);
		if (m == null) {
			return null;
		}
		JSONObject o = new JSONObject(new LinkedHashMap<>(m));
		o.put("account", accountAsset(phone).get("content"));
		o.put("investments", where(investments, x -> x.getString("phone").equals(phone)));
		o.put("recharges", where(recharges, x -> x.getString("phone").equals(phone)));
		o.put("withdrawals", where(withdrawals, x -> x.getString("phone").equals(phone)));
		o.put("ledger", where(ledger, x -> x.getString("phone").equals(phone)));
		JSONArray ks = new JSONArray();
		for (JSONObject k : where(packets, x -> x.getString("phone").equals(phone))) {
			ks.add(packetView(k));
		}
		o.put("packets", ks);
		o.put("messages", where(messages, x -> x.getString("phone").equals(phone)));
		return o;
	}

	/** Records an investment (no money moves) whose last repayment falls on end (yyyy-MM-dd). */
	JSONObject addInvestment(Map<String, String> q) {
		JSONObject p = product(q.get("product_id"));
		JSONObject i = new JSONObject(true).fluentPut("phone", q.get("phone")).fluentPut("product_id", p.getString("id"))
				.fluentPut("money", m2(money(q.get("money")))).fluentPut("hongbao", "0.00")
				.fluentPut("account", q.getOrDefault("account", "new"));
		LocalDate end = day(q.get("end"));
		fillInvestment(i, p, end.minusDays(p.getIntValue("time_limit") + 1).atTime(10, 0));
		investments.add(i);
		return i;
	}

	/** what = "member:PHONE" or "product:ID"; value is JSON (a number, true, null, "text") or plain text. */
	void set(String what, String field, String value) {
		JSONObject target = what.startsWith("member:") ? member(what.substring(7))
				: what.startsWith("umeng:") ? umeng(what.substring(6)) : product(what.substring(8));
		Object v;
		try {
			v = JSON.parse(value);
		} catch (RuntimeException e) {
			v = value;
		}
		if (v instanceof Number && (field.equals("balance") || field.equals("frozen") || field.equals("remain_money"))) {
			v = m2(money(v));
		}
		target.put(field, v);
	}
}
