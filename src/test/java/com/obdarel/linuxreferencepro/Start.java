package com.obdarel.linuxreferencepro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under its host: resolves the launcher activity from the manifest, starts it as
 * Android does and prints what the screen shows. Left out of the plain test run; the README's
 * start command runs it, with -Dscreen=large for a tablet.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		if (System.getProperty("screen") != null) {
			RuntimeEnvironment.setQualifiers("+" + System.getProperty("screen"));
		}
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();

		System.out.println("Application: " + activity.getApplication().getClass().getName());
		System.out.println("Title: " + activity.getTitle());
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + list.getItemAtPosition(i));
		}
		View pane = activity.findViewById(R.id.topic_detail_container);
		if (pane != null) {
			ShadowLooper.idleMainLooper();
			String html = AppTest.html(AppTest.webViewIn(pane));
			System.out.println("Detail pane: " + html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " "));
		}
	}
}
