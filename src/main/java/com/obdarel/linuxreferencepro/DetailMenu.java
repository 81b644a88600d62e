/*
 * Builds the action bar menu for the topic screens and dispatches its clicks. The constructor
 * fills the menu through createMenu and keeps a reference to it, so that showHiddenItems can later
 * reveal the font items. handleMenuClick maps each item id from 0 to 8 to an action on the
 * activity or on the detail fragment, which it finds by its tag.
 */
package com.obdarel.linuxreferencepro;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obdarel.linuxreferencepro.quiz.ApplicationMain;
import com.obdarel.linuxreferencepro.quiz.QuizMainActivity;

public class DetailMenu {
	private Menu mMenu;

	public DetailMenu(Menu menu) {
		createMenu(menu);
		mMenu = menu;		
	}
	
	/**
	 * Reads items by position, not by id, so it relies on positions 1 to 3 holding the three font
	 * items. In two-pane mode their order values 1 to 3 come right after Quiz at 0, and every
	 * other item sits at 4 to 8.
	 */
	public void showHiddenItems() {
		if (ApplicationMain.IS_POSTICECREAMSANDWICH) {
			mMenu.getItem(1).setVisible(true);
			mMenu.getItem(2).setVisible(true);
			mMenu.getItem(3).setVisible(true);
		}
	}

	/**
	 * Returns false for unknown ids so the caller can pass them on. The detail fragment is null
	 * until one has been added under the tag, so the font actions are skipped in that case.
	 */
	public boolean handleMenuClick(MenuItem item, FragmentActivity activity) {
		boolean handled = true;
		// Grab the fragment for convenience
		TopicDetailFragment detailFragment = (TopicDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(TopicListActivity.sDetailFragmentTag);
		
		switch (item.getItemId()) {
		case 0:
			Intent intent = new Intent(activity, QuizMainActivity.class);
			activity.startActivity(intent);		
			break;

		case 1:
			// Font++
			if (detailFragment != null) {
				detailFragment.increaseFont();
			}
			break;
		case 2:
			// Reset Font
			if (detailFragment != null) {
				detailFragment.setNormalFontSize();
			}
			break;
		case 3:
			// Font--
			if (detailFragment != null) {
				detailFragment.decreaseFont();
			}
			break;
		case 4:
			// start help activity
			activity.startActivity(new Intent(activity, HelpActivity.class));
			break;
		// Cases 5 to 8 cast the activity to TopicListActivity, so they must only be reached from
		// that activity; createMenu adds these items in two-pane mode only.
		case 5:
			// Share
			((TopicListActivity) activity).share();
			break;
		case 6:
			// Feedback
			((TopicListActivity) activity).feedback();
			break;
		case 7:
			// Rate
			((TopicListActivity) activity).rate();
			break;
		// Clears the list selection and shows the detail with id "-1", which the detail fragment
		// turns into a single page with no topic.
		case 8:
			// About
			TopicListFragment listFragment = (TopicListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.topic_list);
			
			listFragment.getListView().clearChoices();
			listFragment.setSelectedItem(-1);
				
			((TopicListActivity)activity).showDetailFragment("-1");
			break;
		default:
			handled = false;
			break;
		}
		
		return handled;
	}

	private void createMenu(Menu menu) {
		if (ApplicationMain.isTwoPane()) {
			MenuItem menuQuiz = menu.add(Menu.NONE, 0, 0, "Quiz");
			menuQuiz.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			
			MenuItem menuAbout = menu.add(Menu.NONE, 8, 8, "About");
			menuAbout.setIcon(R.drawable.ic_font_decrease);
			menuAbout.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			
			final MenuItem menuHelp = menu.add(Menu.NONE, 4, 4, "Help");
			menuHelp.setIcon(R.drawable.ic_help);
			menuHelp.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			MenuItem menuShare = menu.add(Menu.NONE, 5, 5, "Share");
			menuShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

			MenuItem menuFeedback = menu.add(Menu.NONE, 6, 6, "Feedback");
			menuFeedback.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

			MenuItem menuRate = menu.add(Menu.NONE, 7, 7, "Rate");
			menuRate.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		}
		
		// Font++ has id 1 and order 3, while Font-- has id 3 and order 1. The order puts Font--
		// first in the bar, and the ids keep the meaning they have in handleMenuClick.
		if (ApplicationMain.IS_POSTICECREAMSANDWICH) {
			final MenuItem menuFontInc = menu.add(Menu.NONE, 1, 3, "Font++");
			menuFontInc.setIcon(R.drawable.ic_font_increase);
			menuFontInc.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			final MenuItem menuFontNormal = menu.add(Menu.NONE, 2, 2, "Reset Font Size");
			menuFontNormal.setIcon(R.drawable.ic_font_normal);
			menuFontNormal.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			final MenuItem menuFontDec = menu.add(Menu.NONE, 3, 1, "Font--");
			menuFontDec.setIcon(R.drawable.ic_font_decrease);
			menuFontDec.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			// In two-pane mode no topic is shown yet, so these items start hidden until
			// showHiddenItems reveals them.
			if (ApplicationMain.isTwoPane()) {
				menuFontInc.setVisible(false);
				menuFontNormal.setVisible(false);
				menuFontDec.setVisible(false);
			}
		}
	}
	
}
