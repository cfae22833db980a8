package net.jallarix.houselite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/**
 * Shows one fragment as the whole screen, with the intent's extras as its arguments.
 *
 * The old TabActivity screens start their tab content with
 * new Intent().setClass(this, SomeListFragment.class). The manifest maps each such fragment name
 * to this activity with an activity-alias, so the fragment to show is the class named by the
 * intent's component.
 */
public class TabContentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fixed id, so a fragment restored after recreation finds its container again.
		FrameLayout frame = new FrameLayout(this);
		frame.setId(android.R.id.tabcontent);
		setContentView(frame);

		// On recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			Fragment fragment = Fragment.instantiate(this, getFragmentClassName(),
					getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.tabcontent, fragment)
					.commit();
		}
	}

	/**
	 * Class name of the fragment to show: by default the class the intent was addressed to.
	 */
	protected String getFragmentClassName() {
		return getIntent().getComponent().getClassName();
	}
}
