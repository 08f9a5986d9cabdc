package com.obrelin.voez.longyuan.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start (README), not a test: surefire's default names leave it out. Launches
 * MainActivity under Robolectric with the game-server stand-in on this machine, and plays Unity's
 * part: doLogin with the server's URL, and each onLoginSuccess URL requested and its reply handed
 * to onResult. Prints each message that Unity gets and each toast.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		// -Dcodes sets the comma-separated activation codes, one by default.
		GameServer server = new GameServer(0, System.getProperty("codes", "CODE2026").split(","));
		System.out.println("game server stand-in: " + server.url());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.doLogin(server.url());
		int seen = 0, toasts = 0;
		// -Dseconds sets how long it runs, 3 by default; the UI queue runs every 50 ms.
		for (long end = System.currentTimeMillis() + Long.getLong("seconds", 3) * 1000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			// seen counts messages already printed; onResult may add more within this loop.
			while (seen < UnityPlayer.messages.size()) {
				String[] m = UnityPlayer.messages.get(seen++);
				System.out.println("Unity <- " + m[0] + "." + m[1] + "(" + m[2] + ")");
				if (m[1].equals("onLoginSuccess")) {
					// Requests the token URL from this thread, as Unity would.
					activity.onResult(HttpsHelper.request(m[2], null, 5000, 5000));
				}
			}
			// Only the newest toast is printed, so of several shown within one step all but the
			// last are lost.
			if (toasts < ShadowToast.shownToastCount()) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
		if (MainActivity.mToken.isEmpty()) {
			System.out.println("no token yet: account " + MainActivity.account_internal_id + " waits for an activation code");
		}
		server.stop();
	}
}
