/*
 * Shows a list of developers whose estate count falls in a range given by the fragment's
 * arguments. onCreateView reads the nosestatesfr and nosestatesto bounds, and onViewCreated checks
 * connectivity and starts LoadEstates. LoadEstates sends both bounds in a GET request, turns each
 * JSON array element into a row map in estatesList on a background thread, then binds the rows
 * through a SimpleAdapter. Tapping a row reads the bound values back out of the row's TextViews
 * and passes them as extras to Dev_EstActivity. The ProgressDialog is shared between the task and
 * onDestroy.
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

public class DeveloperList extends ListFragment {
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	private ProgressDialog pDialog;

	JSONParser jsonParser = new JSONParser();

	/**
	 * Row maps keyed by the TAG_ constants. The list is created only when a connection is present,
	 * filled by LoadEstates off the UI thread and handed to the adapter afterwards.
	 */
	ArrayList<HashMap<String, String>> estatesList;

	JSONArray developers = null;

	private String URL_DEVELOPERS = "http://listings.example/conn_developerlist.php";

	String estate_id;
	String estate_name;

	public String nosestatesfr = "nosestatesfr";
	public String nosestatesto = "nosestatesto";

	private static final String TAG_ID = "id";
	private static final String TAG_NAME = "name";
	private static final String TAG_NAMES = "names";
	private static final String TAG_NAME_CHI = "name_chi";
	private static final String TAG_LAT = "lat";
	private static final String TAG_LNG = "lng";
	private static final String TAG_GOOGLEZOOM = "googlezoom";
	private static final String TAG_NOSESTATES = "nosestates";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// getArguments() must be non-null here. Bundle.getString gives null for a missing key, so
		// a missing bound reaches the request as null.
		nosestatesfr = getArguments().getString("nosestatesfr");
		nosestatesto = getArguments().getString("nosestatesto");
		return inflater.inflate(R.layout.activity_drill, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		cd = new ConnectionDetector(getActivity());

		// Without a connection only the alert is shown: no task runs, estatesList stays null and
		// no click listener is set.
		if (!cd.isConnectingToInternet()) {
			alert.showAlertDialog(getActivity(), "Internet Connection Error",
					"Please connect to working Internet connection", false);
		} else {
			estatesList = new ArrayList<HashMap<String, String>>();
			ListView lv = getListView();

			// onPostExecute is posted to the UI thread and cannot run before this method returns,
			// so the header and footer below are always added before setListAdapter.
			new LoadEstates().execute();

			LayoutInflater inflater = LayoutInflater.from(getActivity());
			ViewGroup header = (ViewGroup) inflater.inflate(R.layout.developerlist_header, lv, false);
			ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.footer_endofrecord, lv, false);
			// Passing false for isSelectable keeps the header and footer from taking clicks. The
			// handler never uses the position, so the header's offset of one does not matter.
			lv.addHeaderView(header, null, false);
			lv.addFooterView(footer, null, false);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

					Intent i = new Intent(getActivity(), Dev_EstActivity.class);
					// Values come from the tapped row's TextViews that SimpleAdapter filled, so
					// R.layout.developerlist must contain every id read here. nosestates is shown
					// but not forwarded.
					String id = ((TextView) view.findViewById(R.id.developer_id)).getText().toString();
					i.putExtra("developer_id", id);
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

	class LoadEstates extends AsyncTask<String, String, String> {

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
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("nosestatesto", nosestatesto));
			params.add(new BasicNameValuePair("nosestatesfr", nosestatesfr));
			String json = jsonParser.makeHttpRequest(URL_DEVELOPERS, "GET", params);
			Log.d("Developer JSON: " + nosestatesfr + " | " + nosestatesto, "> " + json);
			try {
				// The response must be a bare JSON array. Anything else throws JSONException,
				// which is only logged and leaves the list empty.
				developers = new JSONArray(json);
				if (developers != null) {
					for (int i = 0; i < developers.length(); i++) {
						JSONObject c = developers.getJSONObject(i);
						// getString throws when a key is missing, which ends the loop but keeps
						// earlier rows: if the third object lacks lat, only two rows appear.
						// Numbers are returned as their text.
						String id = c.getString(TAG_ID);
						String name = c.getString(TAG_NAME);
						String name_chi = c.getString(TAG_NAME_CHI);
						String names = c.getString(TAG_NAMES);
						String nosestates = c.getString(TAG_NOSESTATES);
						String lat = c.getString(TAG_LAT);
						String lng = c.getString(TAG_LNG);
						String googlezoom = c.getString(TAG_GOOGLEZOOM);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(TAG_ID, id);
						map.put(TAG_NAME, name);
						map.put(TAG_NAME_CHI, name_chi);
						map.put(TAG_NAMES, names);
						map.put(TAG_NOSESTATES, nosestates);
						map.put(TAG_LAT, lat);
						map.put(TAG_LNG, lng);
						map.put(TAG_GOOGLEZOOM, googlezoom);
						estatesList.add(map);
					}
				} else {
					Log.d("Estates: ", "null");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// Dismissed before the activity check so the dialog closes even when the fragment has
			// been detached.
			pDialog.dismiss();
			if (getActivity() != null) {
				// onPostExecute already runs on the UI thread, so runOnUiThread runs this at once.
				// It is skipped when getActivity() is null, since the adapter needs a context.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The key array and the view id array pair up by position, so their order
						// must stay in step.
						ListAdapter adapter = new SimpleAdapter(getActivity(), estatesList, R.layout.developerlist,
								new String[] { TAG_ID, TAG_NAME, TAG_NAME_CHI, TAG_NAMES, TAG_NOSESTATES, TAG_LAT, TAG_LNG, TAG_GOOGLEZOOM },
								new int[] { R.id.developer_id, R.id.name, R.id.name_chi, R.id.names, R.id.nosestates, R.id.lat, R.id.lng, R.id.googlezoom });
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
