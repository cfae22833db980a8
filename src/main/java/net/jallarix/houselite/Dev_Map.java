package net.jallarix.houselite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Map page of Dev_EstActivity: a WebView showing Google Maps at the "lat", "lng" and "googlezoom"
 * arguments.
 */
public class Dev_Map extends Fragment {

	WebView webView;

	String lat;
	String lng;
	String googlezoom;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The fragment must be created with arguments, or getArguments() is null and this throws.
		lat = getArguments().getString("lat");
		lng = getArguments().getString("lng");
		googlezoom = getArguments().getString("googlezoom");

		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// Keeps the map's redirects inside this WebView instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("https://maps.google.com/maps?q=" + lat + "," + lng + "&z=" + googlezoom);

		return webView;
	}
}
