/*
 * Stand-in for the app's account server: POST account/recovery (eventid, email) gets status 200,
 * and the mail is printed, for the accounts it was started with, else 404.
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;

public class AccountApiStub {

	public static HttpServer start(int port, String... accounts) throws IOException {
		List<String> known = new ArrayList<>();
		for (int i = 1; i < accounts.length; i += 2) {
			known.add(accounts[i - 1] + " " + accounts[i]);
		}

		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/account/recovery", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				String[] pair = (field + "=").split("=", -1);
				form.put(URLDecoder.decode(pair[0], UTF_8), URLDecoder.decode(pair[1], UTF_8));
			}
			boolean found = exchange.getRequestMethod().equals("POST") && known.contains(form.get("eventid") + " " + form.get("email"));
			if (found) {
				System.out.println("Mail to " + form.get("email") + " for event " + form.get("eventid"));
			}

			byte[] body = ("{\"status\":\"" + (found ? 200 : 404) + "\"}").getBytes(UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
