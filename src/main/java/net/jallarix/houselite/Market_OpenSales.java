/*
 * Shows a list of open sales in a fragment. When the view is created it checks for a network
 * connection and then starts LoadEstates. That task fetches a JSON array by HTTP GET on a
 * background thread and turns each object into a string map in estatesList. When the task
 * finishes, a SimpleAdapter binds 30 of those keys to views in each row, between a fixed header
 * and an end-of-record footer. Tapping a row copies the texts of its views into the extras of an
 * intent that starts SASeries_Activity.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list rows, the progress dialog and the parser live in instance fields. The background task
 * reaches them through its outer instance, so it must not outlive this fragment's use of them.
 */
public class Market_OpenSales extends ListFragment{

	// Connection detector class
	ConnectionDetector cd; 
	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();
	
	// Progress Dialog
	private ProgressDialog pDialog;
	// Creating JSON Parser object
	JSONParser jsonParser = new JSONParser();

	/**
	 * Filled by doInBackground on the worker thread and read by the adapter afterwards. It stays
	 * null when onViewCreated returns early for lack of a connection, so nothing may read it in
	 * that case.
	 */
	ArrayList<HashMap<String, String>> estatesList;

	// estates JSONArray
	JSONArray estates = null;

	String estate_id;
	String estate_name;

	// URL to get JSON Array of properties. i.e. estates
	private String URL_ESTATES = "http://listings.example/conn_marketopensales.php";

