/*
 * Shows the rows of one selected price series in a list with a fixed header and footer.
 * onViewCreated checks connectivity, copies the selection out of the hosting activity's intent and
 * starts LoadEstates. The task shows a progress dialog and fetches a JSON array with an HTTP GET
 * built from that selection. It turns each object into a string map in estatesList, then binds the
 * maps to the unitpage row layout through a SimpleAdapter. estatesList and pDialog are shared
 * between the fragment and the task, and onDestroy dismisses the dialog if the fragment goes away
 * first.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceSeriesDetails extends ListFragment {
 
    // Progress Dialog
    private ProgressDialog pDialog;
    // Connection Detector
    ConnectionDetector cd;
 
    // Alert Dialog Manager
    AlertDialogManager alert = new AlertDialogManager();
 
    // Stores values obtained from the launching intent
    String estate_id;
    String series;
    String revise_num;
    String event_date;
    /**
     * settabs keeps the raw "settab" extra, which is the form the request sends; settab below
     * holds the same value parsed to an integer.
     */
    String settabs;
 
    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();
    /**
     * The background task fills this list and the adapter in onPostExecute reads it; onViewCreated
     * must create it before LoadEstates runs, or the first add would fail.
     */
    ArrayList<HashMap<String, String>> estatesList;
 
    // estates JSONArray
    JSONArray subareas = null;
    Integer settab = 0;
    // URL to get all estates list
    private String URL_ESTATES = "http://api.listings.example/conn_priceseriesdetails.php";
 
    // ALL JSON node names
    private static final String TAG_ESTATE_ID = "estate_id";
    /**
     * Each key names a JSON field in the response, the matching key in a row's map and a
     * SimpleAdapter from-key; TAG_ESTATE_ID, TAG_SERIES and TAG_REVISE_NUM also name request
     * parameters.
     */
    private static final String TAG_NAME = "name";
    private static final String TAG_NAME_CHI = "name_chi";
    private static final String TAG_SERIES = "series";
    private static final String TAG_REVISE_NUM = "revise_num";
    private static final String TAG_EVENT_DATE = "event_date";
    private static final String TAG_ESTINFO = "estinfo";
    private static final String TAG_COL1 = "col1";
    private static final String TAG_COL2 = "col2";
    private static final String TAG_COL3 = "col3";
    private static final String TAG_COL4 = "col4";
    private static final String TAG_COL5 = "col5";
    private static final String TAG_COL6 = "col6";
    private static final String TAG_COL7 = "col7";
    private static final String TAG_COL8 = "col8";
    private static final String TAG_COL9 = "col9";
 
 
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ListFragment looks for its list inside the view returned here, so getListView is only
        // used later, in onViewCreated.
        return inflater.inflate(R.layout.activity_nodrill, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
 
        // Check if Internet present
        cd = new ConnectionDetector(getActivity());
        // With no connection the method returns before estatesList is created, the task is started
        // or the header and footer are added, so the screen stays empty behind the alert.
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            alert.showAlertDialog(getActivity(),
                    "Internet Connection Error",
                    "Please connect to working Internet connection", false);
            // stop executing code by return
            return;
        } else {
            // Internet Connection is present, read the selected series from the intent
            Intent i = getActivity().getIntent();
            // getting attached intent data
            estate_id = i.getStringExtra("estate_id");
            series = i.getStringExtra("series");
            revise_num = i.getStringExtra("revise_num");
            event_date = i.getStringExtra("event_date");
            settabs = i.getStringExtra("settab");
            // Integer.parseInt throws NumberFormatException when the "settab" extra is absent or
            // not a whole number; for example "2" gives 2 but an empty string fails.
            settab = Integer.parseInt(settabs);
            Log.d(estate_id, series);
        }
 
        // Hashmap for ListView
        estatesList = new ArrayList<HashMap<String, String>>();
 
        // Loading estates in Background Thread
        ListView lv = getListView();
        // execute only queues the work, and onPostExecute runs on this main thread only after this
        // method returns, so the header and footer below are always added before setListAdapter is
        // called.
        new LoadEstates().execute();
 
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflating with lv as parent but attachToRoot false gives the views list layout
        // parameters without attaching them; addHeaderView and addFooterView then attach them as
        // non-selectable rows carrying no data.
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.unitpage_header, lv, false);
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.footer_endofrecord, lv, false);
        lv.addHeaderView(header, null, false);
        lv.addFooterView(footer, null, false);
 
        }
 
 
 
    /**
     * Background Async Task to Load all estates by making HTTP Request
     * */
    class LoadEstates extends AsyncTask<String, String, String> {
 
 
 
        /**
         * Before starting background thread prepare the Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the fragment field so onDestroy can dismiss it if the fragment
            // is destroyed mid-load; setCancelable(false) keeps the back key from hiding it while
            // the request runs.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("loading . . .");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
 
        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // event_date is read from the intent but not sent, and settab goes as the raw string
            // rather than the parsed number.
            params.add(new BasicNameValuePair(TAG_ESTATE_ID, estate_id));
            params.add(new BasicNameValuePair(TAG_SERIES, series));
            params.add(new BasicNameValuePair(TAG_REVISE_NUM, revise_num));
            params.add(new BasicNameValuePair("settab", settabs));
 
            // getting JSON string from URL
            String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);
 
            Log.d("PriceSeriesDe JSON: ", "> " + json);
 
            // getString throws JSONException when any of the sixteen keys is missing from an
            // object; the catch then ends the loop, so rows already added stay in estatesList and
            // the rest are dropped.
            try {
                // getting JSONArray - estates
                subareas = new JSONArray(json);
 
 
                if (subareas != null) {
                    // looping through All estates
                    for (int i = 0; i < subareas.length(); i++) {
                        // Each object becomes one row in array order; the locals declared next
                        // shadow the fragment fields with the same names, so those fields keep
                        // their intent values.
                        JSONObject c = subareas.getJSONObject(i);
 
                        // Storing each json item values in variable
                        String estate_id = c.getString(TAG_ESTATE_ID);
                        String name = c.getString(TAG_NAME);
                        String name_chi = c.getString(TAG_NAME_CHI);
                        String series = c.getString(TAG_SERIES);
                        String revise_num = c.getString(TAG_REVISE_NUM);
                        String event_date = c.getString(TAG_EVENT_DATE);
                        String estinfo = c.getString(TAG_ESTINFO);
                        String col1 = c.getString(TAG_COL1);
                        String col2 = c.getString(TAG_COL2);
                        String col3 = c.getString(TAG_COL3);
                        String col4 = c.getString(TAG_COL4);
                        String col5 = c.getString(TAG_COL5);
                        String col6 = c.getString(TAG_COL6);
                        String col7 = c.getString(TAG_COL7);
                        String col8 = c.getString(TAG_COL8);
                        String col9 = c.getString(TAG_COL9);
 
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
 
                        // adding each child node to HashMap key => value
                        map.put(TAG_ESTATE_ID, estate_id);
                        map.put(TAG_NAME, name);
                        map.put(TAG_NAME_CHI, name_chi);
                        map.put(TAG_SERIES, series);
                        map.put(TAG_REVISE_NUM, revise_num);
                        map.put(TAG_EVENT_DATE, event_date);
                        map.put(TAG_ESTINFO, estinfo);
                        map.put(TAG_COL1, col1);
                        map.put(TAG_COL2, col2);
                        map.put(TAG_COL3, col3);
                        map.put(TAG_COL4, col4);
                        map.put(TAG_COL5, col5);
                        map.put(TAG_COL6, col6);
                        map.put(TAG_COL7, col7);
                        map.put(TAG_COL8, col8);
                        map.put(TAG_COL9, col9);
 
                        estatesList.add(map);
                    }
                } else {
                    Log.d("PriceSeriesD: ", "null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                }
            // onPostExecute receives this null and does not read it; the rows reach it through
            // estatesList instead.
            return null;
        }
 
        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all estates
            pDialog.dismiss();
            // updating UI from Background Thread
            if (getActivity() != null) {
            // getActivity() is null once the fragment is detached, and then the parsed rows are
            // never shown. onPostExecute already runs on the main thread, so runOnUiThread runs
            // the adapter code at once.
            getActivity().runOnUiThread(new Runnable() {
                // The sixteen keys and sixteen view ids pair up by position, so TAG_COL5 fills
                // R.id.col5; adding a column means inserting into both arrays at the same index.
                @Override
                public void run() {
                    /**
                     * Updating parsed JSON data into ListView
                     * */
                    ListAdapter adapter = new SimpleAdapter(
                            getActivity(), estatesList,
                            R.layout.unitpage, new String[] { TAG_ESTATE_ID, TAG_NAME, TAG_NAME_CHI,TAG_SERIES, TAG_REVISE_NUM, TAG_EVENT_DATE,TAG_ESTINFO
                    , TAG_COL1,TAG_COL2,TAG_COL3,TAG_COL4,TAG_COL5,TAG_COL6,TAG_COL7,TAG_COL8,TAG_COL9},
                            new int[] { R.id.estate_id, R.id.name, R.id.name_chi, R.id.series, R.id.revise_num, R.id.event_date, R.id.estinfo
            , R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5, R.id.col6, R.id.col7, R.id.col8, R.id.col9});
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
