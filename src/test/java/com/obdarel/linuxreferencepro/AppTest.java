package com.obdarel.linuxreferencepro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.Menu;
import com.obdarel.linuxreferencepro.quiz.ApplicationMain;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** What the app's tests share: a fresh process's statics, starting activities, reading screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void newProcess() {
		// The sandbox keeps static fields from one test to the next; a new process has these.
		ReflectionHelpers.setStaticField(ApplicationMain.class, "sTwoPane", false);
		ApplicationMain.sCurrentZoomLevel = 100;
	}

	protected static void tablet() {
		RuntimeEnvironment.setQualifiers("+large");
	}

	protected static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/** Starts the activity that the app asked for with the Intent it sent. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Intent sent) throws Exception {
		return start((Class<T>) Class.forName(sent.getComponent().getClassName()), sent).get();
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static void click(Activity activity, int menuItemId) {
		shadowOf(activity).clickMenuItem(menuItemId);
		ShadowLooper.idleMainLooper();
	}

	/** The ActionBarSherlock menu that the activity builds, over a real Android menu. */
	protected static Menu menuOf(Activity activity) {
		Menu menu = new MenuWrapper(new PopupMenu(activity, null).getMenu());
		((com.actionbarsherlock.app.SherlockFragmentActivity) activity).onCreateOptionsMenu(menu);
		return menu;
	}

	protected static String html(WebView webView) {
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	/** The page that the pager shows: the one laid out at its scroll position. */
	protected static WebView shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (!((ViewPager.LayoutParams) page.getLayoutParams()).isDecor
					&& page.getLeft() == pager.getScrollX()) {
				return webViewIn(page);
			}
		}
		return null;
	}

	/** The first WebView in view's tree: a pager's page or an activity's content. */
	protected static WebView webViewIn(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
