/*
 * Shows a list of market events fetched as JSON from a fixed URL, and opens EstateActivity with
 * the chosen row's details. onViewCreated checks the connection, adds a non-clickable header and
 * footer, and starts LoadEstates. That task shows a blocking progress dialog, downloads and parses
 * the array into estatesList on a background thread, then binds it through a SimpleAdapter on the
 * UI thread. The click handler reads each value back from the clicked row's TextViews and passes
 * them on as string extras. The dialog is shared between the task and onDestroy, which closes it
 * if the fragment goes away mid-load.
 */
package net.jallarix.houselite;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class Market_Event extends ListFragment{

	//progressBar
	private ProgressBar progressBar;
	private int progressStatus = 0;
	private TextView textView;
	private Handler handler = new Handler();

	//Initial setup
	private ProgressDialog pDialog;
	/**
	 * Endpoint for the GET in doInBackground; it is sent with an empty parameter list, so the
	 * server gets no filter.
	 */
	private String URL_ESTATES = "http://api.example/conn_marketevent.php";
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	JSONParser jsonParser = new JSONParser();
	JSONArray estates = null;
	/**
	 * Created in onViewCreated, filled on the background thread, and handed to the adapter only
	 * after doInBackground has finished. It stays null when there is no connection, because the
	 * task never runs then.
	 */
	ArrayList<HashMap<String, String>> estatesList;
	/**
	 * Each TAG string is both the JSON key read from the response and the HashMap key that
	 * SimpleAdapter later looks up.
	 */
	private static final String TAG_ID = "id";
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
	private static final String TAG_EVENT_TITLE = "event_title";
	private static final String TAG_EVENT_DATE ="event_date";
    private static final String TAG_EVENT_DES = "event_des";


	String estate_id;
	String estate_name;



	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself. As a ListFragment layout, it must hold a ListView with the android
		// list id for getListView to find.
		return inflater.inflate(R.layout.activity_drill, container, false);
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// connecting the Internet
		cd = new ConnectionDetector(getActivity());
		// With no connection, only the alert is shown: no task, header, footer or click listener
		// is set up, and the list stays empty.
		if(!cd.isConnectingToInternet()) {
			alert.showAlertDialog(getActivity(), "Internet Connection Error",
					"Please connect to working Internet connection", false);

		} else {
			// Hashmap for ListView
			estatesList = new ArrayList<>();

			// Getting the ListView here is valid because onViewCreated runs after onCreateView has
			// returned the inflated layout.
			ListView lv = getListView();

			// load estates in Background Thread
			new LoadEstates().execute();

			// Inflate header footer view
			LayoutInflater inflater = LayoutInflater.from(getActivity());

			// Passing lv as parent with attachToRoot false gives the header list layout params
			// without adding it to the list directly.
			ViewGroup headerView = (ViewGroup)inflater.inflate(R.layout.market_event_header, lv, false);
			ViewGroup footerView = (ViewGroup)inflater.inflate(R.layout.footer_endofrecord, lv, false);

			// add header and footer style
			lv.addHeaderView(headerView, null, false);
			// The header and footer are added before any adapter is set. execute() only queues the
			// task, and onPostExecute runs on this same UI thread after onViewCreated returns.
			// Passing false makes both rows unselectable, so they never reach the click handler.
			lv.addFooterView(footerView, null, false);



			// when an item of the list is clicked
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int arg2,
										long arg3) {
					// When item is clicked
					Intent i = new Intent(getActivity(), EstateActivity.class);

					// Get estate_id from Listview one each item clicked
					String estate_id = ((TextView) view.findViewById(R.id.estate_id)).getText().toString();
					// Values are read from the clicked row's own views rather than from
					// estatesList by position. This avoids shifting every index by one for the
					// header. Every id read here must exist in R.layout.marketevent, or
					// findViewById returns null and the cast call fails.
					i.putExtra("estate_id", estate_id);

					String names = ((TextView) view.findViewById(R.id.names)).getText().toString();
					i.putExtra("names", names);

					String name = ((TextView) view.findViewById(R.id.name)).getText().toString();
					i.putExtra("name", name);

					String name_chi = ((TextView) view.findViewById(R.id.name_chi)).getText().toString();
					i.putExtra("name_chi", name_chi);

					String estinfo = ((TextView) view.findViewById(R.id.estinfo)).getText().toString();
					i.putExtra("estinfo", estinfo);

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

            		// event_title, event_date and event_des are not among the adapter's bound ids,
            		// so the text passed here is whatever the row layout itself holds for those
            		// views.
            		String event_title = ((TextView) view.findViewById(R.id.event_title)).getText().toString();
            		i.putExtra("event_title", event_title);

            		String event_date = ((TextView) view.findViewById(R.id.event_date)).getText().toString();
            		i.putExtra("event_date", event_date);

            		String event_des = ((TextView) view.findViewById(R.id.event_des)).getText().toString();
            		i.putExtra("event_des", event_des);

					((TextView) view.findViewById(R.id.settab)).getText().toString();
					// The settab extra is the constant "0", not the text of the row's settab view.
					i.putExtra("settab", "0");

					startActivity(i);

				}
			});
		}
	}


	// Async task attemting to load estates
	class LoadEstates extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable, so it blocks the screen until onPostExecute or
			// onDestroy dismisses it.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("loading . . . ");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... args) {

			// building required parameter
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// getting JSON from URL
			String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

			// Check your log for json response
			Log.d("Estates JSON: ", "> " + json);

			try {

				// The whole response must be a top-level JSON array; anything else throws
				// JSONException, and the list stays empty.
				estates = new JSONArray(json);

				if(estates != null){
					// looping through All Estates
					for(int i = 0; i < estates.length(); i++){
						// getJSONObject and each getString below throw JSONException for a
						// non-object element or a missing key. That ends the loop at the bad
						// element, and rows added before it remain in the list. For example, if
						// element 2 of 5 lacks "lat", rows 0 and 1 are shown.
						JSONObject c = estates.getJSONObject(i);

						// stroing each json item in variable
						String id = c.getString(TAG_ID);
						// date, month, area, area_chi and developer are stored in the map but are
						// not among the adapter's keys, so no row view shows them.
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

						// Hashmap for ListView
						HashMap<String, String> map = new HashMap<String, String>();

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

				} else{
					// for null case
					Log.d("Estates: ", "null");
				}
			} catch (JSONException e){
				e.printStackTrace();
			}
			// The result is not used; onPostExecute ignores its argument.
			return null;
		}

		protected void onPostExecute(String file_url){
			// dismiss Dialog after getting all estates
			pDialog.dismiss();

			// getActivity is null once the fragment has been detached during the download. In that
			// case the dialog is still dismissed but no adapter is set.
			if(getActivity() != null ) {

				getActivity().runOnUiThread(new Runnable() {

					public void run(){
						// updating parsed Json data into ListView
						ListAdapter adapter = new SimpleAdapter(getActivity(), estatesList,
								R.layout.marketevent, new String[]{TAG_ID, TAG_NAMES, TAG_NAME, TAG_NAME_CHI, TAG_ESTINFO, TAG_STATUS,
								TAG_EVENTTAB, TAG_RMCONFIGTAB, TAG_SALESTAB, TAG_MAPTAB, TAG_DEVELOPERTAB, TAG_CURRENTTAB,
								TAG_LAT, TAG_LNG, TAG_GOOGLEZOOM, TAG_LINE1HEADER, TAG_LINE1AHEADER, TAG_LINE1, TAG_LINE1A,
								TAG_LINE2HEADER, TAG_LINE2AHEADER, TAG_LINE2, TAG_LINE2A, TAG_LINE3HEADER, TAG_LINE3AHEADER,
								TAG_LINE3, TAG_LINE3A
						}, new int[]{R.id.estate_id, R.id.names, R.id.name, R.id.name_chi, R.id.estinfo, R.id.status, R.id.eventtab,
								R.id.rmconfigtab, R.id.salestab, R.id.maptab, R.id.developertab, R.id.currenttab, R.id.lat,
								R.id.lng, R.id.googlezoom, R.id.line1header, R.id.line1aheader, R.id.line1, R.id.line1a,
								R.id.line2header, R.id.line2aheader, R.id.line2, R.id.line2a, R.id.line3header, R.id.line3aheader,
								R.id.line3, R.id.line3a
						});
						// The key array and the id array are matched by index: key i fills the
						// view with id i. Both hold 27 entries, and TAG_ID fills R.id.estate_id.
						// Adding, removing or reordering in one array without the other shifts
						// every binding after that point.
						setListAdapter(adapter);

					}
				});//end of runOnUiThread()
			}
		}
	}

	// A load still running would otherwise dismiss its dialog after the window is gone.
	@Override
	public void onDestroy() {
		// pDialog is null when no load was ever started, such as when the connection check failed.
		if (pDialog != null) pDialog.dismiss();
		super.onDestroy();
	}
}
