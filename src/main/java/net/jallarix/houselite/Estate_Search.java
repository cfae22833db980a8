package net.jallarix.houselite;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists search results for the estate id in the intent. Tapping a row opens Area_BrochureList with
 * that row's values.
 */
public class Estate_Search extends ListActivity {

	// Progress Dialog
	private ProgressDialog pDialog;

	// Creating JSON Parser object
	JSONParser jsonParser = new JSONParser();

	ArrayList<HashMap<String, String>> searchList;

	// searches JSONArray
	JSONArray searches = null;

	// search url
	private String URL_SEARCH = "http://api.example/conn_estatesearch.php";

	// ALL JSON node names
	private static final String TAG_ID = "id";
	private static final String TAG_YOUTUBE = "youtube";
	private static final String TAG_GOOGLE = "google";

	String estate_id, youtube, google;

	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracks);
		cd = new ConnectionDetector(getApplicationContext());

		// Check for Internet Connection
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(Estate_Search.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);

			// Without a connection, setup stops here: no data is loaded and no click listener is
			// set.
			return;
		}

		// getting estate id
		Intent i = getIntent();
		// This extra is sent as the "id" query parameter. A missing extra gives null.
		estate_id = i.getStringExtra("estate_id");
		youtube = i.getStringExtra(TAG_YOUTUBE);
		google = i.getStringExtra(TAG_GOOGLE);

		searchList = new ArrayList<HashMap<String, String>>();

		new LoadEstates().execute();

		ListView lv = getListView();
		// Row values are read back from the row's TextViews. R.layout.estate_search must therefore
		// contain estate_id, youtube and google views, and the adapter must bind them.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

				// open the brochure list of the selected estate
				Intent i = new Intent(getApplicationContext(),
						Area_BrochureList.class);

				// pass the selected row's values on
				String estate_id = ((TextView) view.findViewById(R.id.estate_id))
						.getText().toString();
				i.putExtra("subarea_id", estate_id);
				String youtube = ((TextView) view.findViewById(R.id.youtube))
						.getText().toString();
				i.putExtra("youtube", youtube);
				String google = ((TextView) view.findViewById(R.id.google))
						.getText().toString();
				i.putExtra("google", google);

				// Starting new intent

				startActivity(i);
			}
		});
	}

	class LoadEstates extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Estate_Search.this);
			pDialog.setMessage("loading . . .");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			// The dialog cannot be cancelled, so it stays up until onPostExecute or onDestroy dismisses it.
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			params.add(new BasicNameValuePair("id", estate_id));
			String json = jsonParser.makeHttpRequest(URL_SEARCH, "GET", params);

			// Check your log cat for JSON reponse
			Log.d("Searches JSON: " + estate_id, "> " + json);

			try {
				// Getting JSON Array
				searches = new JSONArray(json);
				if (searches != null) {
					// looping through all searches
					for (int i = 0; i < searches.length(); i++) {
						JSONObject c = searches.getJSONObject(i);

						// Storing each json item in variable
						String estate_id = c.getString(TAG_ID);
						String youtube = c.getString(TAG_YOUTUBE);
						String google = c.getString(TAG_GOOGLE);

						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						map.put(TAG_ID, estate_id);
						map.put(TAG_YOUTUBE, youtube);
						map.put(TAG_GOOGLE, google);

						// adding HashList to ArrayList
						searchList.add(map);
					}
				} else {
					Log.d("Searches: ", "null");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all searches
			pDialog.dismiss();
			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				// onPostExecute already runs on the UI thread, so runOnUiThread executes this
				// block at once.
				@Override
				public void run() {
					// Updating parsed JSON data into ListView

					ListAdapter adapter = new SimpleAdapter(Estate_Search.this,
							searchList, R.layout.estate_search, new String[] {
									TAG_ID, TAG_YOUTUBE, TAG_GOOGLE }, new int[] {
									R.id.estate_id, R.id.youtube,
									R.id.google });

					// updating listview
					setListAdapter(adapter);
				}
			});

		}
	}

	// A load still running would otherwise dismiss its dialog after the window is gone.
	@Override
	protected void onDestroy() {
		if (pDialog != null) pDialog.dismiss();
		super.onDestroy();
	}
}
