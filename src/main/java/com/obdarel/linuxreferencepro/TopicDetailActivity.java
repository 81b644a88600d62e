package com.obdarel.linuxreferencepro;

import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * A sub-activity of TopicListActivity containing the detail. The detail (which is a topic
 * html) will be wrapped inside a {@link TopicDetailFragment}.
 * <p>
 * In single-pane mode, when a topic item in TopicListActivity is selected,
 * this activity will be launched.
 */
public class TopicDetailActivity extends SherlockFragmentActivity {

	private DetailMenu mDetailMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("linuxreference", "TopicDetailActivity:onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Only on a fresh start. After rotation the fragment manager restores the fragment with
		// its arguments, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			arguments.putString(TopicDetailFragment.ARG_ITEM_ID, getIntent()
					.getStringExtra(TopicDetailFragment.ARG_ITEM_ID));
			TopicDetailFragment fragment = new TopicDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.topic_detail_container, fragment, TopicListActivity.sDetailFragmentTag).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// This ID represents the Home or Up button; it closes this activity.
		case android.R.id.home:
			finish();
			break;
		default:
			// mDetailMenu is created in onCreateOptionsMenu. Every item except Up goes to the
			// shared DetailMenu dispatch.
			handled = mDetailMenu.handleMenuClick(item, this);
			break;
		}

		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A new DetailMenu is built each time the menu is created, so it always holds the current
		// Menu.
		mDetailMenu = new DetailMenu(menu);

		return true;
	}

}
