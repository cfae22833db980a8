/*
 * Shows, as a list, the records the server returns for one estate_id and opens SAAreaActivity for
 * a tapped row. onCreateView takes estate_id from the fragment arguments. onViewCreated checks the
 * connection, then either shows an alert or starts LoadEstates, adds a header and footer and sets
 * the row click handler. LoadEstates shows a progress dialog and sends estate_id as a GET
 * parameter. It parses the reply as a JSON array into one HashMap per object inside estatesList,
 * then binds those maps to R.layout.saarea rows with a SimpleAdapter. The click handler reads each
 * value back from the row's TextViews rather than from estatesList.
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

public class SAArea extends ListFragment{

	// 連結偵測
	ConnectionDetector cd;
	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();
	// 進度條
	private ProgressDialog pDialog;

	// Creating JSON Parser object
	JSONParser jsonParser = new JSONParser();

	/**
	 * Filled on the background thread and read by the adapter afterwards; it is created in
	 * onViewCreated only when the device is connected.
	 */
	ArrayList<HashMap<String, String>> estatesList;

	// Estate JSONArray
	JSONArray estates = null;

	// url
	private String URL_ESTATES = "http://listings.example/conn_saarea.php";

	// ALL JSON node names
	private static final String TAG_ESTATE_ID = "estate_id";
	private static final String TAG_NAMES = "names";
	private static final String TAG_NAME = "name";
	private static final String TAG_NAME_CHI = "name_chi";
	private static final String TAG_ESTINFO = "estinfo";
	private static final String TAG_EVENT_DATE = "event_date";
	private static final String TAG_ROOM = "room";
	private static final String TAG_STATUS = "status";
	private static final String TAG_COL1 = "col1";
	private static final String TAG_COL2 = "col2";
	private static final String TAG_COL3 = "col3";
	private static final String TAG_COL4 = "col4";
	private static final String TAG_COL5 = "col5";
	private static final String TAG_COL6 = "col6";
	private static final String TAG_COL7 = "col7";

	/**
	 * A placeholder until onCreateView overwrites it with the argument value, which becomes the
	 * request parameter.
	 */
	public String estate_id = "estate_id";
	String estate_name;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Arguments must be set before the fragment is shown; with none, getArguments returns null
		// and this line throws.
		estate_id = getArguments().getString("estate_id");
		return  inflater.inflate(R.layout.activity_drill, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// detect internet connection
		cd = new ConnectionDetector(getActivity());

		// When offline, no list, adapter or click handler is set up and nothing is loaded.
		if(!cd.isConnectingToInternet()){
			// internet連接錯誤
			alert.showAlertDialog(getActivity(), "Internet Connection Error",
					"Please connect to working Internet connection", false);
		}else{

			// Must exist before execute, since doInBackground adds to it.
			estatesList = new ArrayList<HashMap<String, String>>();

			ListView lv = getListView();

			// ListView 執行緒 loading estates in background
			new LoadEstates().execute();

			LayoutInflater inflater = LayoutInflater.from(getActivity());
			ViewGroup header = (ViewGroup) inflater.inflate(R.layout.saarea_header,
					lv, false);
			ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.footer_endofrecord,
					lv, false);

			// 加入listview 開頭與結束
			lv.addHeaderView(header, null, false);
			// Both are added before any adapter is set. onPostExecute runs on the main thread only
			// after this method returns, so setListAdapter always comes later. Passing false keeps
			// the header and footer from being clickable, so the listener only sees data rows.
			lv.addFooterView(footer, null, false);

			// 從sublist點選進入
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int arg2,
										long arg3) {
					// 取得項目
					Intent i = new Intent(getActivity(), SAAreaActivity.class);

					// Values come from the row's bound TextViews, so each id read here must exist
					// in R.layout.saarea for the lookup to find it.
					String estate_id = ((TextView) view.findViewById(R.id.estate_id)).getText().toString();
					i.putExtra(TAG_ESTATE_ID, estate_id);

					String names = ((TextView) view.findViewById(R.id.names)).getText().toString();
					i.putExtra(TAG_NAMES, names);

					String name = ((TextView) view.findViewById(R.id.name)).getText().toString();
					i.putExtra(TAG_NAME, name);

					String name_chi = ((TextView) view.findViewById(R.id.name_chi)).getText().toString();
					i.putExtra(TAG_NAME_CHI, name_chi);

					String estinfo = ((TextView) view.findViewById(R.id.estinfo)).getText().toString();
					i.putExtra(TAG_ESTINFO, estinfo);

					String event_date = ((TextView) view.findViewById(R.id.event_date)).getText().toString();
					i.putExtra(TAG_EVENT_DATE, event_date);

					String room = ((TextView) view.findViewById(R.id.room)).getText().toString();
					i.putExtra(TAG_ROOM, room);

					String settab = ((TextView) view.findViewById(R.id.settab)).getText().toString();
					// The "settab" extra is filled from the row's room text. SAAreaActivity passes
					// it to Integer.parseInt as its start tab, so room must be a decimal integer;
					// for example, "2" opens the third tab.
					i.putExtra("settab", room);

					String status = ((TextView) view.findViewById(R.id.status)).getText().toString();
					i.putExtra(TAG_STATUS, status);

					// 判斷按鈕(show)

					if(status.equals("show")) {
						// Only rows whose status text is exactly "show" open the next screen; taps
						// on other rows do nothing.
						startActivity(i);
					}

				}
			});

		}
	}

	/* 背景執行緒 */
	class LoadEstates extends AsyncTask<String, String, String> {

		/*開始輪子*/
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in a field so onDestroy can dismiss it while the task is still running.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("loading . . . ");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/* 接聽上載物件 */
		@Override
		protected String doInBackground(String... args) {

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The query holds only estate_id.
			params.add(new BasicNameValuePair("estate_id", estate_id));
			// getting JSON string from URL
			String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

			// Check your log cat for JSON reponse
			Log.d("SAArea JSON: ", "> " + json);

			// A JSONException ends parsing at that point. It comes from an unparsable reply, or
			// from getString on an object lacking any of the fifteen keys. Rows added before the
			// error stay in estatesList and the rest are dropped.
			try {
				// parse the response array
				estates = new JSONArray(json);

				if (estates != null) {

					// looping through all estates

					for (int i = 0; i < estates.length(); i++) {
						// Each key is read with getString, so all fifteen must be present in every
						// object; a JSON number such as 2 comes back as "2".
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
				e.printStackTrace();
			}

			// The result is unused; onPostExecute reads estatesList instead.
			return null;
		}

		/* 執行結束load estates */
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all estates

			pDialog.dismiss();

			// updating UI from Background Thread
			if (getActivity() != null) {
				// Skipped when the fragment is no longer attached, which leaves the list without
				// an adapter.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						// From-keys and to-ids are paired by position, fifteen each in the same
						// order, so a new field must be added to both arrays at the same index.
						ListAdapter adapter = new SimpleAdapter(
								getActivity(), estatesList, R.layout.saarea,
								new String[] { TAG_ESTATE_ID, TAG_NAMES, TAG_NAME, TAG_NAME_CHI, TAG_ESTINFO, TAG_EVENT_DATE,
								TAG_ROOM, TAG_STATUS, TAG_COL1, TAG_COL2, TAG_COL3, TAG_COL4, TAG_COL5, TAG_COL6, TAG_COL7 },
								new int[] { R.id.estate_id, R.id.names, R.id.name, R.id.name_chi, R.id.estinfo, R.id.event_date, R.id.room,
								R.id.status, R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5, R.id.col6, R.id.col7 });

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
