package com.obrelin.voez.longyuan.android;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class GameTimeTest extends AppTestBase {
	@Test
	public void pauseStoresWholeLogOnceTokenHeld() throws Exception {
		GameTime.onResume();
		GameTime.onPause();
		// No token is held yet, so the pause stores nothing.
		assertEquals("", DeviceUtil.getData(activity, "gameTime"));
		activity.setToken("T1");
		GameTime.onDestroy();
		GameTime.onPause();
		JSONArray stored = new JSONArray(DeviceUtil.getData(activity, "gameTime"));
		// Once a token is set, the next pause stores the whole log kept since launch, expected as
		// four entries typed 3, 2, 4, 2 in order.
		assertEquals(4, stored.length());
		for (int i = 0; i < 4; i++) {
			assertEquals(new int[] {3, 2, 4, 2}[i], stored.getJSONObject(i).getInt("type"));
		}
	}

	@Test
	public void sendDataPostsStoredLogOnceAndClearsIt() throws Exception {
		activity.setToken("T1");
		MainActivity.account_internal_id = "A5";
		GameTime.onPause();
		GameTime.sendData();
		until("the upload", () -> server.stats.size() == 1);
		JSONObject stat = server.stats.get(0);
		assertEquals("A5", stat.getString("account_internal_id"));
		assertEquals(DeviceUtil.getUnique(activity), stat.getString("dev_id"));
		assertEquals(GameTime.DateItem.TYPE_PAUSE, stat.getJSONArray("data").getJSONObject(0).getInt("type"));
		assertEquals("", DeviceUtil.getData(activity, "gameTime"));
		assertEquals(GameTime.DateItem.TYPE_START, GameTime.items.get(GameTime.items.size() - 1).type);
		// The stored log is now empty, so a second sendData must send nothing; the 300 ms sleep
		// gives any stray request time to reach the server.
		GameTime.sendData();
		Thread.sleep(300);
		assertEquals(1, server.requests.size());
	}
}
