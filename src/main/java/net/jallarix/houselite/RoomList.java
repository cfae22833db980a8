/*
 * Lists estates for one room filter and opens EstateActivity for a tapped row. onCreateView reads
 * "nosrm" from the fragment arguments, and onViewCreated checks connectivity, starts LoadEstates
 * and installs the click handler. The task sends nosrm in an HTTP GET, parses the JSON array into
 * one string map per estate and binds the maps to the brochurelist row layout. The click handler
 * reads the bound values back from the row's text views and forwards them as intent extras.
 * pDialog is shared with onDestroy, which dismisses it if the fragment ends mid-load.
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

public class RoomList extends ListFragment {

    // Progress Dialog
    private ProgressDialog pDialog;
    // Connection Detector
    ConnectionDetector cd;

    // Alert Dialog Manager
    AlertDialogManager alert = new AlertDialogManager();

    // Estate details
    String estate_name;
    String estate_id;

    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();

    /**
     * onViewCreated creates this list before the task starts, the background thread appends to it,
     * and only then is it handed to the SimpleAdapter on the main thread.
     */
    ArrayList<HashMap<String, String>> estatesList;

    // estates JSONArray
    JSONArray estates = null;

    // URL to get all estates list
    private String URL_ESTATES = "http://api.listings.example/conn_roomlist.php";

    // ALL JSON node names
    private static final String TAG_ID = "id";
    /**
     * Every object in the response must carry all 34 of these keys, because each is read with
     * getString; the same strings then key that object's map.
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
    private static final String TAG_LINE1HEADER = "line1header";
    private static final String TAG_LINE1AHEADER = "line1aheader";
    private static final String TAG_LINE1 = "line1";
    private static final String TAG_LINE1A = "line1a";
    private static final String TAG_LINE2HEADER = "line2header";
    private static final String TAG_LINE2AHEADER = "line2aheader";
    private static final String TAG_LINE2 = "line2";
    private static final String TAG_LINE2A = "line2a";
    private static final String TAG_LINE3HEADER = "line3header";
    private static final String TAG_LINE3AHEADER = "line3aheader";
    private static final String TAG_LINE3 = "line3";
    private static final String TAG_LINE3A = "line3a";

    /**
     * Room filter taken from the fragment arguments
     * and sent with the request.
     */
    public String nosrm = "nosrm";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getArguments() returns null for a fragment created without arguments, and args.getString
        // then throws NullPointerException; a bundle without "nosrm" leaves the field null.
        // Reading it here, before onViewCreated starts LoadEstates, means the task sees this
        // page's filter.
        nosrm = args.getString("nosrm");
        return inflater.inflate(R.layout.activity_drill, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Check if Internet present
        cd = new ConnectionDetector(getActivity());
        // Without a connection the method returns before estatesList exists, the task starts or
        // the click listener is set, so rows are neither loaded nor clickable.
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            alert.showAlertDialog(getActivity(),
                    "Internet Connection Error",
                    "Please connect to working Internet connection", false);
            // stop executing code by return
            return;
        } else {
        }

        // Hashmap for ListView
        estatesList = new ArrayList<HashMap<String, String>>();

        // Loading estates in Background Thread
        new LoadEstates().execute();

        // The listener is attached to the ListView itself, so it applies to the rows of the
        // adapter that onPostExecute sets later.
        ListView lv = getListView();

        // on selecting single estate
        // launching estate Screen
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // launch estate screen
                Intent i = new Intent(getActivity(), EstateActivity.class);
                // getting estate details from Textviews
                String estate_id = ((TextView) view.findViewById(R.id.estate_id)).getText().toString();
                // Only the values read here reach EstateActivity; date, month and the line fields
                // are shown in the row but not passed on.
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
                String youtube = ((TextView) view.findViewById(R.id.youtube)).getText().toString();
                i.putExtra("youtube", youtube);
                String google = ((TextView) view.findViewById(R.id.google)).getText().toString();
                i.putExtra("google", google);
                // lat, lng and googlezoom travel as the displayed text, so the receiving screen
                // gets strings rather than numbers.
                String lat = ((TextView) view.findViewById(R.id.lat)).getText().toString();
                i.putExtra("lat", lat);
                String lng = ((TextView) view.findViewById(R.id.lng)).getText().toString();
                i.putExtra("lng", lng);
                String googlezoom = ((TextView) view.findViewById(R.id.googlezoom)).getText().toString();
                i.putExtra("googlezoom", googlezoom);
                String settab = ((TextView) view.findViewById(R.id.settab)).getText().toString();
                // The "settab" extra is always "3", whatever the row holds.
                i.putExtra("settab", "3");

                // starting new activity
                startActivity(i);
            }
        });

    }

    /**
     * Background Async Task to Load all estates by making HTTP Request
     */
    class LoadEstates extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread prepare the Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog lives in the fragment field so onDestroy can dismiss it;
            // setCancelable(false) keeps the back key from hiding it while the request runs.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("loading . . . ");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * getting All estates from url
         */
        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // nosrm is the only request parameter, so two RoomList instances with the same
            // argument request the same list.
            params.add(new BasicNameValuePair("nosrm", nosrm));

            // getting JSON string from URL
            String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

            Log.d("Estates JSON: ", "> " + json);

            // new JSONArray throws JSONException if the body is not a JSON array, leaving
            // estatesList empty. getString throws for any key missing from an object, which ends
            // the loop with earlier rows kept.
            try {
                // getting JSONArray - estates
                estates = new JSONArray(json);


                if (estates != null) {
                    // loop through All estates
                    for (int i = 0; i < estates.length(); i++) {
                        // Objects are read in array order and each becomes one row, so the list
                        // keeps the server's ordering; nothing removes duplicates, so a repeated
                        // id gives a repeated row.
                        JSONObject c = estates.getJSONObject(i);

                        // Storing each json item values in variable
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

                        // The list is appended to off the main thread while no adapter holds it;
                        // it reaches the ListView only in onPostExecute.
                        estatesList.add(map);
                    }
                } else {
                    Log.d("Estates: ", "null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // onPostExecute receives this null and does not read it; the rows travel through
            // estatesList.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * *
         */
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all estates
            pDialog.dismiss();
            // updating UI from Background Thread
            if (getActivity() != null) {
                // onPostExecute already runs on the main thread, so runOnUiThread executes the
                // runnable at once rather than queuing it.
                getActivity().runOnUiThread(new Runnable() {
                    // The from keys and to ids are paired by position, 31 of each. TAG_ID goes to
                    // R.id.estate_id, which is what the click handler reads. Keys left out of the
                    // from array stay in each map but appear in no view.
                    @Override
                    public void run() {
                        /**
                         * Updating parsed JSON data into ListView
                         * */
                        ListAdapter adapter = new SimpleAdapter(
                                getActivity(), estatesList,
                                R.layout.brochurelist, new String[]{TAG_ID,
                                TAG_DATE, TAG_MONTH, TAG_NAMES, TAG_NAME, TAG_NAME_CHI, TAG_ESTINFO, TAG_STATUS, TAG_EVENTTAB, TAG_RMCONFIGTAB, TAG_SALESTAB, TAG_MAPTAB, TAG_DEVELOPERTAB, TAG_CURRENTTAB, TAG_YOUTUBE, TAG_GOOGLE, TAG_LAT, TAG_LNG, TAG_GOOGLEZOOM, TAG_LINE1HEADER, TAG_LINE1AHEADER, TAG_LINE1, TAG_LINE1A, TAG_LINE2HEADER, TAG_LINE2AHEADER, TAG_LINE2, TAG_LINE2A, TAG_LINE3HEADER, TAG_LINE3AHEADER, TAG_LINE3, TAG_LINE3A},
                                new int[]{R.id.estate_id,
                                        R.id.date, R.id.month, R.id.names, R.id.name, R.id.name_chi, R.id.estinfo, R.id.status, R.id.eventtab, R.id.rmconfigtab, R.id.salestab, R.id.maptab, R.id.developertab, R.id.currenttab, R.id.youtube, R.id.google, R.id.lat, R.id.lng, R.id.googlezoom, R.id.line1header, R.id.line1aheader, R.id.line1, R.id.line1a, R.id.line2header, R.id.line2aheader, R.id.line2, R.id.line2a, R.id.line3header, R.id.line3aheader, R.id.line3, R.id.line3a});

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
