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

/**
 * Shows the areas of one region, fetched from the server as a JSON array. Tapping a row opens
 * Area_SubareaActivity with the values shown in that row.
 */
public class AreaList extends ListFragment {

	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();

	// Connection detector
	ConnectionDetector cd;

	// Progress Dialog
	private ProgressDialog pDialog;

	// Creating JSON Parser object
	JSONParser jsonParser = new JSONParser();

	/**
	 * Filled on the background thread by LoadEstates and handed to the adapter in onPostExecute.
	 * Each map is keyed by the TAG_* names.
	 */
	ArrayList<HashMap<String, String>> subareasList;

	// Subareas JSONArray
	JSONArray subareas = null;

	String subarea_id;

	// url to get the area list
	private String URL_REGIONS = "http://app.example/conn_arealist.php";

	// Subareas JSON node names
	private static final String TAG_ID = "id";
	private static final String TAG_NAME = "name";
	private static final String TAG_NAME_CHI = "name_chi";
	private static final String TAG_NAMES = "names";
	private static final String TAG_NOSSUBAREA = "nossubarea";
	private static final String TAG_LAT = "lat";
	private static final String TAG_LNG = "lng";
	private static final String TAG_GOOGLEZOOM = "googlezoom";

	/**
	 * Replaced in onCreateView by the "region_id" fragment argument, which is sent as the request
	 * parameter.
	 */
	public String region_id = "region_id";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// The fragment must be created with arguments holding "region_id", as AreaListAdapter
		// does. Without an arguments Bundle this call throws.
		region_id = bundle.getString("region_id");
		return inflater.inflate(R.layout.activity_drill, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		cd = new ConnectionDetector(getActivity());
		// When offline only the alert is shown; no request, header, footer or click listener is
		// set up.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(getActivity(),
				"Internet Connection Error",
				"Please connect to working Internet connection", false);
		}else {
			// Hashmap for ListView
			subareasList = new ArrayList<HashMap<String, String>>();

			ListView lv = getListView();

			// The adapter is set in onPostExecute, which runs on the main thread after this method
			// returns. So the header and footer below are always added before setListAdapter.
			new LoadEstates().execute();

			LayoutInflater vi = LayoutInflater.from(getActivity());
			ViewGroup header = (ViewGroup) vi.inflate(R.layout.arealist_header, lv, false);
			ViewGroup footer = (ViewGroup) vi.inflate(R.layout.footer_endofrecord, lv, false);

			// Passing false keeps the header and footer from being selectable or reaching the
			// click listener.
			lv.addHeaderView(header, null, false);
			lv.addFooterView(footer, null, false);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
					Intent i = new Intent(getActivity(), Area_SubareaActivity.class);
					// Values are read from the row's views, not from subareasList by position, so
					// the header offset in arg2 does not matter. R.layout.arealist must contain
					// every id read here.
					String subarea_id = ((TextView) view.findViewById(R.id.subarea_id)).getText().toString();
					i.putExtra("subarea_id", subarea_id);
					String name = ((TextView) view.findViewById(R.id.name)).getText().toString();
					i.putExtra("name", name);
					String name_chi = ((TextView) view.findViewById(R.id.name_chi)).getText().toString();
					i.putExtra("name_chi", name_chi);
					String names = ((TextView) view.findViewById(R.id.names)).getText().toString();
					i.putExtra("names", names);
					String lat = ((TextView) view.findViewById(R.id.lat)).getText().toString();
					i.putExtra("lat", lat);
					String lng = ((TextView) view.findViewById(R.id.lng)).getText().toString();
					i.putExtra("lng", lng);
					String googlezoom = ((TextView) view.findViewById(R.id.googlezoom)).getText().toString();
					i.putExtra("googlezoom", googlezoom);

					startActivity(i);
				}
			});
		}
	}

	/**
	 * Background Async Task to load all areas of the region by making HTTP Request
	 * */
	class LoadEstates extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread prepare Progress Dialog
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
		 * getting all areas from url
		 * */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("region_id", region_id));

			// getting JSON string from URL
			String json = jsonParser.makeHttpRequest(URL_REGIONS, "GET", params);

			// Check your log cat for JSON response
			Log.d("Areas JSON: " + subarea_id, "> " + json);

			// A parse failure or a missing key is only logged. Items added before the failing one
			// stay in the list, and the adapter is still set with them.
			try {
				// Subareas JSONArray
				subareas = new JSONArray(json);
				
				if (subareas != null) { 
					// looping through all areas
					for (int i = 0; i < subareas.length(); i++) {
						JSONObject c = subareas.getJSONObject(i);
						
						// Storing each json item in variable
						String id = c.getString(TAG_ID);
						String name = c.getString(TAG_NAME);
						String name_chi = c.getString(TAG_NAME_CHI);
						String names = c.getString(TAG_NAMES);
						String nossubarea = c.getString(TAG_NOSSUBAREA);
						String lat = c.getString(TAG_LAT);
						String lng = c.getString(TAG_LNG);
						String googlezoom = c.getString(TAG_GOOGLEZOOM);
						
						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();
						
						// adding each child node to HashMap key => value
						map.put(TAG_ID, id);
						map.put(TAG_NAME, name);
						map.put(TAG_NAME_CHI, name_chi);
						map.put(TAG_NAMES, names);
						map.put(TAG_NOSSUBAREA, nossubarea);
						map.put(TAG_LAT, lat);
						map.put(TAG_LNG, lng);
						map.put(TAG_GOOGLEZOOM, googlezoom);
						
						// adding HashMap to the subarea list
						subareasList.add(map);
					}
				} else {
					Log.d("Subareas: ", "null");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// onPostExecute ignores this result.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all subareas
			pDialog.dismiss();
			// updating UI on the main thread
			// the fragment may already be detached
			if (getActivity() != null)
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// The from and to arrays pair by index, so TAG_ID fills R.id.subarea_id and so
					// on. Both must keep the same length and order.
					ListAdapter adapter = new SimpleAdapter(
						getActivity(), subareasList,
						R.layout.arealist, new String[] { TAG_ID, TAG_NAME, TAG_NAME_CHI, TAG_NAMES, TAG_NOSSUBAREA,
						TAG_LAT, TAG_LNG, TAG_GOOGLEZOOM},
						new int[] {
							R.id.subarea_id, R.id.name, R.id.name_chi, R.id.names,
						    R.id.nossubarea, R.id.lat, R.id.lng, R.id.googlezoom
						});
					setListAdapter(adapter);
				}
			});

		}
	}

	// A load still running would otherwise dismiss its dialog after the window is gone.
	@Override
	public void onDestroy() {
		if (pDialog != null) pDialog.dismiss();
		super.onDestroy();
	}
}
