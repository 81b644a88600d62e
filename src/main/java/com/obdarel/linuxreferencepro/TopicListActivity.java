package com.obdarel.linuxreferencepro;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obdarel.linuxreferencepro.quiz.ApplicationMain;
import com.obdarel.linuxreferencepro.quiz.QuizMainActivity;

/**
 * An activity representing a list of Topics. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link TopicDetailActivity} representing topic details. On tablets, the
 * activity presents the list of items and topic details side-by-side using two
 * vertical panes.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link TopicListFragment} and the item details (if present) are a
 * {@link TopicDetailFragment}.
 * <p>
 * This activity also implements the required
 * {@link TopicListFragment.Callbacks} interface to listen for item selections.
 */
public class TopicListActivity extends SherlockFragmentActivity implements
		TopicListFragment.Callbacks {
	/**
	 * DetailMenu and TopicDetailActivity look up the detail fragment by this tag.
	 */
	public static final String sDetailFragmentTag = "detailfragment";

	/**
	 * Whether or not the activity is in two-pane mode, i.e. running on a tablet
	 * device.
	 */
	private boolean mTwoPane;
	private String mCurrentTopicId = "-1";
	private DetailMenu mDetailMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("linuxreference", "TopicListActivity:onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);

		if (findViewById(R.id.topic_detail_container) != null) {
			// The detail container view will be present only in the
			// large-screen layouts. If this view is present, then the
			// activity should be in two-pane mode.			
			mTwoPane = true;
			// Records two-pane mode app-wide. DetailMenu and TopicDetailFragment read
			// ApplicationMain.isTwoPane() rather than this activity's field.
			ApplicationMain appMain = (ApplicationMain) getApplication();
			appMain.setTwoPane();
			
			// In two-pane mode, list items should be given the
			// 'activated' state when touched.
			((TopicListFragment) getSupportFragmentManager().findFragmentById(
					R.id.topic_list)).setActivateOnItemClick(true);

			// Reopens the topic shown before rotation. With no saved state the id stays "-1" and
			// the splash page is shown.
			if (savedInstanceState != null) {				
				mCurrentTopicId = savedInstanceState.getString(TopicDetailFragment.ARG_ITEM_ID);
			}

			showDetailFragment(mCurrentTopicId);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {		
		// Read back in onCreate to restore the detail pane.
		outState.putString(TopicDetailFragment.ARG_ITEM_ID, mCurrentTopicId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Uses replace, so only one detail fragment holds the tag. Id "-1" shows the splash page.
	 */
	public void showDetailFragment(String id) {
		mCurrentTopicId = id;
		Bundle arguments = new Bundle();
		arguments.putString(TopicDetailFragment.ARG_ITEM_ID,
				id);
		TopicDetailFragment fragment = new TopicDetailFragment();
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.topic_detail_container, fragment, TopicListActivity.sDetailFragmentTag)
				.commit();
		
	}
	
	private void showDetailActivity(String id) {
		// In single-pane mode, simply start the detail activity
		// for the selected item ID.
		Intent detailIntent = new Intent(this, TopicDetailActivity.class);
		detailIntent.putExtra(TopicDetailFragment.ARG_ITEM_ID,
				id);
		startActivity(detailIntent);		
	}


	/**
	 * Callback method from {@link TopicListFragment.Callbacks} indicating that
	 * the item with the given ID was selected.
	 */
	@Override
	public void onItemSelected(String id) {
		// mDetailMenu is set in onCreateOptionsMenu. Showing a topic reveals the font items that
		// start hidden in two-pane mode.
		if (mTwoPane) {
			showDetailFragment(id);
			mDetailMenu.showHiddenItems();
		} else {
			showDetailActivity(id);			
		}
	}

	/**
	 * Tracks the topic swiped to, so a rotation restores it without rebuilding the detail fragment
	 * now.
	 */
	@Override
	public void setSelectionOnSwipe(String id) {
		mCurrentTopicId = id;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.w("linuxreference", "TopicListActivity:onCreateOptionsMenu");
		// Add the items to the action bar.
		if (mTwoPane) {
			mDetailMenu = new DetailMenu(menu);
			
			// In case this is restored from a screen change and an item was
			// selected, show the hidden menu options
			if (!mCurrentTopicId.equals("-1")) {
				mDetailMenu.showHiddenItems();
			}

		} 
		else {
			// Single-pane menu: same ids as DetailMenu but without font items, handled by the
			// switch in onOptionsItemSelected.
			final MenuItem menuHelp = menu.add(Menu.NONE, 4, 4, "Help");
			menuHelp.setIcon(R.drawable.ic_help);
			menuHelp.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			MenuItem menuQuiz = menu.add(Menu.NONE, 0, 0, "Quiz");
			menuQuiz.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			
			MenuItem menuAbout = menu.add(Menu.NONE, 8, 8, "About");
			menuAbout.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			
			MenuItem menuShare = menu.add(Menu.NONE, 5, 5, "Share");
			menuShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

			MenuItem menuFeedback = menu.add(Menu.NONE, 6, 6, "Feedback");
			menuFeedback.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			
			MenuItem menuRate = menu.add(Menu.NONE, 7, 7, "Rate");
			menuRate.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		}

		return true;
	}
	

	public void share() {
		// The chooser lists every app accepting plain text.
		final Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message));
		startActivity(Intent.createChooser(i,
				getString(R.string.share_this_app_via)));
	}
	
	public void feedback() {
		// EXTRA_EMAIL takes an array of addresses, so the parsed recipient is wrapped in one.
		MailTo mt = MailTo.parse("mailto:feedback@app.example");
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {mt.getTo()});
		sendIntent.putExtra(Intent.EXTRA_TEXT, "");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "[Feedback] Linux Reference Pro");
		// The message/rfc822 type asks for apps that handle email messages.
		sendIntent.setType("message/rfc822");
		try {
			startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.msg_no_app, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {    
	    boolean handled = true;
	    if (mTwoPane) {
		    // In two-pane mode every id, including font items, goes to DetailMenu.
		    handled = mDetailMenu.handleMenuClick(item, this);
	    } else {
	    	switch (item.getItemId()) {
	        case 0:
	            {
	                Intent intent = new Intent(this, QuizMainActivity.class);
	                startActivity(intent);
	            }
	            break;
	        case 4:
				startActivity(new Intent(this, HelpActivity.class));
				break;
	        case 5:
	        	share();
	        	break;
	        case 6:
	        	feedback();
	        	break;
	        case 7:
	        	rate();
	        	break;
	        // Single-pane About opens SplashActivity, since there is no detail pane to show the
	        // splash page in.
	        case 8:
	        	startActivity(new Intent(this, SplashActivity.class));
	        	break;
	        default:
            	handled = false;
            	break;
	        }
	    }
	    return handled;
	}
	
	public void rate() {
	    // The market scheme needs a store app. Without one, a toast says so.
	    try {
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obdarel.linuxreferencepro")));
	    } catch (ActivityNotFoundException e) {
	        Toast.makeText(this, R.string.msg_no_app, Toast.LENGTH_SHORT).show();
	    }
	}
	
}
