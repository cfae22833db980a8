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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAHotTopic extends ListFragment {
    AlertDialogManager alert = new AlertDialogManager();

    JSONParser jsonParser = new JSONParser();
    JSONArray estates = null;

    /**
     *Purpose:
     *   Put locations of php server
     *
     * URL to get all products list
     */
    private String URL_ESTATES = "http://listing-server.example/conn_sahottopic.php";

    /**
     *Purpose:
     *   Name of data from mysql table
     */
    private static final String TAG_ID = "id";
    private static final String TAG_START_DATE = "start_date";
    private static final String TAG_SEQ = "seq";
    private static final String TAG_TITLE = "title";
    private static final String TAG_TITLE_SUB = "title_sub";
    private static final String TAG_STATUS = "status";
    private static final String TAG_SCRIPT = "script";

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

    private static final String TAG_REMARKS = "remarks";

    ArrayList<HashMap<String, String>> estatesList;

    String estate_name;

    public String id = "id";
    public String script = "script";
    public String title = "title";
    public String title_sub = "title_sub";

    /**
     * ProgressDialog
     */
    private ProgressDialog pDialog;

    // Connection detector
    ConnectionDetector cd;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate( R.layout.activity_drill, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cd = new ConnectionDetector( this.getActivity());

        // check for internet connection
        if (cd.isConnectingToInternet()) {
            this.getActivity().getIntent();

            estatesList = new ArrayList<HashMap<String, String>>();

            //Getting CustomList from the layout
            ListView lv = this.getListView();

            // Loading list in Background Thread
            new LoadEstates().execute();

            //1. LayoutInflater object
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            //2. Inflate the custom view
            // inflate custom view for list listHeader
            ViewGroup listHeader = (ViewGroup) inflater.inflate(R.layout.sahottopic_header, lv, false);
            // inflate custom view for list listFooter
            ViewGroup listFooter = (ViewGroup) inflater.inflate(R.layout.footer_endofrecord, lv, false);

            //Adding listHeader to ListView
            lv.addHeaderView(listHeader, null, false);
            //Adding listFooter to ListView
            lv.addFooterView(listFooter, null, false);

            //Adding Click Events
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
/*
 * Purpose:
 *      When an item is clicked, its fields are passed on to SAHotTopic_Activity.
 *
 *  Detail-step:
 *   1) declare Intent
 *   2) putExtra
 *   3) goto different Activity with tab
 */
                    Intent i = new Intent(getActivity(), SAHotTopic_Activity.class);

                    /**
                     * 1) Getting "id" from LoadEstates List.
                     * 1) ".getText() to change format to String.
                     * 2) putExtra
                     */
                    TextView estate_id = (TextView) view.findViewById(R.id.id);
                    String id = estate_id.getText().toString();
                    i.putExtra("id", id);


                    TextView estate_title = (TextView) view.findViewById(R.id.title);
                    String title = estate_title.getText().toString();
                    i.putExtra("title", title);

                    TextView estate_title_sub = (TextView) view.findViewById(R.id.title_sub);
                    String title_sub = estate_title_sub.getText().toString();
                    i.putExtra("title_sub", title_sub);

                    TextView estate_script = (TextView) view.findViewById(R.id.script);
                    String script = estate_script.getText().toString();
                    i.putExtra("script", script);


                    TextView groupname = (TextView) view.findViewById(R.id.status);
                    groupname.getText().toString();

                    i.putExtra("settab", "0");

                    /**
                     * Purpose:  To make sure this status = show , this function can execute "start Activity"
                     *           If this status  != show, this function cannot execute it
                     */
                    TextView groupnames = (TextView) view.findViewById(R.id.status);
                    String status = groupnames.getText().toString();
                    //putExtra
                    i.putExtra("status", status);

                    if(status.equals("show")) {
                        // starting new activity
                        startActivity(i);
                    }
                }
            });
        } else {
            // failed to connect to the internet
            alert.showAlertDialog( getActivity(),
                    "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
    }

    /**
     * LoadEstates Function
     * Purpose: To get data from php and put into "estatesList"
     * Background Async Task to Load all product by making HTTP Request
     * */
    class LoadEstates extends AsyncTask<String, String, String> {


        /**  This is a callback method invoked before the task
         * is started to make the first thread.
         * pDialog to showing to user while products are extracted from MySql Database
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("loading . . . ");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }


        @Override
        protected String doInBackground(String... args) {
            /** getting User Data: JSONArray. */

            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // getting JSON string from URL
            final String json = jsonParser.makeHttpRequest(URL_ESTATES,
                    "GET", params);

            // Check your log cat for JSON reponse
            Log.d("SAHotTopic JSON: ", "> " + json);


            try {

                estates = new JSONArray(json);

                if (estates != null) {

                    for (int i = 0; i < estates.length(); i++) {
                        JSONObject c = estates.getJSONObject(i);

                        /** Purpose:
                         * c = JSONObject = the data of php
                         * map = one row of the data
                         * estatesList = ArrayList holding all rows
                         */

                        // estate_item
                        String id = c.getString(TAG_ID);
                        String seq = c.getString(TAG_SEQ);
                        String start_date = c.getString(TAG_START_DATE);
                        String title = c.getString(TAG_TITLE);
                        String title_sub = c.getString(TAG_TITLE_SUB);
                        String status = c.getString(TAG_STATUS);
                        String script = c.getString(TAG_SCRIPT);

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

                        String remarks = c.getString(TAG_REMARKS);

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();

                        // adding each child node to HashMap key => value
                        map.put(TAG_ID, id);
                        map.put(TAG_START_DATE, start_date);
                        map.put(TAG_SEQ, seq);
                        map.put(TAG_TITLE, title);
                        map.put(TAG_TITLE_SUB, title_sub);
                        map.put(TAG_STATUS, status);
                        map.put(TAG_SCRIPT, script);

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

                        map.put(TAG_REMARKS, remarks);

                        // adding HashList to ArrayList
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


        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all products
            pDialog.dismiss();
            // updating UI from Background Thread
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ListAdapter adapter = new SimpleAdapter(
                                getActivity(), estatesList,
                                R.layout.sahottopic, new String[]{
                                TAG_ID, TAG_START_DATE, TAG_SEQ,TAG_TITLE, TAG_TITLE_SUB,TAG_STATUS,TAG_SCRIPT,
                                TAG_LINE1HEADER, TAG_LINE1AHEADER, TAG_LINE1, TAG_LINE1A,
                                TAG_LINE2HEADER,TAG_LINE2AHEADER,TAG_LINE2,TAG_LINE2A,
                                TAG_LINE3HEADER,TAG_LINE3AHEADER,TAG_LINE3,TAG_LINE3A,
                                TAG_REMARKS},
                                new int[]{ R.id.id, R.id.start_date, R.id.seq, R.id.title, R.id.title_sub, R.id.status, R.id.script,
                                R.id.line1header, R.id.line1aheader, R.id.line1, R.id.line1a,
                                R.id.line2header, R.id.line2aheader, R.id.line2, R.id.line2a,
                                R.id.line3header, R.id.line3aheader, R.id.line3, R.id.line3a,
                                R.id.remarks});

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
