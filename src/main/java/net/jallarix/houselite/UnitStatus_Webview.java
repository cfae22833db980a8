package net.jallarix.houselite;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sales tab of BrochureDetailsTab: the server's unit status page for the "estate_id" extra, shown
 * in a WebView.
 */
public class UnitStatus_Webview extends Activity {

	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();

	// Creating JSON Parser object
	JSONParser jsonParser = new JSONParser();

	WebView webView;

	String estate_id;

	// unit status page url; Estate_Developer shows its own page
	String URL_PAGE = "http://api.example/unitstatus.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = new WebView(this);
		setContentView(webView);

		cd = new ConnectionDetector(getApplicationContext());

		// Check for Internet Connection
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		}

		Intent i = getIntent();
		estate_id = i.getStringExtra("estate_id");

		// Loading the page in Background Thread
		new LoadPage().execute();
	}

	/**
	 * Fetches the page body in the background; onPostExecute shows it on the UI thread.
	 * */
	class LoadPage extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("estate_id", estate_id));

			String body = jsonParser.makeHttpRequest(URL_PAGE, "GET", params);

			Log.d(getClass().getSimpleName() + ": ", "> " + body);

			return body;
		}

		@Override
		protected void onPostExecute(String body) {
			webView.loadDataWithBaseURL(URL_PAGE, body, "text/html", "utf-8", null);
		}
	}
}
