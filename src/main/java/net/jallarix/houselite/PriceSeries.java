/*
 * Lists the price series of one estate in a fragment, fetched as a JSON array from a fixed server
 * address with the estate's id as a GET parameter. onCreateView reads that id from the fragment
 * arguments, and onViewCreated checks connectivity, starts LoadEstates and attaches a
 * non-selectable header, a footer and a row click listener. LoadEstates fills the shared
 * estatesList in the background and binds it through a SimpleAdapter only while the fragment still
 * has an activity. A row click copies values shown in that row into extras and opens
 * PriceSeriesDetails_Activity, but only for rows whose status reads "show".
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

public class PriceSeries extends ListFragment {
	ConnectionDetector cd;
	
	AlertDialogManager alert = new AlertDialogManager();

    // Progress Dialog
    private ProgressDialog pDialog;
 
    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();
 
    /**
     * One HashMap per price series row, keyed by the TAG_ names. It is created only when online in
     * onViewCreated, filled by doInBackground and read by the adapter.
     */
    ArrayList<HashMap<String, String>> estatesList;
 
    // estates JSONArray
    JSONArray estates = null;
 
    // URL to get estates JSON
    private String URL_ESTATES = "http://app-server.example/conn_priceseries.php";
 
    // ALL JSON node names
    private static final String TAG_ESTATE_ID = "estate_id";
	/**
	 * Each TAG_ constant is the key read from a row's JSON object, the map key the adapter binds
	 * from, and for some the extra name sent on click.
	 */
	private static final String TAG_NAMES = "names";
	private static final String TAG_NAME = "name";
	private static final String TAG_NAME_CHI = "name_chi";
	private static final String TAG_SERIES = "series";
	private static final String TAG_REVISE_NUM = "revise_num";
	private static final String TAG_EVENT_DATE = "event_date";
	private static final String TAG_ESTINFO = "estinfo";
	private static final String TAG_STATUS = "status";
	private static final String TAG_COL1 = "col1";
	private static final String TAG_COL2 = "col2";
	private static final String TAG_COL3 = "col3";
	private static final String TAG_COL4 = "col4";
	private static final String TAG_COL5 = "col5";
	private static final String TAG_COL6 = "col6";
	private static final String TAG_COL7 = "col7";
    
    String estate_name;

    /**
     * Overwritten in onCreateView before any load starts; this field is the value doInBackground
     * sends as the estate_id parameter.
     */
    public String estate_id = "estate_id";
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
    		@Nullable ViewGroup container,
    		@Nullable Bundle savedInstanceState) {
        // The fragment must be created with arguments, or getArguments returns null and this line
        // throws; if the key is absent, estate_id becomes null and is sent as such.
        estate_id = getArguments().getString("estate_id");
		return inflater.inflate(R.layout.activity_drill, container, false);
    }

	@Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	
    	cd = new ConnectionDetector(getActivity());
        
 		if (!cd.isConnectingToInternet()) {
 			// Internet Connection is not present
 			alert.showAlertDialog(getActivity(), "Internet Connection Error", "Please connect to working Internet connection", false);
 		} else {
        estatesList = new ArrayList<HashMap<String, String>>();
        
        // ListFragment's getListView needs the inflated activity_drill layout to hold a ListView
        // with id android.R.id.list.
        ListView lv = getListView();
        
        // The adapter is only set in onPostExecute, which runs on the main thread after this
        // method returns, so the header and footer below are always attached first.
        new LoadEstates().execute();
        
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ViewGroup header = (ViewGroup)inflater.inflate(
                R.layout.priceseries_header, lv, false);
        ViewGroup footer = (ViewGroup)inflater.inflate(
                R.layout.footer_endofrecord, lv, false);
        // Non-selectable header and footer rows are not dispatched to the click listener, so its
        // findViewById lookups only run on data rows.
        lv.addHeaderView(header, null, false);
        lv.addFooterView(footer, null, false);
        
        // Click event for single list row
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent i = new Intent(getActivity(), PriceSeriesDetails_Activity.class);
                // getting values from selected ListItem
                String estate_id = ((TextView) view.findViewById(R.id.estate_id)).getText().toString();
                // Each value is read from the clicked row's TextViews, which SimpleAdapter filled
                // from that row's map, so an extra equals the text shown for the same key.
                i.putExtra(TAG_ESTATE_ID, estate_id);
                String names = ((TextView) view.findViewById(R.id.names)).getText().toString();
                i.putExtra(TAG_NAMES, names);
                String series = ((TextView) view.findViewById(R.id.series)).getText().toString();
                i.putExtra(TAG_SERIES, series);
                String revise_num = ((TextView) view.findViewById(R.id.revise_num)).getText().toString();
                i.putExtra(TAG_REVISE_NUM, revise_num);
                String estinfo = ((TextView) view.findViewById(R.id.estinfo)).getText().toString();
                i.putExtra(TAG_ESTINFO, estinfo);
                String col1 = ((TextView) view.findViewById(R.id.col1)).getText().toString();
                i.putExtra(TAG_COL1, col1);
                ((TextView) view.findViewById(R.id.settab)).getText().toString();
                // Every click sends settab as the literal "2", whatever the row shows.
                i.putExtra("settab", "2");
                String status = ((TextView) view.findViewById(R.id.status)).getText().toString();
                i.putExtra(TAG_STATUS, status);
                // Example: a row whose status text is "show" opens the details screen with all
                // extras above; a row with any other status, or an empty one, ignores the click.
                if(status.equals("show"))  {
                	startActivity(i);
                }
            }
        });
 		}
    }
    
    class LoadEstates extends AsyncTask<String, String, String> {
    	
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("loading . . . ");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
 
        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Built before the loop below, so this uses the field set from the arguments, not the
            // loop's local of the same name.
            params.add(new BasicNameValuePair("estate_id", estate_id));
            String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);
 
            Log.d("PriceSeries JSON: ", "> " + json);
            
            try {
                // Malformed JSON throws JSONException, caught below; rows parsed before the
                // failure remain in estatesList and are displayed.
                estates = new JSONArray(json);
                if (estates != null) {
                    for (int i = 0; i < estates.length(); i++) {
                        JSONObject c = estates.getJSONObject(i);
 
                        // This local shadows the estate_id field for the rest of the loop body;
                        // the field itself is not changed.
                        String estate_id = c.getString(TAG_ESTATE_ID);
                        String names = c.getString(TAG_NAMES);
                        String name = c.getString(TAG_NAME);
                        String name_chi = c.getString(TAG_NAME_CHI);
                        String series = c.getString(TAG_SERIES);
                        String revise_num = c.getString(TAG_REVISE_NUM);
                        String event_date = c.getString(TAG_EVENT_DATE);
                        String estinfo = c.getString(TAG_ESTINFO);
                        String status = c.getString(TAG_STATUS);
                        String col1 = c.getString(TAG_COL1);
                        String col2 = c.getString(TAG_COL2);
                        String col3 = c.getString(TAG_COL3);
                        String col4 = c.getString(TAG_COL4);
                        String col5 = c.getString(TAG_COL5);
                        String col6 = c.getString(TAG_COL6);
                        // getString throws if any key is missing, ending the loop there and
                        // dropping that object and all after it.
                        String col7 = c.getString(TAG_COL7);
 
                        HashMap<String, String> map = new HashMap<String, String>();
                        
                        map.put(TAG_ESTATE_ID, estate_id);
                        map.put(TAG_NAMES, names);
                        map.put(TAG_NAME, name);
                        map.put(TAG_NAME_CHI, name_chi);
                        map.put(TAG_SERIES, series);
                        map.put(TAG_REVISE_NUM, revise_num);
                        map.put(TAG_EVENT_DATE, event_date);
                        map.put(TAG_ESTINFO, estinfo);
                        map.put(TAG_STATUS, status);
                        map.put(TAG_COL1, col1);
                        map.put(TAG_COL2, col2);
                        map.put(TAG_COL3, col3);
                        map.put(TAG_COL4, col4);
                        map.put(TAG_COL5, col5);
                        map.put(TAG_COL6, col6);
                        map.put(TAG_COL7, col7);
 
                        estatesList.add(map);
                    }
                } else{
                	Log.d("Estates: ", "null");
                }
 
            } catch (JSONException e) {
                e.printStackTrace();
            }
 
            return null;
        }
 
        @Override
        protected void onPostExecute(String file_url) {
            
            // Dismissed before the activity check so the dialog does not stay up even when the
            // result is thrown away.
            pDialog.dismiss();
            
            // The fragment may have been detached while loading; then getActivity is null and the
            // rows are not bound.
            if(getActivity() != null) {
	            getActivity().runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    // The from keys and to view ids pair by position, for example TAG_NAMES to
	                    // R.id.names and TAG_COL7 to R.id.col7; the click handler reads several of
	                    // these views back, so both arrays must keep the same order.
	                    ListAdapter adapter = new SimpleAdapter(getActivity(), estatesList, R.layout.priceseries,
	                            new String[] { TAG_ESTATE_ID, TAG_NAMES, TAG_NAME, TAG_NAME_CHI, TAG_SERIES, TAG_REVISE_NUM, TAG_EVENT_DATE, TAG_ESTINFO, TAG_STATUS, TAG_COL1, TAG_COL2, TAG_COL3, TAG_COL4, TAG_COL5, TAG_COL6, TAG_COL7}, 
	                            new int[] { R.id.estate_id, R.id.names, R.id.name, R.id.name_chi, R.id.series, R.id.revise_num, R.id.event_date, R.id.estinfo, R.id.status, R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5, R.id.col6, R.id.col7 });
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
