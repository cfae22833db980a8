/*
 * Shows a list of featured entries taken from JSON returned by a remote endpoint and opens a
 * detail screen for a tapped row. onCreateView takes id, script, title and title_sub from the
 * fragment arguments; onViewCreated either shows an alert when cd.isConnectingToInternet() is
 * false or starts LoadEstates, adds a header and footer, and installs a click handler. LoadEstates
 * sends the four argument values as request parameters, turns each returned object into a map of
 * nineteen string fields, and binds the maps to the sahot row layout. The click handler reads the
 * tapped row's TextViews back and passes them as extras to SAHotActivity.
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

public class SAHot extends ListFragment{

    // Progress Dialog
    AlertDialogManager alert = new AlertDialogManager();
    ConnectionDetector cd;
    private ProgressDialog pDialog;

    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();

    /**
     * Created only on the online path, just before the task starts; the background task fills it
     * and onPostExecute binds it to the list.
     */
    ArrayList<HashMap<String, String>> estatesList;

    JSONArray estates = null;

    private String URL_ESTATES = "http://api.example/conn_sahot.php";

    //Table attribute SAHOT
    private static final String TAG_ID = "id";
    private static final String TAG_SCRIPT = "script";
    private static final String TAG_TITLE = "title";
    private static final String TAG_TITLE_SUB = "title_sub";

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
     * Placeholder values that onCreateView replaces with the fragment arguments; LoadEstates sends
     * these four as request parameters.
     */
    public String id = "id";
    public String script = "script";
    public String title = "title";
    public String title_sub = "title_sub";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // getArguments must be non-null here, so the fragment has to be created with setArguments;
        // a key missing from the Bundle sets its field to null.
        id = getArguments().getString("id");
        script = getArguments().getString("script");
        title = getArguments().getString("title");
        title_sub = getArguments().getString("title_sub");

        return inflater.inflate(R.layout.activity_drill, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cd = new ConnectionDetector(getActivity());

        if (!cd.isConnectingToInternet()) {
            alert.showAlertDialog(getActivity(), "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }else {

            estatesList = new ArrayList<HashMap<String, String>>();

            ListView lv = getListView();

            // The task runs asynchronously and onPostExecute runs later on this same main thread,
            // so the header, footer and click listener below are in place before the adapter is
            // set.
            new LoadEstates().execute();

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ViewGroup header = (ViewGroup) inflater.inflate(R.layout.saarea_header, lv, false);
            ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.footer_endofrecord, lv, false);

            // The header takes list position 0, so data rows start at 1; the click handler reads
            // values from the tapped view rather than from its position, which keeps that offset
            // from mattering.
            lv.addHeaderView(header, null, false);
            lv.addFooterView(footer, null, false);

            // The header and footer were added as not selectable, so only data rows reach this
            // handler.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Every value forwarded is read back from the row view, so each id looked up
                    // must exist in the sahot layout; findViewById returns null for an id that is
                    // absent and the getText call then throws.
                    Intent in = new Intent(getActivity(), SAHotActivity.class);

                    String id = ((TextView) view.findViewById(R.id.id)).getText().toString();
                    in.putExtra("id", id);
                    String title = ((TextView) view.findViewById(R.id.title)).getText().toString();
                    in.putExtra("title", title);
                    String title_sub = ((TextView) view.findViewById(R.id.title_sub)).getText().toString();
                    in.putExtra("title_sub", title_sub);
                    String script = ((TextView) view.findViewById(R.id.script)).getText().toString();
                    in.putExtra("script", script);
                    String estate_id = ((TextView) view.findViewById(R.id.estate_id)).getText().toString();
                    in.putExtra("estate_id", estate_id);
                    String names = ((TextView) view.findViewById(R.id.names)).getText().toString();
                    in.putExtra("names", names);
                    String name = ((TextView) view.findViewById(R.id.name)).getText().toString();
                    in.putExtra("name", name);
                    String name_chi = ((TextView) view.findViewById(R.id.name_chi)).getText().toString();
                    in.putExtra("name_chi", name_chi);
                    String estinfo = ((TextView) view.findViewById(R.id.estinfo)).getText().toString();
                    in.putExtra("estinfo", estinfo);
                    String event_date = ((TextView) view.findViewById(R.id.event_date)).getText().toString();
                    in.putExtra("event_date", event_date);
                    String room = ((TextView) view.findViewById(R.id.room)).getText().toString();
                    in.putExtra("room", room);
                    String settab = ((TextView) view.findViewById(R.id.settab)).getText().toString();
                    in.putExtra("settab", room);
                    String status = ((TextView) view.findViewById(R.id.status)).getText().toString();
                    in.putExtra("status", status);

                    // Extras are gathered for every tap, but the activity starts only when the
                    // row's status text equals exactly "show"; any other row ignores the tap.
                    if(status.equals("show")) {
                        startActivity(in);
                    }
                }
            });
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
            // All four values come from the fragment arguments, so the request depends on how the
            // creating code filled the Bundle.
            params.add(new BasicNameValuePair(TAG_ID, id));
            params.add(new BasicNameValuePair(TAG_SCRIPT, script));
            params.add(new BasicNameValuePair(TAG_TITLE, title));
            params.add(new BasicNameValuePair(TAG_TITLE_SUB, title_sub));

            String jsonStr = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);
            Log.d("SAhot JSON: ", "> " + jsonStr);

            try {

                // A response body that is not a JSON array makes this throw JSONException, which
                // is caught below and leaves the list empty.
                estates = new JSONArray(jsonStr);

                if (estates != null) {
                    for (int i = 0; i < estates.length(); i++) {
                        // getString throws when any of the nineteen keys is missing, which ends
                        // the loop at that row; rows added before it stay in the list.
                        JSONObject c = estates.getJSONObject(i);

                        // These locals shadow the fields id, script, title and title_sub, so each
                        // map holds the values from the response row, not the request values.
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

                        map.put(TAG_ID, id);
                        map.put(TAG_SCRIPT, script);
                        map.put(TAG_TITLE, title);
                        map.put(TAG_TITLE_SUB, title_sub);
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

                        // Written here on the background thread and read only after doInBackground
                        // returns, in onPostExecute.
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
                        // The key array and view-id array are matched by index, nineteen entries
                        // each, so key k fills view k in each sahot row. The click handler reads
                        // these same views back, so a field dropped from either array would reach
                        // SAHotActivity as whatever the layout shows by default.
                        ListAdapter adapter = new SimpleAdapter(
                                getActivity(), estatesList,
                                R.layout.sahot, new String[]{TAG_ID,TAG_SCRIPT, TAG_TITLE, TAG_TITLE_SUB,
                                TAG_ESTATE_ID, TAG_NAMES, TAG_NAME, TAG_NAME_CHI, TAG_ESTINFO, TAG_EVENT_DATE, TAG_ROOM, TAG_STATUS, TAG_COL1, TAG_COL2, TAG_COL3, TAG_COL4, TAG_COL5, TAG_COL6, TAG_COL7},
                                new int[]{R.id.id, R.id.script, R.id.title, R.id.title_sub, R.id.estate_id, R.id.names, R.id.name, R.id.name_chi, R.id.estinfo, R.id.event_date, R.id.room, R.id.status, R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5, R.id.col6, R.id.col7});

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
