/*
 * Shows a list of rows fetched from a remote PHP endpoint for one estate id, and opens
 * SAAreaActivity when a row whose status is "show" is tapped. onCreateView captures the estate id
 * from the fragment arguments. onViewCreated checks connectivity, starts LoadEstates and decorates
 * the list. The task fills estatesList off the main thread, then onPostExecute binds it through a
 * SimpleAdapter. The fragment and the task share pDialog, estatesList and estate_id, and each row
 * is a map keyed by the TAG_ constants that also choose which views get filled and read back on a
 * click.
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

/**
 * The fragment must be given an arguments Bundle before it is shown, because onCreateView reads it
 * without a null check.
 */
public class SAAreaSeries extends ListFragment {

    // Connection detector class
    ConnectionDetector cd;

    // Alert dialog manager
    AlertDialogManager alert = new AlertDialogManager();

    // Progress Dialog
    private ProgressDialog pDialog;

    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();

    /**
     * Holds one map per parsed JSON object. It is created only on the connected path of
     * onViewCreated, so it stays null when the connectivity check fails, and no task is started in
     * that case.
     */
    ArrayList<HashMap<String, String>> estatesList;

    // estates JSONArray
    JSONArray estates = null;

    // URL to get estates JSON
    private String URL_ESTATES = "http://houseandroid.example/conn_saareaseries.php";

    String estate_name;
    /**
     * Starts as the literal "estate_id", which is legal because the constant is a compile-time
     * string. onCreateView overwrites it, and doInBackground sends whatever value is here as the
     * request parameter.
     */
    public String estate_id = TAG_ESTATE_ID;

