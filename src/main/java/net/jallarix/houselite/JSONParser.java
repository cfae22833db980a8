package net.jallarix.houselite;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Makes one HTTP request and returns the response body as a string. Callers parse that string
 * themselves, usually with new JSONArray(json).
 */
public class JSONParser {

	// constructor
	public JSONParser() {

	}

	/**
	 * Sends the params as a query string on the url, with the given method (every caller uses
	 * "GET"). When the request fails, "" is returned, which the callers' JSON parsing rejects
	 * with a JSONException.
	 * */
	public String makeHttpRequest(String url, String method,
			List<NameValuePair> params) {

		String json = "";
		HttpURLConnection conn = null;

		try {
			// Building the url-encoded parameter string, i.e. a=1&b=2
			StringBuilder paramString = new StringBuilder();
			for (NameValuePair param : params) {
				if (paramString.length() > 0) {
					paramString.append('&');
				}
				paramString.append(URLEncoder.encode(param.getName(), "UTF-8"));
				// A null value is sent as the bare name.
				if (param.getValue() != null) {
					paramString.append('=');
					paramString.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
			}

			// the params go on the url's query string
			if (paramString.length() > 0) {
				url += "?" + paramString;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);

			// reading the whole response body
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			is.close();
			json = new String(body.toByteArray(), "UTF-8");

		} catch (IOException e) {
			Log.e("JSONParser", "Error requesting " + url + ": " + e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		// return the response body
		return json;
	}
}
