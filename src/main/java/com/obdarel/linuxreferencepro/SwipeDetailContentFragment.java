package com.obdarel.linuxreferencepro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obdarel.linuxreferencepro.content.HtmlLoader;
import com.obdarel.linuxreferencepro.content.MainContent;
import com.obdarel.linuxreferencepro.quiz.ApplicationMain;

/**	
 * A fragment containing a details webview. This fragment will be used as one of the pages in the ViewPager {@link android.support.v4.view.ViewPager} widget. <p>
 * An id is passed in the arguments telling the views on screen what to show. 
 * If no topic is found for the provided arguments, then it will load the splash html file in the webview. <p>
 * Make note that this fragment implements <i>long-click disabling</i> thus, it will not respond to long click on the topic detail content
 */
public class SwipeDetailContentFragment extends Fragment {
	/**
	 * Same key string as TopicDetailFragment.ARG_ITEM_ID, because the pager adapter writes the
	 * page arguments under that key.
	 */
	public static final String ARG_ITEM_ID = "item_id";
	public static final String SHARED_PREFS_OPTIONS = "options";
	public static final String PREF_ZOOMLEVEL = "zoomlevel";
	
	private MainContent.Topic mItem;
	private HtmlLoader mHtmlLoader;
	
	/**
	 * Restores the saved zoom, defaulting to 100 when none is stored. Only a page showing a topic
	 * has an HtmlLoader to zoom.
	 */
	@Override public void onResume() {
		String msg = "NO ZOOM";
		if ((mHtmlLoader != null) && ApplicationMain.IS_POSTICECREAMSANDWICH) {
			SharedPreferences options = getActivity().getSharedPreferences(SHARED_PREFS_OPTIONS, Activity.MODE_PRIVATE);
			mHtmlLoader.setCurrentZoomLevel(options.getInt(PREF_ZOOMLEVEL, 100));
			msg = String.valueOf(mHtmlLoader.getCurrentZoomLevel());
		}
		Log.w("linuxreference", "SwipeDetailContentFragment:onResume -> " + msg);
		super.onResume();
	}
	
	/**
	 * Saves the current zoom so the next page or launch starts at the same size. commit writes
	 * synchronously before the pause completes.
	 */
	@Override public void onPause() {
		String msg = "NO ZOOM";
		if ((mHtmlLoader != null) && ApplicationMain.IS_POSTICECREAMSANDWICH) {
			SharedPreferences options = getActivity().getSharedPreferences(SHARED_PREFS_OPTIONS, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = options.edit();
			editor.putInt(PREF_ZOOMLEVEL, mHtmlLoader.getCurrentZoomLevel());
			editor.commit();
			
			msg = String.valueOf(mHtmlLoader.getCurrentZoomLevel());
		}
		Log.w("linuxreference", "SwipeDetailContentFragment:onPause -> " + msg);
		super.onPause();
	}
	
	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public SwipeDetailContentFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w("linuxreference", "SwipeDetailContentFragment:onCreate");
		super.onCreate(savedInstanceState);

		// "-1" means no topic. An id missing from TOPICS_MAP also leaves mItem null, so the splash
		// page is loaded.
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			String id = getArguments().getString(ARG_ITEM_ID);
			if (!id.equals("-1")) {
				mItem = MainContent.TOPICS_MAP.get(id);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.w("linuxreference", "SwipeDetailContentFragment:onCreateView");

		WebView wv = new WebView(getActivity());
		// Returning true consumes the long click, so no selection or context menu appears on the
		// content.
		wv.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// mHtmlLoader is set only for a real topic. The font methods below do nothing on the
		// splash page.
		if (mItem != null) {
			mHtmlLoader = new HtmlLoader(wv, mItem.resourceId, getActivity());
			mHtmlLoader.loadHtml();
		}
		else {
			new HtmlLoader(wv, R.raw.splash, getActivity()).loadHtml();
		}
		
		getActivity().setTitle(getString(R.string.app_name));

		return wv;
	}
	
	public void increaseFont() {
		if (mHtmlLoader != null) {
			mHtmlLoader.increaseFont();
		}
	}
	
	public void decreaseFont() {
		if (mHtmlLoader != null) {
			mHtmlLoader.decreaseFont();
		}
	}
	
	public void setNormalFontSize() {
		if (mHtmlLoader != null) {
			// 100 is the same default that onResume uses when no zoom is stored.
			mHtmlLoader.setCurrentZoomLevel(100);
		}
	}
	
	/**
	 * Applies the app-wide ApplicationMain.sCurrentZoomLevel. TopicDetailFragment calls this on
	 * cached pages after a font change, so neighbouring pages match.
	 */
	public void reloadFontSize() {
		if ((mHtmlLoader != null) && ApplicationMain.IS_POSTICECREAMSANDWICH) {
			Log.w("linuxreference", "reload font - > " + ApplicationMain.sCurrentZoomLevel);
			mHtmlLoader.setCurrentZoomLevel(ApplicationMain.sCurrentZoomLevel);
		}
	}
}
