package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's bridge (Unity is not rebuilt here): each message for Unity's
 * side is logged and kept in order, as {gameObject, method, arg}.
 */
public class UnityPlayer {
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	/**
	 * Only logs and keeps the message, unlike Unity, which calls method on the named GameObject.
	 */
	public static void UnitySendMessage(String gameObject, String method, String arg) {
		Log.i("UnityPlayer", gameObject + "." + method + "(" + arg + ")");
		messages.add(new String[] {gameObject, method, arg});
	}
}
