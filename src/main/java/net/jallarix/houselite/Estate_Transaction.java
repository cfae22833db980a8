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
 * List fragment of transactions for the estate given by the "estate_id" argument.
 */
public class Estate_Transaction extends ListFragment {

	// Progress Dialog
	private ProgressDialog pDialog;

	// Creating JSON Parser object
	JSONParser jsonParser = new JSONParser();

	ArrayList<HashMap<String, String>> estatesList;

	// estates JSONArray
	JSONArray estates = null;

	// Estate id
	public String estate_id = "estate_id";
	String estate_name;

	// estates url
	private String URL_ESTATES = "http://api.example/conn_estatetransaction.php";

	// ALL JSON node names
	private static final String TAG_ID = "id";
	private static final String TAG_NAME = "name";
	private static final String TAG_NAME_CHI = "name_chi";
	private static final String TAG_COL1 = "col1";
	private static final String TAG_COL2 = "col2";
	private static final String TAG_COL3 = "col3";
	private static final String TAG_COL4 = "col4";
	private static final String TAG_COL5 = "col5";
	private static final String TAG_COL6 = "col6";
	private static final String TAG_COL7 = "col7";

	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable
	ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The fragment must be created with an arguments Bundle holding "estate_id". This value is
		// sent as the request's "id" and copied into every row.
		estate_id = getArguments().getString("estate_id");

		return inflater.inflate(R.layout.activity_nodrill, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Without a connection, nothing is loaded and no header or footer is added.
		cd = new ConnectionDetector(getActivity());

		// Check for Internet Connection
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(getActivity(),
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		}

		estate_name = getActivity().getIntent().getStringExtra("estate_name");
		// Hashmap for ListView
		estatesList = new ArrayList<HashMap<String, String>>();

		ListView lv = getListView();

		// The task runs off the UI thread while the header and footer are added. Rows reach the
		// list only in onPostExecute.
		new LoadEstates().execute();

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		ViewGroup header = (ViewGroup)inflater.inflate(R.layout.estate_transaction_header, lv, false);
		ViewGroup footer = (ViewGroup)inflater.inflate(R.layout.footer_endofrecord, lv, false);
		
		// Header and footer are not selectable. The header shifts row positions by one.
		lv.addHeaderView(header, null, false);
		lv.addFooterView(footer, null, false);
	}

	class LoadEstates extends AsyncTask<String, String, String> {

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
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			params.add(new BasicNameValuePair("id", estate_id));
			String json = jsonParser.makeHttpRequest(URL_ESTATES, "GET", params);

			//Check your log cat for JSON reponse
			Log.d("Estates JSON: ", "> " + json);

			// The response must be a top-level JSON array. A missing key or malformed JSON throws
			// JSONException and keeps only the rows added before the failure.
			try {
				// Getting JSON Array
				estates = new JSONArray(json);
				// Getting Array of Estates
				if (estates != null) {
					// looping through all transactions
					for (int i = 0; i < estates.length(); i++) {
						JSONObject c = estates.getJSONObject(i);

						// Storing each json item in variable
						c.getString(TAG_ID);
						String name = c.getString(TAG_NAME);
						String name_chi = c.getString(TAG_NAME_CHI);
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
						map.put(TAG_ID, Estate_Transaction.this.estate_id);
						map.put(TAG_NAME, name);
						map.put(TAG_NAME_CHI, name_chi);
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
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * The fragment may be detached when the task ends. The list is then left unfilled.
		 */
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all estates
			pDialog.dismiss();
			// updating UI from Background Thread

			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					// Keys and view ids are paired by position, so both arrays must keep the same
					// length and order.
					@Override
					public void run() {
						// Updating parsed JSON data into ListView
						ListAdapter adapter = new SimpleAdapter(getActivity(),
								estatesList, R.layout.estate_transaction,
								new String[] { TAG_ID, TAG_NAME, TAG_NAME_CHI,
										TAG_COL1, TAG_COL2, TAG_COL3, TAG_COL4,
										TAG_COL5, TAG_COL6, TAG_COL7 }, new int[] {
										R.id.estate_id, R.id.name, R.id.name_chi,
										R.id.col1, R.id.col2, R.id.col3, R.id.col4,
										R.id.col5, R.id.col6, R.id.col7 });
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
