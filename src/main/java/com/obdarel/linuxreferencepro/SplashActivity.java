/*
 * Shows the raw splash page, which the single-pane list opens as its About screen, in a WebView
 * through HtmlLoader; the Up button finishes the activity.
 */
package com.obdarel.linuxreferencepro;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.obdarel.linuxreferencepro.content.HtmlLoader;

public class SplashActivity extends SherlockActivity {



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Reuses the help layout, so the WebView is looked up by the same id that HelpActivity
		// uses.
		setContentView(R.layout.help);
		setTitle(getString(R.string.app_name));
		
		WebView wv = (WebView) findViewById(R.id.webView1);
		
		HtmlLoader htmlLoader = new HtmlLoader(wv, R.raw.splash, this);
		htmlLoader.loadHtml();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
