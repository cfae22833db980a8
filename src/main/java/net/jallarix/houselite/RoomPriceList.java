/*
 * Shows a list of estates for one room count, fetched as JSON over HTTP, with a header, a footer
 * and a tap-through to an estate screen. onCreateView reads the nosrm argument. onViewCreated then
 * checks connectivity, creates estatesList, starts LoadEstates, and wires up the header, footer
 * and click listener. LoadEstates sends nosrm as a request parameter and parses the reply into one
 * string map per estate. Back on the main thread, it binds those maps to row views with a
 * SimpleAdapter. Tapping a row copies that row's displayed text into extras for EstateActivity,
 * and pDialog is shared between the load and onDestroy.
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

/**
 * Deprecation warnings are silenced for the whole fragment, which covers the ProgressDialog and
 * Apache HTTP parameter types it uses.
 */
@SuppressWarnings("deprecation")
public class RoomPriceList extends ListFragment{

	// Progress Dialog
	private ProgressDialog pDialog;

	// Creating JSON Parser object
	JSONParser jsonParser = new JSONParser();	
	/**
	 * Holds the array parsed by the most recent load, and is only read inside doInBackground.
	 */
	JSONArray estates = null;
   	
	// url to get json data
	private String URL_ESTATES = "http://api.example/conn_roompricelist.php";

	// JSON Node names
	private static final String TAG_ID = "id";
	/**
	 * Each TAG_ constant is both the JSON key read from every estate object and the map key the
	 * SimpleAdapter binds to a row view; area, area_chi and developer are stored in the map but
	 * not bound to any view.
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
	private static final String TAG_COL1 = "col1";
	private static final String TAG_COL2 = "col2";
	private static final String TAG_COL3 = "col3";
	private static final String TAG_COL4 = "col4";
	private static final String TAG_COL5 = "col5";
	/**
	 * Starts as the placeholder "nosrm" and is replaced in onCreateView by the argument value,
	 * which is "0" to "4" when RoomPriceListPagerAdapter creates the fragment; it is sent as the
	 * nosrm request parameter.
	 */
	public String nosrm = "nosrm";
	
