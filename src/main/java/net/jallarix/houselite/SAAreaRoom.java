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
 * Lists the rooms returned for the estate_id and room in the fragment arguments. Rows are display
 * only, since no click handler is set.
 */
public class SAAreaRoom extends ListFragment {

	// not internet conn
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	private ProgressDialog pDialog;

	// creating JSON Parser object
	JSONParser jsonParser = new JSONParser();

	ArrayList<HashMap<String, String>> estatesList;

	// estates JSONArray
	JSONArray estates = null;

	// server script URL
	private String URL_ESTATES = "http://listings.example/conn_saarearoomlist.php";

	String estate_name;

	/**
	 * Placeholders only. onCreateView replaces both fields from the fragment arguments before they
	 * are sent as request parameters.
	 */
	public String estate_id = "estate_id";
	public String room = "room";

	// JSON Node names
	private static final String TAG_NAMES = "names";
	private static final String TAG_NAME = "name";
	private static final String TAG_NAME_CHI = "name_chi";
	private static final String TAG_ESTINFO = "estinfo";
	private static final String TAG_EVENT_DATE = "event_date";
	private static final String TAG_COL1 = "col1";
	private static final String TAG_COL2 = "col2";
	private static final String TAG_COL3 = "col3";
	private static final String TAG_COL4 = "col4";
	private static final String TAG_COL5 = "col5";
	private static final String TAG_COL6 = "col6";
	private static final String TAG_COL7 = "col7";
	private static final String TAG_ROOM = "room";
	private static final String TAG_STATUS = "status";
	private static final String TAG_ESTATE_ID = "estate_id";
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Requires an arguments Bundle; without one getArguments() is null and this throws. A
		// missing key leaves the field null.
		estate_id = getArguments().getString("estate_id");
		room = getArguments().getString("room");
		
		// ListFragment needs this layout to contain a ListView with the id android.R.id.list. The
		// view is not attached here because the fragment manager adds it.
		return inflater.inflate(R.layout.activity_drill, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		
		// not internet conn
		cd = new ConnectionDetector(getActivity());

		// Without a connection nothing is requested and the list stays empty.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(getActivity(),
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
		}else{
		
			
			// get intent data
	
			// Hashmap for ListView
			estatesList = new ArrayList<HashMap<String, String>>();
	
			ListView lv = getListView();
	
			// execute json loading
			new LoadEstates().execute();
			
			// The task's onPostExecute is posted to this main thread, so it cannot set the adapter
			// before the header and footer below are added.
			LayoutInflater inflater = LayoutInflater.from(getActivity());
	
			// Attaching Header view to ListView
	        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.unitpage_header, lv, false);
	        // Attaching footer view to ListView
	        ViewGroup footerView = (ViewGroup) inflater.inflate(R.layout.footer_endofrecord, lv, false);
	
	        // Add them ALL to the ListView
	        lv.addHeaderView(headerView, null, false);
	        // Passing false for isSelectable keeps header and footer rows from reacting to taps.
	        lv.addFooterView(footerView, null, false);
		}
	}

	/**
	 * Background Async Task to Load all rooms by making HTTP Request
	 * */
	class LoadEstates extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread
		 * Prepare Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("loading . . . ");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting All rooms from url
		 * */
		@Override
		protected String doInBackground(String... args) {

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("estate_id", estate_id));
			params.add(new BasicNameValuePair("room", room));

			// getting JSON string from URL
			String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

			// Check your log cat for JSON response
			Log.d("SARoom JSON: ", "> " + json);

			// A response that is not a JSON array leaves the list empty. A row missing any key
			// below throws and ends the loop, so only earlier rows are kept.
			try {
				//getting rooms Array
				estates = new JSONArray(json);

				if(estates != null){
					// loop through All rooms
					for(int i = 0; i < estates.length(); i++){
						JSONObject c = estates.getJSONObject(i);

						// Storing each json item in variable
						
						String estate_id = c.getString(TAG_ESTATE_ID);
						String names = c.getString(TAG_NAMES);
						String name = c.getString(TAG_NAME);
						String name_chi = c.getString(TAG_NAME_CHI);
						String estinfo = c.getString(TAG_ESTINFO);
						String event_date = c.getString(TAG_EVENT_DATE);
						String room = c.getString(TAG_ROOM);
						String status = c.getString(TAG_STATUS);
						String col1 = c.getString(TAG_COL1);
						String col2 = c.getString(TAG_COL2);
						String col3 = c.getString(TAG_COL3);
						String col4 = c.getString(TAG_COL4);
						String col5 = c.getString(TAG_COL5);
						String col6 = c.getString(TAG_COL6);
						String col7 = c.getString(TAG_COL7);


						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						map.put(TAG_ESTATE_ID, estate_id);
						map.put(TAG_NAMES, names);
						map.put(TAG_NAME, name);
						map.put(TAG_NAME_CHI, name_chi);
						map.put(TAG_ESTINFO, estinfo);
						map.put(TAG_EVENT_DATE, event_date);
						map.put(TAG_ROOM, room);
						map.put(TAG_STATUS, status);
						map.put(TAG_COL1, col1);
						map.put(TAG_COL2, col2);
						map.put(TAG_COL3, col3);
						map.put(TAG_COL4, col4);
						map.put(TAG_COL5, col5);
						map.put(TAG_COL6, col6);
						map.put(TAG_COL7, col7);

						// adding HashList to ArrayList
						estatesList.add(map);
					}
				} else {
					Log.d("Estates: ", "null");
				}
			} catch (JSONException e) {
				// Rows parsed before the failure remain and are still displayed.
				e.printStackTrace();
			}
			// Note that all UI updating done in Post Execute!
			return null;
		}

		/**
		 * After completing background task
		 * Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all rooms
			pDialog.dismiss();
			// If the fragment was detached while loading, getActivity() is null and no adapter is
			// set.
			if(getActivity() != null){
				// updating UI from Background Thread
				getActivity().runOnUiThread(new Runnable() {
					// from and to are parallel arrays of 15 entries, and each key fills the view
					// at the same index. For example, TAG_ROOM at index 6 fills R.id.room. The
					// keys must match those put into each map above.
					public void run(){
						// Updating parsed JSON data into ListView
						ListAdapter adapter = new SimpleAdapter(
								getActivity(), estatesList,
								R.layout.unitpage,
								new String[] {
										TAG_ESTATE_ID,
										TAG_NAMES,
										TAG_NAME,
										TAG_NAME_CHI,
										TAG_ESTINFO,
										TAG_EVENT_DATE,
										TAG_ROOM,
										TAG_STATUS,										
										TAG_COL1,
										TAG_COL2,
										TAG_COL3,
										TAG_COL4,
										TAG_COL5,
										TAG_COL6,
										TAG_COL7},
								new int[] {
										R.id.estate_id,
										R.id.names,
										R.id.name,
										R.id.name_chi,
										R.id.estinfo,
										R.id.event_date,
										R.id.room,
										R.id.status,
										R.id.col1,
										R.id.col2,
										R.id.col3,
										R.id.col4,
										R.id.col5,
										R.id.col6,
										R.id.col7});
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
