package net.jallarix.houselite;

/**
 * Developer tab of BrochureDetailsTab and Area_BrochureDetailsTab: the server's developer page for
 * the "estate_id" extra, shown in a WebView the way UnitStatus_Webview shows its page.
 */
public class Estate_Developer extends UnitStatus_Webview {

	public Estate_Developer() {
		// developer page url
		URL_PAGE = "http://api.example/estate_developer.php";
	}
}
