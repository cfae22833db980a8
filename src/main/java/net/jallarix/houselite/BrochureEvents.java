package net.jallarix.houselite;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List fragment showing the events of one estate. The estate id comes from the fragment arguments,
 * and the rows are built in the background from the JSON reply.
 */
public class BrochureEvents extends ListFragment {

	// Progress Dialog
	private ProgressDialog pDialog;

	// Connection detector
	ConnectionDetector cd;

	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();

	// JSON parser
	JSONParser jsonParser = new JSONParser();

	// Events JSONArray
	JSONArray events = null;

	// Hashmap for ListView
	ArrayList<HashMap<String, String>> eventsList;

	// Estate name
	String estate_name;

	// Events JSON url
	private String URL_EVENTS = "http://estates.example/conn_brochureevents.php";

	// ALL JSON node names
	private static final String TAG_ESTATE = "estate";
	private static final String TAG_ID = "id";
	private static final String TAG_EVENT_DES = "event_des";
	private static final String TAG_EVENT_DATE = "event_date";
	private static final String TAG_EVENTS = "events";
	public String estate_id = "estate_id";

	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The fragment must be created with an arguments Bundle. The "estate_id" read here is sent
		// unchanged as the "id" request parameter.
		estate_id = getArguments().getString("estate_id");

		return inflater.inflate(R.layout.activity_nodrill, container, false);
	}

	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		cd = new ConnectionDetector(getActivity());

		// Check for internet connection
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(
					getActivity(),
					"Internet Connection Error",
					"Please connect to working Internet connection",
					false);
			// stop executing code by return
			return;

		} else {
			estate_name = getActivity().getIntent().getStringExtra(
					"estate_name");

			// Hashmap for ListView
			eventsList = new ArrayList<HashMap<String, String>>();

			// getListView needs the layout inflated above to hold the list view ListFragment
			// expects.
			ListView lv = getListView();

			// Loading events in Background Thread
			new LoadEvents().execute();

			// Adding header and footer to the listview
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			ViewGroup header = (ViewGroup) inflater.inflate(
					R.layout.estate_event_header, lv, false);
			ViewGroup footer = (ViewGroup) inflater.inflate(
					R.layout.footer_endofrecord, lv, false);
			// Header and footer are added here, before onPostExecute calls setListAdapter. Both
			// are passed as not selectable, so they take no clicks.
			lv.addHeaderView(header, null, false);
			lv.addFooterView(footer, null, false);

		}
	}

	/**
	 * Background Async Task to Load all events of one estate
	 * */
	class LoadEvents extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("loading . . .");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Getting the estate events from url
		 * */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", estate_id));

			// getting JSON string from URL
			String json = jsonParser.makeHttpRequest(URL_EVENTS, "GET", params);

			// Check your log cat for JSON reponse
			Log.d("Event List JSON: ", json);

			try {
				JSONObject jObj = new JSONObject(json);
				if (jObj != null) {

					// This local shadows the field. The top-level "id" of the reply is copied into
					// every row, not the id that was requested.
					String estate_id = jObj.getString(TAG_ID);

					// getJSONArray throws JSONException when "events" is missing, which ends
					// parsing with no rows added.
					events = jObj.getJSONArray(TAG_EVENTS);
					if (events != null) {
						// Storing each json item in variable
						for (int i = 0; i < events.length(); i++) {
							JSONObject c = events.getJSONObject(i);
							String event_id = c.getString(TAG_ID);
							// Numbering is 1-based for display: index 0 gives "1" and then "1."
							// below.
							String seq_id = String.valueOf(i + 1);
							String event_des = c.getString(TAG_EVENT_DES);
							String event_date = c.getString(TAG_EVENT_DATE);

							// creating new HashMap
							HashMap<String, String> map = new HashMap<String, String>();

							// adding each child node to HashMap key => value
							map.put("estate_id", estate_id);
							map.put("id", event_id);
							map.put("Nos", seq_id + ".");
							map.put("event_des", event_des);
							map.put("event_date", event_date);

							// adding HashList to ArrayList
							eventsList.add(map);
						}
					} else {
						Log.d("Events: ", "null");
					}
				}
			} catch (JSONException e) {
				// A failure part way through keeps the rows already added, so the list can show
				// only the first events.
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog and show
		 * the data in UI Always use runOnUiThread(new Runnable()) to update UI
		 * from background thread, otherwise you will get error
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all events
			pDialog.dismiss();
			// updating UI from Background Thread
			if (getActivity() != null) {
				// The getActivity check above covers a fragment that was detached before the task
				// finished.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						/**
						 * Updating parsed JSON data into ListView
						 * */
						ListAdapter adapter = new SimpleAdapter(
								getActivity(),
								eventsList,
								R.layout.estate_events,
								new String[] { "estate_id", TAG_ID,
										"Nos", "event_date", TAG_EVENT_DES },
								new int[] { R.id.estate_id, R.id.song_id,
										R.id.seq_id, R.id.event_date,
										R.id.event_des });
						// updating listview
						setListAdapter(adapter);

					}
				});
			}
		}

	}

	// A load still running would otherwise dismiss its dialog after the window is gone.
	@Override
	public void onDestroy() {
		if (pDialog != null) pDialog.dismiss();
		super.onDestroy();
	}
}
