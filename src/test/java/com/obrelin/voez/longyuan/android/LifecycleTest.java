package com.obrelin.voez.longyuan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LifecycleTest extends AppTestBase {
	@Test
	public void logoutSignsOutAndTellsUnity() {
		activity.doLogin(server.url());
		assertTrue(sdk.signedIn && sdk.floatShown);
		activity.doLogout();
		assertFalse(sdk.signedIn || sdk.floatCreated);
		// A single logout after a sign-in is expected to give Unity two onLogout messages, each
		// with 0.
		assertEquals(Arrays.asList("0", "0"), unity("onLogout"));
	}

	@Test
	public void logoutNotices() {
		activity.doLogout();
		assertTrue(sdk.floatCreated);
		assertEquals(1, unity("onLogout").size());
		sdk.inited = false;
		// Code -10 must start SDK init again, which turns inited back on.
		activity.logoutListener.callback(-10, "");
		assertTrue(sdk.inited);
		activity.logoutListener.callback(-2, "");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("注销失败"));
	}

	@Test
	public void backKeyExitsThroughSdk() {
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
		assertFalse(sdk.floatCreated);
	}

	@Test
	public void firstPlayIsTrueOnce() {
		// Only the first call gives an empty string; every later one gives false.
		assertEquals("", activity.isFirstPlay());
		assertEquals("false", activity.isFirstPlay());
		assertEquals("false", activity.isFirstPlay());
	}

	@Test
	public void floatButtonFollowsConfigurationAndActivity() {
		sdk.floatShown = false;
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		// Turning to landscape must show the float button at 100, 50.
		assertTrue(sdk.floatShown && sdk.floatX == 100 && sdk.floatY == 50);
		controller.pause().stop().destroy();
		assertFalse(sdk.floatCreated);
	}
}
