/*
 * Shows topic details as swipeable pages: a ViewPager whose adapter builds one
 * SwipeDetailContentFragment per topic, or a single page when the id is "-1". Topic ids double as
 * page positions, so the argument id picks the first page shown, and each page gets its own
 * position as its id. The adapter records live pages in mSwipeFragments, which the font methods
 * and the page listener use to apply size changes. Pages the pager has not created yet are
 * skipped.
 */
package com.obdarel.linuxreferencepro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarel.linuxreferencepro.content.MainContent;
import com.obdarel.linuxreferencepro.quiz.ApplicationMain;

public class TopicDetailFragment extends Fragment {
	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_ITEM_ID = "item_id";
	/**
	 * "-1" means no topic; it stays the value when the arguments carry no id.
	 */
	private String mId = "-1";
	/**
	 * Pager position to page; holds only pages the adapter currently keeps alive.
	 */
	private SparseArray<SwipeDetailContentFragment> mSwipeFragments = new SparseArray<SwipeDetailContentFragment>();
	private ViewPager mViewPager;
	
	/**
	 * The content this fragment is presenting.
	 */
	private MainContent.Topic mItem;
	private SwipeDetailContentFragment mCurrentFragment;
	private SwipeDetailContentAdapter mSwipeAdapter;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public TopicDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w("linuxreference", "TopicDetailFragment:onCreate");
		super.onCreate(savedInstanceState);

		if (getArguments().containsKey(ARG_ITEM_ID)) {
			// Load the topic specified by the fragment arguments
			mId = getArguments().getString(ARG_ITEM_ID);
			if (!mId.equals("-1")) {
				mItem = MainContent.TOPICS_MAP.get(mId);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.w("linuxreference", "TopicDetailFragment:onCreateView");

		View rootView = inflater.inflate(R.layout.fragment_topic_detail,
				container, false);

		mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		mSwipeAdapter = new SwipeDetailContentAdapter(
				getChildFragmentManager());
		mViewPager.setAdapter(mSwipeAdapter);

		// mItem is null for "-1" or for an id missing from TOPICS_MAP; then the title strip is
		// hidden.
		if (mItem == null) {
			PagerTitleStrip titleStrip = (PagerTitleStrip) rootView
					.findViewById(R.id.pager_title_strip);
			titleStrip.setVisibility(View.GONE);
		} else {
			// The id is parsed as the page index, so "5" opens page 5, and getItem hands that page
			// "5" again. This requires that TOPICS_MAP keys equal the topics' list indices.
			int position = Integer.parseInt(getArguments().getString(
					ARG_ITEM_ID));
			mViewPager.setCurrentItem(position);
		}

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Log.w("tag", "ViewPager.onPageSelected : " + position);
				// In two-pane mode a swipe also moves the list selection to the same position, so
				// both panes show one topic.
				if (ApplicationMain.isTwoPane()) {
					TopicListFragment mylist = (TopicListFragment) getActivity()
							.getSupportFragmentManager().findFragmentById(
									R.id.topic_list);
					mylist.setActivatedPosition(position);
					mylist.setSelectedItem(position);
				}
				
				// A page built before the last font change reapplies the shared zoom level once it
				// comes into view.
				mCurrentFragment = mSwipeFragments.get(position);
				if (mCurrentFragment != null) {
					mCurrentFragment.reloadFontSize();
				}				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		return rootView;
	}

	private SwipeDetailContentFragment getCurrentDisplayedFragment() {
		int position = mViewPager.getCurrentItem();
		return mSwipeFragments.get(position);
	}
	
	/**
	 * Each live page calls reloadFontSize, which reads ApplicationMain.sCurrentZoomLevel, so the
	 * new size also reaches neighbouring pages the pager has already built.
	 */
	private void updateFontSizeOfAllFragments() {
		for (int i=0; i<mSwipeFragments.size(); i++) {
			SwipeDetailContentFragment fragment = mSwipeFragments.valueAt(i);
			fragment.reloadFontSize();
		}
	}

	/**
	 * Changes the size on the visible page, then spreads it to the other pages; does nothing if
	 * that page is not instantiated yet.
	 */
	public void increaseFont() {
		mCurrentFragment = getCurrentDisplayedFragment();
		if (mCurrentFragment != null) {
			mCurrentFragment.increaseFont();
			updateFontSizeOfAllFragments();
		}
	}

	public void decreaseFont() {
		mCurrentFragment = getCurrentDisplayedFragment();
		if (mCurrentFragment != null) {
			mCurrentFragment.decreaseFont();
			updateFontSizeOfAllFragments();
		}
	}

	
	public void setNormalFontSize() {
		mCurrentFragment = getCurrentDisplayedFragment();
		if (mCurrentFragment != null) {
			mCurrentFragment.setNormalFontSize();
			updateFontSizeOfAllFragments();
		}
	}
	

	private class SwipeDetailContentAdapter extends FragmentStatePagerAdapter {

		public SwipeDetailContentAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Records each page the pager attaches, whether getItem has just built it or it already
		 * existed, so that the map mirrors the pager.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			SwipeDetailContentFragment f = (SwipeDetailContentFragment) super
					.instantiateItem(container, position);
			mSwipeFragments.append(position, f);

			return f;
		}

		/**
		 * Pages beyond the pager's off-screen limit are destroyed. They leave the map and miss
		 * font updates until they are built again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			mSwipeFragments.remove(position);
		}

		@Override
		public Fragment getItem(int position) {
			Log.w("tag", "getItem -> " + position);
			SwipeDetailContentFragment fragment = new SwipeDetailContentFragment();
			Bundle bundle = new Bundle();

			// For "-1" the single page gets "-1" too, so it loads the splash page instead of a
			// topic.
			if (mId.equals("-1")) {
				bundle.putString(ARG_ITEM_ID, mId);
			} else {
				bundle.putString(ARG_ITEM_ID, String.valueOf(position));
			}

			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return MainContent.TOPICS.get(position).name;
		}

		@Override
		public int getCount() {
			// One page for "-1", otherwise one page per topic, which keeps the rule that a
			// position is also a topic id.
			return (mId.equals("-1") ? 1 : MainContent.TOPICS.size());
		}

	}
}
