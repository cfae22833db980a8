/*
 * Shows one page of the estate list inside the tabbed pager, filtered by the "chisort" string that
 * NameAdapter places in the fragment's arguments. onCreateView reads that argument and inflates
 * the layout; onViewCreated checks connectivity, adds a header and footer that take no clicks,
 * starts LoadEstates and sets the click handler. LoadEstates fetches the JSON array on a worker
 * thread into estatesList, then onPostExecute binds it with a SimpleAdapter if the fragment still
 * has an activity. A tapped row's TextViews are copied into Intent extras that open
 * EstateActivity.
 */
package net.jallarix.houselite;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class NameList   extends  ListFragment {


    private TabLayout tabLayout;
    private ViewPager viewPager;

    // Progress Dialog
    private ProgressDialog pDialog;

    AlertDialogManager alert = new AlertDialogManager();

    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();

    /**
     * Created in onViewCreated only when connected; the worker thread fills it and the adapter
     * reads it only after the task ends. Each time the fragment's view is created again, a new
     * list and a new task replace the old ones.
     */
    ArrayList<HashMap<String, String>> estatesList;

    // url to get the estates list
    private String URL_ESTATES =
            "http://api.example/conn_namechilist.php";

    // estates JSONArray
    JSONArray estates = null;

    String estate_id, estate_name;

    /**
     * Keys of each JSON object in the reply, reused as HashMap keys so SimpleAdapter finds the
     * same names when binding rows.
     */
    private static final String TAG_ID = "id";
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


    /**
     * The starting text is replaced in onCreateView, which runs before onViewCreated starts the
     * task, so the request always carries the argument value instead.
     */
    public String chisort = "chisort";

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Needs an arguments Bundle, as NameAdapter.getItem supplies; getArguments() returns null
        // for a fragment created without one. For pager position 3 this gives "5", and for
        // position 4 an empty string.
        chisort = getArguments().getString("chisort");

        // activity_drill must include a ListView with id android.R.id.list, which ListFragment's
        // getListView needs in onViewCreated.
        return inflater.inflate(R.layout.activity_drill, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getActivity() is non-null here because the view is being created for an attached
        // fragment.
        cd = new ConnectionDetector(getActivity());

        // Offline, only the alert appears: no list, header, footer, task or click handler is set
        // up.
        if (!cd.isConnectingToInternet()) {

            alert.showAlertDialog(getActivity(), "Internet Connection Error",
                    "Please connect to working Internet connection", false);

        } else {

            // Hashmap for ListView
            estatesList = new ArrayList<HashMap<String, String>>();

            // Get listview
            ListView lv = getListView();

            // Loading estates in Background Thread
            new LoadEstates().execute();

            // The header and footer are added before onPostExecute sets the adapter; older Android
            // versions allow addHeaderView only before an adapter is set. Passing false as
            // isSelectable keeps both from raising item clicks.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ViewGroup header = (ViewGroup)inflater.inflate(
                    R.layout.namelist_header, lv, false);
            ViewGroup footer = (ViewGroup)inflater.inflate(
                    R.layout.footer_endofrecord, lv, false);
            // With one header, the first estate sits at list position 1, not 0; the click handler
            // reads the clicked view rather than position, so this offset does not affect it.
            lv.addHeaderView(header, null, false);
            lv.addFooterView(footer, null, false);

            ArrayAdapter<HashMap<String, String>> adapter = new ArrayAdapter<HashMap<String,String>>(getActivity(), R.layout.developerlist1, estatesList);

            // on selecting single estate
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Each value is read from the clicked row's TextViews, which SimpleAdapter filled
                // from the map keys, so R.layout.namelist must contain every id read here,
                // including settab; findViewById returns null for a missing one and the text read
                // then throws.
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // getting values from selected ListItem

                   Intent i = new Intent(getActivity(), EstateActivity.class);

                    // A row bound from an element whose "id" is "42" shows "42" in R.id.estate_id,
                    // and that text becomes the "estate_id" extra for EstateActivity.
                    String estate_id = ((TextView) view.findViewById(R.id.estate_id))
                            .getText().toString();
                    i.putExtra("estate_id", estate_id);

                    String names = ((TextView) view.findViewById(R.id.names))
                            .getText().toString();
                    i.putExtra("names", names);


                    String name = ((TextView) view.findViewById(R.id.name))
                            .getText().toString();
                    i.putExtra("name", name);

                    String name_chi = ((TextView) view.findViewById(R.id.name_chi))
                            .getText().toString();
                    i.putExtra("name_chi", name_chi);

                    String estinfo = ((TextView) view.findViewById(R.id.estinfo))
                            .getText().toString();
                    i.putExtra("estinfo", estinfo);

                    String status = ((TextView) view.findViewById(R.id.status))
                            .getText().toString();
                    i.putExtra("status", status);

                    String eventtab = ((TextView) view.findViewById(R.id.eventtab))
                            .getText().toString();
                    i.putExtra("eventtab", eventtab);

                    String rmconfigtab = ((TextView) view.findViewById(R.id.rmconfigtab))
                            .getText().toString();
                    i.putExtra("rmconfigtab", rmconfigtab);

                    String salestab = ((TextView) view.findViewById(R.id.salestab))
                            .getText().toString();
                    i.putExtra("salestab", salestab);

                    String maptab = ((TextView) view.findViewById(R.id.maptab))
                            .getText().toString();
                    i.putExtra("maptab", maptab);

                    String developertab = ((TextView) view.findViewById(R.id.developertab))
                            .getText().toString();
                    i.putExtra("developertab", developertab);

                    String currenttab = ((TextView) view.findViewById(R.id.currenttab))
                            .getText().toString();
                    i.putExtra("currenttab", currenttab);

                    String youtube = ((TextView) view.findViewById(R.id.youtube))
                            .getText().toString();
                    i.putExtra("youtube", youtube);

                    String google = ((TextView) view.findViewById(R.id.google))
                            .getText().toString();
                    i.putExtra("google", google);

                    // lat, lng and googlezoom are forwarded as the row's text, not as numbers.
                    String lat = ((TextView) view.findViewById(R.id.lat))
                            .getText().toString();
                    i.putExtra("lat", lat);

                    String lng = ((TextView) view.findViewById(R.id.lng))
                            .getText().toString();
                    i.putExtra("lng", lng);

                    String googlezoom = ((TextView) view.findViewById(R.id.googlezoom))
                            .getText().toString();
                    i.putExtra("googlezoom", googlezoom);

                    // the estate screen always opens on its first tab
                    String settab = ((TextView) view.findViewById(R.id.settab))
                            .getText().toString();
                    i.putExtra("settab", "0");


                    // date and month are shown in the row but are not put in the Intent.
                    startActivity(i);
                }
            });

        }

    }

    /**
     * Created in onViewCreated before its first use.
     */
    ConnectionDetector cd;


    /**
     * Background Async Task to load all estates by making HTTP Request
     * */
    class LoadEstates extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread prepare the Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground and needs an attached activity for the
            // dialog; execute is called from onViewCreated, where getActivity() is set. The dialog
            // cannot be cancelled, so it covers the screen until onPostExecute or onDestroy
            // dismisses it.
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("loading . . . ");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        /**
         * getting all estates from url
         * */
        @Override
        protected String doInBackground(String... args) {

            // Runs on a worker thread: it sends the single "chisort" parameter through jsonParser
            // and turns each array element into one HashMap appended to estatesList, keeping the
            // order of the reply.
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("chisort", chisort));

            //getting JSON string from URL
            String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);



            // The filter value and the raw reply are joined with no separator, so with chisort "4"
            // and a reply "[...]" the message reads "> 4[...]".
            Log.d("log NameList : ", "> " + chisort + json);

            try {
                // The reply must be a top-level JSON array; an object or other text throws
                // JSONException, caught below, and the list stays empty.
                estates = new JSONArray(json);

                if (estates != null) {
                    // looping through All estates
                    for (int i = 0; i < estates.length(); i++) {
                        // getString throws JSONException when a key is absent, which ends the
                        // whole loop: rows parsed before the bad element stay in estatesList and
                        // later ones are dropped. With three elements where the second lacks
                        // "lat", only the first row is shown. Number values are returned as their
                        // text.
                        JSONObject c = estates.getJSONObject(i);

                        // Storing each json item in variable
                        String id = c.getString(TAG_ID);
                        String date = c.getString(TAG_DATE);
                        String month = c.getString(TAG_MONTH);
                        String names = c.getString(TAG_NAMES);
                        String name = c.getString(TAG_NAME);
                        String name_chi = c.getString(TAG_NAME_CHI);
                        // area, area_chi and developer are stored in the map but are not bound to
                        // any view.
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



                        // adding HashList to ArrayList
                        estatesList.add(map);
                    }

                } else {
                    Log.d("Estates: ", "null");
                }
            } catch (JSONException e) {
                // Parse failures are only printed; the task still returns normally and
                // onPostExecute shows whatever rows were added before the failure.
                e.printStackTrace();
            }

            // onPostExecute takes its data from estatesList, not from this return value.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all estates

            pDialog.dismiss();

            // the fragment may already be detached
            if (getActivity() != null) {

                // updating UI from Background Thread
                getActivity().runOnUiThread(new Runnable() {
                    // onPostExecute runs on the UI thread, so runOnUiThread runs this at once, and
                    // the getActivity() null check above still holds here. Each from-key is bound
                    // to the view id at the same index, so both arrays must keep the same length
                    // and order. Parsed fields not listed, such as area and developer, are
                    // kept in the map but not shown.
                    @Override
                    public void run() {

                        /**
                         * Updating parsed JSON data into ListView
                         * */
                        ListAdapter adapter = new SimpleAdapter(
                                getActivity(), estatesList,
                                R.layout.namelist, new String[]{
                                TAG_ID, TAG_DATE, TAG_MONTH,
                                TAG_NAMES, TAG_NAME, TAG_NAME_CHI,
                                TAG_ESTINFO, TAG_STATUS,
                                TAG_EVENTTAB,
                                TAG_RMCONFIGTAB, TAG_SALESTAB, TAG_MAPTAB,
                                TAG_DEVELOPERTAB, TAG_CURRENTTAB,
                                TAG_YOUTUBE, TAG_GOOGLE,
                                TAG_LAT, TAG_LNG, TAG_GOOGLEZOOM

                        }, new int[]{R.id.estate_id, R.id.date, R.id.month,
                                R.id.names, R.id.name, R.id.name_chi,
                                R.id.estinfo, R.id.status,
                                R.id.eventtab, R.id.rmconfigtab, R.id.salestab, R.id.maptab,
                                R.id.developertab, R.id.currenttab,
                                R.id.youtube, R.id.google,
                                R.id.lat, R.id.lng, R.id.googlezoom});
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
