/*
 * Shows the book's topics as a list backed by MainContent.TOPICS and reports picks to the hosting
 * activity through the Callbacks interface. The host must implement Callbacks, which is checked on
 * attach. After detach, a no-op instance takes its place, so calls made then do nothing. In
 * two-pane mode a click is passed on only when it changes the selected row; in single-pane mode
 * every click is passed on. The activated row is written to saved state and restored when the view
 * is rebuilt, and each change is also reported through setSelectionOnSwipe.
 */
package com.obdarel.linuxreferencepro;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdarel.linuxreferencepro.content.MainContent;
import com.obdarel.linuxreferencepro.quiz.ApplicationMain;

public class TopicListFragment extends ListFragment	{
	private static final String STATE_ACTIVATED_POSITION = "activated_position";
	/**
	 * -1 means no row has been picked yet, so the first two-pane click is always passed on, since
	 * positions start at 0.
	 */
	private int selectedItem=-1;	
	/**
	 * Starts as the no-op instance so that callbacks fired before onAttach never hit null.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;
	private int mActivatedPosition = ListView.INVALID_POSITION;
	
	public interface Callbacks	{
		public void onItemSelected(String id);
		public void setSelectionOnSwipe(String id);
	}
	
	/**
	 * A shared no-op implementation used whenever no activity is attached.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {		
		@Override
		public void onItemSelected(String id) {			
			
		}

		@Override
		public void setSelectionOnSwipe(String id) {
			
		}
	};
	
	public TopicListFragment()	{		
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w("linuxreference","TopicListFragment:onCreate");
		super.onCreate(savedInstanceState);		
		// The activated row layout exists from Honeycomb onward; older versions fall back to the
		// plain row, which does not show a checked state.
		int layoutId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.layout.simple_list_item_activated_1 : android.R.layout.simple_list_item_1;
		// The adapter renders each Topic through toString, so the row text is the topic name and
		// row i maps to TOPICS.get(i).
		ArrayAdapter<MainContent.Topic> ad = new ArrayAdapter<MainContent.Topic>(getActivity(),layoutId,
				android.R.id.text1,MainContent.TOPICS);
		this.setListAdapter(ad);		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.w("linuxreference","TopicListFragment:onViewCreated");
		super.onViewCreated(view, savedInstanceState);		
		//Restore the previously serialized activated item position.
        if (savedInstanceState != null&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            // Restoring goes through setActivatedPosition, so the host also receives
            // setSelectionOnSwipe for the restored row.
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
	}
	
	@Override
	public void onAttach(Activity activity) {
		Log.w("linuxreference","TopicListFragment:onAttach");
		super.onAttach(activity);
		 // Fails at attach time, so a host without the interface is caught before the first click.
		 if (!(activity instanceof Callbacks)) {
	            throw new IllegalStateException(
	                    "Activity must implement fragment's callbacks.");
	        }
		 	mCallbacks = (Callbacks) activity;
	}	
	
		@Override
	public void onDetach() {
		super.onDetach();
		 // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
	}
	
	@Override
	public void onListItemClick(ListView l, View view, int position, long id) {
		super.onListItemClick(l, view, position, id);		
		if(ApplicationMain.isTwoPane())	{
			// Example: in two-pane mode with selectedItem 3, tapping row 3 again sends nothing,
			// while tapping row 5 sends id "5" and stores 5.
			if(selectedItem!=position)	{
				mCallbacks.onItemSelected(MainContent.TOPICS.get(position).id);			
				selectedItem=position;
			
			}
		}else	{
			mCallbacks.onItemSelected(MainContent.TOPICS.get(position).id);
		}
		
	}

	/**
	 * Lets the host keep the click filter in step when the selection changes elsewhere; the value
	 * is compared against list positions.
	 */
	public void setSelectedItem(int id)	{
		selectedItem=id;
	}
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no row is activated, so onViewCreated then finds no key and leaves
        // the list alone.
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }
	
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		Log.w("linuxreference","TopicListFragment:setActivateOnItemClick");
		// Single choice mode is what lets setItemChecked mark a row; with NONE, no checked state
		// is shown.
		getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
	}
	
	public void setActivatedPosition(int position) {
        // On INVALID_POSITION the previously activated row is unchecked instead of trying to check
        // -1.
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }
        mActivatedPosition = position;
        // The position is sent as a string; it names the right topic because MainContent ids equal
        // list indexes.
        mCallbacks.setSelectionOnSwipe(String.valueOf(position));
    }
}
