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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists all estates. Tapping a row opens EstateSoldList with that row's id and name.
 */
public class HouseEstateList extends ListActivity {

	// Progress Dialog
	private ProgressDialog pDialog;

	// Creating JSON Parser object
	JSONParser jsonParser = new JSONParser();

	ArrayList<HashMap<String, String>> estatesList;

	// estates JSONArray
	JSONArray estates = null;

	// estates url
	private String URL_ESTATES = "http://api.example/conn_houseestatelist.php";

	// ALL JSON node names
	private static final String TAG_ID = "id";
	private static final String TAG_NAME = "name";
	private static final String TAG_SONGS_COUNT = "songs_count";
	private static final String TAG_ESTINFO = "estinfo";
	/**
	 * The "brochure" value is stored under this key and shown in R.id.estate_date.
	 */
	private static final String TAG_DATE = "brochure";

	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_houseestate);
		cd = new ConnectionDetector(getApplicationContext());

		// Check for Internet Connection
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(HouseEstateList.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		}

		// Hashmap for ListView
		estatesList = new ArrayList<HashMap<String, String>>();

		// Loading Estates JSON in Background Thread
		new LoadEstates().execute();

		// get listview
		ListView lv = getListView();

		// The id and name are read back from the row's TextViews. list_item_estates must contain
		// estate_id and estate_name, and the adapter must bind them.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {

				Intent i = new Intent(getApplicationContext(),
						EstateSoldList.class);

				String estate_id = ((TextView) view
						.findViewById(R.id.estate_id)).getText().toString();
				i.putExtra("estate_id", estate_id);

				String estate_name = ((TextView) view
						.findViewById(R.id.estate_name)).getText().toString();
				i.putExtra("estate_name", estate_name);

				// Starting new intent
				startActivity(i);
			}
		});

	}

	class LoadEstates extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(HouseEstateList.this);
			pDialog.setMessage("Listing Estates ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			// The dialog cannot be cancelled and stays up until onPostExecute or onDestroy dismisses it.
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The request carries no parameters, so the full estate list is fetched.
			String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET",
					params);

			// Check your log cat for JSON reponse
			Log.d("Estates JSON: ", "> " + json);

			// A non-array response, or an entry missing any of the five keys, throws
			// JSONException. Only the rows added before the failure are kept.
			try {
				// Getting JSON Array
				estates = new JSONArray(json);
				if (estates != null) {
					// looping through all estates
					for (int i = 0; i < estates.length(); i++) {
						JSONObject c = estates.getJSONObject(i);

						// Storing each json item in variable
						String id = c.getString(TAG_ID);
						String date = c.getString(TAG_DATE);
						String name = c.getString(TAG_NAME);
						String estinfo = c.getString(TAG_ESTINFO);
						String songs_count = c.getString(TAG_SONGS_COUNT);

						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						map.put(TAG_ID, id);
						map.put(TAG_DATE, date);
						map.put(TAG_NAME, name);
						map.put(TAG_ESTINFO, estinfo);
						map.put(TAG_SONGS_COUNT, songs_count);

						// adding HashList to ArrayList
						estatesList.add(map);
					}
				} else {
					Log.d("Estates: ", "null");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all estates
			pDialog.dismiss();
			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				// onPostExecute already runs on the UI thread, so this block executes at once.
				@Override
				public void run() {
					// Updating parsed JSON data into ListView
					ListAdapter adapter = new SimpleAdapter(
							HouseEstateList.this, estatesList,
							R.layout.list_item_estates, new String[] { TAG_ID,
									TAG_DATE, TAG_NAME, TAG_ESTINFO, TAG_SONGS_COUNT },
							new int[] { R.id.estate_id, R.id.estate_date,
									R.id.estate_name, R.id.estate_estinfo,
									R.id.songs_count });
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
