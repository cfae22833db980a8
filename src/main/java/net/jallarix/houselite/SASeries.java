/*
 * Shows a list of rows fetched from a backend for one estate and event date, and opens a detail
 * screen for a tapped row. onCreateView reads estate_id, event_date and room from the fragment
 * arguments. onViewCreated then checks connectivity, starts LoadEstates, adds a header and footer,
 * and installs the click listener. LoadEstates shows a progress dialog and sends a GET request on
 * a worker thread. It turns each object of the returned JSON array into a string map in
 * estatesList, then binds that list to the row layout with a SimpleAdapter. A tap on a row whose
 * status text is "show" starts SAActivity with the row's displayed values as extras.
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

public class SASeries extends ListFragment {

    // Alert Dialog Manager
    AlertDialogManager alert = new AlertDialogManager();

    // Internet detector
    ConnectionDetector cd;

    // Progress Dialog
    private ProgressDialog pDialog;

    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();

    String estate_name;
    /**
     * Created in onViewCreated and filled by LoadEstates on its worker thread. The adapter reads
     * it only after that thread finishes. It stays null when the connectivity check fails.
     */
    ArrayList<HashMap<String, String>> estatesList;

    // estates JSONArray
    JSONArray estates = null;

    // URL to get estates JSON
    private String URL_ESTATES = "http://backend.example/conn_saseries.php";

    // ALL JSON node names
    private static final String TAG_ESTINFO = "estinfo";
    /**
     * Each key is used three ways: as the JSON field read from the response, as the map key given
     * to SimpleAdapter, and as the extra name in the intent sent to SAActivity.
     */
    private static final String TAG_NAMES = "names";
    private static final String TAG_NAME = "name";
    private static final String TAG_NAME_CHI = "name_chi";
    private static final String TAG_EVENT_DATE = "event_date";
    private static final String TAG_ROOM = "room";
    private static final String TAG_STATUS = "status";
    private static final String TAG_LAT = "lat";
    private static final String TAG_LNG = "lng";
    private static final String TAG_GOOGLEZOOM = "googlezoom";
    private static final String TAG_COL1 = "col1";
    private static final String TAG_COL2 = "col2";
    private static final String TAG_COL3 = "col3";
    private static final String TAG_COL4 = "col4";
    private static final String TAG_COL5 = "col5";
    private static final String TAG_COL6 = "col6";
    private static final String TAG_COL7 = "col7";
    private static final String TAG_ESTATE_ID = "estate_id";

    /**
     * These defaults hold only until onCreateView replaces them with the values from the fragment
     * arguments.
     */
    public String estate_id = "estate_id";
    public String event_date = "event_date";
    public String room = "room";


    /**
     * getArguments() returns null when no Bundle was set, so this fragment must be created with
     * arguments, or the first read throws.
     */
    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        estate_id = getArguments().getString("estate_id");
        event_date = getArguments().getString("event_date");
        room = getArguments().getString("room");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_drill, container, false);

    }

    @Override
    public void onViewCreated(View view , @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        // When offline the method returns here, so no load starts and estatesList stays null. The
        // list also gets no header, footer or click listener.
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

        // Hashmap for ListView
        estatesList = new ArrayList<HashMap<String, String>>();

        // ListFragment looks for its list inside the layout inflated in onCreateView, so that
        // layout needs a ListView with the id android.R.id.list.
        ListView lv = getListView();

        // Loading estates in Background Thread
        new LoadEstates().execute();



        //  Header & Footer
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflate header
        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.saseries_header, lv, false);
        // Inflate footer
        ViewGroup footer = (ViewGroup)inflater.inflate(R.layout.footer_endofrecord, lv, false);
        // The header and footer are passed as not selectable, so taps on them do not reach the
        // click listener. They are added here, before onPostExecute sets the adapter.
        lv.addHeaderView(header, null, false);
        lv.addFooterView(footer, null, false);





        // on selecting a single estate
        // launching the SAActivity screen
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // Values are read back from the tapped row's TextViews, not from estatesList, so the
            // one-place position shift caused by the header does not matter. Every id looked up
            // here must exist in the row layout, or findViewById returns null and the call throws.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // getting values from selected ListItem

                // Starting new intent
                Intent i = new Intent(getActivity(), SAActivity.class);

                // sending estate_id to next activity
                String estate_id = ((TextView) view.findViewById(R.id.estate_id)).getText()
                        .toString();
                // Each extra is named after its JSON key, so the receiving screen reads it back
                // with the same string.
                i.putExtra(TAG_ESTATE_ID, estate_id);

                String names = ((TextView) view.findViewById(R.id.names)).getText()
                        .toString();
                i.putExtra(TAG_NAMES, names);

                String name = ((TextView) view.findViewById(R.id.name)).getText()
                        .toString();
                i.putExtra(TAG_NAME, name);

                String name_chi = ((TextView) view.findViewById(R.id.name_chi)).getText()
                        .toString();
                i.putExtra(TAG_NAME_CHI, name_chi);

                String estinfo = ((TextView) view.findViewById(R.id.estinfo)).getText()
                        .toString();
                i.putExtra(TAG_ESTINFO, estinfo);

                String event_date = ((TextView) view.findViewById(R.id.event_date)).getText()
                        .toString();
                i.putExtra(TAG_EVENT_DATE, event_date);

                String room = ((TextView) view.findViewById(R.id.room)).getText()
                        .toString();
                i.putExtra(TAG_ROOM, room);

                String settab = ((TextView) view.findViewById(R.id.settab)).getText()
                        .toString();
                i.putExtra("settab", room);

                String status = ((TextView) view.findViewById(R.id.status)).getText()
                        .toString();
                i.putExtra(TAG_STATUS, status);

                String lat = ((TextView) view.findViewById(R.id.lat)).getText()
                        .toString();
                i.putExtra(TAG_LAT, lat);

                String lng = ((TextView) view.findViewById(R.id.lng)).getText()
                        .toString();
                i.putExtra(TAG_LNG, lng);

                String googlezoom = ((TextView) view.findViewById(R.id.googlezoom)).getText()
                        .toString();
                i.putExtra(TAG_GOOGLEZOOM, googlezoom);

                // starting new activity only for rows marked "show"
                if (status.equals("show")) {
                    // Rows with any other status, including an empty one, do nothing when tapped.
                    // The comparison is exact and case-sensitive, so "Show" does not open the
                    // screen.
                    startActivity(i);
                }
            }
        });



    }


    /**
     * Background Async Task to load all estates by making HTTP Request
     * */
    class LoadEstates extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread prepare the Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the field so onDestroy can dismiss it. Because it cannot be
            // cancelled by the user, it stays up until onPostExecute or onDestroy dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("loading . . . ");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * getting all estates from url
         * */
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The request carries estate_id and event_date, taken from the fields set in
            // onCreateView.
            params.add(new BasicNameValuePair("estate_id", estate_id));
            params.add(new BasicNameValuePair("event_date", event_date));

            // getting JSON string from URL
            String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

            // Check your log cat for JSON response
            Log.d("SASeries JSON: ", "> " + json);

            try {

                // The JSONArray constructor throws JSONException when the body is not a JSON
                // array, such as an object or an HTML page. Control then jumps to the catch with
                // no rows added.
                estates = new JSONArray(json);

                if (estates != null) {
                    // looping through all estates
                    for (int i = 0; i < estates.length(); i++) {
                        // getString throws when a key is missing, which ends the loop, while rows
                        // already added stay. For example, if the third object lacks "col7", the
                        // list shows only the first two.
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
                        String lat = c.getString(TAG_LAT);
                        String lng = c.getString(TAG_LNG);
                        String googlezoom = c.getString(TAG_GOOGLEZOOM);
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
                        map.put(TAG_LAT, lat);
                        map.put(TAG_LNG, lng);
                        map.put(TAG_GOOGLEZOOM, googlezoom);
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
                // The error is only printed. onPostExecute still runs and shows whatever rows were
                // collected, possibly none.
                e.printStackTrace();
            }
            // The return value is not used; onPostExecute reads estatesList instead.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all estates
            pDialog.dismiss();
            // updating UI from Background Thread
            if (getActivity() != null) {
                // onPostExecute already runs on the UI thread, so runOnUiThread runs the Runnable
                // at once. The surrounding null check skips the update when the fragment is no
                // longer attached.
                getActivity().runOnUiThread(new Runnable() {
                    // SimpleAdapter pairs the two arrays by index, putting each key's value into
                    // the view with the matching id. Both arrays must keep the same length and
                    // order: here 18 entries each, from estate_id/R.id.estate_id through
                    // col7/R.id.col7.
                    public void run() {
                        /**
                         * Updating parsed JSON data into ListView
                         * */
                        ListAdapter adapter = new SimpleAdapter(
                                getActivity(), estatesList,
                                R.layout.saseries, new String[] {
                                TAG_ESTATE_ID, TAG_NAMES,
                                TAG_NAME, TAG_NAME_CHI,
                                TAG_ESTINFO, TAG_EVENT_DATE,
                                TAG_ROOM, TAG_STATUS, TAG_LAT,TAG_LNG,TAG_GOOGLEZOOM,
                                TAG_COL1, TAG_COL2, TAG_COL3,
                                TAG_COL4, TAG_COL5, TAG_COL6,TAG_COL7
                        }, new int[] {
                                R.id.estate_id, R.id.names,
                                R.id.name, R.id.name_chi,
                                R.id.estinfo, R.id.event_date,
                                R.id.room,
                                R.id.status,R.id.lat,R.id.lng,R.id.googlezoom,
                                R.id.col1, R.id.col2, R.id.col3,
                                R.id.col4, R.id.col5, R.id.col6,R.id.col7});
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
        // The null check covers the case where no load ever started, such as when the connectivity
        // check returned early.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }
}
