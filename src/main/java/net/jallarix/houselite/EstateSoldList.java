package net.jallarix.houselite;

import android.os.Bundle;

/**
 * Sold list of one estate, started from HouseEstateList with the extras estate_id and estate_name.
 * Those extras become the Estate_Transaction fragment's arguments.
 */
public class EstateSoldList extends TabContentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(getIntent().getStringExtra("estate_name"));
	}

	@Override
	protected String getFragmentClassName() {
		return Estate_Transaction.class.getName();
	}
}
