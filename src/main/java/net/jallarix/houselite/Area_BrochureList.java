/*
 * Lists the brochures of one subarea and opens the details of the one the user taps. When the
 * device is online, onCreate reads the subarea id from the launching intent and starts
 * LoadEstates. That task requests a JSON array from the backend for that id and turns each element
 * into a HashMap of 17 text fields in estatesList. It then binds the list to the row layout
 * through SimpleAdapter. A row click reads 14 of those fields back out of the row's views and
 * passes them as extras to BrochureDetailsTab, while onDestroy closes any progress dialog still
 * showing.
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

/**
 * No content view is set, so the list is shown in ListActivity's default full-screen list layout.
 */
public class Area_BrochureList extends ListActivity {
	/**
	 * Used only when onCreate finds no connection; that path skips loading and leaves the list
	 * empty.
	 */
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	
	// Progress Dialog
    private ProgressDialog pDialog;
 
    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();
 
    /**
     * Created only on the online path, filled by LoadEstates on a worker thread, and read on the
     * UI thread only after that thread has finished adding to it.
     */
    ArrayList<HashMap<String, String>> estatesList;
 
    // subarea id and names (from intent)
    String subarea_id;
    String name;
    String name_chi;
    
    // the url to get brochures of a subarea
    private String URL_SUBAREA = "http://backend.example/conn_areabrochurelist.php";
 
    // Tag from the JSON file
    private static final String TAG_DATE = "brochure";
    /**
     * Each tag has three roles: the field name read from the JSON, the HashMap key, and the
     * SimpleAdapter column name, so changing one value changes all three. TAG_DATE, for example,
     * reads the "brochure" field and shows it in R.id.date.
     */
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
    
    /**
     * The id is bound to R.id.estate_id, which the click handler reads back to pass on as
     * "estate_id".
     */
    private static final String TAG_ID = "id";
    
    // Estates JSONArray
    JSONArray subareas = null;
	
	
    /**
     * The offline check runs first; when it fails, the extras are not read, the task is not
     * started and no click listener is set.
     */
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        cd = new ConnectionDetector(getApplicationContext());
 