	// KEY Strings
	private static final String TAG_ID = "id";
	/**
	 * Date, month, area and developer are parsed and stored in each row map, but they are not in
	 * the adapter's key list. So they are neither shown nor passed to SASeries_Activity.
	 */
	private static final String TAG_DATE = "date";
	private static final String TAG_MONTH = "month";
	private static final String TAG_NAMES = "names";
	private static final String TAG_NAME = "name";
	private static final String TAG_NAME_CHI = "name_chi";
	private static final String TAG_AREA = "area";
	private static final String TAG_AREA_CHI = "area_chi";
	private static final String TAG_ESTINFO = "estinfo";
	private static final String TAG_DEVELOPER = "developer";
	private static final String TAG_STATUS = "status";
	private static final String TAG_EVENTTAB = "eventtab";
	private static final String TAG_RMCONFIGTAB = "rmconfigtab";
	private static final String TAG_SALESTAB = "salestab";
	private static final String TAG_MAPTAB = "maptab";
	private static final String TAG_DEVELOPERTAB = "developertab";
	private static final String TAG_CURRENTTAB = "currenttab";
	//for Google Map
	private static final String TAG_LAT = "lat";
	private static final String TAG_LNG = "lng";
	private static final String TAG_GOOGLEZOOM = "googlezoom";
	private static final String TAG_EVENT_DATE = "event_date";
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
	private static final String TAG_REMARKS = "remarks";
	private static final String TAG_EVENT_TITLE = "event_title";
	private static final String TAG_EVENT_DES = "event_des";
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself. getListView later requires this layout to hold a ListView with the id
		// android:id/list.
		return inflater.inflate(R.layout.activity_drill, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Built here rather than as a field initializer because it needs the activity, which a
		// fragment only has once attached.
		cd = new ConnectionDetector(getActivity());
		// Check for Internet connection
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(getActivity(), "Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		} else {
			// Created before the task starts because doInBackground appends each parsed row to
			// this list. A second onViewCreated call would start over with an empty list.
			estatesList = new ArrayList<HashMap<String, String>>();
			
			// The task is started before the header and footer are added, yet they always land
			// before setListAdapter. onPostExecute is posted to the main thread, which is busy
			// running this method until it returns.
			ListView lv = getListView();
			
			// loading estates into ListView
			new LoadEstates().execute();
			
			// header and footer views
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// Inflating against lv with attachToRoot false gives the header list-item layout
			// parameters without adding it yet.
			ViewGroup header = (ViewGroup) inflater.inflate(
					R.layout.market_opensales_header,
					lv, false);
			
			ViewGroup footer = (ViewGroup) inflater.inflate(
					R.layout.footer_endofrecord,
					lv, false);
			
			// The false flag makes the header and footer non-selectable, so taps on them never
			// reach onItemClick. The view passed to the listener is therefore always a data row.
			// Positions still count the header, so the first data row is position 1.
			lv.addHeaderView(header, null, false);			
			lv.addFooterView(footer, null, false);
			
			// Values are read back from the tapped row's text views, not from estatesList. A field
			// reaches SASeries_Activity only if the adapter binds it to a view in the row layout.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int arg2,
						long arg3) {
					// getting values from selected ListItem
					
					Intent i = new Intent(getActivity(), SASeries_Activity.class);
					
					// Each id read in this handler must exist in R.layout.market_opensales, or
					// findViewById returns null and the chained getText call throws.
					String estate_id = ((TextView) view.findViewById(R.id.estate_id)).getText().toString();
					i.putExtra("estate_id",estate_id);
					
					String names = ((TextView) view.findViewById(R.id.names)).getText().toString();
					i.putExtra("names",names);
					
					String name = ((TextView) view.findViewById(R.id.name)).getText().toString();
					i.putExtra("name",name);
					
					String name_chi = ((TextView) view.findViewById(R.id.name_chi)).getText().toString();
					i.putExtra("name_chi",name_chi);
					
					String area_chi = ((TextView) view.findViewById(R.id.area_chi)).getText().toString();
					i.putExtra("area_chi",area_chi);
					
					String estinfo = ((TextView) view.findViewById(R.id.estinfo)).getText().toString();
					i.putExtra("estinfo",estinfo);
					
					String status = ((TextView) view.findViewById(R.id.status)).getText().toString();
					i.putExtra("status",status);
					
					String eventtab = ((TextView) view.findViewById(R.id.eventtab)).getText().toString();
					i.putExtra("eventtab",eventtab);
					
					String rmconfigtab = ((TextView) view.findViewById(R.id.rmconfigtab)).getText().toString();
					i.putExtra("rmconfigtab",rmconfigtab);
					
					String salestab = ((TextView) view.findViewById(R.id.salestab)).getText().toString();
					i.putExtra("salestab",salestab);
					
					String maptab = ((TextView) view.findViewById(R.id.maptab)).getText().toString();
					i.putExtra("maptab",maptab);
					
					String developertab = ((TextView) view.findViewById(R.id.developertab)).getText().toString();
					i.putExtra("developertab",developertab);
					
					String currenttab = ((TextView) view.findViewById(R.id.currenttab)).getText().toString();
					i.putExtra("currenttab",currenttab);
					
					String lat = ((TextView) view.findViewById(R.id.lat)).getText().toString();
					i.putExtra("lat",lat);
					
					String lng = ((TextView) view.findViewById(R.id.lng)).getText().toString();
					i.putExtra("lng",lng);
					
					String googlezoom = ((TextView) view.findViewById(R.id.googlezoom)).getText().toString();
					i.putExtra("googlezoom",googlezoom);
					
					String event_date = ((TextView) view.findViewById(R.id.event_date)).getText().toString();
					i.putExtra("event_date",event_date);
					
					String event_title = ((TextView) view.findViewById(R.id.event_title)).getText().toString();
					i.putExtra("event_title",event_title);
					
					String event_des = ((TextView) view.findViewById(R.id.event_des)).getText().toString();
					i.putExtra("event_des",event_des);
					
					String settab = ((TextView) view.findViewById(R.id.settab)).getText().toString();
					i.putExtra("settab","0");
					
					// starting new activity
					startActivity(i);
				}
			});
		}
	}
	
	/**
	 * Background Async Task to load estates by making HTTP Request
	 * */
	class LoadEstates extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread prepare Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground. The dialog is kept in the field so
			// that onPostExecute and onDestroy can both dismiss it.
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("loading . . . ");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the back button cannot remove the dialog. It stays up until
			// onPostExecute or onDestroy dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting All estates from url
		 * */
		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

			// Check your log cat for JSON response
			Log.d("Mkt_OSale JSON: ", "> " + json);

			// One try covers the whole array. The first JSONException, from malformed text or any
			// row missing one of the keys read below, ends the loop. Rows added before it stay in
			// estatesList, so the list can show only part of the data.
			try {
				// Estates JSONArray Direct			
				estates = new JSONArray(json);

				// looping through All estate according to the JSON array
				if (estates != null) {
					// Each array element becomes one map and one list row. For example, an array
					// of three objects yields three rows between the header and the footer.
					for (int i = 0; i < estates.length(); i++) {
						// getJSONObject throws if an element is not an object, which also ends the
						// loop through the catch below.
						JSONObject c = estates.getJSONObject(i);

						// Storing each json item in variable
						String id = c.getString(TAG_ID);
						// getString throws when a key is absent and turns numbers into text. For
						// example, a lat of 22.3 is stored as "22.3".
						String date = c.getString(TAG_DATE);
						String month = c.getString(TAG_MONTH);
						String names = c.getString(TAG_NAMES);
						String name = c.getString(TAG_NAME);
						String name_chi = c.getString(TAG_NAME_CHI);
						String area = c.getString(TAG_AREA);
						String area_chi = c.getString(TAG_AREA_CHI);
						String estinfo = c.getString(TAG_ESTINFO);
						String developer = c.getString(TAG_DEVELOPER);
						String status = c.getString(TAG_STATUS);
						String eventtab = c.getString(TAG_EVENTTAB);
						String rmconfigtab = c.getString(TAG_RMCONFIGTAB);
						String salestab = c.getString(TAG_SALESTAB);
						String maptab = c.getString(TAG_MAPTAB);
						String developertab = c.getString(TAG_DEVELOPERTAB);
						String currenttab = c.getString(TAG_CURRENTTAB);
						String lat = c.getString(TAG_LAT);
						String lng = c.getString(TAG_LNG);
						String googlezoom = c.getString(TAG_GOOGLEZOOM);
						String event_date = c.getString(TAG_EVENT_DATE);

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
						String remarks = c.getString(TAG_REMARKS);

						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						map.put(TAG_ID, id);
						// Keys in the map are the same TAG constants used in the adapter's key
						// list. A key renamed in one place but not the other leaves that view
						// empty.
						map.put(TAG_DATE, date);
						map.put(TAG_MONTH, month);
						map.put(TAG_NAMES, names);
						map.put(TAG_NAME, name);
						map.put(TAG_NAME_CHI, name_chi);
						map.put(TAG_AREA, area);
						map.put(TAG_AREA_CHI, area_chi);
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
						map.put(TAG_EVENT_DATE, event_date);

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
						map.put(TAG_REMARKS, remarks);

						// adding HashList to ArrayList
						estatesList.add(map);
					}
				}else{
					// This branch only logs; the list then stays empty once the adapter is set.
					Log.d("Estates: ", "null");
				}

			} catch (JSONException e) {
				// The error is only printed. onPostExecute still runs and binds whatever rows were
				// collected.
				e.printStackTrace();
			}

			// The result is unused, so onPostExecute always receives null.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all estates
			pDialog.dismiss();
			// updating UI on the UI thread
			if(getActivity() != null){
				// onPostExecute already runs on the main thread, so runOnUiThread executes the
				// Runnable at once. The getActivity check above skips binding when the fragment
				// has been detached while loading.
				getActivity().runOnUiThread(new Runnable() {
					// The from keys and the to ids pair up by position, 30 each, so both arrays
					// must be edited together and kept in the same order.
					@Override
					public void run() {				
						/**
						 * Updating parsed JSON data into ListView
						 * */
						ListAdapter adapter = new SimpleAdapter(
								getActivity(), estatesList,
								R.layout.market_opensales, 
								new String[] { TAG_ID, TAG_NAMES, TAG_NAME, TAG_NAME_CHI, TAG_AREA_CHI, TAG_ESTINFO, TAG_STATUS,
								TAG_EVENTTAB, TAG_RMCONFIGTAB, TAG_SALESTAB, TAG_MAPTAB, TAG_DEVELOPERTAB, TAG_CURRENTTAB,
								TAG_LAT, TAG_LNG, TAG_GOOGLEZOOM, TAG_EVENT_DATE,
								TAG_LINE1HEADER, TAG_LINE1AHEADER, TAG_LINE1, TAG_LINE1A,
								TAG_LINE2HEADER, TAG_LINE2AHEADER, TAG_LINE2, TAG_LINE2A,
								TAG_LINE3HEADER, TAG_LINE3AHEADER, TAG_LINE3, TAG_LINE3A,
								TAG_REMARKS},
								new int[] { R.id.estate_id, R.id.names,  R.id.name, R.id.name_chi, R.id.area_chi, R.id.estinfo, R.id.status,
								R.id.eventtab, R.id.rmconfigtab, R.id.salestab, R.id.maptab, R.id.developertab, R.id.currenttab,
								R.id.lat, R.id.lng, R.id.googlezoom, R.id.event_date,
								R.id.line1header, R.id.line1aheader, R.id.line1, R.id.line1a,
								R.id.line2header, R.id.line2aheader, R.id.line2, R.id.line2a,
								R.id.line3header, R.id.line3aheader, R.id.line3, R.id.line3a,
								R.id.remarks });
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
		// pDialog is only created in onPreExecute. It is null when no load was started, for
		// example after the connection check failed.
		if (pDialog != null) pDialog.dismiss();
		super.onDestroy();
	}
}
