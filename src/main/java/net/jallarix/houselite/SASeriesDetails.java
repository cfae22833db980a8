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

/**
 * Shows detail rows for one series. Unlike SASeries, its inputs come from the hosting activity's
 * Intent extras, not from fragment arguments, and rows have no click handling.
 */
public class SASeriesDetails extends ListFragment {

    // Alert Dialog Manager
    AlertDialogManager alert = new AlertDialogManager();

    // Internet detector
    ConnectionDetector cd;

    // Progress Dialog
    private ProgressDialog pDialog;

    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();

    ArrayList<HashMap<String, String>> estatesList;

    // subareas JSONArray
    JSONArray subareas = null;

    // URL to get series details JSON
    private String URL_ESTATES = "http://backend.example/conn_priceseriesdetails.php";

    // ALL JSON node names
    private static final String TAG_ESTATE_ID = "estate_id";
    private static final String TAG_SERIES = "series";
    private static final String TAG_REVISE_NUM = "revise_num";
    private static final String TAG_NAME = "name";
    private static final String TAG_NAME_CHI = "name_chi";

    private static final String TAG_COL1 = "col1";
    private static final String TAG_COL2 = "col2";
    private static final String TAG_COL3 = "col3";
    private static final String TAG_COL4 = "col4";
    private static final String TAG_COL5 = "col5";
    private static final String TAG_COL6 = "col6";
    private static final String TAG_COL7 = "col7";
    private static final String TAG_COL8 = "col8";
    private static final String TAG_COL9 = "col9";

    String estate_id;
    String series;
    String revise_num;
    String settabs;
    /**
     * settab is parsed only to check its format. The raw string settabs is what gets sent to the
     * server.
     */
    Integer settab = 0;

    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_nodrill, container, false);

    }

    @Override
    public void onViewCreated(View view , @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        cd = new ConnectionDetector(getActivity());
        // Check if Internet present
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            alert.showAlertDialog(getActivity(),
                    "Internet Connection Error",
                    "Please connect to working Internet connection",
                    false);
            // stop executing code by return
            return;
        }
        // The hosting activity must have been started with estate_id, series, revise_num and
        // settab extras.
        final Intent i = getActivity().getIntent();
        // receiving value from previous activity
        estate_id = i.getStringExtra(TAG_ESTATE_ID);
        series = i.getStringExtra(TAG_SERIES);
        revise_num = i.getStringExtra(TAG_REVISE_NUM);
        settabs = i.getStringExtra("settab");
        // Integer.parseInt throws NumberFormatException when the extra is missing or not a decimal
        // integer, for example "2" gives 2 but "" throws, which fails view creation.
        settab = Integer.parseInt(settabs);

        Log.d(estate_id,series);

        // Hashmap for ListView
        estatesList = new ArrayList<HashMap<String, String>>();

        // activity_nodrill must contain a ListView with id android.R.id.list.
        ListView lv = getListView();


        // Loading estates in Background Thread
        new LoadEstates().execute();

        //  Header & Footer
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflate header
        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.saseries_header, lv, false);
        // Inflate footer
        ViewGroup footer = (ViewGroup)inflater.inflate(R.layout.footer_endofrecord, lv, false);
        // This uses the same header layout as SASeries. It is added before the adapter is set,
        // because onPostExecute cannot run until this method returns.
        lv.addHeaderView(header, null, false);
        lv.addFooterView(footer, null, false);

    }


    /**
     * Background Async Task to load the series details by making HTTP Request
     * */
    class LoadEstates extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread prepare the Progress Dialog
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
         * getting all series details from url
         * */
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // All four values are sent as given, with settab as its original string.
            params.add(new BasicNameValuePair(TAG_ESTATE_ID, estate_id));
            params.add(new BasicNameValuePair(TAG_SERIES, series));
            params.add(new BasicNameValuePair(TAG_REVISE_NUM, revise_num));
            params.add(new BasicNameValuePair("settab", settabs));

            // getting JSON string from URL
            String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

            // Check your log cat for JSON response
            Log.d("Estates JSON: ", "> " + json);

            try {

                // The response must be a top-level JSON array. Any parse failure is caught below
                // and leaves the list empty.
                subareas = new JSONArray(json);

                if (subareas != null) {
                    // looping through all rows
                    for (int i = 0; i < subareas.length(); i++) {

                        // A row missing any of the fourteen fields makes getString throw, which
                        // stops the loop. Earlier rows are kept.
                        JSONObject c = subareas.getJSONObject(i);

                        // Storing each json item in variable
                        String estate_id = c.getString(TAG_ESTATE_ID);
                        String name = c.getString(TAG_NAME);
                        String name_chi = c.getString(TAG_NAME_CHI);
                        String series = c.getString(TAG_SERIES);
                        String revise_num = c.getString(TAG_REVISE_NUM);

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
                        // These keys must match the from array in onPostExecute.
                        map.put(TAG_NAME, name);
                        map.put(TAG_NAME_CHI, name_chi);
                        map.put(TAG_SERIES, series);
                        map.put(TAG_REVISE_NUM, revise_num);

                        map.put(TAG_COL1, col1);
                        map.put(TAG_COL2, col2);
                        map.put(TAG_COL3, col3);
                        map.put(TAG_COL4, col4);
                        map.put(TAG_COL5, col5);
                        map.put(TAG_COL6, col6);
                        map.put(TAG_COL7, col7);
                        map.put(TAG_COL8, col8);
                        map.put(TAG_COL9, col9);


                        // adding HashList to ArrayList
                        estatesList.add(map);
                    }
                } else {
                    Log.d("Subareas: ", "null");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all rows
            pDialog.dismiss();
            // the fragment may have been detached while loading
            if (getActivity() != null) {
                // updating UI from Background Thread
                getActivity().runOnUiThread(new Runnable() {
                    // R.layout.saseries must hold series, revise_num, col8 and col9 TextViews.
                    // SimpleAdapter skips ids it cannot find, so those values would simply not
                    // appear.
                    public void run() {
                        /**
                         * Updating parsed JSON data into ListView
                         * */
                        ListAdapter adapter = new SimpleAdapter(
                                getActivity(), estatesList,
                                R.layout.saseries, new String[] { TAG_ESTATE_ID,
                                TAG_NAME, TAG_NAME_CHI, TAG_SERIES,TAG_REVISE_NUM,
                                TAG_COL1, TAG_COL2, TAG_COL3, TAG_COL4, TAG_COL5, TAG_COL6, TAG_COL7, TAG_COL8, TAG_COL9 }, new int[] {
                                R.id.estate_id, R.id.name, R.id.name_chi, R.id.series,R.id.revise_num,
                                R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5, R.id.col6, R.id.col7, R.id.col8, R.id.col9});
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