	// estates list for the ListView
	ArrayList<HashMap<String, String>> estatesList;
	/**
	 * Created in onViewCreated, so it exists only once the view has been made.
	 */
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	String estate_id, estate_name, descip;
    
    
    /**
     * Requires arguments that carry nosrm, because getArguments() is dereferenced directly; the
     * value must be stored here before onViewCreated starts the load that sends it.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        // get arguments from bundle resource for parent activity
    	Bundle bundle = this.getArguments();
        nosrm = bundle.getString("nosrm");
    	return inflater.inflate(R.layout.activity_drill, container, false);
    }


    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        
        // Internet connection detector
        cd = new ConnectionDetector(getActivity());

        // check for Internet connection
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(getActivity(), "Internet Connection Error",
					"Please connect to working Internet connection", false);
		} else {
			// Get intent containing passed values, if any
        
			// Hashmap for ListView
	        estatesList = new ArrayList<HashMap<String, String>>();
	        
	        // Loading estates in Background Thread
	        // calls asynchronous function to fetch estates
	        ListView lv = getListView();


	        // estatesList must already exist here because doInBackground appends to it. The task
	        // starts before the header, footer and listener below are set up, but onPostExecute
	        // runs on the main thread only after onViewCreated returns, so the header and footer
	        // are always added before setListAdapter.
	        new LoadEstates().execute();

	        // Create and add a header and a footer
	        LayoutInflater inflater = LayoutInflater.from(getActivity());

	        // Both views are inflated with lv as parent only for layout parameters (attach is
	        // false); addHeaderView and addFooterView then attach them to the list.
	        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.roompricelist_header, lv, false);
	        ViewGroup footer = (ViewGroup)inflater.inflate(R.layout.footer_endofrecord, lv, false);

	        // with header and footer, add views
	        lv.addHeaderView(header, null, false);
	        // Passing false for isSelectable keeps the header and footer from taking clicks, so
	        // the listener below only receives taps on data rows.
	        lv.addFooterView(footer, null, false);
	                
	        ArrayAdapter<HashMap<String, String>> mAdapter = new ArrayAdapter<HashMap<String, String>>(
					getActivity(), R.layout.developerlist1, estatesList
					);

	        // register onClickListener for each list item on UI
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	
	        	// Reads each value from the tapped row's TextViews, which the SimpleAdapter filled
	        	// from that estate's map, so every id looked up here must exist in the
	        	// roompricelist row layout.
	        	@Override
	        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        		// getting values from selected ListItem.  NO NEED title references as it looks up id
	        		Intent i = new Intent(getActivity(), EstateActivity.class);
	        		
	                // estate_id
	                TextView textView = (TextView) view.findViewById(R.id.estate_id);
	                // For example, a row bound from an object with "id":"12" shows "12" in
	                // estate_id, so EstateActivity receives the estate_id extra "12" as a string.
	                String estate_id = textView.getText().toString();
	        		i.putExtra("estate_id", estate_id);
	        		
	                // names
	                textView = (TextView) view.findViewById(R.id.names);
	                String names = textView.getText().toString();
	        		i.putExtra("names", names);
	        		
	                // name (English)
	                textView = (TextView) view.findViewById(R.id.name);
	                String name = textView.getText().toString();
	        		i.putExtra("name", name);
	        		
	                // name_chi (Chinese)
	                textView = (TextView) view.findViewById(R.id.name_chi);
	                String name_chi = textView.getText().toString();
	        		i.putExtra("name_chi", name_chi);
	        		
	        		// estinfo
	                textView = (TextView) view.findViewById(R.id.estinfo);
	                String estinfo = textView.getText().toString();
	        		i.putExtra("estinfo", estinfo);
	        		
	        		// status
	                textView = (TextView) view.findViewById(R.id.status);
	                String status = textView.getText().toString();
	        		i.putExtra("status", status);
	        		
	        		// eventtab
	                textView = (TextView) view.findViewById(R.id.eventtab);
	                String eventtab = textView.getText().toString();
	        		i.putExtra("eventtab", eventtab);
	        		
	        		// rmconfigtab
	                textView = (TextView) view.findViewById(R.id.rmconfigtab);
	                String rmconfigtab = textView.getText().toString();
	        		i.putExtra("rmconfigtab", rmconfigtab);
	        		
	        		// salestab
	                textView = (TextView) view.findViewById(R.id.salestab);
	                String salestab = textView.getText().toString();
	        		i.putExtra("salestab", salestab);
	        		
	        		// maptab
	                textView = (TextView) view.findViewById(R.id.maptab);
	                String maptab = textView.getText().toString();
	        		i.putExtra("maptab", maptab);
	        		
	        		// developertab
	                textView = (TextView) view.findViewById(R.id.developertab);
	                String developertab = textView.getText().toString();
	        		i.putExtra("developertab", developertab);
	        		
	        		// currenttab
	                textView = (TextView) view.findViewById(R.id.currenttab);
	                String currenttab = textView.getText().toString();
	        		i.putExtra("currenttab", currenttab);
	        		
	        		// lat
	                textView = (TextView) view.findViewById(R.id.lat);
	                String lat = textView.getText().toString();
	        		i.putExtra("lat", lat);
	        		
	        		// lng
	                textView = (TextView) view.findViewById(R.id.lng);
	                String lng = textView.getText().toString();
	        		i.putExtra("lng", lng);
	        		
	        		// googlezoom
	                textView = (TextView) view.findViewById(R.id.googlezoom);
	                String googlezoom = textView.getText().toString();
	        		i.putExtra("googlezoom", googlezoom);
	        				        	
	        		// set initial tab selected
	                textView = (TextView) view.findViewById(R.id.settab);
	                // The settab view is read, but its text is replaced on the next line, so
	                // EstateActivity receives settab "1" for every row.
	                String settab = textView.getText().toString();
	                settab = "1"; //HARDCODED
	        		i.putExtra("settab", settab);
	        		        		
	        		// use startActivity instead in fragment class		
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
		 * Before starting background thread prepare Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog is made for each load and stored in the field so onDestroy can dismiss
			// it; being non-cancelable, it stays up until onPostExecute dismisses it.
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

			// nosrm is read on the background thread after onCreateView has set it; for example,
			// the third pager page sends nosrm=2 with the "GET" request below.
			params.add(new BasicNameValuePair("nosrm", nosrm));
			// getting JSON string from URL
			String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

			// Check your log cat for JSON reponse
			Log.d("Estates JSON: ", "> " + json);
			Log.d("nosrm", "> " + nosrm);

			// The reply must be a top-level JSON array of objects. If any key below is missing
			// from an object, getString throws a JSONException, which ends the loop. Maps added
			// before that point stay in estatesList and are still shown. An unparsable reply adds
			// nothing, leaving only the header and footer.
			try {
					// Getting Array of Estates
					estates = new JSONArray(json);

					// looping through All estates
					if (estates != null) {
						for (int i = 0; i < estates.length(); i++) {
							// Each object becomes one HashMap keyed by the same TAG_ names, giving
							// one map per list row, in the array's order.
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
							String col1 = c.getString(TAG_COL1);
							String col2 = c.getString(TAG_COL2);
    						String col3 = c.getString(TAG_COL3);
    						String col4 = c.getString(TAG_COL4);
    						String col5 = c.getString(TAG_COL5);
							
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
							map.put(TAG_MAPTAB, maptab);
							map.put(TAG_DEVELOPERTAB, developertab);
							map.put(TAG_CURRENTTAB, currenttab);
							map.put(TAG_YOUTUBE, youtube);
							map.put(TAG_GOOGLE, google);
							map.put(TAG_LAT, lat);
							map.put(TAG_LNG, lng);
							map.put(TAG_GOOGLEZOOM, googlezoom);
		    				map.put(TAG_COL1, col1);
		    				map.put(TAG_COL2, col2);
		    				map.put(TAG_COL3, col3);
		    				map.put(TAG_COL4, col4);
		    				map.put(TAG_COL5, col5);

							// adding HashList to ArrayList
							estatesList.add(map);
							
							
						}
					}
					else {
						Log.d("Estates: ", "null");
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The result is not used; onPostExecute reads estatesList instead.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all estates
			pDialog.dismiss();
			// updating UI from Background Thread
			// the fragment may already be detached
			if (getActivity() != null)
			getActivity().runOnUiThread(new Runnable() {
				// onPostExecute already runs on the main thread, so this Runnable runs there at
				// once. The from and to arrays pair up by position: the value under the i-th key
				// becomes the text of the i-th view id, so TAG_ID goes to R.id.estate_id and
				// TAG_COL5 to R.id.col5.
				public void run() {
					/**
					 * Updating parsed JSON data into ListView
					 * */
					ListAdapter adapter = new SimpleAdapter(
							getActivity(), estatesList,
							R.layout.roompricelist, new String[] { TAG_ID,
									TAG_DATE, TAG_MONTH, TAG_NAMES, TAG_NAME, TAG_NAME_CHI, 
									TAG_ESTINFO, TAG_STATUS, TAG_EVENTTAB, TAG_RMCONFIGTAB, TAG_SALESTAB,
									TAG_MAPTAB, TAG_DEVELOPERTAB, TAG_CURRENTTAB, 
									TAG_YOUTUBE, TAG_GOOGLE, TAG_LAT, TAG_LNG, TAG_GOOGLEZOOM,
		    						TAG_COL1, TAG_COL2, TAG_COL3, TAG_COL4, TAG_COL5}, new int[] {
									R.id.estate_id, R.id.date, R.id.month, R.id.names, R.id.name, R.id.name_chi, 
									R.id.estinfo, R.id.status, R.id.eventtab, R.id.rmconfigtab, R.id.salestab,
									R.id.maptab, R.id.developertab, R.id.currenttab, 
									R.id.youtube, R.id.google, R.id.lat, R.id.lng, R.id.googlezoom,
		    						R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5});
					// updating listview
					setListAdapter(adapter);
				}
			});

		}

	}



	// A load still running would otherwise dismiss its dialog after the window is gone.
	@Override
	public void onDestroy() {
		// pDialog is still null if no load ever started, for example when the connection check
		// failed.
		if (pDialog != null) pDialog.dismiss();
		super.onDestroy();
	}
}
