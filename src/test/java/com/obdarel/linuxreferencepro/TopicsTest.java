/*
 * Drives the topic list and topic detail screens on phone and tablet configurations. It checks
 * what the launcher list shows, how tapping, swiping and recreating move the pager and the list
 * highlight, and how the font items change the text zoom of every page the pager holds. It also
 * checks which intents the help, about, share, feedback and rate items send. Each test first calls
 * launch, which stores the controller so that rows, tap and recreate all act on that same
 * activity. On a phone, openTopic follows the started intent into a TopicDetailActivity; after
 * tablet(), the pager lives in the list activity's own detail pane.
 */
package com.obdarel.linuxreferencepro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class TopicsTest extends AppTest {
	/**
	 * Set by launch and read by rows, tap and recreate, so a test must call launch before any of
	 * these.
	 */
	private ActivityController<TopicListActivity> launched;

	private TopicListActivity launch() {
		// Each call builds a new activity and replaces the stored controller, so a test that
		// launches twice, as the help test does after switching to a tablet, works on the second
		// activity from then on.
		launched = start(TopicListActivity.class, new Intent(Intent.ACTION_MAIN));
		return launched.get();
	}

	private ListView rows() {
		return (ListView) launched.get().findViewById(android.R.id.list);
	}

	private void tap(int row) {
		// performItemClick goes through the list's item-click listener as a user tap would; idling
		// the looper runs what that listener posts, such as starting the detail activity or
		// swapping the pane's fragment, before the test reads the result.
		shadowOf(rows()).performItemClick(row);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Phone flow only: the list records an intent for the detail activity instead of filling a
	 * pane, so nextStarted takes that intent and follow starts it.
	 */
	private TopicDetailActivity openTopic(int row) throws Exception {
		launch();
		tap(row);
		return follow(nextStarted());
	}

	private static ViewPager pager(Activity activity) {
		return (ViewPager) activity.findViewById(R.id.view_pager);
	}

	/**
	 * Walks every page the pager has built, not only the shown one, so a zoom change that missed
	 * an offscreen neighbour would fail; children without a WebView, such as the title strip, are
	 * skipped.
	 */
	private static void assertZoom(int zoom, ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			WebView page = webViewIn(pager.getChildAt(i));
			if (page != null) {
				assertEquals(zoom, page.getSettings().getTextZoom());
			}
		}
	}

	/**
	 * Menu ids 1 to 3 are the font items, which this checks together.
	 */
	private static void assertFontItemsVisible(boolean visible, Menu menu) {
		for (int id = 1; id <= 3; id++) {
			assertEquals(visible, menu.findItem(id).isVisible());
		}
	}

	@Test
	public void launchListsTheTopicsInOrder() {
		assertEquals("Linux Reference Pro", launch().getTitle().toString());
		// Pinning positions 0, 5 and 41 catches a reordered or truncated list of the 42 topics.
		assertEquals(42, rows().getCount());
		assertEquals("History", rows().getItemAtPosition(0).toString());
		assertEquals("Command Line", rows().getItemAtPosition(5).toString());
		assertEquals("Job Control", rows().getItemAtPosition(41).toString());
	}

	@Test
	public void tappingARowOpensThatTopicAndUpCloses() throws Exception {
		TopicDetailActivity detail = openTopic(5);
		// The pager opens at the tapped row's position, so list positions and pager items share
		// one index.
		assertEquals(5, pager(detail).getCurrentItem());
		assertTrue(html(shownPage(pager(detail))).contains("<body>\n<h2>Command Line</h2>\n<p>"));
		ViewGroup strip = (ViewGroup) detail.findViewById(R.id.pager_title_strip);
		// A PagerTitleStrip holds the previous, current and next titles in that child order, so
		// child 1 is the shown topic's title.
		assertEquals("Command Line", ((TextView) strip.getChildAt(1)).getText().toString());
		click(detail, android.R.id.home);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void swipingShowsTheNeighbourTopic() throws Exception {
		ViewPager pager = pager(openTopic(5));
		// With smoothScroll false the pager jumps straight to item 6, so once the looper idles,
		// shownPage finds that page at the scroll position.
		pager.setCurrentItem(6, false);
		ShadowLooper.idleMainLooper();
		assertTrue(html(shownPage(pager)).contains("<h2>Help in Linux</h2>"));
	}

	@Test
	public void swipingOnATabletMovesTheHighlightAndSurvivesRotation() {
		tablet();
		launch();
		tap(5);
		pager(launched.get()).setCurrentItem(6, false);
		ShadowLooper.idleMainLooper();
		// On a tablet the list highlight follows the pager, so the swipe moves the checked row
		// from 5 to 6.
		assertEquals(6, rows().getCheckedItemPosition());
		// Recreating with saved state must bring back item 6, the swiped-to page, not row 5, the
		// one tapped.
		launched.recreate();
		ShadowLooper.idleMainLooper();
		assertTrue(html(shownPage(pager(launched.get()))).contains("<h2>Help in Linux</h2>"));
	}

	@Test
	public void tappingTheFirstRowAgainAfterASwipeOnATabletShowsIt() {
		tablet();
		launch();
		tap(5);
		pager(launched.get()).setCurrentItem(6, false);
		ShadowLooper.idleMainLooper();
		// The pane shows 6 after the swipe, so tapping row 5 again must switch back even though 5
		// was the last row tapped.
		tap(5);
		assertTrue(html(shownPage(pager(launched.get()))).contains("<h2>Command Line</h2>"));
	}

	@Test
	public void fontItemsZoomEveryCachedPage() throws Exception {
		TopicDetailActivity detail = openTopic(5);
		// Zoom starts at 100, which newProcess sets: two enlarges give 120 and then 140, item 3
		// takes it back to 120, and item 2 resets it to 100.
		click(detail, 1);
		click(detail, 1);
		assertZoom(140, pager(detail));
		click(detail, 3);
		assertZoom(120, pager(detail));
		click(detail, 2);
		assertZoom(100, pager(detail));
	}

	@Test
	public void zoomStopsAt200And60WithAToast() throws Exception {
		// From 100 in steps of 20, five enlarges reach 200 and the sixth stays there with the max
		// toast; from 200, seven shrinks reach 60 and the eighth stays there with the min toast.
		TopicDetailActivity detail = openTopic(0);
		for (int i = 0; i < 6; i++) {
			click(detail, 1);
		}
		assertZoom(200, pager(detail));
		assertEquals(detail.getString(R.string.msg_zoom_level_max), ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 8; i++) {
			click(detail, 3);
		}
		assertZoom(60, pager(detail));
		assertEquals(detail.getString(R.string.msg_zoom_level_min), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zoomIsSavedOnPauseAndRestoredOnResume() throws Exception {
		launch();
		tap(3);
		// The controller is kept, not just the activity, so the test can drive pause and resume
		// itself.
		ActivityController<TopicDetailActivity> detail = start(TopicDetailActivity.class, nextStarted());
		click(detail.get(), 1);
		detail.pause();
		// After one enlarge, pause has stored 120 under "zoomlevel"; the default of 0 makes a
		// missing key fail.
		assertEquals(120, detail.get().getSharedPreferences("options", 0).getInt("zoomlevel", 0));
		// Writing 160 straight to the preferences before resume proves resume reads the stored
		// value back.
		detail.get().getSharedPreferences("options", 0).edit().putInt("zoomlevel", 160).commit();
		detail.resume();
		assertZoom(160, pager(detail.get()));
	}

	@Test
	public void helpShowsTheHelpPageOnPhoneAndTablet() throws Exception {
		launch();
		// Menu id 4 is Help. On a phone its activity is followed and up finishes it; on a tablet
		// it still starts HelpActivity rather than filling the pane.
		click(launched.get(), 4);
		Activity help = follow(nextStarted());
		assertTrue(html((WebView) help.findViewById(R.id.webView1)).contains("<h2>Help</h2>"));
		click(help, android.R.id.home);
		assertTrue(help.isFinishing());
		tablet();
		launch();
		click(launched.get(), 4);
		assertEquals(HelpActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aboutOnAPhoneShowsTheSplashPage() throws Exception {
		launch();
		// Menu id 8 is About, which on a phone starts a separate activity showing the splash page.
		click(launched.get(), 8);
		Activity splash = follow(nextStarted());
		assertTrue(html((WebView) splash.findViewById(R.id.webView1)).contains("A pocket reference to Linux"));
	}

	@Test
	public void aboutOnATabletShowsTheSplashPageInThePane() {
		tablet();
		launch();
		// A topic is shown first so that About must replace it in the pane, clear the checked row
		// and hide the title strip.
		tap(2);
		click(launched.get(), 8);
		assertTrue(html(shownPage(pager(launched.get()))).contains("A pocket reference to Linux"));
		assertEquals(ListView.INVALID_POSITION, rows().getCheckedItemPosition());
		assertEquals(View.GONE, launched.get().findViewById(R.id.pager_title_strip).getVisibility());
	}

	@Test
	public void shareOffersAChooser() {
		// Menu id 5 is Share: a chooser that wraps a plain-text send.
		click(launch(), 5);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share this app via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Linux Reference Pro", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(launched.get().getString(R.string.share_message), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void feedbackWritesAnEmail() {
		// Menu id 6 is Feedback, an email-typed send that goes out without a chooser.
		click(launch(), 6);
		Intent send = nextStarted();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		assertArrayEquals(new String[] {"feedback@app.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("[Feedback] Linux Reference Pro", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// With checkActivities on, starting an intent that no activity resolves throws, so the
		// repeated click must be caught and shown as a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(launched.get(), 6);
		assertEquals("No installed app can do this", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateOpensTheStorePage() {
		// Menu id 7 is Rate: a view intent on this package's store page, with the same toast when
		// nothing can open it.
		click(launch(), 7);
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.obdarel.linuxreferencepro", view.getDataString());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(launched.get(), 7);
		assertEquals("No installed app can do this", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabletShowsTopicsBesideThePaneWithFontItemsOnlyForATopic() {
		tablet();
		launch();
		// A fresh tablet launch shows the splash with no topic, so the font items start hidden.
		assertTrue(html(shownPage(pager(launched.get()))).contains("A pocket reference to Linux"));
		assertFontItemsVisible(false, menuOf(launched.get()));
		// This menu is built before the tap and checked after it, so showing a topic must update
		// the existing items, not only a rebuilt menu.
		Menu menu = menuOf(launched.get());
		tap(10);
		assertTrue(html(shownPage(pager(launched.get()))).contains("<h2>Switching users</h2>"));
		assertFontItemsVisible(true, menu);
		Fragment shown = launched.get().getSupportFragmentManager().findFragmentByTag(TopicListActivity.sDetailFragmentTag);
		// A second tap on the row already shown keeps the same detail fragment instance.
		tap(10);
		assertSame(shown, launched.get().getSupportFragmentManager().findFragmentByTag(TopicListActivity.sDetailFragmentTag));
		// After recreation the pane comes back at item 10, and a newly built menu still shows the
		// font items.
		launched.recreate();
		ShadowLooper.idleMainLooper();
		assertNotNull(launched.get().findViewById(R.id.topic_detail_container));
		assertEquals(10, pager(launched.get()).getCurrentItem());
		assertFontItemsVisible(true, menuOf(launched.get()));
	}
}
