/*
 * Shows the bundled help page in a WebView, loaded by HtmlLoader from a raw resource, under an
 * action bar whose Up button closes the activity.
 */
package com.obdarel.linuxreferencepro;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.obdarel.linuxreferencepro.content.HtmlLoader;

public class HelpActivity extends SherlockActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.help);
		mWebView = (WebView) findViewById(R.id.webView1);

		HtmlLoader htmlLoader = new HtmlLoader(mWebView, R.raw.aaa_help, this);
		htmlLoader.loadHtml();
		setTitle("Help");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the Up item is handled; any other id returns false so that default handling
		// applies.
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

}
