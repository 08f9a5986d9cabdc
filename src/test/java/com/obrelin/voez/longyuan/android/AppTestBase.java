package com.obrelin.voez.longyuan.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launches MainActivity as Android does, with the game-server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * One shared instance for every test, so launch resets the fields it checks.
	 */
	static final UCGameSDK sdk = UCGameSDK.defaultSDK();
	GameServer server;
	ActivityController<MainActivity> controller;
	MainActivity activity;
	long launched;

	@Before
	public void launch() throws Exception {
		// Statics outlive a test; clearing them keeps one test's messages, log items and token out
		// of the next.
		UnityPlayer.messages.clear();
		GameTime.items.clear();
		MainActivity.mToken = "";
		sdk.signedIn = false;
		// Port 0 takes any free port; CODE1 and CODE2 are the valid activation codes.
		server = new GameServer(0, "CODE1", "CODE2");
		launched = System.currentTimeMillis();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		activity.reLogin();
		// Set after setup, so only requests made after launch go to this server.
		MainActivity.host = server.url();
	}

	/** The hint toast's timer (2 s after launch) fires within this test, not in the next one. */
	@After
	public void settle() throws InterruptedException {
		// 2300 ms is the 2 s timer plus 300 ms margin; sleeps only what is left, 0 when already
		// past.
		Thread.sleep(Math.max(0, launched + 2300 - System.currentTimeMillis()));
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** Runs the UI thread's queue until cond holds, for at most 10 s. */
	static void until(String what, BooleanSupplier cond) throws InterruptedException {
		// Polls every 20 ms, 10000 ms at most.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
		}
		fail("timed out waiting for " + what);
	}

	/** The args of the messages that Unity got for method, in order. */
	static List<String> unity(String method) {
		List<String> args = new ArrayList<String>();
		// Iterating a synchronized list needs the list's own lock.
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages) {
				// m is {gameObject, method, arg}.
				if (m[1].equals(method)) {
					args.add(m[2]);
				}
			}
		}
		return args;
	}
}
