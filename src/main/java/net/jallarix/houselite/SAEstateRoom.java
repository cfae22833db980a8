/*
 * Lists the units of one estate for one room count, taken from JSON returned by a remote endpoint.
 * onCreateView reads estate_id and room from the fragment arguments, and onViewCreated either
 * shows an alert when cd.isConnectingToInternet() is false or starts LoadEstates and adds a header
 * and footer to the list. LoadEstates shows a blocking progress dialog, calls
 * jsonParser.makeHttpRequest in the background, turns each returned object into a map of fifteen
 * string fields in estatesList, and then binds that list to the unitpage row layout on the UI
 * thread. onDestroy dismisses the dialog if a load is still showing it.
 */
package net.jallarix.houselite;

import android.app.ProgressDialog;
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

public class SAEstateRoom extends ListFragment {

    // Progress Dialog
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Created in onViewCreated; its result decides whether the load runs at all.
     */
    ConnectionDetector cd;
    private ProgressDialog pDialog;

    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();

    /**
     * Created only on the online path, just before the task starts, so it stays null when there is
     * no connection; the background task fills it and onPostExecute hands it to the adapter.
     */
    ArrayList<HashMap<String, String>> estatesList;

    JSONArray estates = null;

    private String URL_ESTATES = "http://api.example/conn_saestateroomlist.php";

    //Table attribute
    private static final String TAG_ESTATE_ID = "estate_id";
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

    String estate_name;

    /**
     * Placeholder values that onCreateView replaces with the fragment arguments; they then become
     * the query parameters.
     */
    public String estate_id = "estate_id";
    public String room = "room";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // getArguments is null for a fragment built without setArguments, so this fragment must be
        // created with a Bundle that carries both keys, as the pager adapter does; a missing key
        // sets the field to null.
        estate_id = getArguments().getString("estate_id");
        room = getArguments().getString("room");
        return inflater.inflate(R.layout.activity_nodrill, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cd = new ConnectionDetector(getActivity());

        if (!cd.isConnectingToInternet()) {
            alert.showAlertDialog(getActivity(), "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        } else {

            estatesList = new ArrayList<HashMap<String, String>>();

            ListView lv = getListView();

            // The task runs asynchronously and onPostExecute runs later on this same main thread,
            // so the header and footer added below are already in place when setListAdapter is
            // called.
            new LoadEstates().execute();

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ViewGroup header = (ViewGroup) inflater.inflate(R.layout.unitpage_header, lv, false);
            ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.footer_endofrecord, lv, false);

            // false as the last argument makes the header and footer rows not selectable, so taps
            // on them are ignored.
            lv.addHeaderView(header, null, false);
            lv.addFooterView(footer, null, false);
        }
    }

    class LoadEstates extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it while the list loads; it is closed in
            // onPostExecute or in onDestroy.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("loading . . . ");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // Sends this fragment's estate_id and room, so each tab asks only for its own room
            // count.
            params.add(new BasicNameValuePair(TAG_ESTATE_ID, estate_id));
            params.add(new BasicNameValuePair(TAG_ROOM, room));

            String jsonStr = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);
            Log.d("SARoom JSON: ", "> " + jsonStr);

            try {

                // A response body that is not a JSON array makes this throw JSONException, which
                // is caught below and leaves the list empty.
                estates = new JSONArray(jsonStr);

                if (estates != null) {
                    for (int i = 0; i < estates.length(); i++) {
                        // getString throws when any of the fifteen keys is missing, which ends the
                        // loop at that row; rows added before it stay in the list.
                        JSONObject c = estates.getJSONObject(i);

                        // These locals shadow the fields estate_id and room, so each map holds the
                        // values from the response row, not from the request.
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

                        HashMap<String, String> map = new HashMap<String, String>();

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

                        // estatesList is filled here on the background thread and is read only
                        // after doInBackground returns, in onPostExecute.
                        estatesList.add(map);
                    }
                } else {
                    Log.d("Estates: ", "null");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String file_url) {
            // The dialog is dismissed before the activity check, so it closes even when the
            // fragment has already been detached.
            pDialog.dismiss();
            // getActivity returns null once the fragment is detached, and then the loaded rows are
            // dropped.
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // The key array and view-id array are matched by index, so key k fills
                        // view k in each unitpage row; both arrays must keep the same length and
                        // order.
                        ListAdapter adapter = new SimpleAdapter(
                                getActivity(), estatesList,
                                R.layout.unitpage, new String[]{TAG_ESTATE_ID,
                                TAG_NAMES, TAG_NAME, TAG_NAME_CHI, TAG_ESTINFO, TAG_EVENT_DATE, TAG_ROOM, TAG_STATUS, TAG_COL1, TAG_COL2, TAG_COL3, TAG_COL4, TAG_COL5, TAG_COL6, TAG_COL7}, new int[]{R.id.estate_id, R.id.names, R.id.name, R.id.name_chi, R.id.estinfo, R.id.event_date, R.id.room, R.id.status, R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5, R.id.col6, R.id.col7});

                        setListAdapter(adapter);
                    }
                });


        }
    }

    // A load still running would otherwise dismiss its dialog after the window is gone.
    @Override
    public void onDestroy() {
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }
}
