/*
 * Loads a list of estates from a web endpoint, filtered by the "dayid" and "yrid" arguments, and
 * shows one row per estate. onCreateView reads the two arguments. onViewCreated checks
 * connectivity, starts LoadEstates, adds the header and footer, and installs the row click
 * handler. LoadEstates shows a non-cancelable progress dialog, turns the JSON array into one
 * string map per estate on a background thread, and then binds those maps to the brochurelist row
 * layout with a SimpleAdapter. Tapping a row reads the bound values back out of that row's
 * TextViews and sends them as extras to EstateActivity. The shared state is estatesList, filled in
 * the background and bound on the UI thread, and pDialog, which onDestroy also dismisses.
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
import android.widget.ArrayAdapter;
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

public class BrochureList extends ListFragment {

	// Progress Dialog
	private ProgressDialog pDialog;

	// Connection detector
	ConnectionDetector cd;

	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();

	// JSON parser
	JSONParser jsonParser = new JSONParser();

	// Estates JSONArray
	JSONArray estates = null;

	// Hashmap for ListView
	ArrayList<HashMap<String, String>> estatesList;

	String estate_id;

	String estate_name;

	// JSON node names
	private static final String TAG_ID = "id";
	/**
	 * These tags serve as the JSON key read from each estate object and as the map key the adapter
	 * binds to a view; some are also the extra names sent to EstateActivity.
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

	private static final String TAG_YOUTUBE = "youtube";
	private static final String TAG_GOOGLE = "google";
	private static final String TAG_LAT = "lat";
	private static final String TAG_LNG = "lng";
	private static final String TAG_GOOGLEZOOM = "googlezoom";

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

	// url to get the estates list
	private String URL_ESTATES = "http://estates.example/conn_brochurelist.php";

	/**
	 * Replaced in onCreateView by the fragment argument of the same name, then sent as a query
	 * parameter by LoadEstates.
	 */
	public String dayid = "dayid";

	public String yrid = "yrid";

	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// getArguments() must be non-null here, so the fragment has to be created with an
		// arguments Bundle; a missing key leaves the field null, and that null is sent as the
		// parameter value.
		dayid = getArguments().getString("dayid");
		yrid = getArguments().getString("yrid");
		return inflater.inflate(R.layout.activity_drill, container, false);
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
			// Hashmap for ListView
			estatesList = new ArrayList<HashMap<String, String>>();

			// getListView() needs the inflated layout to hold a ListView with the standard list
			// id, which is why this runs in onViewCreated rather than onCreateView.
			ListView lv = getListView();

			// Loading estates in Background Thread
			new LoadEstates().execute();

			// Adding header and footer to the listview
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// execute() returns at once, and onPostExecute is posted to the main thread, so it
			// runs only after this method returns; the header and footer are therefore attached
			// before setListAdapter is called.
			ViewGroup header = (ViewGroup) inflater.inflate(
					R.layout.brochurelist_header, lv, false);
			ViewGroup footer = (ViewGroup) inflater.inflate(
					R.layout.footer_endofrecord, lv, false);
			// Passing false for isSelectable keeps the header and footer from producing item
			// clicks, so the listener below fires only for estate rows.
			lv.addHeaderView(header, null, false);
			lv.addFooterView(footer, null, false);
			ArrayAdapter<HashMap<String, String>> adapter = new ArrayAdapter<HashMap<String, String>>(
					getActivity(), R.layout.brochurelist, estatesList);

			// The handler reads every value from the clicked row's own views rather than indexing
			// estatesList, so the header's shift of the position argument has no effect on which
			// estate is sent.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int arg2, long arg3) {

					// If item clicked, send data e.g. estate ID
					Intent i = new Intent(getActivity(), EstateActivity.class);
					// sending estate_id to next activity
					String estate_id = ((TextView) view
							.findViewById(R.id.estate_id)).getText().toString();
					// R.id.estate_id holds the map's "id" value, because the adapter pairs TAG_ID
					// with that view.
					i.putExtra("estate_id", estate_id);

					String names = ((TextView) view.findViewById(R.id.names))
							.getText().toString();
					i.putExtra(TAG_NAMES, names);
					String name = ((TextView) view.findViewById(R.id.name))
							.getText().toString();
					i.putExtra(TAG_NAME, name);
					String name_chi = ((TextView) view
							.findViewById(R.id.name_chi)).getText().toString();
					i.putExtra(TAG_NAME_CHI, name_chi);
					String estinfo = ((TextView) view
							.findViewById(R.id.estinfo)).getText().toString();
					i.putExtra(TAG_ESTINFO, estinfo);
					String status = ((TextView) view.findViewById(R.id.status))
							.getText().toString();
					i.putExtra(TAG_STATUS, status);

					String eventtab = ((TextView) view
							.findViewById(R.id.eventtab)).getText().toString();
					i.putExtra(TAG_EVENTTAB, eventtab);
					String rmconfigtab = ((TextView) view
							.findViewById(R.id.rmconfigtab)).getText()
							.toString();
					i.putExtra(TAG_RMCONFIGTAB, rmconfigtab);
					String salestab = ((TextView) view
							.findViewById(R.id.salestab)).getText().toString();
					i.putExtra(TAG_SALESTAB, salestab);
					String maptab = ((TextView) view.findViewById(R.id.maptab))
							.getText().toString();
					i.putExtra(TAG_MAPTAB, maptab);
					String developertab = ((TextView) view
							.findViewById(R.id.developertab)).getText()
							.toString();
					i.putExtra(TAG_DEVELOPERTAB, developertab);
					String currenttab = ((TextView) view
							.findViewById(R.id.currenttab)).getText()
							.toString();
					i.putExtra(TAG_CURRENTTAB, currenttab);

					String youtube = ((TextView) view
							.findViewById(R.id.youtube)).getText().toString();
					i.putExtra(TAG_YOUTUBE, youtube);
					String google = ((TextView) view.findViewById(R.id.google))
							.getText().toString();
					i.putExtra(TAG_GOOGLE, google);
					String lat = ((TextView) view.findViewById(R.id.lat))
							.getText().toString();
					i.putExtra(TAG_LAT, lat);
					String lng = ((TextView) view.findViewById(R.id.lng))
							.getText().toString();
					i.putExtra(TAG_LNG, lng);
					String googlezoom = ((TextView) view
							.findViewById(R.id.googlezoom)).getText()
							.toString();
					i.putExtra(TAG_GOOGLEZOOM, googlezoom);

					String settab = ((TextView) view.findViewById(R.id.settab))
							.getText().toString();
					// The "settab" extra is always sent as "0", whatever the row's settab view
					// shows.
					i.putExtra("settab", "0");

					// starting new activity
					startActivity(i);

				}
			});

		}
	}

	/**
	 * Background Async Task to get all estates
	 * */
	class LoadEstates extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// The dialog is stored in the shared pDialog field so that onPostExecute and onDestroy
			// can both dismiss it; because it is not cancelable, it blocks the screen until one of
			// them does.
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
		protected String doInBackground(String... args) {

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Both values go out as query parameters of the GET request and select which estates
			// the endpoint returns; the tab screen uses dayid "90" with yrid "0", or dayid "0"
			// with a year.
			params.add(new BasicNameValuePair("dayid", dayid));
			params.add(new BasicNameValuePair("yrid", yrid));
			// getting JSON string from URL
			String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

			// Check your log cat for JSON reponse
			Log.d("BrochureListJSON: ", "> " + json);

			// The response must be a top-level JSON array. getString throws if any key is missing
			// from an object, and that ends the loop: estates parsed before the bad one stay in
			// estatesList, and the rest are dropped.
			try {
				// Getting JSON Array from URL
				estates = new JSONArray(json);

				if (estates != null) {
					// looping through All estates
					for (int i = 0; i < estates.length(); i++) {
						JSONObject c = estates.getJSONObject(i);

						// Storing each json item in variable
						String id = c.getString(TAG_ID);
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

						String youtube = c.getString(TAG_YOUTUBE);
						String google = c.getString(TAG_GOOGLE);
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
						// area, area_chi and developer are stored in the map but are not among the
						// keys the adapter binds, so they reach no row view and no extra.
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

						map.put(TAG_YOUTUBE, youtube);
						map.put(TAG_GOOGLE, google);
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
					Log.d("Estates: ", "null");
				}
			} catch (JSONException e) {
				// On a parse failure the trace is only printed; onPostExecute still binds whatever
				// estatesList holds, which may be an empty list.
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all estates
			pDialog.dismiss();
			// updating UI from Background Thread
			if (getActivity() != null) {
				// onPostExecute already runs on the main thread, so runOnUiThread executes the
				// Runnable immediately; the getActivity() check above skips binding when the
				// fragment is no longer attached.
				getActivity().runOnUiThread(new Runnable() {
					// SimpleAdapter pairs the key array with the view-id array by index, 31
					// entries each, so a key added or moved in one array must be matched at the
					// same position in the other.
					public void run() {

						/**
						 * Updating parsed JSON data into ListView
						 * */
						ListAdapter adapter = new SimpleAdapter(
								getActivity(),
								estatesList,
								R.layout.brochurelist,
								new String[] { TAG_ID,
										TAG_DATE, TAG_MONTH, TAG_NAMES,
										TAG_NAME, TAG_NAME_CHI, TAG_ESTINFO,
										TAG_STATUS,

										TAG_EVENTTAB, TAG_RMCONFIGTAB,
										TAG_SALESTAB, TAG_MAPTAB,
										TAG_DEVELOPERTAB, TAG_CURRENTTAB,
										TAG_YOUTUBE, TAG_GOOGLE, TAG_LAT,
										TAG_LNG, TAG_GOOGLEZOOM,

										TAG_LINE1HEADER, TAG_LINE1AHEADER,
										TAG_LINE1, TAG_LINE1A,
										TAG_LINE2HEADER, TAG_LINE2AHEADER,
										TAG_LINE2, TAG_LINE2A,
										TAG_LINE3HEADER, TAG_LINE3AHEADER,
										TAG_LINE3, TAG_LINE3A
								},
								new int[] { R.id.estate_id,
										R.id.date, R.id.month, R.id.names,
										R.id.name, R.id.name_chi, R.id.estinfo,
										R.id.status,

										R.id.eventtab, R.id.rmconfigtab,
										R.id.salestab, R.id.maptab,
										R.id.developertab, R.id.currenttab,
										R.id.youtube, R.id.google, R.id.lat,
										R.id.lng, R.id.googlezoom,

										R.id.line1header, R.id.line1aheader,
										R.id.line1, R.id.line1a,
										R.id.line2header, R.id.line2aheader,
										R.id.line2, R.id.line2a,
										R.id.line3header, R.id.line3aheader,
										R.id.line3, R.id.line3a
									});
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
