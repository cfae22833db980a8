/*
 * A list fragment that fetches one developer's estate brochures from a backend by HTTP GET and
 * shows one row per estate. onViewCreated checks connectivity and reads the developer id from the
 * host activity's intent. It then starts LoadEstates. That task shows a blocking progress dialog,
 * fills estatesList on a worker thread, and finally dismisses the dialog and binds the list
 * through a SimpleAdapter. Tapping a row reads the values back out of that row's TextViews and
 * passes them as extras to EstateActivity. pDialog is shared by the task and onDestroy, so
 * whichever runs first closes it.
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

public class Dev_Est extends ListFragment{


    /**
     * Used only to tell the user there is no connection; in that case nothing is loaded.
     */
    AlertDialogManager alert = new AlertDialogManager();
    ConnectionDetector cd;
    private ProgressDialog pDialog;
    JSONParser jsonParser = new JSONParser();
    /**
     * Created in onViewCreated before the task starts. It is filled only by doInBackground and
     * read only by the adapter built in onPostExecute. It stays null when the device is offline.
     */
    ArrayList<HashMap<String, String>> estatesList;


    /**
     * Taken from the activity intent's "developer_id" extra and sent as the single query parameter
     * of the request.
     */
    String developer_id;

    String name;
    String name_chi;
    String names;


    /**
     * Holds the array parsed from the most recent response; each of its objects becomes one map in
     * estatesList.
     */
    JSONArray estates = null;
    private String URL_ESTATES = "http://backend.example/conn_developer_brochurelist.php";


    /**
     * Each TAG constant is used twice: as the key read from an estate's JSON object and as the map
     * key that SimpleAdapter binds to a view id. Note that TAG_DATE reads the key "brochure".
     */
    private static final String TAG_ID = "id";
    private static final String TAG_ESTATES = "estates";
    private static final String TAG_DATE = "brochure";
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

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // ListFragment needs the inflated layout to contain a ListView with id android.R.id.list,
        // so activity_drill must keep one.
        return inflater.inflate(R.layout.activity_drill, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        cd = new ConnectionDetector(getActivity());

        // When offline, only the alert is shown: no task starts, no header is added and no click
        // listener is set.
        if (cd.isConnectingToInternet() == false){
            alert.showAlertDialog(getActivity(), "Internet Connection Error", "Please connect to working Internet connection", false);
        }else{
            // These values come from the host activity's intent, not from getArguments().
            Intent i = getActivity().getIntent();
            name = i.getStringExtra("name");
            name_chi = i.getStringExtra("name_chi");
            names = i.getStringExtra("names");
            developer_id = i.getStringExtra("developer_id");

            // The list must exist before execute, because doInBackground adds to it.
            estatesList = new ArrayList<HashMap<String,String>>();
            ListView lv = getListView();
            // The task starts before the header is added, but that is still fine. onPostExecute
            // runs on the main thread, which is busy in this method until it returns, so
            // addHeaderView always happens before setListAdapter.
            new LoadEstates().execute();

            ViewGroup header = (ViewGroup)LayoutInflater.from(getActivity()).inflate(R.layout.dev_est_header, lv, false);
            // The header is added as not selectable, so taps on it never reach the item click
            // listener below.
            lv.addHeaderView(header,null, false);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(getActivity(), EstateActivity.class);
                    // Values come from the tapped row's views, not from estatesList by position.
                    // Because of that, the header's offset in position does not matter, but every
                    // id read here must exist in the developer_brochurelist row layout.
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
                    String settab = ((TextView) view.findViewById(R.id.settab)).getText().toString();
                    // always open on the first tab
                    i.putExtra("settab", "0");

                    startActivity(i);
                }
            });
        }
    }

    class LoadEstates extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Because the dialog cannot be cancelled, it blocks the screen until onPostExecute or
            // onDestroy dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("loading . . .");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args){
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("developer_id", developer_id));

            // This is a blocking network call; it is allowed here only because doInBackground runs
            // off the main thread.
            String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

            Log.d("Estates JSON: " + developer_id, "> " + json);

            try{
                // Malformed text throws JSONException, which is caught at the end of this method.
                // Any estates added before the throw are still shown.
                JSONObject jObj = new JSONObject(json);
                if (jObj != null){
                    // The top-level "id" key must be present. getString throws if it is missing,
                    // and the whole parse then stops before any estate is added.
                    String id = jObj.getString(TAG_ID);
                    // getJSONArray throws, rather than returning null, when "estates" is missing
                    // or is not an array.
                    estates = jObj.getJSONArray(TAG_ESTATES);

                    if (estates != null) {
                        // Every entry must carry all 31 keys, because each getString throws on a
                        // missing one and ends the loop. For example, if the third entry lacks
                        // "lat", entries 0 and 1 are listed and the rest are dropped. Numeric
                        // values are turned into text.
                        for(int i = 0; i < estates.length(); i++){
                            JSONObject c = estates.getJSONObject(i);

                            String id1 = c.getString(TAG_ID);
                            String date = c.getString(TAG_DATE);
                            String names = c.getString(TAG_NAMES);
                            String name = c.getString(TAG_NAME);
                            String name_chi = c.getString(TAG_NAME_CHI);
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

                            // A fresh map is made per entry, so each row keeps its own values.
                            HashMap<String, String> map = new HashMap<String, String>();

                            map.put(TAG_ID, id1);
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

                            // The list is not yet attached to an adapter, so adding to it from the
                            // worker thread does not touch any view.
                            estatesList.add(map);
                        }
                    }else{
                        Log.d("Estates: ", "null");
                    }
                }

            }catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result){

            // The dialog is dismissed even when the fragment has been detached, so it never
            // outlives the task.
            pDialog.dismiss();
            // the fragment may already be detached
            if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // SimpleAdapter pairs from[k] with to[k] by index, so both arrays must keep
                    // the same length and order. TAG_ID ("id") lands in R.id.estate_id, which the
                    // click listener reads back as "estate_id". Inserting a key without its view
                    // id would shift every binding after it.
                    ListAdapter adapter = new SimpleAdapter(
                            getActivity(), estatesList,
                            R.layout.developer_brochurelist,
                            new String[] {TAG_ID, TAG_DATE, TAG_NAMES, TAG_NAME, TAG_NAME_CHI, TAG_ESTINFO, TAG_DEVELOPER, TAG_STATUS, TAG_EVENTTAB, TAG_RMCONFIGTAB, TAG_SALESTAB, TAG_MAPTAB, TAG_DEVELOPERTAB, TAG_CURRENTTAB, TAG_YOUTUBE, TAG_GOOGLE, TAG_LAT, TAG_LNG, TAG_GOOGLEZOOM, TAG_LINE1HEADER, TAG_LINE1AHEADER, TAG_LINE1, TAG_LINE1A, TAG_LINE2HEADER, TAG_LINE2AHEADER, TAG_LINE2, TAG_LINE2A, TAG_LINE3HEADER, TAG_LINE3AHEADER, TAG_LINE3, TAG_LINE3A},
                            new int[] {R.id.estate_id, R.id.date, R.id.names, R.id.name, R.id.name_chi, R.id.estinfo, R.id.developer, R.id.status, R.id.eventtab, R.id.rmconfigtab, R.id.salestab, R.id.maptab, R.id.developertab, R.id.currenttab, R.id.youtube, R.id.google, R.id.lat, R.id.lng, R.id.googlezoom, R.id.line1header, R.id.line1aheader, R.id.line1, R.id.line1a, R.id.line2header, R.id.line2aheader, R.id.line2, R.id.line2a, R.id.line3header, R.id.line3aheader, R.id.line3, R.id.line3a}
                    );

                    // Setting the adapter replaces the empty state and shows the rows under the
                    // header.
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
