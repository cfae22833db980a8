/*
 * Shows a market release list fetched as JSON from a server, one row per object, between a fixed
 * header and footer. onViewCreated checks connectivity and then starts LoadEstates. That task
 * parses the array into estatesList in the background, then binds it to R.layout.marketrelease
 * rows with a SimpleAdapter on the main thread. Rows have no click handler.
 */
package net.jallarix.houselite;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Market_Release extends ListFragment {


	//Progress Dialog
	private ProgressDialog pDialog;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	// Creating JSON Parser object
	JSONParser jsonParser = new JSONParser();

	private ProgressBar progressBar;
	private int progressStatus = 0;
	private Handler handler = new Handler();

	private TextView textView;

	/**
	 * One map per JSON object, keyed by the TAG_ constants. It is only created when the connection
	 * check passes, which is also the only case in which LoadEstates starts.
	 */
	ArrayList<HashMap<String, String>> estatesList;

	private String URL_ESTATES = "http://houseapp.example/conn_marketrelease.php";

	// JSON Node names

	private static final String TAG_ID = "id";
	private static final String TAG_DATE = "date";
	private static final String TAG_MONTH = "month";

	private static final String TAG_LINE1HEADER = "line1header";
	private static final String TAG_LINE1AHEADER = "line1aheader";
	private static final String TAG_LINE1 = "line1";
	private static final String TAG_LINE1A = "line1a";

	private static final String TAG_LINE2HEADER = "line2header";
	private static final String TAG_LINE2AHEADER = "line2aheader";
	private static final String TAG_LINE2 = "line2";
	private static final String TAG_LINE2A = "line2a";

	private static final String TAG_LINE3HEADER = "line3header";
	private static final String TAG_LINE3AHEADER = "line3aheader";
	private static final String TAG_LINE3 = "line3";
	private static final String TAG_LINE3A = "line3a";

	String event_id;
	String estate_name;

	// estates JSONArray
	JSONArray estates = null;


	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		// As a ListFragment layout, activity_nodrill must hold a ListView with the id
		// android.R.id.list for getListView to find.
		return inflater.inflate(R.layout.activity_nodrill, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cd = new ConnectionDetector(getActivity());

		// Check if Internet present           
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(getActivity(),
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
		} 

		else {


			// Hashmap for ListView
			estatesList = new ArrayList<HashMap<String, String>>(); 

			// Loading estates in Background Thread 

			ListView lv = getListView();

			// Starting the task before adding the header and footer is still ordered correctly.
			// onPostExecute waits for the main thread, which finishes onViewCreated first, so
			// setListAdapter follows addHeaderView and addFooterView.
			new LoadEstates().execute();



			LayoutInflater li = LayoutInflater.from(getActivity());
			ViewGroup header = (ViewGroup)li.inflate(R.layout.market_release_header, lv, false);
			ViewGroup footer = (ViewGroup)li.inflate(R.layout.footer_endofrecord, lv, false);

			// With isSelectable false, the header and footer cannot be chosen or clicked.
			lv.addHeaderView(header, null, false);
			lv.addFooterView(footer, null, false);


		}
	}


	// Loads the market release list from the server
	class LoadEstates extends AsyncTask<String, String, String> {     
		/**
		 * Before starting background thread prepare Progress Dialog
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread. The user cannot cancel the dialog; it stays until
			// onPostExecute or onDestroy dismisses it.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("loading . . . ");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting All Estates from url 
		 * */
		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();



			// getting JSON string from URL           
			String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

			// Check your log cat for JSON response
			Log.d("log: Event JSON: ", "> " + json);


			// getString throws if any of the 15 keys is absent, which ends the whole loop, and
			// rows parsed before it remain. For five objects where the fourth lacks line2a, three
			// rows are shown. A body that is not a JSON array fails here before any row is added.
			try {
				// Getting Array of release data
				estates = new JSONArray(json);


				if (estates != null) { 
					// looping through All Results
					for (int i = 0; i < estates.length(); i++) {
						// date and month are stored in each map but are not in the adapter's from
						// array, so they are never displayed.
						JSONObject c = estates.getJSONObject(i);

						// Storing each json item in variable
						String id = c.getString(TAG_ID);
						String date = c.getString(TAG_DATE);
						String month = c.getString(TAG_MONTH);

						String line1header = c.getString(TAG_LINE1HEADER);
						String line1aheader = c.getString(TAG_LINE1AHEADER);
						String line1 = c.getString(TAG_LINE1);
						String line1a = c.getString(TAG_LINE1A);

						String line2header = c.getString(TAG_LINE2HEADER);
						String line2aheader = c.getString(TAG_LINE2AHEADER);
						String line2 = c.getString(TAG_LINE2);
						String line2a = c.getString(TAG_LINE2A);

						String line3header = c.getString(TAG_LINE3HEADER);
						String line3aheader = c.getString(TAG_LINE3AHEADER);
						String line3 = c.getString(TAG_LINE3);
						String line3a = c.getString(TAG_LINE3A);

						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						map.put(TAG_ID, id);
						map.put(TAG_DATE, date);
						map.put(TAG_MONTH, month);

						map.put(TAG_LINE1HEADER, line1header);
						map.put(TAG_LINE1AHEADER, line1aheader);
						map.put(TAG_LINE1, line1);
						map.put(TAG_LINE1A, line1a);

						map.put(TAG_LINE2HEADER, line2header);
						map.put(TAG_LINE2AHEADER, line2aheader);
						map.put(TAG_LINE2, line2);
						map.put(TAG_LINE2A, line2a);

						map.put(TAG_LINE3HEADER, line3header);
						map.put(TAG_LINE3AHEADER, line3aheader);
						map.put(TAG_LINE3, line3);
						map.put(TAG_LINE3A, line3a);

						// adding HashList to ArrayList
						estatesList.add(map);
					}


				} else {
					Log.d("Event: ", "null");


				}

			} catch (JSONException e) {
				// The error is only printed. onPostExecute still runs and binds whatever
				// estatesList holds, possibly nothing.
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog	 
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
	        // dismiss the dialog after getting all data
			pDialog.dismiss();
	        // updating UI from Background Thread
	        if(getActivity()!=null)
	        {
		        // Since this already runs on the main thread, runOnUiThread runs the Runnable at
		        // once. The dialog is dismissed before the getActivity check, so it closes even
		        // when the fragment is detached and no adapter is set.
		        getActivity().runOnUiThread(new Runnable() 
		        {
		            // The from and to arrays pair by position, 13 each. TAG_ID fills
		            // R.id.event_id, TAG_LINE1HEADER fills R.id.line1header, and so on to
		            // TAG_LINE3A and R.id.line3a. Adding a field means adding it to both arrays at
		            // the same index.
		            @Override
		            public void run() 
		            {
		                /**
		                 * Updating parsed JSON data into ListView					
		                 * */ 
		                ListAdapter adapter = new SimpleAdapter(
		                        getActivity(), estatesList,
		                		R.layout.marketrelease, 
		                		 new String[] {TAG_ID, TAG_LINE1HEADER, TAG_LINE1AHEADER, TAG_LINE1, TAG_LINE1A, TAG_LINE2HEADER, TAG_LINE2AHEADER, TAG_LINE2, TAG_LINE2A, TAG_LINE3HEADER, TAG_LINE3AHEADER, TAG_LINE3, TAG_LINE3A},
                          		 new int[] {R.id.event_id,  R.id.line1header, R.id.line1aheader, R.id.line1, R.id.line1a,  R.id.line2header, R.id.line2aheader, R.id.line2, R.id.line2a, R.id.line3header, R.id.line3aheader, R.id.line3, R.id.line3a});


		                // updating listview
		                setListAdapter(adapter);
		            }
		        });
			}
		}



	} // class LoadEstates

	// A load still running would otherwise dismiss its dialog after the window is gone.
	@Override
	public void onDestroy() {
		if (pDialog != null) pDialog.dismiss();
		super.onDestroy();
	}
}
