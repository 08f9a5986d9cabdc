/*
 * Records app lifecycle events as timestamped entries in one shared static list, stores them
 * locally and uploads them. onPause, onResume and onDestroy each append an event. onPause also
 * writes the list to local storage under the "gameTime" key, but only while MainActivity.mToken is
 * non-empty. sendData reads that stored string, posts it on a background thread, clears the stored
 * value and appends a fresh start marker. All times are whole seconds since the epoch.
 */
package com.obrelin.voez.longyuan.android;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameTime {
	public static final String TAG = "GameTime";
	public static ArrayList<DateItem> items = new ArrayList<DateItem>();

	public static void sendData() {
		// Reads the string that saveData last wrote under the same key.
		String data = DeviceUtil.getData(MainActivity.mActivity, "gameTime");
		send(data);
		// Clearing is harmless to the upload, because send has already captured the string as its
		// final parameter.
		DeviceUtil.saveData(MainActivity.mActivity, "gameTime", "");
		
		// 重新启动本次游戏的开始标记
		DateItem d = new DateItem(DateItem.TYPE_START,System.currentTimeMillis() / 1000);
		// Dividing by 1000 truncates to whole seconds, so 12999 ms becomes 12.
		items.add(d);
	}

	public static void send(final String data) {
		// The request runs on a new thread, so the caller returns at once.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String url = MainActivity.host + "count/add_stat";
				try {
					JSONObject obj = new JSONObject();
					
					obj.put("account_internal_id", MainActivity.account_internal_id);// 账号id
					obj.put("dev_id", DeviceUtil.getUnique(MainActivity.mActivity));// 设备id
					// The stored string must parse as a JSON array. If it is empty or malformed,
					// JSONArray throws, the catch prints the trace and no request is sent.
					obj.put("data", new JSONArray(data));// 数组数据
					
					Log.e(TAG,"上传内容："+obj.toString());
					
					HttpsHelper.doPost(url, obj.toString(), 5000, 5000,new HttpsHelper.HttpResult() {
						@Override
						public void onSuccess(String str) {
							Log.d(TAG, str);
						}

						@Override
						public void onFailed() {
							Log.d(TAG, "send failed");
						}

					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}
	public static class DateItem {
		public static final int TYPE_START = 1;
		public static final int TYPE_PAUSE = 2;
		public static final int TYPE_RESUME = 3;
		public static final int TYPE_DESTROY = 4;
		public int type = 0;
		public long time;
		
		public DateItem(){}
		public DateItem(int type,long time){
			this.type = type;
			this.time = time;
		}
		
		public String toString() {
			// This stays "{}" if building the JSON object throws.
			String data = "{}";
			try {
				JSONObject o = new JSONObject();
				o.put("type", type);
				o.put("time", time);
				data = o.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
	}
	
	public static class DateItems{
		public ArrayList<DateItem> list = new ArrayList<DateItem>();
	}
	
	public static void onPause(){
		// 添加需要记录的内容
		DateItem d = new DateItem(DateItem.TYPE_PAUSE,System.currentTimeMillis() / 1000);
		items.add(d);
		
		// 把当前内容存到本地
		if(MainActivity.mToken.length() > 0){
			saveData();
		}
		
		Log.d(TAG, "pause");
	}
	
	public static void onResume(){
		// 添加需要记录的内容
		DateItem d = new DateItem(DateItem.TYPE_RESUME,System.currentTimeMillis() / 1000);
		
		items.add(d);
		
		Log.d(TAG, "resume");
	}
	
	public static void onDestroy(){
		// 添加需要记录的内容
		DateItem d = new DateItem(DateItem.TYPE_DESTROY,System.currentTimeMillis() / 1000);
		items.add(d);
		
		Log.d(TAG, "destroy");
	}
	
	public static void saveData() {
		try {
			Gson gson = new Gson();
			String data = gson.toJson(items,(new TypeToken<ArrayList<DateItems>>() {}.getType()));
			DeviceUtil.saveData(MainActivity.mActivity, "gameTime", data);
			Log.d(TAG, "保存的内容: " + data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
