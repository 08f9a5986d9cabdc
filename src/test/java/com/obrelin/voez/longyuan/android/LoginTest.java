package com.obrelin.voez.longyuan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
	@Test
	public void loginHandsUnityTheTokenUrl() throws Exception {
		activity.doLogin(server.url());
		assertEquals(1, unity("onLoginSuccess").size());
		// The URL joins the host given to doLogin, the SDK's sid, app version 1.0, the device id
		// and fixed platform and channel values.
		assertEquals(server.url() + "get_token?sid=" + sdk.sid + "&app_version=1.0&dev_id="
				+ DeviceUtil.getUnique(activity) + "&platform=1&channel=uc", unity("onLoginSuccess").get(0));
		assertTrue(sdk.floatShown);
		assertEquals("loginGameRole", sdk.extendType);
		assertEquals("10001", sdk.extendData.getString("roleId"));
	}

	@Test
	public void secondLoginWithin500msIsDroppedUntilReLogin() throws Exception {
		activity.doLogin(server.url()); // warms the login path so that the calls below take no time
		Thread.sleep(600); // lets this call's and earlier tests' 500 ms timers run out
		UnityPlayer.messages.clear();
		activity.doLogin(server.url());
		activity.doLogin(server.url());
		assertEquals(1, unity("onLoginSuccess").size());
		activity.reLogin();
		activity.doLogin(server.url());
		assertEquals(2, unity("onLoginSuccess").size());
	}

	@Test
	public void loginAfterFailedInitRunsInitAgain() {
		UCSdkConfig.gameId = 0;
		try {
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertTrue(ShadowToast.showedToast("初始化失败"));
		} finally {
			UCSdkConfig.gameId = 724755;
		}
		assertFalse(sdk.inited);
		// doLogin first runs init again, now with the restored id, but is expected to send Unity
		// no login message.
		activity.doLogin(server.url());
		assertTrue(sdk.inited);
		assertTrue(unity("onLoginSuccess").isEmpty());
	}

	@Test
	public void tokenReplyKeepsTokenAndUploadsStoredLog() throws Exception {
		DeviceUtil.saveData(activity, "gameTime", "[{\"type\":2,\"time\":7}]");
		MainActivity.account_internal_id = "A9";
		// Code 0 with a token must keep the token, tell Unity and upload the log stored on the
		// device under the current account.
		activity.onResult("{\"code\":0,\"token\":\"T1\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("T1", MainActivity.mToken);
		assertTrue(sdk.floatShown);
		assertEquals("T1", unity("onTokenSuccess").get(0));
		until("the play-time upload", () -> server.stats.size() == 1);
		assertEquals("A9", server.stats.get(0).getString("account_internal_id"));
		assertEquals(DeviceUtil.getUnique(activity), server.stats.get(0).getString("dev_id"));
		assertEquals(7, server.stats.get(0).getJSONArray("data").getJSONObject(0).getLong("time"));
		assertEquals("", DeviceUtil.getData(activity, "gameTime"));
	}

	@Test
	public void tokenReplyCodesOtherThanZero() throws Exception {
		// Code 3 records the account id and opens the dialog with the activation-code input.
		activity.onResult("{\"code\":3,\"account_internal_id\":\"A2\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("A2", MainActivity.account_internal_id);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing() && dialog.findViewById(com.obrelin.voez.uc.R.id.voez_input).isShown());
		// Any other code shows the reply's msg as a toast; code 0 with no token shows the second
		// toast checked below and sends Unity no token.
		activity.onResult("{\"code\":9,\"msg\":\"服务器维护中\"}");
		activity.onResult("{\"code\":0}");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("服务器维护中"));
		assertTrue(ShadowToast.showedToast("登录失败"));
		assertTrue(unity("onTokenSuccess").isEmpty());
		activity.setToken("T2");
		assertEquals("T2", MainActivity.mToken);
	}
}
