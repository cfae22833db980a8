/*
 * Shows the estates returned for one estate id and room, and opens a detail screen for the row the
 * user taps. Once the view exists and a connection check passes, a background task sends both
 * values as GET parameters. It turns the returned JSON array into one string map per object and
 * binds the maps to row views through a SimpleAdapter. A tap reads the text back out of the tapped
 * row's views and copies it into intent extras for SAEstateActivity. The estate_id and room fields
 * are filled in onCreateView, which runs before the task reads them.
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

public class SAAreaEstate extends ListFragment {

	// not internet conn
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Created anew in onViewCreated each time the view is built.
	 */
	ConnectionDetector cd;

	/**
	 * Shared by the load task and onDestroy; it stays null until the first load starts, which is
	 * why onDestroy checks it first.
	 */
	private ProgressDialog pDialog;

	// creating JSON Parser object
	JSONParser jsonParser = new JSONParser();

	/**
	 * Created in onViewCreated just before the task starts; doInBackground appends to it on the
	 * worker thread and the adapter reads it afterwards. It stays null when the connection check
	 * fails, because no task runs then.
	 */
	ArrayList<HashMap<String, String>> estatesList;

	// estates JSONArray
	JSONArray estates = null;

	// server script URL
	private String URL_ESTATES = "http://listings.example/conn_saareaestate.php";

	String estate_name;

	/**
	 * The default text is replaced in onCreateView by the argument value, which is null if the
	 * Bundle has no such key.
	 */
	public String estate_id = "estate_id";
	public String room = "room";

	// JSON Node names
	private static final String TAG_NAMES = "names";
	private static final String TAG_NAME = "name";
	private static final String TAG_NAME_CHI = "name_chi";
	private static final String TAG_ESTINFO = "estinfo";
	private static final String TAG_EVENT_DATE = "event_date";
	/**
	 * The seven column keys are read from each object and bound to the view ids of the same name;
	 * the click handler does not pass them on.
	 */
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
	/**
	 * Each tag serves twice: as the key read from a response object and as the key in its row map
	 * that the adapter binds to a view.
	 */
	private static final String TAG_EVENTTAB = "eventtab";
	private static final String TAG_RMCONFIGTAB = "rmconfigtab";
	private static final String TAG_SALESTAB = "salestab";
	private static final String TAG_MAPTAB = "maptab";
	private static final String TAG_DEVELOPERTAB = "developertab";
	private static final String TAG_CURRENTTAB = "currenttab";
	private static final String TAG_EVENT_TITLE = "event_title";
	private static final String TAG_EVENT_DES = "event_des";
	private static final String TAG_LAT = "lat";
	private static final String TAG_LNG = "lng";
	private static final String TAG_GOOGLEZOOM = "googlezoom";

	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// getArguments() must not be null, so the fragment has to be created with a Bundle holding
		// "estate_id" and "room"; otherwise this line throws.
		estate_id = getArguments().getString("estate_id");
		room = getArguments().getString("room");
		
		// getListView() in onViewCreated relies on this layout holding a ListView with the id
		// android.R.id.list, as ListFragment requires for a custom view.
		return inflater.inflate(R.layout.activity_drill, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
		// The superclass runs first so the list view is ready before getListView() is called
		// below.
		super.onViewCreated(view, savedInstanceState);
		
		// not internet conn
		cd = new ConnectionDetector(getActivity());

		// When offline, only the alert is shown; the list gets no header, footer, adapter or click
		// listener.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(getActivity(),
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
		}else{

			// Hashmap for ListView
			estatesList = new ArrayList<HashMap<String, String>>();

			// The list view can be looked up only because onCreateView has already returned the
			// inflated layout.
			ListView lv = getListView();

			// execute json loading
			new LoadEstates().execute();

			LayoutInflater inflater = LayoutInflater.from(getActivity());

			// Attaching Header view to ListView
	        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.saareaestate_header, lv, false);
	        // Attaching footer view to ListView
	        ViewGroup footerView = (ViewGroup) inflater.inflate(R.layout.footer_endofrecord, lv, false);

	        // Add them ALL to the ListView
	        lv.addHeaderView(headerView, null, false);
	        // Passing false makes the header and footer unselectable, so taps on them do not reach
	        // the listener below.
	        lv.addFooterView(footerView, null, false);

	        // on seleting single estate
			// launching details screen
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// The position arguments are ignored, so the header's offset of one does not
				// matter. Every value is read from a TextView the adapter filled in the tapped
				// row, so each id used here must exist in R.layout.saareaestate. A missing id
				// makes findViewById return null and the tap throws.
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int arg2, long arg3) {
					// start estate activity
					// getting values from selected ListItem
					Intent i = new Intent(getActivity(), SAEstateActivity.class);

					// This local shadows the fragment field of the same name, so the field keeps
					// the value the request used.
					String estate_id = ((TextView) view.findViewById(R.id.estate_id)).getText().toString();
					i.putExtra("estate_id", estate_id);

					String names = ((TextView) view.findViewById(R.id.names)).getText().toString();
					i.putExtra("names", names);
					String name = ((TextView) view.findViewById(R.id.name)).getText().toString();
					i.putExtra("name", name);
					String name_chi = ((TextView) view.findViewById(R.id.name_chi)).getText().toString();
					i.putExtra("name_chi", name_chi);
					String estinfo = ((TextView) view.findViewById(R.id.estinfo)).getText().toString();
					i.putExtra("estinfo", estinfo);
					String room = ((TextView) view.findViewById(R.id.room)).getText().toString();
					i.putExtra("room", room);
					String status = ((TextView) view.findViewById(R.id.status)).getText().toString();
					i.putExtra("status", status);
					String eventtab = ((TextView) view.findViewById(R.id.eventtab)).getText().toString();
					i.putExtra("eventtab", eventtab);
					String rmconfigtab = ((TextView) view.findViewById(R.id.rmconfigtab)).getText().toString();
					i.putExtra("rmconfigtab", rmconfigtab);
					String salestab = ((TextView) view.findViewById(R.id.salestab)).getText().toString();
					i.putExtra("salestab", salestab);
					String maptab = ((TextView) view.findViewById(R.id.maptab)).getText().toString();
					i.putExtra("maptab", maptab);
					String developertab = ((TextView) view.findViewById(R.id.developertab)).getText().toString();
					i.putExtra("developertab", developertab);
					String currenttab = ((TextView) view.findViewById(R.id.currenttab)).getText().toString();
					i.putExtra("currenttab", currenttab);
					String lat = ((TextView) view.findViewById(R.id.lat)).getText().toString();
					i.putExtra("lat", lat);
					String lng = ((TextView) view.findViewById(R.id.lng)).getText().toString();
					i.putExtra("lng", lng);
					String googlezoom = ((TextView) view.findViewById(R.id.googlezoom)).getText().toString();
					i.putExtra("googlezoom", googlezoom);
					String event_title = ((TextView) view.findViewById(R.id.event_title)).getText().toString();
					i.putExtra("event_title", event_title);
					String event_date = ((TextView) view.findViewById(R.id.event_date)).getText().toString();
					i.putExtra("event_date", event_date);
					String event_des = ((TextView) view.findViewById(R.id.event_des)).getText().toString();
					i.putExtra("event_des", event_des);
					String tab = ((TextView) view.findViewById(R.id.settab)).getText().toString();
					// the selected row's room is passed as the tab to open
					i.putExtra("settab", room);

					// starting new activity
					startActivity(i);
				}
			});
		}
	}

	/**
	 * Background Async Task to Load all estates by making HTTP Request
	 * */
	class LoadEstates extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread
		 * Prepare Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled by the user and stays up until onPostExecute or
			// onDestroy dismisses it.
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("loading . . . ");
			pDialog.setIndeterminate(false);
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
			// These read the fragment fields set in onCreateView, not the same-named locals
			// declared in the loop below.
			params.add(new BasicNameValuePair("estate_id", estate_id));
			params.add(new BasicNameValuePair("room", room));
			
			// getting JSON string from URL
			String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

			// Check your log cat for JSON response
			Log.d("SARoom JSON: ", "> " + json);

			// Any JSONException, from a response that is not an array or from an object missing a
			// key, ends the loop early. Rows added before the failure stay in the list. For
			// example, if the third object lacks "col7", only the first two rows are shown.
			try {
				//getting estates Array
				estates = new JSONArray(json);

				if(estates != null){
					// loop through All estates
					for(int i = 0; i < estates.length(); i++){
						// getJSONObject throws JSONException if this element is not an object.
						JSONObject c = estates.getJSONObject(i);

						// Storing each json item in variable
						
						String estate_id = c.getString(TAG_ESTATE_ID);
						String names = c.getString(TAG_NAMES);
						String name = c.getString(TAG_NAME);
						String name_chi = c.getString(TAG_NAME_CHI);
						String estinfo = c.getString(TAG_ESTINFO);
						String event_date = c.getString(TAG_EVENT_DATE);
						String lat = c.getString(TAG_LAT);
						String lng = c.getString(TAG_LNG);
						String googlezoom = c.getString(TAG_GOOGLEZOOM);
						String room = c.getString(TAG_ROOM);
						String status = c.getString(TAG_STATUS);
						String eventtab = c.getString(TAG_EVENTTAB);
						String rmconfigtab = c.getString(TAG_RMCONFIGTAB);
						String salestab = c.getString(TAG_SALESTAB);
						String maptab = c.getString(TAG_MAPTAB);
						String developertab = c.getString(TAG_DEVELOPERTAB);
						String currenttab = c.getString(TAG_CURRENTTAB);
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
						map.put(TAG_LAT, lat);
						map.put(TAG_LNG, lng);
						map.put(TAG_GOOGLEZOOM, googlezoom);
						map.put(TAG_ROOM, room);
						map.put(TAG_STATUS, status);
						map.put(TAG_EVENTTAB, eventtab);
						map.put(TAG_RMCONFIGTAB, rmconfigtab);
						map.put(TAG_SALESTAB, salestab);
						map.put(TAG_MAPTAB, maptab);
						map.put(TAG_DEVELOPERTAB, developertab);
						map.put(TAG_CURRENTTAB, currenttab);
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
				// After the trace is printed the method still returns null, so onPostExecute runs
				// and binds whatever rows were collected.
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
			// dismiss the dialog after getting all estates
			pDialog.dismiss();
			// getActivity() returns null once the fragment has been detached from its activity. In
			// that case the dialog is still dismissed above, but no adapter is set.
			if(getActivity() != null){
				// updating UI from Background Thread
				getActivity().runOnUiThread(new Runnable() {
					// onPostExecute already runs on the main thread, and runOnUiThread runs the
					// action at once in that case. The from and to arrays below pair up by
					// position, 24 keys to 24 ids, so adding a field means inserting its key and
					// its id at the same index; for example TAG_EVENT_DATE, the fifteenth key,
					// fills R.id.event_date, the fifteenth id.
					public void run(){
						// Updating parsed JSON data into ListView
						ListAdapter adapter = new SimpleAdapter(
								getActivity(), estatesList,
								R.layout.saareaestate,
								new String[] {
										TAG_ESTATE_ID,
										TAG_NAMES,
										TAG_NAME,
										TAG_NAME_CHI,
										TAG_ESTINFO,
										TAG_EVENTTAB,
										TAG_RMCONFIGTAB,
										TAG_SALESTAB,
										TAG_MAPTAB,
										TAG_DEVELOPERTAB,
										TAG_CURRENTTAB,
										TAG_LAT,
										TAG_LNG,
										TAG_GOOGLEZOOM,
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
										R.id.eventtab,
										R.id.rmconfigtab,
										R.id.salestab,
										R.id.maptab,
										R.id.developertab,
										R.id.currenttab,
										R.id.lat,
										R.id.lng,
										R.id.googlezoom,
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
