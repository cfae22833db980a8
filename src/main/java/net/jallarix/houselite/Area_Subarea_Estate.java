/*
 * Shows the estate brochures of one subarea in a list and opens an estate screen when a row is
 * tapped. After a connection check, the subarea id is read from the host activity's intent, and a
 * background task requests the list with that id. The task parses each JSON object into a string
 * map in the shared estatesList. Its completion step then binds those maps to row views through a
 * SimpleAdapter. A row tap reads values back out of that row's text views and forwards them as
 * intent extras, so each forwarded value must be bound to a view in the row layout.
 */
package net.jallarix.houselite;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class Area_Subarea_Estate extends ListFragment {

	ConnectionDetector cd;
	/**
	 * Used only when no connection is detected; the fragment then shows this alert and loads
	 * nothing.
	 */
	AlertDialogManager alert = new AlertDialogManager();
	
	/**
	 * Created in onPreExecute of a load and dismissed when the load finishes or when the fragment
	 * is destroyed, so it stays null if no load was started.
	 */
	private ProgressDialog pDialog;

	// Creating JSON Parser object
	JSONParser jsonParser = new JSONParser();

	/**
	 * Filled on the background thread in doInBackground and handed to the adapter only after the
	 * task completes; it stays null when there is no connection, since it is created only in the
	 * connected branch.
	 */
	ArrayList<HashMap<String, String>> estatesList;

	/**
	 * Holds the last parsed response array and is written by the background task.
	 */
	JSONArray subareas = null;

	// bunch of Area ID and name
	String subarea_id;
	String name_chi;
	String name;

	// url to get the brochure list of a subarea
	private String URL_SUBAREA = "http://app.example/conn_areabrochurelist.php";
	
	// JSON node names
	private static final String TAG_DATE = "brochure";
	/**
	 * The JSON "id" is bound to R.id.estate_id, and the click handler reads it back and forwards
	 * it as the extra "estate_id".
	 */
	private static final String TAG_ID = "id";
	private static final String TAG_NAMES = "names";
	private static final String TAG_NAME = "name";
	private static final String TAG_NAME_CHI = "name_chi";
	private static final String TAG_ESTINFO = "estinfo";
	private static final String TAG_DEVELOPER = "developer";
	private static final String TAG_STATUS = "status";
	private static final String TAG_EVENTTAB = "eventtab";
	private static final String TAG_RMCONFIGTAB = "rmconfigtab";
	private static final String TAG_SALESTAB = "salestab";
	private static final String TAG_MAPTAB = "maptab";
	private static final String TAG_DEVELOPERTAB = "developertab";
	private static final String TAG_CURRENTTAB = "currenttab";
	private static final String TAG_LAT = "lat";
	private static final String TAG_LNG = "lng";
	private static final String TAG_GOOGLEZOOM = "googlezoom";
	private static final String TAG_LINE1HEADER = "line1header";
	private static final String TAG_LINE1AHEADER= "line1aheader";
	private static final String TAG_LINE1 = "line1";
	private static final String TAG_LINE1A = "line1a";
	private static final String TAG_LINE2HEADER = "line2header";
	private static final String TAG_LINE2AHEADER= "line2aheader";
	private static final String TAG_LINE2 = "line2";
	private static final String TAG_LINE2A = "line2a";
	private static final String TAG_LINE3HEADER = "line3header";
	private static final String TAG_LINE3AHEADER= "line3aheader";
	private static final String TAG_LINE3 = "line3";
	private static final String TAG_LINE3A = "line3a";
	
	@Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ListFragment's getListView looks the list up by the framework list id, so this layout
        // must contain a ListView with that id.
        return inflater.inflate(R.layout.activity_drill, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      
      // When no connection is found, only the alert is shown: no intent values are read, no task
      // runs, and the list gets no header, footer or click listener.
      cd = new ConnectionDetector(getActivity());
		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(getActivity(),
					"Internet Connection Error",
					"Please connect to working Internet connection", false);

		}
		 
      else {   
      // Get SubArea ID from intent
	   Intent i = getActivity().getIntent();
      
	   // Getting subarea id and names from intent
	   subarea_id = i.getStringExtra("subarea_id");
	   name = i.getStringExtra("name");
	   name_chi = i.getStringExtra("name_chi");

			
       //Hashmap for ListView
       estatesList = new ArrayList<HashMap<String, String>>();

       // The task is started before the header and footer are added, and this still works. Its
       // completion step runs on the main thread, which cannot reach it until this method returns,
       // so both views are attached before setListAdapter is called.
       ListView lv = getListView();

		// Loading estates in Background Thread
		new LoadEstates().execute();
		
		// Inflate the header view and footer
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.dev_est_header, lv, false);
		ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.footer_endofrecord, lv, false);

		// Add header view and footer
		lv.addHeaderView(header, null, false);
		// Header and footer are added as non-selectable, so taps on them do not reach the item
		// click listener, and the views it inspects always come from the row layout.
		lv.addFooterView(footer, null, false);

		// Open the estate details on item click
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Builds the extras from the tapped row's own views rather than from estatesList, so
			// the position, which counts the header, needs no adjusting. Only some row values are
			// forwarded; date, developer, status and the line fields are displayed but not passed
			// on.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Start new EstateActivity intent
				Intent i = new Intent(getActivity(), EstateActivity.class);
				// Send estate id to next intent
				String estate_id =  ((TextView) view.findViewById(R.id.estate_id)).getText()
						.toString();
				i.putExtra("estate_id", estate_id);

				String names =  ((TextView) view.findViewById(R.id.names)).getText()
						.toString();
				i.putExtra("names", names);

				String name =  ((TextView) view.findViewById(R.id.name)).getText()
						.toString();
				i.putExtra("name", name);

				String name_chi =  ((TextView) view.findViewById(R.id.name_chi)).getText()
						.toString();
				i.putExtra("name_chi", name_chi);

				String estinfo =  ((TextView) view.findViewById(R.id.estinfo)).getText()
						.toString();
				i.putExtra("estinfo", estinfo);

				String eventtab =  ((TextView) view.findViewById(R.id.eventtab)).getText()
						.toString();
				i.putExtra("eventtab", eventtab);

				String rmconfigtab =  ((TextView) view.findViewById(R.id.rmconfigtab)).getText()
						.toString();
				i.putExtra("rmconfigtab", rmconfigtab);

				String salestab =  ((TextView) view.findViewById(R.id.salestab)).getText()
						.toString();
				i.putExtra("salestab", salestab);

				String maptab =  ((TextView) view.findViewById(R.id.maptab)).getText()
						.toString();
				i.putExtra("maptab", maptab);

				String developertab =  ((TextView) view.findViewById(R.id.developertab)).getText()
						.toString();
				i.putExtra("developertab", developertab);

				String currenttab =  ((TextView) view.findViewById(R.id.currenttab)).getText()
						.toString();
				i.putExtra("currenttab", currenttab);

				String lat =  ((TextView) view.findViewById(R.id.lat)).getText()
						.toString();
				i.putExtra("lat", lat);

				String lng =  ((TextView) view.findViewById(R.id.lng)).getText()
						.toString();
				i.putExtra("lng", lng);

				String googlezoom =  ((TextView) view.findViewById(R.id.googlezoom)).getText()
						.toString();
				i.putExtra("googlezoom", googlezoom);

				((TextView) view.findViewById(R.id.settab)).getText()
						.toString();
				// default settab to 0
				i.putExtra("settab", "0");

				// start to a new activity
				startActivity(i);
			}
		});
      }
      }


	/**
	 * Background Async Task to Load estates by making HTTP Request
	 * */
	class LoadEstates extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread prepare the Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("loading . . .");
			pDialog.setIndeterminate(false);
			// The dialog cannot be cancelled, so it covers the screen until onPostExecute or
			// onDestroy dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting Subareas JSON
		 * */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The subarea id from the intent is the only request parameter.
			params.add(new BasicNameValuePair("subarea_id", subarea_id));
			// getting JSON string from URL
			String json = jsonParser.makeHttpRequest(URL_SUBAREA, "GET",
					params);

			// Check your log cat for JSON response
			Log.d("Estates JSON: ", "> " + json);

			try {
				// The response must be a top-level JSON array; anything else throws JSONException,
				// which is caught below and leaves estatesList empty.
				subareas = new JSONArray(json);

				if (subareas != null) {
					// looping through All Estates
					for (int i = 0; i < subareas.length(); i++) {
						// Each value is read with getString, which converts numbers such as lat
						// and lng to their string form but throws JSONException for an absent key.
						// The loop then stops at that item, and maps added for earlier items
						// remain in estatesList.
						JSONObject c = subareas.getJSONObject(i);
						// Storing each JSON item in variable
						String id = c.getString(TAG_ID);
						String date = c.getString(TAG_DATE);
						String names = c.getString(TAG_NAMES);
						String name = c.getString(TAG_NAME);
						String name_chi = c.getString(TAG_NAME_CHI);
						String estinfo = c.getString(TAG_ESTINFO);
						String eventtab = c.getString(TAG_EVENTTAB);
						String rmconfigtab = c.getString(TAG_RMCONFIGTAB);
						String salestab = c.getString(TAG_SALESTAB);
						String maptab = c.getString(TAG_MAPTAB);
						String developertab = c.getString(TAG_DEVELOPERTAB);
						String currenttab = c.getString(TAG_CURRENTTAB);
						String developer = c.getString(TAG_DEVELOPER);
						String status = c.getString(TAG_STATUS);
						String lat = c.getString(TAG_LAT);
						String lng = c.getString(TAG_LNG);
						String googlezoom = c.getString(TAG_GOOGLEZOOM);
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
						// Each map keys its values by the JSON node names, which are the same keys
						// the adapter's from-array uses to look them up.
						map.put(TAG_DATE, date);
						map.put(TAG_NAMES, names);
						map.put(TAG_NAME, name);
						map.put(TAG_NAME_CHI, name_chi);
						map.put(TAG_ESTINFO, estinfo);
						map.put(TAG_DEVELOPER, developer);
						map.put(TAG_STATUS, status);
						map.put(TAG_EVENTTAB, eventtab);
						map.put(TAG_RMCONFIGTAB, rmconfigtab);
						map.put(TAG_SALESTAB, salestab);
						map.put(TAG_MAPTAB, maptab);
						map.put(TAG_DEVELOPERTAB, developertab);
						map.put(TAG_CURRENTTAB, currenttab);
						map.put(TAG_LAT, lat);
						map.put(TAG_LNG, lng);
						map.put(TAG_GOOGLEZOOM, googlezoom);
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
					Log.d("Subareas: ", "null");
				}

			} catch (JSONException e) {
				// On a parse failure the stack trace is only printed; onPostExecute still runs and
				// binds whatever maps were added before the failure.
				e.printStackTrace();
			}

			// The task passes no result; onPostExecute works from the shared estatesList instead
			// of its argument.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all estates
			pDialog.dismiss();
			// updating UI from Background Thread
			if(getActivity() !=null){
			// The adapter is built only while the fragment is still attached, because it needs the
			// activity as its context; the dialog has already been dismissed in either case.
			getActivity().runOnUiThread(new Runnable() {
				// SimpleAdapter pairs from-keys and to-ids by position, so the 29 keys and 29 view
				// ids must stay in the same order. For example, the first key, "id", is shown in
				// R.id.estate_id, and the second, "brochure", in R.id.date.
				@Override
				public void run() {
					/**
					 * Updating parsed JSON data into ListView
					 * */
					ListAdapter adapter = new SimpleAdapter(getActivity(),
							estatesList, R.layout.area_brochurelist, new String[] {
									TAG_ID,
									TAG_DATE,
									TAG_NAMES,
									TAG_NAME,
									TAG_NAME_CHI,
									TAG_ESTINFO,
									TAG_DEVELOPER,
									TAG_STATUS,
									TAG_EVENTTAB,
									TAG_RMCONFIGTAB,
									TAG_SALESTAB,
									TAG_MAPTAB,
									TAG_DEVELOPERTAB,
									TAG_CURRENTTAB,
									TAG_LAT,
									TAG_LNG,
									TAG_GOOGLEZOOM,
									TAG_LINE1HEADER,
									TAG_LINE1AHEADER,
									TAG_LINE1,
									TAG_LINE1A,
									TAG_LINE2HEADER,
									TAG_LINE2AHEADER,
									TAG_LINE2,
									TAG_LINE2A,
									TAG_LINE3HEADER,
									TAG_LINE3AHEADER,
									TAG_LINE3,
									TAG_LINE3A},
									new int[] {
											R.id.estate_id, R.id.date,
											R.id.names, R.id.name, R.id.name_chi,
											R.id.estinfo, R.id.developer,
											R.id.status, R.id.eventtab,
											R.id.rmconfigtab, R.id.salestab,
											R.id.maptab, R.id.developertab,
											R.id.currenttab, R.id.lat,
											R.id.lng, R.id.googlezoom,
											R.id.line1header, R.id.line1aheader, R.id.line1, R.id.line1a, R.id.line2header, R.id.line2aheader, R.id.line2, R.id.line2a, R.id.line3header, R.id.line3aheader, R.id.line3, R.id.line3a});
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
		// pDialog is null when no load was ever started, for example when the connection check
		// failed.
		if (pDialog != null) pDialog.dismiss();
		super.onDestroy();
	}
}