    // JSON Node names
    private static final String TAG_ESTATE_ID = "estate_id";
    /**
     * These keys and the one above serve three roles at once: JSON field names read in
     * doInBackground, map keys in estatesList, and the from-keys handed to SimpleAdapter. Renaming
     * one changes all three.
     */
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before the view exists, so the value is in place by the time onViewCreated starts
        // the load. If the key is absent, getString returns null and that null is what gets sent.
        estate_id = getArguments().getString("estate_id");
        return inflater.inflate(R.layout.activity_drill, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a connection only the alert is shown. No task runs, no header, footer or click
        // listener is added, and the list stays empty.
        cd = new ConnectionDetector(getActivity());

        // Check for Internet connection
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            alert.showAlertDialog(getActivity(), "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        } else {

            // Must exist before execute() below, because doInBackground appends to it from a
            // worker thread.
            estatesList = new ArrayList<HashMap<String, String>>();

            ListView lv = getListView();

            // onPostExecute is posted to the main thread and cannot run until this method returns.
            // The header, footer and listener below are therefore in place before setListAdapter
            // is called.
            new LoadEstates().execute();

            LayoutInflater inflater = LayoutInflater.from(getActivity());

            ViewGroup headerScrollView = (ViewGroup) inflater.inflate(R.layout.saseries_header, lv, false);
            ViewGroup footerScrollView = (ViewGroup) inflater.inflate(R.layout.footer_endofrecord, lv, false);

            // Passing false for isSelectable makes the header and footer non-clickable. The
            // listener therefore only sees rows inflated from R.layout.saaseries, which contain
            // the ids it looks up.
            lv.addHeaderView(headerScrollView, null, false);
            lv.addFooterView(footerScrollView, null, false);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

                    // The row's data is read back from the TextViews the adapter filled rather
                    // than from estatesList, so the position argument is not needed. That argument
                    // counts the header as position 0, so the first data row would be 1.
                    Intent i = new Intent(getActivity(), SAAreaActivity.class);

                    String estate_id = ((TextView) view.findViewById(R.id.estate_id)).getText()
                            .toString();

                    i.putExtra("estate_id", estate_id);

                    String names = ((TextView) view.findViewById(R.id.names)).getText().toString();

                    i.putExtra("names", names);

                    String name = ((TextView) view.findViewById(R.id.name)).getText().toString();

                    i.putExtra("name", name);

                    String name_chi = ((TextView) view.findViewById(R.id.name_chi)).getText().toString();

                    i.putExtra("name_chi", name_chi);

                    String estinfo = ((TextView) view.findViewById(R.id.estinfo)).getText().toString();

                    i.putExtra("estinfo", estinfo);

                    String event_date = ((TextView) view.findViewById(R.id.event_date)).getText().toString();

                    i.putExtra("event_date", event_date);

                    String room = ((TextView) view.findViewById(R.id.room)).getText().toString();

                    i.putExtra("room", room);

                    String settab = ((TextView) view.findViewById(R.id.settab)).getText().toString();

                    i.putExtra("settab", room);

                    String status = ((TextView) view.findViewById(R.id.status)).getText().toString();

                    i.putExtra("status", status);

                    // The comparison is exact and case-sensitive: a row showing "Show" or "hidden"
                    // accepts the tap and does nothing.
                    if (status.equals("show")) {

                        startActivity(i);
                    }

                }
            });
        }
    }


    /**
     * Background Async Task to Load all estates
     **/
    class LoadEstates extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         **/
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is non-cancelable, so the user cannot close it during the load. Only
            // onPostExecute or onDestroy dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("loading . . . ");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * getting All estates from url
         **/
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The only parameter passed to makeHttpRequest is the fragment's estate_id under the
            // key "estate_id".
            params.add(new BasicNameValuePair(TAG_ESTATE_ID, estate_id));
            // getting JSON string from URL
            String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

            // Check your log cat for JSON response
            Log.d("SASeries JSON: ", "> " + json);

            try {
                // The response must be a top-level JSON array. Any other text throws
                // JSONException, which is caught below and leaves estatesList empty.
                estates = new JSONArray(json);
                if (estates != null) {
                    // looping through All estates
                    for (int i = 0; i < estates.length(); i++) {
                        // Each object must carry all fifteen keys, because getString throws
                        // JSONException on the first missing one. That exception ends the loop:
                        // for example, if object 3 lacks col7, objects 0 to 2 stay in the list and
                        // everything after is dropped.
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

                        // Create new HashMap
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

                        // Adding each list to ArrayList
                        estatesList.add(map);
                    }
                } else {
                    Log.d("Estates: ", "null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The return value is ignored. onPostExecute reads estatesList instead, and AsyncTask
            // makes the worker's writes visible to it.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog and
         * update listview
         **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all estates
            pDialog.dismiss();
            // updating UI from Background Thread

            if (getActivity() != null) {
                // onPostExecute already runs on the main thread, so runOnUiThread executes the
                // Runnable at once. The getActivity() check skips binding when the fragment was
                // detached during the load, after the dialog has already been dismissed.
                getActivity().runOnUiThread(new Runnable() {
                    // SimpleAdapter pairs the key array and the id array by index: the third key,
                    // "name", fills R.id.name. Both arrays hold fifteen entries, so a new field
                    // must be added at the same position in each.
                    public void run() {
                        /**
                         * Updating parsed JSON data into ListView
                         * */
                        ListAdapter adapter = new SimpleAdapter(
                                getActivity(), estatesList, R.layout.saaseries, new String[]{
                                TAG_ESTATE_ID, TAG_NAMES,
                                TAG_NAME, TAG_NAME_CHI, TAG_ESTINFO,
                                TAG_EVENT_DATE, TAG_ROOM, TAG_STATUS,
                                TAG_COL1, TAG_COL2, TAG_COL3, TAG_COL4,
                                TAG_COL5, TAG_COL6, TAG_COL7},
                                new int[]{R.id.estate_id, R.id.names,
                                        R.id.name, R.id.name_chi, R.id.estinfo,
                                        R.id.event_date, R.id.room, R.id.status,
                                        R.id.col1, R.id.col2, R.id.col3, R.id.col4,
                                        R.id.col5, R.id.col6, R.id.col7});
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
