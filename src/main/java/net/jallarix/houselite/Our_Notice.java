/*
 * Shows a list of notices fetched as a JSON array from a fixed server address, one list row per
 * array element. onCreate checks connectivity first; without a connection only an alert appears
 * and nothing is loaded. With one, it creates the shared estatesList, starts LoadEstates and
 * attaches a non-selectable header and footer to the list. LoadEstates shows a blocking progress
 * dialog, fills estatesList on a background thread, then dismisses the dialog and binds the list
 * through a SimpleAdapter on the main thread.
 */
package net.jallarix.houselite;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Our_Notice extends ListActivity {
	ConnectionDetector cd;
	
	AlertDialogManager alert = new AlertDialogManager();

    // Progress Dialog
    private ProgressDialog pDialog;
 
    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();
 
    /**
     * One HashMap per notice, keyed by the TAG_ names. It is created in onCreate only when online,
     * written by doInBackground and read by the adapter in onPostExecute.
     */
    ArrayList<HashMap<String, String>> estatesList;
 
    // estates JSONArray
    JSONArray estates = null;
 
    // URL to get estates JSON
    private String URL_ESTATES = "http://app-server.example/conn_ournotice.php";
 
    // ALL JSON node names
    private static final String TAG_ID = "id";
    /**
     * Each TAG_ constant is both the key read from a notice's JSON object and the map key the
     * adapter binds from.
     */
    private static final String TAG_DATE = "date";
    private static final String TAG_MONTH = "month";
    private static final String TAG_LINE1HEADER = "line1header";
    private static final String TAG_LINE1AHEADER = "line1aheader";
    private static final String TAG_LINE1 = "line1";
    private static final String TAG_LINE1A= "line1a";
    private static final String TAG_LINE2HEADER = "line2header";
    private static final String TAG_LINE2AHEADER = "line2aheader";
    private static final String TAG_LINE2 = "line2";
    private static final String TAG_LINE2A = "line2a";
    private static final String TAG_LINE3HEADER = "line3header";
    private static final String TAG_LINE3AHEADER = "line3aheader";
    private static final String TAG_LINE3 = "line3";
    private static final String TAG_LINE3A = "line3a";
    String estate_name, event_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ournotice);
        
        cd = new ConnectionDetector(getApplicationContext());
        
 		// When offline, estatesList stays null and no load or header is set up, so the list shows
 		// nothing behind the alert.
 		if (!cd.isConnectingToInternet()) {
 			// Internet Connection is not present
 			alert.showAlertDialog(this, "Internet Connection Error", "Please connect to working Internet connection", false);
 		} else {
        estatesList = new ArrayList<HashMap<String, String>>();
        
        // The task starts before the header and footer are added, but its adapter can only be set
        // from onPostExecute on this same main thread, which cannot run until onCreate returns. So
        // header and footer are always attached before the adapter.
        new LoadEstates().execute();
        
        ListView lv = getListView();
        
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup header = (ViewGroup)inflater.inflate(
                R.layout.market_release_header, lv, false);
        ViewGroup footer = (ViewGroup)inflater.inflate(
                R.layout.footer_endofrecord, lv, false);
        // Passing false for isSelectable keeps the header and footer from being clicked or
        // selected like data rows.
        lv.addHeaderView(header, null, false);
        lv.addFooterView(footer, null, false);
 		}
    }
 
    class LoadEstates extends AsyncTask<String, String, String> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user; it stays up until onPostExecute or
            // onDestroy dismisses it.
            pDialog = new ProgressDialog(Our_Notice.this);
            pDialog.setMessage("loading . . .");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
 
        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
 
            // A GET with an empty parameter list, so every call asks for the same full notice
            // list.
            String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);
 
            Log.d("Estates JSON: ", "> " + json);
            
            try {
                // Malformed JSON throws JSONException, which is caught below; rows added before
                // the failure stay in estatesList and are still shown.
                estates = new JSONArray(json);
                if (estates != null) {
                    for (int i = 0; i < estates.length(); i++) {
                        JSONObject c = estates.getJSONObject(i);
 
                        // getString throws if a key is missing, which ends the loop at that
                        // object, so later objects are dropped too.
                        String id = c.getString(TAG_ID);
                        // date and month are stored in the map but are not in the adapter's from
                        // list, so they are not displayed.
                        String date = c.getString(TAG_DATE);
                        String month = c.getString(TAG_MONTH);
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
                        
 
                        HashMap<String, String> map = new HashMap<String, String>();
                        
                        map.put(TAG_ID, id);
                        map.put(TAG_DATE, date);
                        map.put(TAG_MONTH, month);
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
            
            // The dialog is dismissed whether or not parsing succeeded; an empty estatesList
            // simply yields an empty list.
            pDialog.dismiss();
            
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The from keys and to view ids pair up by position, so TAG_ID fills
                    // R.id.event_id, TAG_LINE1HEADER fills R.id.line1header, and so on; both
                    // arrays must keep the same order and length.
                    ListAdapter adapter = new SimpleAdapter(Our_Notice.this, estatesList, R.layout.marketrelease,
                        new String[] { TAG_ID, TAG_LINE1HEADER, TAG_LINE1AHEADER, TAG_LINE1, TAG_LINE1A, TAG_LINE2HEADER, TAG_LINE2AHEADER, TAG_LINE2, TAG_LINE2A, TAG_LINE3HEADER, TAG_LINE3AHEADER, TAG_LINE3, TAG_LINE3A}, 
                        new int[] { R.id.event_id, R.id.line1header, R.id.line1aheader, R.id.line1, R.id.line1a, R.id.line2header, R.id.line2aheader, R.id.line2, R.id.line2a, R.id.line3header, R.id.line3aheader, R.id.line3, R.id.line3a});
                    // updating listview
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
