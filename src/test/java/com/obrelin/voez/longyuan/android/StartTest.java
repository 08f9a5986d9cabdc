package com.obrelin.voez.longyuan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {
	@Test
	public void launchInitsSdkAndShowsWifiHint() throws Exception {
		assertEquals(724755, sdk.params.gameId);
		assertEquals(0, sdk.params.cpId);
		assertEquals(0, sdk.params.serverId);
		assertSame(UCOrientation.LANDSCAPE, sdk.orientation);
		assertSame(UCLoginFaceType.USE_WIDGET, sdk.loginFace);
		assertSame(activity.logoutListener, sdk.logoutListener);
		assertTrue(sdk.inited && sdk.floatCreated);
		// The hint comes on a timer, so the UI queue is run until it shows.
		until("the Wi-Fi hint", () -> ShadowToast.showedToast("建议WIFI连接，首次进入会下载游戏资源，请耐心等待1-2分钟！"));
	}
}
