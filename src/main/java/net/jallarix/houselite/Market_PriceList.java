/*
 * Shows a price list of estates fetched from a server as JSON, in a list with a fixed header and
 * footer, and opens an estate screen when a row is tapped. onViewCreated checks connectivity, then
 * starts LoadEstates. Its doInBackground turns each JSON object into a string map appended to
 * estatesList, and its onPostExecute binds that list to the rows through a SimpleAdapter. The
 * click handler does not read estatesList; it copies the text of the tapped row's views into
 * Intent extras, so every value it passes must first reach the row layout. pDialog is shared
 * between LoadEstates and onDestroy.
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

public class Market_PriceList extends ListFragment {

	// Progress Dialog
	private ProgressDialog pDialog;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	// Creating JSON Parser object
	JSONParser jsonParser = new JSONParser();

	/**
	 * Row data, one map per JSON object, keyed by the TAG_ constants. It is created in
	 * onViewCreated only when a connection is found; otherwise it stays null and LoadEstates is
	 * never started.
	 */
	ArrayList<HashMap<String, String>> estatesList;

	/**
	 * Fetched with GET and no parameters; the response body is parsed as a top-level JSON array.
	 */
	private String URL_ESTATES = "http://houseapp.example/conn_marketpricelist.php";

	// JSON Node names

	private static final String TAG_ID = "id";
	private static final String TAG_DATE = "date";
	private static final String TAG_MONTH = "month";
	private static final String TAG_NAMES = "names";
	private static final String TAG_NAME = "name";
	private static final String TAG_NAME_CHI = "name_chi";
	private static final String TAG_AREA = "area";
	private static final String TAG_AREA_CHI = "area_chi";
	private static final String TAG_DEVELOPER = "developer";
	private static final String TAG_ESTINFO = "estinfo";
	private static final String TAG_STATUS = "status";
	private static final String TAG_EVENTTAB = "eventtab";
	private static final String TAG_RMCONFIGTAB = "rmconfigtab";
	private static final String TAG_SALESTAB = "salestab";
	private static final String TAG_PRICETAB = "pricetab";
	private static final String TAG_SOLDTAB = "soldtab";
	private static final String TAG_MAPTAB = "maptab";
	private static final String TAG_DEVELOPERTAB = "developertab";
	private static final String TAG_CURRENTTAB = "currenttab";
	private static final String TAG_LAT = "lat";
	private static final String TAG_LNG = "lng";
	private static final String TAG_GOOGLEZOOM = "googlezoom";

	private static final String TAG_EVENT_TITLE = "event_title";
	private static final String TAG_EVENT_DATE = "event_date";
	private static final String TAG_EVENT_DES = "event_des";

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

	String estate_id;
	String estate_name;

	// estates JSONArray
	JSONArray estates = null;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		// ListFragment needs a ListView with the id android.R.id.list in a custom layout, so
		// getListView in onViewCreated relies on activity_drill supplying one.
		return inflater.inflate(R.layout.activity_drill, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the connection check fails, only the alert is shown: no list data, header, footer
        // or click handler is set up, and nothing here retries the load later.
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

			// The task is started before the header and footer are added, yet the order still
			// holds. onPostExecute runs on the main thread, which is busy here until onViewCreated
			// returns, so setListAdapter always comes after addHeaderView and addFooterView, as
			// older ListView versions require.
			new LoadEstates().execute();

			LayoutInflater li = LayoutInflater.from(getActivity());
			ViewGroup header = (ViewGroup) li.inflate(
					R.layout.market_pricelist_header, lv, false);
			ViewGroup footer = (ViewGroup) li.inflate(
					R.layout.footer_endofrecord, lv, false);

			// Passing false for isSelectable keeps the header and footer from being clicked, so
			// onItemClick only fires for data rows. The position argument would still count the
			// header, but the handler ignores it and reads the tapped view instead.
			lv.addHeaderView(header, null, false);
			lv.addFooterView(footer, null, false);

			// on selecting single estate
			// launching estate view Screen
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int arg2, long arg3) {

					// Each extra comes from a TextView in the tapped row of
					// R.layout.market_opensales. If that layout lacks one of these ids,
					// findViewById returns null and the chained getText call throws. The settab
					// extra is fixed at "2" for every row.
					Intent i = new Intent(getActivity(), EstateActivity.class);

					String estate_id = ((TextView) view
							.findViewById(R.id.estate_id)).getText().toString();
					// The id goes under the key "estate_id", not TAG_ID, while the other extras
					// use their TAG_ names as keys.
					i.putExtra("estate_id", estate_id);

					String names = ((TextView) view.findViewById(R.id.names))
							.getText().toString();
					i.putExtra(TAG_NAMES, names);

					String name = ((TextView) view.findViewById(R.id.name))
							.getText().toString();
					i.putExtra(TAG_NAME, name);

					String name_chi = ((TextView) view.findViewById(R.id.name_chi))
							.getText().toString();
					i.putExtra(TAG_NAME_CHI, name_chi);

					String estinfo = ((TextView) view.findViewById(R.id.estinfo))
							.getText().toString();
					i.putExtra(TAG_ESTINFO, estinfo);

					String status = ((TextView) view.findViewById(R.id.status))
							.getText().toString();
					i.putExtra(TAG_STATUS, status);

					String eventtab = ((TextView) view.findViewById(R.id.eventtab))
							.getText().toString();
					i.putExtra(TAG_EVENTTAB, eventtab);

					String rmconfigtab = ((TextView) view
							.findViewById(R.id.rmconfigtab)).getText()
							.toString();
					i.putExtra(TAG_RMCONFIGTAB, rmconfigtab);

					String salestab = ((TextView) view.findViewById(R.id.salestab))
							.getText().toString();
					i.putExtra(TAG_SALESTAB, salestab);

					String pricetab = ((TextView) view.findViewById(R.id.pricetab))
							.getText().toString();
					i.putExtra(TAG_PRICETAB, pricetab);

					String soldtab = ((TextView) view.findViewById(R.id.soldtab))
							.getText().toString();
					i.putExtra(TAG_SOLDTAB, soldtab);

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

					// event_title, event_date and event_des are not in the adapter's from and to
					// arrays, so they carry whatever text the row layout itself gives those views.
					String event_title = ((TextView) view
							.findViewById(R.id.event_title)).getText()
							.toString();
					i.putExtra(TAG_EVENT_TITLE, event_title);

					String event_date = ((TextView) view
							.findViewById(R.id.event_date)).getText()
							.toString();
					i.putExtra(TAG_EVENT_DATE, event_date);

					String event_des = ((TextView) view
							.findViewById(R.id.event_des)).getText().toString();
					i.putExtra(TAG_EVENT_DES, event_des);
					
					((TextView) view
							.findViewById(R.id.settab)).getText().toString();
					
					// tab to open in EstateActivity
					i.putExtra("settab", "2");

					// start new EstateActivity
					startActivity(i);

				}
			});

		}
	}

	// Loads the estate price list from the server
	class LoadEstates extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread prepare Progress Dialog
		 */
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground. The dialog is not cancelable, so the
			// user waits until onPostExecute or onDestroy dismisses it.
			super.onPreExecute();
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
			Log.d("Estates JSON: ", "> " + json);

			// Any JSONException, from a body that is not an array or from a missing key, ends the
			// whole loop, and maps added before it stay. Example: if the third of five objects
			// lacks lat, the first two rows are shown and the rest are dropped. Android's
			// getString turns non-string values into text, so a numeric lat of 22.3 is stored as
			// "22.3".
			try {
				// Getting Array of estate data
				estates = new JSONArray(json);

				if (estates != null) {
					// looping through All Results
					for (int i = 0; i < estates.length(); i++) {
						// Every object must carry all 34 keys read below, because getString throws
						// on an absent key. date, month, area, area_chi and developer are stored
						// in the map but never bound to a view.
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
						String pricetab = c.getString(TAG_PRICETAB);
						String soldtab = c.getString(TAG_SOLDTAB);
						String maptab = c.getString(TAG_MAPTAB);
						String developertab = c.getString(TAG_DEVELOPERTAB);
						String currenttab = c.getString(TAG_CURRENTTAB);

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
						map.put(TAG_PRICETAB, pricetab);
						map.put(TAG_SOLDTAB, soldtab);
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
					Log.d("Estates: ", "null");
				}

			} catch (JSONException e) {
				// The failure is only printed. onPostExecute still runs and binds whatever
				// estatesList holds, which may be empty, leaving only the header and footer on
				// screen.
				e.printStackTrace();
			}

			// The result is not used: onPostExecute ignores its argument and reads estatesList.
			// The writes made here are visible there because AsyncTask orders doInBackground
			// before onPostExecute.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog **
		 */
		@Override
		protected void onPostExecute(String file_url) 
        {
            // dismiss the dialog after getting complete data
            pDialog.dismiss();
 
            // updating UI from Background Thread
            if(getActivity()!=null)
            {
	            // onPostExecute already runs on the main thread, where runOnUiThread runs the
	            // Runnable at once, so the adapter is set before onPostExecute returns. The dialog
	            // is dismissed first even when getActivity is null, which is the case once the
	            // fragment is detached; no adapter is set then.
	            getActivity().runOnUiThread(new Runnable() 
	            {
	                // The from and to arrays match by position and must stay the same length, 29
	                // each. For example, index 0 TAG_ID fills R.id.estate_id, index 1 TAG_NAMES
	                // fills R.id.names, and the last, TAG_LINE3A, fills R.id.line3a.
	                @Override
	                public void run() 
	                {
						 
	                    /**
	                     * Updating parsed JSON data into ListView
	                     * */
	                    ListAdapter adapter = new SimpleAdapter(
	                            getActivity(), estatesList,
	                    		R.layout.market_opensales, 
	                            new String[] { TAG_ID, TAG_NAMES, TAG_NAME, TAG_NAME_CHI, TAG_ESTINFO, TAG_STATUS, TAG_EVENTTAB, TAG_RMCONFIGTAB, TAG_SALESTAB, TAG_PRICETAB, TAG_SOLDTAB, TAG_MAPTAB, TAG_DEVELOPERTAB, TAG_CURRENTTAB, TAG_LAT, TAG_LNG, TAG_GOOGLEZOOM, TAG_LINE1HEADER, TAG_LINE1AHEADER, TAG_LINE1, TAG_LINE1A, TAG_LINE2HEADER, TAG_LINE2AHEADER, TAG_LINE2, TAG_LINE2A, TAG_LINE3HEADER, TAG_LINE3AHEADER, TAG_LINE3, TAG_LINE3A },
                                new int[] { R.id.estate_id, R.id.names,  R.id.name, R.id.name_chi, R.id.estinfo, R.id.status, R.id.eventtab, R.id.rmconfigtab, R.id.salestab, R.id.pricetab, R.id.soldtab, R.id.maptab, R.id.developertab, R.id.currenttab, R.id.lat, R.id.lng, R.id.googlezoom, R.id.line1header, R.id.line1aheader, R.id.line1, R.id.line1a, R.id.line2header, R.id.line2aheader, R.id.line2, R.id.line2a, R.id.line3header, R.id.line3aheader, R.id.line3, R.id.line3a });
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
