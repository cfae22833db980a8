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

/**
 * Unit Page Class
 * Purpose: To extract data from mysql
 * This class is to attach tab
 * Layout Resources: unitpage
 */
public class SARoom  extends ListFragment {
    AlertDialogManager alert = new AlertDialogManager();

    JSONParser jsonParser = new JSONParser();
    JSONArray estates = null;
    /**
     *Purpose:
     *   Put locations of php server
     *
     * URL to get all products list
     */
    private String URL_ESTATES = "http://listing-server.example/conn_saroomlist.php";

    /**
     *Purpose:
     *   Name of data from mysql table
     */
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

    // estates HashMap ArrayList
    ArrayList<HashMap<String, String>> estatesList;

    String estate_name;

    /**
     * Purpose:
     *   Query values read from the fragment arguments and sent to the php server
     */
    public String estate_id="estate_id";
    public String event_date="event_date";
    public String room="room";

/**
 * ProgressDialog
 */
private ProgressDialog pDialog;

// Connection detector
ConnectionDetector cd;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //below line is use to get all the data from bundle
        estate_id = getArguments().getString("estate_id");
        event_date = getArguments().getString("event_date");
        room = getArguments().getString("room");

        return inflater.inflate( R.layout.activity_nodrill, container, false);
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
            ViewGroup listHeader = (ViewGroup) inflater.inflate(R.layout.unitpage_header, lv, false);
            // inflate custom view for list listFooter
            ViewGroup listFooter = (ViewGroup) inflater.inflate(R.layout.footer_endofrecord, lv, false);

            //Adding listHeader to ListView
            lv.addHeaderView(listHeader, null, false);
            //Adding listFooter to ListView
            lv.addFooterView(listFooter, null, false);
        } else {
            // failed to connect to the internet
            alert.showAlertDialog( getActivity(),
                    "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }

    }
/*
 * LoadEstates Function
 * Purpose: To get data from php and put into "estatesList"
 * Background Async Task to Load all product by making HTTP Request
 */
class LoadEstates extends AsyncTask<String, String, String> {


        /**  This is a callback method invoked before the task
         * is started to make the first thread.
         * pDialog to showing to user while products are extracted from MySql Database
         */
        @Override
        protected void onPreExecute() {
        super.

        onPreExecute();

            pDialog =new ProgressDialog(getActivity());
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
        params.add(new BasicNameValuePair("estate_id", estate_id));
        params.add(new BasicNameValuePair("event_date", event_date));
        params.add(new BasicNameValuePair("room", room));
        /*
         * Purpose:
         *      The php script filters the rows by estate_id, event_date and room
         */

        // getting JSON string from URL
        final String json = jsonParser.makeHttpRequest(URL_ESTATES,
                "GET", params);

        // Check your log cat for JSON reponse
        Log.d("SARoom JSON: ", "> " + json);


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
                 }else{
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
            if (getActivity() != null){
                getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                /**
                                 * Updating parsed JSON data into ListView
                                 * */
                            ListAdapter adapter = new SimpleAdapter(
                                    getActivity(), estatesList,
                                    R.layout.unitpage, new String[] {TAG_ESTATE_ID, TAG_NAMES,TAG_NAME,TAG_NAME_CHI,TAG_ESTINFO,TAG_EVENT_DATE,TAG_ROOM,
                                    TAG_STATUS, TAG_COL1,TAG_COL2,TAG_COL3,TAG_COL4,TAG_COL5,TAG_COL6,TAG_COL7
                                                                                                                    },
                                    new int[] { R.id.estate_id, R.id.names, R.id.name, R.id.name_chi, R.id.estinfo, R.id.event_date, R.id.room,
                                                R.id.status, R.id.col1,R.id.col2,R.id.col3,R.id.col4,R.id.col5,R.id.col6,R.id.col7
                                                                                                                            });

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