        // Check if Internet present
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            alert.showAlertDialog(Area_BrochureList.this, "Internet Connection Error", "Please connect to working Internet connection", false);
        } else{
	    	// getStringExtra returns null for a missing key, so subarea_id can be null, and it is
	    	// still sent as the request parameter.
	    	Intent i = getIntent();
	        // get subarea id (from intent)
	        subarea_id = i.getStringExtra("subarea_id");
	        name = i.getStringExtra("name");
	        name_chi = i.getStringExtra("name_chi");
	        
	        // Hashmap for ListView
	        estatesList = new ArrayList<HashMap<String, String>>();
	 
	        // Loading estates in Background Thread
	        new LoadEstates().execute();
	        
	        // Get listview
	        ListView lv = getListView();
	        
	        // on selecting single estate
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        		@Override
    	        public void onItemClick(AdapterView<?> arg0, View v, final int position, long arg3) {
	        		// This local Intent hides the outer i; it targets the details screen, while
	        		// the outer one is the intent that started this activity.
	        		Intent i = new Intent(getApplicationContext(), BrochureDetailsTab.class);
    	            // For a JSON element with "id": 12, SimpleAdapter puts "12" into
    	            // R.id.estate_id, and that text is what goes on as the "estate_id" extra.
    	            String estate_id = ((TextView) v.findViewById(R.id.estate_id)).getText().toString();
    	            i.putExtra("estate_id", estate_id); // put estate_id to next activity
    	            String names = ((TextView) v.findViewById(R.id.names)).getText().toString();
    	            i.putExtra("names", names); // put all estate_names to next activity
    	            String name = ((TextView) v.findViewById(R.id.name)).getText().toString();
    	            i.putExtra("name", name); // put estate_name to next activity
    	            String name_chi = ((TextView) v.findViewById(R.id.name_chi)).getText().toString();
    	            i.putExtra("name_chi", name_chi); // put estate chinese name to next activity
    	            String estinfo = ((TextView) v.findViewById(R.id.estinfo)).getText().toString();
    	            i.putExtra("estinfo", estinfo); // put estinfo to next activity
    	            String eventtab = ((TextView) v.findViewById(R.id.eventtab)).getText().toString();
    	            i.putExtra("eventtab", eventtab); // put eventtab to next activity
    	            String rmconfigtab = ((TextView) v.findViewById(R.id.rmconfigtab)).getText().toString();
    	            i.putExtra("rmconfigtab", rmconfigtab); // put rmconfigtab to next activity
    	            String salestab = ((TextView) v.findViewById(R.id.salestab)).getText().toString();
    	            i.putExtra("salestab", salestab); // put salestab to next activity
    	            String maptab = ((TextView) v.findViewById(R.id.maptab)).getText().toString();
    	            i.putExtra("maptab", maptab); // put maptab to next activity
    	            String developertab = ((TextView) v.findViewById(R.id.developertab)).getText().toString();
    	            i.putExtra("developertab", developertab); // put developertab to next activity
    	            String currenttab = ((TextView) v.findViewById(R.id.currenttab)).getText().toString();
    	            i.putExtra("currenttab", currenttab); // put currenttab to next activity
    	            String lat = ((TextView) v.findViewById(R.id.lat)).getText().toString();
    	            i.putExtra("lat", lat); // put lat to next activity
    	            String lng = ((TextView) v.findViewById(R.id.lng)).getText().toString();
    	            i.putExtra("lng", lng); // put lng to next activity
    	            String googlezoom = ((TextView) v.findViewById(R.id.googlezoom)).getText().toString();
    	            i.putExtra("googlezoom", googlezoom); // put googlezoom level to next activity
    	            // starting new activity
    	            startActivity(i);
			     }
	        });
        }
    }
    
    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * The task takes no arguments and its String result is always null.
     */
    class LoadEstates extends AsyncTask<String, String, String> {
    	 
        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            // The dialog is assigned to the activity's field so onDestroy can close it if the
            // activity goes away first.
            super.onPreExecute();
            // Shown before the request starts and dismissed in onPostExecute or onDestroy.
            pDialog = new ProgressDialog(Area_BrochureList.this);
            pDialog.setMessage("loading . . .");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays until onPostExecute or onDestroy dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        
        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The subarea id is the only query parameter of the GET request.
            params.add(new BasicNameValuePair("subarea_id", subarea_id));
            
            // getting JSON string from URL
            String json = jsonParser.makeHttpRequest(URL_SUBAREA, "GET", params);
            
            // Logs the raw response, which helps when a field name in the JSON stops matching a
            // tag.
            Log.d("Estates JSON: ", "> " + json);
            
            // A JSONException stops parsing at the element that caused it. Maps already added stay
            // in estatesList, so a partial list can be shown.
            try {
                // Getting Array of Estates
            	subareas = new JSONArray(json);
     
                if (subareas != null) {
                    // Rows keep the server's order; an empty array gives an empty list.
                    for (int i = 0; i < subareas.length(); i++) {
                        JSONObject c = subareas.getJSONObject(i);
                        
                        // Storing each json item in variable
                        String id = c.getString(TAG_ID);
                        // getString throws when a key is missing, so every element must carry all
                        // 17 fields or parsing stops there. Values that are not strings are turned
                        // into text, e.g. 22.3 becomes "22.3".
                        String date = c.getString(TAG_DATE);
                        String names = c.getString(TAG_NAMES);
                        String name = c.getString(TAG_NAME);
                        String name_chi = c.getString(TAG_NAME_CHI);
                        String estinfo = c.getString(TAG_ESTINFO);
                        String eventtab = c.getString(TAG_EVENTTAB);
                        String rmconfigtab = c.getString(TAG_RMCONFIGTAB);
                        String salestab = c.getString(TAG_SALESTAB);
                        String maptab = c.getString(TAG_MAPTAB);
                        String developertab = c.getString(TAG_DEVELOPERTAB);
                        String currenttab = c.getString(TAG_CURRENTTAB);
                        String developer = c.getString(TAG_DEVELOPER);
                        String status = c.getString(TAG_STATUS);
                        // Coordinates and zoom stay as text all the way to the next activity;
                        // nothing here parses them as numbers.
                        String lat = c.getString(TAG_LAT);
                        String lng = c.getString(TAG_LNG);
                        String googlezoom = c.getString(TAG_GOOGLEZOOM);
                        
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        
                        // adding each child node to HashMap key => value
                        map.put(TAG_ID, id);
                        // Stored under "brochure", the same key the adapter uses for R.id.date.
                        map.put(TAG_DATE, date);
                        map.put(TAG_NAMES, names);
                        map.put(TAG_NAME, name);
                        map.put(TAG_NAME_CHI, name_chi);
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
                        
                        // adding HashList to ArrayList
                        estatesList.add(map);
                    }
                } else{
                	Log.d("Subareas: ", "null");
                }
			} catch (JSONException e) {
				// The error is only printed; doInBackground still returns normally, so
				// onPostExecute runs and shows whatever was parsed.
				e.printStackTrace();
			}
            // The null result reaches onPostExecute as file_url, which it does not use.
            return null;
        }
        
        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all estates
            pDialog.dismiss();
            // updating UI from Background Thread
            runOnUiThread(new Runnable() {
                // onPostExecute already runs on the UI thread, so runOnUiThread executes this at
                // once rather than posting it. The two arrays below pair up by position: the n-th
                // key fills the n-th view id, so both must keep the same order and length.
                public void run() {
                    /**
                     * Updating parsed JSON data into ListView
                     * */
                    ListAdapter adapter = new SimpleAdapter(
                            Area_BrochureList.this, estatesList, R.layout.area_brochurelist, new String[] {
                				    TAG_ID,
                                    TAG_DATE,
                                    TAG_NAMES,
                                    TAG_NAME,
                                    TAG_NAME_CHI,
                                    TAG_ESTINFO,
                                    TAG_DEVELOPER,
                                    TAG_STATUS, 
                                    TAG_EVENTTAB, 
                                    TAG_RMCONFIGTAB, 
                                    TAG_SALESTAB,
                                    TAG_MAPTAB,
                                    TAG_DEVELOPERTAB,
                                    TAG_CURRENTTAB,
                                    TAG_LAT,
                                    TAG_LNG,
                                    TAG_GOOGLEZOOM
                            },
                            new int[] { R.id.estate_id,
                    				    R.id.date,
                                        R.id.names,
                                        R.id.name,
                                        R.id.name_chi,
                                        R.id.estinfo,
                                        R.id.developer,
                                        R.id.status, 
                                        R.id.eventtab, 
                                        R.id.rmconfigtab, 
                                        R.id.salestab,
                                        R.id.maptab,
                                        R.id.developertab,
                                        R.id.currenttab,
                                        R.id.lat,
                                        R.id.lng,
                                        R.id.googlezoom
                            });
                    // updating listview
                    setListAdapter(adapter);
                }
            });
 
        }
    }

    // A load still running would otherwise dismiss its dialog after the window is gone.
    @Override
    protected void onDestroy() {
        // The null check covers the offline path, where LoadEstates never ran and no dialog was
        // made.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }
}
