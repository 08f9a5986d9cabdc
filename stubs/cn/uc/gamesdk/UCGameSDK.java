package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the UC game SDK (a sign-in service, not rebuilt here): the members that
 * MainActivity calls, each answering at once on the calling thread. Its state is public for the
 * start and the tests to read.
 */
public class UCGameSDK {
	private static final UCGameSDK sdk = new UCGameSDK();

	public UCOrientation orientation;
	public UCLoginFaceType loginFace;
	public GameParamInfo params;
	public UCCallbackListener<String> logoutListener;
	public boolean inited, signedIn;
	public String sid = "";
	public String extendType;
	public JSONObject extendData;
	public boolean floatCreated, floatShown;
	public int floatX, floatY;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginFace) {
		this.loginFace = loginFace;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		logoutListener = notNull(listener);
	}

	/**
	 * Answers 0 when the game id is set, -100 when not.
	 */
	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo params,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		notNull(listener);
		this.params = params;
		inited = params.gameId != 0;
		listener.callback(inited ? 0 : -100, inited ? "init ok" : "no game id");
	}

	/**
	 * Before a successful init answers -10. Else signs in under a new sid and answers 0, then
	 * -600 as the login window closes.
	 */
	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		notNull(listener);
		if (!inited) {
			listener.callback(-10, "not inited");
			return;
		}
		sid = UUID.randomUUID().toString();
		signedIn = true;
		listener.callback(0, "login ok");
		listener.callback(-600, "login window closed");
	}

	public String getSid() {
		return sid;
	}

	public void submitExtendData(String type, JSONObject data) {
		extendType = type;
		extendData = data;
	}

	/**
	 * Signs out and tells the logout listener 0, or -11 when nobody is signed in.
	 */
	public void logout() throws UCCallbackListenerNullException {
		notNull(logoutListener);
		if (!signedIn) {
			logoutListener.callback(-11, "not signed in");
			return;
		}
		signedIn = false;
		sid = "";
		logoutListener.callback(0, "logout ok");
	}

	/**
	 * Answers -702: the player confirms leaving.
	 */
	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		listener.callback(-702, "exit");
	}

	public void createFloatButton(Activity activity) throws UCCallbackListenerNullException {
		floatCreated = true;
	}

	public void showFloatButton(Activity activity, int x, int y, boolean visible) throws UCCallbackListenerNullException {
		floatShown = floatCreated && visible;
		floatX = x;
		floatY = y;
	}

	public void destoryFloatButton(Activity activity) {
		floatCreated = false;
		floatShown = false;
	}

	private static <T> T notNull(T listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		return listener;
	}
}
