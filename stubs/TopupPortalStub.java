/*
 * Stand-in for the top-up portal (topup-portal.example/MobilePortal/*.aspx), which can't be had
 * here. A small working portal in memory on the JDK's HTTP server: a few seeded agents, their
 * balances and their transactions, answering each page with the XML tags that CommonFunction
 * parses. The app reaches it through the JVM's proxy settings, so the app's URLs stay as they are:
 *
 *   java stubs/TopupPortalStub.java 8080
 *   then run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class TopupPortalStub {

	static final String[] TAGS = { "Tran_Id", "Amt", "Action", "Service", "Optr", "Mob_Num", "Status", "Net_Amt",
			"DOT", "TOT", "Open_Bal", "Close_Bal" };

	static class Agent {
		final String mobile, password, type, id, distId, txnKey, userCode;
		long balance;

		Agent(String mobile, String password, String type, String id, String distId, String txnKey, String userCode,
				long balance) {
			this.mobile = mobile;
			this.password = password;
			this.type = type;
			this.id = id;
			this.distId = distId;
			this.txnKey = txnKey;
			this.userCode = userCode;
			this.balance = balance;
		}
	}

	private final List<Agent> agents = new ArrayList<>();
	/** Each transaction: the agent id, then one value for each of TAGS. */
	private final List<String[]> transactions = new ArrayList<>();
	private int nextTransactionId = 1001;
	private HttpServer server;

	public TopupPortalStub() {
		agents.add(new Agent("9800000001", "agent123", "AG", "101", "201", "KEY101", "AGENT0101", 5000));
		agents.add(new Agent("9800000002", "dist123", "DS", "201", "1", "KEY201", "DIST0201", 20000));
		agents.add(new Agent("9800000003", "agent456", "AG", "102", "201", "KEY102", "AGENT0102", 1000));
	}

	/** Starts on 127.0.0.1 at the given port (0 for a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		page("MobileAppLogin.aspx", this::login);
		page("MobileAppRech.aspx", q -> charge(q, "Recharge"));
		page("MobileAppBillPay.aspx", q -> charge(q, "Bill Payment"));
		page("CheckBal.aspx", this::balance);
		page("MobileAppFundTransfer.aspx", this::transfer);
		page("MobileAppstat.aspx", q -> transactions(q.get("agent_Id"), null));
		page("MobileAppSearchTransaction.aspx", q -> transactions(q.get("agent_Id"), q.getOrDefault("mobileno", "")));
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void page(String name, Function<Map<String, String>, String> answer) {
		server.createContext("/MobilePortal/" + name, exchange -> reply(exchange, answer.apply(query(exchange))));
	}

	synchronized String login(Map<String, String> q) {
		Agent a = find(q.get("mobileNo"), agent -> agent.mobile);
		if (a == null || !a.password.equals(q.get("password"))) {
			return xml("login", "response-code", "1", "response-message", "Invalid user id or password.");
		}
		return xml("login", "response-code", "0", "response-message", "Login successful.", "agent-initial", a.type,
				"agent-dist-id", a.distId, "agent-id", a.id, "txn_key", a.txnKey, "balance", String.valueOf(a.balance),
				"mobile-number", a.mobile);
	}

	/** Recharge and bill payment: takes the amount off the agent's balance. */
	synchronized String charge(Map<String, String> q, String action) {
		Agent a = caller(q);
		long amount = amount(q.get("amount"));
		String refusal = a == null ? "Unknown agent or transaction key."
				: amount <= 0 ? "Invalid amount." : amount > a.balance ? "Insufficient balance." : null;
		if (refusal != null) {
			return trans("1", refusal);
		}
		String id = record(a, amount, -amount, action, q.get("service"), q.get("serviceoperator"), q.get("mobile_no"));
		return trans("0", action + " successful. Transaction id " + id + ". Balance " + a.balance + ".");
	}

	synchronized String balance(Map<String, String> q) {
		Agent a = find(q.get("agent_Id"), agent -> agent.id);
		return xml("balance", "bal-response", a == null ? "Unknown agent." : "Your balance is " + a.balance + ".");
	}

	/** Credit moves the amount from the caller to the agent with that user code, Debit moves it back. */
	synchronized String transfer(Map<String, String> q) {
		Agent a = caller(q);
		Agent other = find(q.get("Username"), agent -> agent.userCode);
		String type = String.valueOf(q.get("ServiceType"));
		boolean debit = type.equalsIgnoreCase("Debit");
		Agent from = debit ? other : a;
		Agent to = debit ? a : other;
		long amount = amount(q.get("amount"));
		String refusal = a == null ? "Unknown agent or transaction key."
				: other == null || other == a ? "Unknown user code."
				: !debit && !type.equalsIgnoreCase("Credit") ? "Invalid service type."
				: amount <= 0 ? "Invalid amount." : amount > from.balance ? "Insufficient balance." : null;
		if (refusal != null) {
			return trans("1", refusal);
		}
		String id = record(from, amount, -amount, "Debit", "Fund Transfer", to.userCode, to.mobile);
		record(to, amount, amount, "Credit", "Fund Transfer", from.userCode, from.mobile);
		return trans("0", "Transferred " + amount + " from " + from.userCode + " to " + to.userCode
				+ ". Transaction id " + id + ". Balance " + a.balance + ".");
	}

	/** The agent's transactions, or only those for the given number. */
	synchronized String transactions(String agentId, String number) {
		StringBuilder xml = new StringBuilder("<transactions>");
		for (String[] t : transactions) {
			if (t[0].equals(agentId) && (number == null || number.equals(t[6]))) {
				xml.append("<transaction_detail>");
				for (int i = 0; i < TAGS.length; i++) {
					element(xml, TAGS[i], t[i + 1]);
				}
				xml.append("</transaction_detail>");
			}
		}
		return xml.append("</transactions>").toString();
	}

	private String record(Agent a, long amount, long change, String action, String service, String operator,
			String number) {
		String id = "T" + nextTransactionId++;
		LocalDateTime now = LocalDateTime.now();
		long open = a.balance;
		a.balance += change;
		transactions.add(new String[] { a.id, id, String.valueOf(amount), action, service, operator, number, "Success",
				String.valueOf(amount), now.format(DateTimeFormatter.ISO_LOCAL_DATE),
				now.format(DateTimeFormatter.ofPattern("HH:mm:ss")), String.valueOf(open), String.valueOf(a.balance) });
		return id;
	}

	private Agent caller(Map<String, String> q) {
		Agent a = find(q.get("agent_Id"), agent -> agent.id);
		return a != null && a.txnKey.equals(q.get("txn_key")) ? a : null;
	}

	private Agent find(String value, Function<Agent, String> field) {
		for (Agent a : agents) {
			if (field.apply(a).equals(value)) {
				return a;
			}
		}
		return null;
	}

	/** A whole number, or 0 where there is none. */
	private static long amount(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Query values decoded as a form decodes them, so both %20 and + are a space. */
	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> q = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static String trans(String code, String message) {
		return xml("transaction", "trans-response-code", code, "trans-response-message", message);
	}

	private static String xml(String root, String... tagsAndValues) {
		StringBuilder xml = new StringBuilder("<" + root + ">");
		for (int i = 0; i < tagsAndValues.length; i += 2) {
			element(xml, tagsAndValues[i], tagsAndValues[i + 1]);
		}
		return xml.append("</").append(root).append(">").toString();
	}

	private static void element(StringBuilder xml, String tag, String value) {
		String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;");
		xml.append('<').append(tag).append('>').append(text).append("</").append(tag).append('>');
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = new TopupPortalStub().start(Integer.parseInt(args[0]));
		System.out.println("Top-up portal stand-in on 127.0.0.1:" + port);
	}
}
