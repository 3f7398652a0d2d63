/*
 * Sends a form-encoded POST to the app's API and returns the whole response as text. request
 * encodes the parameters, connects to the base address from resources plus path, writes the body,
 * then reads the reply.
 */
package com.melvovio.app.utils;

import android.content.Context;

import com.melvovio.cetpa7641.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;

public class ApiRequestUtil {

	/** Posts params as a form to the API's base address plus path, and returns the response body. */
	public static String request(String path, List<NameValuePair> params, Context context) throws IOException {

		String form = "";
		for (NameValuePair param : params) {
			// Names and values are UTF-8 URL-encoded and pairs are joined by & with none leading,
			// so a=1 and b=x y give a=1&b=x+y, and an empty list sends an empty body.
			form += (form.isEmpty() ? "" : "&") + URLEncoder.encode(param.getName(), "UTF-8") + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.api_base_url) + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		// The \A delimiter makes the whole stream one token; an empty reply has no token, so "" is
		// returned.
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
			return in.hasNext() ? in.next() : "";
		}
	}
}
