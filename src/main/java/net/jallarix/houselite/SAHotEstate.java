/*
 * Shows one room-count group of estates as a list fetched from the server, and opens the estate
 * detail screen for a tapped row. onCreateView copies the five arguments set by the pager.
 * onViewCreated then checks connectivity and, if online, adds header and footer, installs the
 * click handler and starts LoadEstates. The task shows a blocking progress dialog, sends the
 * arguments as GET parameters, turns each JSON object of the reply into a string map in
 * estatesList, and on completion binds that list through a SimpleAdapter. Row clicks read values
 * back from the row's TextViews rather than from estatesList, and onDestroy dismisses a dialog
 * still showing.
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

public class SAHotEstate extends ListFragment {

    // Progress Dialog
    private ProgressDialog pDialog;
    /**
     * Used only to report a missing connection, before any request is made.
     */
    AlertDialogManager alert = new AlertDialogManager();

    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();

    /**
     * Written on the background thread by doInBackground and read on the UI thread only once
     * onPostExecute runs, so the two never use it at the same time; a fresh list is created on
     * each onViewCreated that finds a connection.
     */
    ArrayList<HashMap<String, String>> estatesList;

    // estate JSONArray
    JSONArray estates = null;

    // url to get all estates list
    private String URL_ESTATES = "http://listings.example/conn_sahotestate.php";
    /**
     * Created in onViewCreated, where an attached activity is available to pass in.
     */
    ConnectionDetector cd;

    // ALL JSON node names
    private static final String TAG_ID = "id";
    /**
     * These names serve as the JSON keys read from each reply object and as the map keys bound by
     * the SimpleAdapter; TAG_ROOM, TAG_ID, TAG_SCRIPT, TAG_TITLE and TAG_TITLE_SUB also name the
     * request parameters.
     */
    private static final String TAG_SCRIPT = "script";
    private static final String TAG_TITLE = "title";
    private static final String TAG_TITLE_SUB = "title_sub";
    private static final String TAG_ESTATE_ID = "estate_id";
    private static final String TAG_NAMES = "names";
    private static final String TAG_NAME = "name";
    private static final String TAG_NAME_CHI = "name_chi";
    private static final String TAG_ESTINFO = "estinfo";
    private static final String TAG_STATUS = "status";
    private static final String TAG_EVENT_TITLE = "event_title";
    private static final String TAG_EVENT_DATE = "event_date";
    private static final String TAG_EVENT_DES = "event_des";
    private static final String TAG_EVENTTAB = "eventtab";
    private static final String TAG_RMCONFIGTAB = "rmconfigtab";
    private static final String TAG_SALESTAB = "salestab";
    private static final String TAG_MAPTAB = "maptab";
    private static final String TAG_DEVELOPERTAB = "developertab";
    private static final String TAG_CURRENTTAB = "currenttab";
    private static final String TAG_LAT = "lat";
    private static final String TAG_LNG = "lng";
    private static final String TAG_GOOGLEZOOM = "googlezoom";
    private static final String TAG_ROOM = "room";
    private static final String TAG_COL1 = "col1";
    private static final String TAG_COL2 = "col2";
    private static final String TAG_COL3 = "col3";
    private static final String TAG_COL4 = "col4";
    private static final String TAG_COL5 = "col5";
    private static final String TAG_COL6 = "col6";
    private static final String TAG_COL7 = "col7";

    /**
     * These start out holding the tag names until onCreateView replaces them with the pager's
     * arguments; the background request reads these fields, so it must start after onCreateView.
     */
    public String room = TAG_ROOM;
    public String id = TAG_ID;
    public String script = TAG_SCRIPT;
    public String title = TAG_TITLE;
    public String title_sub = TAG_TITLE_SUB;
    String estate_name;




    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The pager adapter sets these arguments before the fragment is added; room is one of the
        // strings "0" to "4".
        room = getArguments().getString("room");
        id = getArguments().getString("id");
        script = getArguments().getString("script");
        title = getArguments().getString("title");
        title_sub = getArguments().getString("title_sub");

        return inflater.inflate(R.layout.activity_drill, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a connection only the alert is shown, and the list stays empty with no header,
        // footer or click handler.
        cd = new ConnectionDetector(getActivity());

        // Check for internet connection
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            alert.showAlertDialog(getActivity(), "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
        else
        {

            // Hashmap for ListView
            estatesList = new ArrayList<HashMap<String, String>>();

            ListView lv = getListView();

            // Loading estates in Background Thread
            new LoadEstates().execute();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ViewGroup header = (ViewGroup)inflater.inflate(R.layout.sahotestate_header, lv, false);
            ViewGroup footer = (ViewGroup)inflater.inflate(R.layout.footer_endofrecord, lv, false);

            // Adding Header and Footer to listview
            lv.addHeaderView(header,null,false);
            // Header and footer are added before any adapter is set; the adapter arrives in
            // onPostExecute, which runs on the UI thread only after this method has returned.
            // Passing false makes both unselectable, so taps on them do not reach the click
            // listener.
            lv.addFooterView(footer,null,false);


            // Listview item click listener
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int j, long id) {
                    // getting values from selected ListItem
                    Intent i = new Intent(getActivity(), SAEstateActivity.class);

                    // Each value is read from the tapped row's views, which SimpleAdapter filled
                    // from the matching map, so the row layout must contain every one of these
                    // ids.
                    String estate_id = ((TextView) view.findViewById(R.id.estate_id)).getText().toString();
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

                    String event_title = ((TextView) view.findViewById(R.id.event_title)).getText().toString();
                    i.putExtra("event_title", event_title);

                    String event_date = ((TextView) view.findViewById(R.id.event_date)).getText().toString();
                    i.putExtra("event_date", event_date);

                    String event_des = ((TextView) view.findViewById(R.id.event_des)).getText().toString();
                    i.putExtra("event_des", event_des);

                    String settab = ((TextView) view.findViewById(R.id.settab)).getText().toString();
                    // The settab extra carries this fragment's room string, so the detail screen
                    // receives the same group; for example the third tab sends "2".
                    i.putExtra("settab", room);

                    // starting new activity
                    startActivity(i);
                }
            });

        }
    }

    /**
     * Background Async Task to Load all estate by making HTTP Request
     * */
    class LoadEstates extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread prepare the Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // getActivity is non-null here because the task is started from onViewCreated while
            // the fragment is attached.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("loading . . . ");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until onPostExecute or onDestroy dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        /**
         * getting All estate from url
         * */
        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // These read the fragment fields holding the pager's arguments; the loop below
            // declares locals with the same names that shadow the fields only inside the loop.
            params.add(new BasicNameValuePair(TAG_ROOM, room));
            params.add(new BasicNameValuePair(TAG_ID, id));
            params.add(new BasicNameValuePair(TAG_SCRIPT, script));
            params.add(new BasicNameValuePair(TAG_TITLE, title));
            params.add(new BasicNameValuePair(TAG_TITLE_SUB, title_sub));
            // getting JSON string from URL
            String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

            // Check your log cat for JSON reponse
            Log.d("SAHotEstate JSON: ", room + json);

            try {
                // Getting Array of estates
                estates = new JSONArray(json);

                if (estates != null) {
                    // looping through All estates
                    for (int i = 0; i < estates.length(); i++) {
                        JSONObject c = estates.getJSONObject(i);

                        // Storing each json item in variable
                        String id = c.getString(TAG_ID);
                        String script = c.getString(TAG_SCRIPT);
                        String title = c.getString(TAG_TITLE);
                        String title_sub = c.getString(TAG_TITLE_SUB);
                        String estate_id = c.getString(TAG_ESTATE_ID);
                        String names = c.getString(TAG_NAMES);
                        String name = c.getString(TAG_NAME);
                        String name_chi = c.getString(TAG_NAME_CHI);
                        String estinfo = c.getString(TAG_ESTINFO);
                        String event_date = c.getString(TAG_EVENT_DATE);
                        String lat = c.getString(TAG_LAT);
                        String lng = c.getString(TAG_LNG);
                        String googlezoom = c.getString(TAG_GOOGLEZOOM);
                        // This local holds the row's own room value and goes into the map, not
                        // into the request.
                        String room = c.getString(TAG_ROOM);
                        String status = c.getString(TAG_STATUS);
                        String eventtab = c.getString(TAG_EVENTTAB);
                        String rmconfigtab = c.getString(TAG_RMCONFIGTAB);
                        String salestab = c.getString(TAG_SALESTAB);
                        String maptab = c.getString(TAG_MAPTAB);
                        String developertab = c.getString(TAG_DEVELOPERTAB);
                        String currenttab = c.getString(TAG_CURRENTTAB);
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
                        map.put(TAG_ID, id);
                        // Keys are the TAG constants so the SimpleAdapter's key array can find
                        // each value.
                        map.put(TAG_SCRIPT, script);
                        map.put(TAG_TITLE, title);
                        map.put(TAG_TITLE_SUB, title_sub);
                        map.put(TAG_ESTATE_ID, estate_id);
                        map.put(TAG_NAMES, names);
                        map.put(TAG_NAME, name);
                        map.put(TAG_NAME_CHI, name_chi);
                        map.put(TAG_ESTINFO, estinfo);
                        map.put(TAG_EVENT_DATE, event_date);
                        map.put(TAG_LAT, lat);
                        map.put(TAG_LNG, lng);
                        map.put(TAG_GOOGLEZOOM, googlezoom);
                        map.put(TAG_ROOM, room);
                        map.put(TAG_STATUS, status);
                        map.put(TAG_EVENTTAB, eventtab);
                        map.put(TAG_RMCONFIGTAB, rmconfigtab);
                        map.put(TAG_SALESTAB, salestab);
                        map.put(TAG_MAPTAB, maptab);
                        map.put(TAG_DEVELOPERTAB, developertab);
                        map.put(TAG_CURRENTTAB, currenttab);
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
                // A parse failure is only printed; the task still completes and binds whatever
                // rows were collected before it.
                e.printStackTrace();
            }
            // The result is not used; onPostExecute reads estatesList directly.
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
                // onPostExecute already runs on the UI thread, where runOnUiThread runs the block
                // at once; the getActivity check skips binding when the fragment was detached
                // during the load, while the dialog is dismissed either way.
                getActivity().runOnUiThread(new Runnable() {
                    // The key array and id array pair by index; for example TAG_NAME, seventh
                    // among the keys, fills R.id.name, seventh among the ids, so both arrays must
                    // keep the same order and length.
                    @Override
                    public void run() {
                        /**
                         * Updating parsed JSON data into ListView
                         * */
                        ListAdapter adapter = new SimpleAdapter(getActivity(), estatesList,
                                R.layout.sahotestate, new String[] { TAG_ID, TAG_SCRIPT, TAG_TITLE, TAG_TITLE_SUB, TAG_ESTATE_ID, TAG_NAMES, TAG_NAME, TAG_NAME_CHI, TAG_ESTINFO, TAG_EVENTTAB, TAG_RMCONFIGTAB, TAG_SALESTAB, TAG_MAPTAB, TAG_DEVELOPERTAB, TAG_CURRENTTAB, TAG_LAT, TAG_LNG, TAG_GOOGLEZOOM, TAG_EVENT_DATE, TAG_ROOM, TAG_STATUS, TAG_COL1, TAG_COL2, TAG_COL3, TAG_COL4, TAG_COL5, TAG_COL6, TAG_COL7 }, new int[] {
                                R.id.id, R.id.script, R.id.title, R.id.title_sub, R.id.estate_id, R.id.names, R.id.name, R.id.name_chi, R.id.estinfo, R.id.eventtab, R.id.rmconfigtab, R.id.salestab, R.id.maptab, R.id.developertab, R.id.currenttab, R.id.lat, R.id.lng, R.id.googlezoom, R.id.event_date, R.id.room, R.id.status, R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5, R.id.col6, R.id.col7});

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
        // pDialog is still null when no load was started, as when the connection check failed.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }
}
