package com.calderel.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs CaldeRel in Robolectric, its Android host here. It registers the contacts
 * stand-in, starts the launcher activity that the manifest declares, lets the 3-second splash pass
 * and prints which activity is showing then. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ContactsProviderStandIn.register();
		Context context = RuntimeEnvironment.getApplication();
		Activity showing = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(showing).getNextStartedActivity();
		if (next != null) {
			showing = launch(next);
		}
		System.out.println(showing.getClass().getSimpleName() + " is showing");
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
