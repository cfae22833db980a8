/*
 * Lists the estates of one developer, chosen by the developer_id extra of the launching Intent.
 * onCreate checks connectivity, reads the extras and starts LoadEstates. LoadEstates sends
 * developer_id in a GET request, turns each element of the response's estates array into a row map
 * in estatesList, and binds those rows to R.layout.developer_brochurelist. Tapping a row copies
 * its bound values back out of the row views into extras for BrochureDetailsTab. The
 * ProgressDialog is shared between the task and onDestroy.
 */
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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Developer_BrochureList extends ListActivity {
	
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	private ProgressDialog pDialog;

	JSONParser jsonParser = new JSONParser();

	/**
	 * Row maps keyed by the TAG_ constants. The list is created only when connected and is filled
	 * by the background task before the adapter gets it.
	 */
	ArrayList<HashMap<String, String>> estatesList;

	JSONArray estates = null;

	private String URL_ESTATES = "http://listings.example/conn_developer_brochurelist.php";

	/**
	 * name and name_chi are read from the launching Intent, but only developer_id is sent in the
	 * request. The rows use the names returned by the server.
	 */
	String developer_id;
	String name;
	String name_chi;

	private static final String TAG_ID = "id";
	/**
	 * The JSON key is brochure, while the constant and the view it feeds are named for a date; the
	 * value is bound to R.id.date.
	 */
	private static final String TAG_DATE = "brochure";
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
	private static final String TAG_ESTATES = "estates";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cd = new ConnectionDetector(getApplicationContext());

		// Without a connection only the alert is shown: no task starts, estatesList stays null and
		// rows cannot be tapped.
		if (!cd.isConnectingToInternet()) {
			alert.showAlertDialog(Developer_BrochureList.this, "Internet Connection Error",
					"Please connect to working Internet connection", false);
		} else {
			Intent i = getIntent();

			name = i.getStringExtra(TAG_NAME);
			name_chi = i.getStringExtra(TAG_NAME_CHI);
			developer_id = i.getStringExtra("developer_id");

			estatesList = new ArrayList<HashMap<String, String>>();

			// onPostExecute is posted to the UI thread, so it cannot run before onCreate returns
			// and the listener below is set.
			new LoadEstates().execute();

			ListView lv = getListView();

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0,
						View view, int arg2, long arg3) {
					Intent i = new Intent(getApplicationContext(),
							BrochureDetailsTab.class);
					// Each value is read from the tapped row's TextViews filled by SimpleAdapter,
					// so R.layout.developer_brochurelist must contain every id used here, hidden
					// or not. date, developer and status are shown but not forwarded.
					String estate_id = ((TextView) view.findViewById(R.id.estate_id)).getText()
							.toString();
					// The extra named estate_id holds the row's id value, bound from TAG_ID to
					// R.id.estate_id.
					i.putExtra("estate_id", estate_id);
					String names = ((TextView) view.findViewById(R.id.names)).getText()
							.toString();
					i.putExtra("names", names);
					// This local name shadows the field, so the extra carries the tapped estate's
					// name, not the developer name from the launching Intent.
					String name = ((TextView) view.findViewById(R.id.name)).getText()
							.toString();
					i.putExtra("name", name);
					String name_chi = ((TextView) view.findViewById(R.id.name_chi)).getText()
							.toString();
					i.putExtra("name_chi", name_chi);
					String estinfo = ((TextView) view.findViewById(R.id.estinfo)).getText()
							.toString();
					i.putExtra("estinfo", estinfo);
					String eventtab = ((TextView) view.findViewById(R.id.eventtab)).getText()
							.toString();
					i.putExtra("eventtab", eventtab);
					String rmconfigtab = ((TextView) view.findViewById(R.id.rmconfigtab))
							.getText().toString();
					i.putExtra("rmconfigtab", rmconfigtab);
					String salestab = ((TextView) view.findViewById(R.id.salestab)).getText()
							.toString();
					i.putExtra("salestab", salestab);
					String maptab = ((TextView) view.findViewById(R.id.maptab)).getText()
							.toString();
					i.putExtra("maptab", maptab);
					String developertab = ((TextView) view.findViewById(R.id.developertab))
							.getText().toString();
					i.putExtra("developertab", developertab);
					String currenttab = ((TextView) view.findViewById(R.id.currenttab)).getText()
							.toString();
					i.putExtra("currenttab", currenttab);
					String lat = ((TextView) view.findViewById(R.id.lat)).getText().toString();
					i.putExtra("lat", lat);
					String lng = ((TextView) view.findViewById(R.id.lng)).getText().toString();
					i.putExtra("lng", lng);
					String googlezoom = ((TextView) view.findViewById(R.id.googlezoom)).getText()
							.toString();
					i.putExtra("googlezoom", googlezoom);
					startActivity(i);

				}
			});

		}

	}

	class LoadEstates extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Developer_BrochureList.this);
			pDialog.setMessage("loading . . .");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("developer_id", developer_id));
			String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET",
					params);
			Log.d("Estates JSON: " + developer_id, "> " + json);
			try {
				// The response must be a JSON object holding an id value and an estates array. A
				// bare array, a missing key or malformed text throws JSONException, which is only
				// logged and leaves the list empty.
				JSONObject jObj = new JSONObject(json);
				if (jObj != null) {
					// a response without an id aborts parsing
					jObj.getString(TAG_ID);
					estates = jObj.getJSONArray(TAG_ESTATES);
					if (estates != null) {
						// A missing key in any estate object throws and ends the loop, keeping the
						// rows already added. With five estates and the fourth lacking maptab,
						// three rows appear.
						for (int i = 0; i < estates.length(); i++) {
							JSONObject c = estates.getJSONObject(i);
							String id2 = c.getString(TAG_ID);
							String date = c.getString(TAG_DATE);
							String names = c.getString(TAG_NAMES);
							String name = c.getString(TAG_NAME);
							String name_chi = c.getString(TAG_NAME_CHI);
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
							HashMap<String, String> estmap = new HashMap<String, String>();
							estmap.put(TAG_ID, id2);
							estmap.put(TAG_DATE, date);
							estmap.put(TAG_NAMES, names);
							estmap.put(TAG_NAME, name);
							estmap.put(TAG_NAME_CHI, name_chi);
							estmap.put(TAG_ESTINFO, estinfo);
							estmap.put(TAG_DEVELOPER, developer);
							estmap.put(TAG_STATUS, status);
							estmap.put(TAG_EVENTTAB, eventtab);
							estmap.put(TAG_RMCONFIGTAB, rmconfigtab);
							estmap.put(TAG_SALESTAB, salestab);
							estmap.put(TAG_MAPTAB, maptab);
							estmap.put(TAG_DEVELOPERTAB, developertab);
							estmap.put(TAG_CURRENTTAB, currenttab);
							estmap.put(TAG_LAT, lat);
							estmap.put(TAG_LNG, lng);
							estmap.put(TAG_GOOGLEZOOM, googlezoom);
							estatesList.add(estmap);
						}
					} else {
						Log.d("Estates: ", "null");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String file_url) {
			// Closed first so the dialog goes away whether or not any rows were parsed.
			pDialog.dismiss();
			// onPostExecute already runs on the UI thread, so runOnUiThread runs the Runnable at
			// once.
			runOnUiThread(new Runnable() {
				public void run() {
					// The key array and the view id array pair up by position, 17 entries each.
					// Adding a field means adding it at the same place in both arrays.
					ListAdapter adapter = new SimpleAdapter(
							Developer_BrochureList.this, estatesList,
							R.layout.developer_brochurelist, new String[] {
									TAG_ID, TAG_DATE, TAG_NAMES, TAG_NAME,
									TAG_NAME_CHI, TAG_ESTINFO, TAG_DEVELOPER,
									TAG_STATUS, TAG_EVENTTAB, TAG_RMCONFIGTAB,
									TAG_SALESTAB, TAG_MAPTAB, TAG_DEVELOPERTAB,
									TAG_CURRENTTAB, TAG_LAT, TAG_LNG,
									TAG_GOOGLEZOOM }, new int[] {
									R.id.estate_id, R.id.date, R.id.names,
									R.id.name, R.id.name_chi, R.id.estinfo,
									R.id.developer, R.id.status, R.id.eventtab,
									R.id.rmconfigtab, R.id.salestab,
									R.id.maptab, R.id.developertab,
									R.id.currenttab, R.id.lat, R.id.lng,
									R.id.googlezoom });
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
