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
 * List fragment showing the room configurations of one estate. The estate comes from the
 * "estate_id" argument, and the rows are fetched as JSON in the background.
 */
public class Estate_Outline extends ListFragment {

	// Progress Dialog
	private ProgressDialog pDialog;

	// Creating JSON Parser object
	JSONParser jsonParser = new JSONParser();

	ArrayList<HashMap<String, String>> roomConfigList;

	// room config JSONArray
	JSONArray config = null;

	// Estate id
	public String estate_id = "estate_id";
	String estate_name;

	// room config url
	private String URL_CONFIG = "http://api.example/conn_estateroomconfig.php";

	// ALL JSON node names
	private static final String TAG_ID = "id";
	private static final String TAG_SEQ = "seq";
	private static final String TAG_TITLE = "title";
	private static final String TAG_ROOM_STATUS = "room_status";
	private static final String TAG_ROOM = "room";
	private static final String TAG_SIZE = "size";
	private static final String TAG_TOT = "tot";
	private static final String TAG_TOTSOLD = "totsold";
	private static final String TAG_AVGTRANS = "avgtrans";
	private static final String TAG_AVGLIST = "avglist";
	private static final String TAG_COL5 = "col5";
	private static final String TAG_CONFIG = "config";

	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable
	ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The fragment must be created with an arguments Bundle that holds "estate_id". This value
		// replaces the "estate_id" default of the field and is sent as the "id" request parameter.
		estate_id = getArguments().getString("estate_id");

		return inflater.inflate(R.layout.activity_nodrill, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// When there is no connection, the method returns before roomConfigList is created and
		// before any request starts, so the list stays empty.
		cd = new ConnectionDetector(getActivity());

		// Check for Internet Connection
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(getActivity(),
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		}

		// The name is read from the hosting activity's intent, not from the fragment arguments.
		estate_name = getActivity().getIntent().getStringExtra("estate_name");
		
		// Hashmap for ListView
		roomConfigList = new ArrayList<HashMap<String, String>>();

		// The layout inflated in onCreateView must contain the ListFragment's list view, or
		// getListView() throws.
		ListView lv = getListView();

		// The task runs off the UI thread while the header and footer below are added. Rows only
		// reach the list in onPostExecute.
		new LoadRoomConfigs().execute();
		
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		ViewGroup header = (ViewGroup)inflater.inflate(R.layout.estate_outline_header, lv, false);
		ViewGroup footer = (ViewGroup)inflater.inflate(R.layout.footer_endofrecord, lv, false);
		
		// Header and footer are not selectable and carry no data. The header shifts every row
		// position in the ListView by one.
		lv.addHeaderView(header, null, false);
		lv.addFooterView(footer, null, false);
		

	}


	/**
	 * Fetches the room configs for estate_id and fills roomConfigList with one map per config
	 * entry.
	 */
	class LoadRoomConfigs extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("loading . . .");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			params.add(new BasicNameValuePair("id", estate_id));
			String json = jsonParser.makeHttpRequest(URL_CONFIG, "GET", params);

			// Check your log cat for JSON reponse
			Log.d("Room Config JSON: ", json);

			// A missing key or malformed JSON throws JSONException. Rows added before the failure
			// stay in roomConfigList and the rest are dropped.
			try {
				JSONObject jObj = new JSONObject(json);
				if (jObj != null) {
					// This local shadows the field, so every row carries the "id" of the response
					// object rather than the requested id.
					String estate_id = jObj.getString(TAG_ID);

					config = jObj.getJSONArray(TAG_CONFIG);
					if (config != null) {
						// looping through all room configs
						for (int i = 0; i < config.length(); i++) {
							JSONObject c = config.getJSONObject(i);

							// Storing each json item in variable
							String config_id = c.getString(TAG_ID);
							// One-based row number: index 0 becomes "1." once the dot is appended
							// below.
							String row_no = String.valueOf(i + 1);

							String seq = c.getString(TAG_SEQ);
							String title = c.getString(TAG_TITLE);
							String room_status = c.getString(TAG_ROOM_STATUS);
							String room = c.getString(TAG_ROOM);
							String size = c.getString(TAG_SIZE);
							String tot = c.getString(TAG_TOT);
							String totsold = c.getString(TAG_TOTSOLD);
							String avgtrans = c.getString(TAG_AVGTRANS);
							String avglist = c.getString(TAG_AVGLIST);
							String col5 = c.getString(TAG_COL5);

							// creating new HashMap
							HashMap<String, String> map = new HashMap<String, String>();

							// adding each child node to HashMap key => value
							map.put("estate_id", estate_id);
							map.put(TAG_ID, config_id);
							map.put("track_no", row_no + ".");

							map.put(TAG_SEQ, seq);
							map.put(TAG_TITLE, title);
							map.put(TAG_ROOM_STATUS, room_status);
							map.put(TAG_ROOM, room);
							map.put(TAG_SIZE, size);
							map.put(TAG_TOT, tot);
							map.put(TAG_TOTSOLD, totsold);
							map.put(TAG_AVGTRANS, avgtrans);
							map.put(TAG_AVGLIST, avglist);
							map.put(TAG_COL5, col5);

							// adding HashList to ArrayList
							roomConfigList.add(map);
						}
					} else {
						Log.d("Config: ", "null");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * The fragment may be detached by the time the task ends. getActivity() is then null and
		 * the list is left unfilled.
		 */
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all room configs
			pDialog.dismiss();
			// updating UI from Background Thread

			if(getActivity() != null ){
			getActivity().runOnUiThread(new Runnable() {

				// The key array and the view id array are paired by position, so both must keep
				// the same length and order.
				@Override
				public void run() {
					// Updating parsed JSON data into ListView
					ListAdapter adapter = new SimpleAdapter(getActivity(),
							roomConfigList, R.layout.estate_roomconfig, new String[] {
									"estate_id", TAG_SEQ, TAG_TITLE, TAG_ROOM_STATUS, TAG_ROOM,
									TAG_SIZE, TAG_TOT, TAG_TOTSOLD, TAG_AVGTRANS, TAG_AVGLIST,
									TAG_COL5 }, new int[] { R.id.estate_id, R.id.seq, R.id.title, R.id.room_status,
									R.id.room, R.id.size, R.id.tot, R.id.totsold,
									R.id.avgtrans, R.id.avglist, R.id.col5 });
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
