/*
 * Connects a Unity game activity to the UC game SDK and to the game's own server. onCreate stores
 * the activity in the static mActivity and starts SDK setup, so every static helper here depends
 * on onCreate having run first. Login runs doLogin, then ucSdkLogin, then the SDK callback, then
 * loginSuccess, which builds a get_token URL and hands it to Unity. onResult parses the server's
 * JSON reply: it either delivers a token to Unity or opens an activation-code dialog, whose own
 * request path ends in onActionChange. Shared state (host, mSid, mToken, account_internal_id,
 * state) lives in fields, and most SDK and UI calls are posted with runOnUiThread.
 */
package com.obrelin.voez.longyuan.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity{
	public static final String url_token = "get_token"; // 获取token接口
	public static final String url_active_token = "active_token"; // 使用激活码接口
	/**
	 * Name of the Unity GameObject that receives every UnitySendMessage call from this class.
	 */
	public static final String objectName = "Valkyrie";
	static String TAG = "VOEZ_MAIN";
	/**
	 * Set in onCreate; it stays null until then, so any static helper called earlier would throw.
	 */
	public static Activity mActivity = null;

	/**
	 * 防止快速点击而增加的标记
	 */
	private static boolean isLoginEnable = true;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The SDK setup and the Timer below both reach mActivity, so it must be assigned before
		// SDKInit runs.
		super.onCreate(savedInstanceState);
		mActivity = this;
		SDKInit();
		// The TimerTask runs on a timer thread, not the UI thread; showToast posts the toast back
		// to the UI thread after the 2000 ms delay.
		new Timer().schedule(new TimerTask() {
			public void run() {
				showToast("建议WIFI连接，首次进入会下载游戏资源，请耐心等待1-2分钟！");
			}
		}, 2000);
	}
	/**
	 * Called from onCreate and again when the login or logout callbacks report code -10. Both
	 * steps are posted to the UI thread, so creating the float button is queued ahead of doInit.
	 */
	public void SDKInit(){
		//必接
		//测试创建浮点,此方法必接
		ucSdkCreateFloatButton();
		mActivity.runOnUiThread(new Runnable(){
			public void run(){
				doInit();
			}
		});
	}

	/**
	 * Shows the float button again at the same (100, 50) position after a rotation or other
	 * configuration change.
	 */
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		//方向变化时重置浮点位置
		doShowFloatButton();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		doDestoryFloatButton();
	}

	/**
	 * Starts the UC SDK with the cpId, gameId and serverId from UCSdkConfig, landscape orientation
	 * and the widget login UI. The result arrives later in the callback, not on return.
	 */
	public void doInit(){
		GameParamInfo gpi = new GameParamInfo();
		//获取配置参数
		gpi.setCpId(UCSdkConfig.cpId);
		gpi.setGameId(UCSdkConfig.gameId);
		gpi.setServerId(UCSdkConfig.serverId);
		//可选参数
		gpi.setFeatureSwitch(new FeatureSwitch(true,false));

		//游戏方向设置
		UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);

		//登录界面类型设置
		UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);

		// 注销回调监听
		try {
			// Registers logoutListener before initSDK so logout events reported after init reach
			// it.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutListener);
		} catch (UCCallbackListenerNullException e1) {
			Log.d(TAG, "注销回调监听对象，发送异常");
			e1.printStackTrace();
		}

		try {
			//第三个参数：是否开启sdk的debug模式，开启后可在logcat中看到sdk的logcat信息  true:开启调试模式
			UCGameSDK.defaultSDK().initSDK(mActivity,UCLogLevel.DEBUG,UCSdkConfig.debugMode,gpi, new UCCallbackListener<String>() {
				public void callback(int code, String msg){
					//在此处处理返回数据
					Log.e(TAG,"UCGameSDK初始化接口返回数据 msg:" + msg + ",code:" + code + ",debug:" + UCSdkConfig.debugMode + "\n");
					// Code 0 marks the SDK as ready through isInited, and -100 shows a failure
					// toast; any other code is only logged.
					switch(code){
					case -100:
						Log.d(TAG,"UCSDK初始化失败");
						Toast.makeText(mActivity, "初始化失败", Toast.LENGTH_SHORT).show();
						break;
					case 0:
						Log.d(TAG,"UCSDK初始化完成");
						isInited = true;
						break;
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {

			Log.d(TAG, "在设置UCGameSDK.defaultSDK().initSDK(.....)处发生异常");
			e.printStackTrace();
		}
	}

	/**
	 * 登入
	 */
	public void doLogin(String url){
		// host is stored before the guard, so a call rejected by the 500 ms window still replaces
		// host.
		host = url;

		if(!isLoginEnable){
			Log.e(TAG, "isLoginEnable is false");
			return;
		}
		// Only the first call in each 500 ms window reaches ucSdkLogin; reLogin can also reopen
		// the window early.
		isLoginEnable = false;
		// The timer thread only resets the flag, then ends. The actual SDK login is posted to the
		// UI thread below.
		final Timer loginTimer = new Timer();
		loginTimer.schedule(new TimerTask() {
			public void run(){
				isLoginEnable = true;
				loginTimer.cancel();
			}
		}, 500);
		mActivity.runOnUiThread(new Runnable (){
			public void run(){
				ucSdkLogin();
			}
		});
	}

	public void ucSdkLogin(){
		try {
			UCGameSDK.defaultSDK().login(mActivity,new UCCallbackListener<String>(){
				public void callback(int code, String msg) {
					Log.d(TAG, "登录回调接口对象返回的msg:" + msg + "--code:" + code);
					// mSid is read for every callback code, so the -600 branch below checks
					// whatever sid the SDK holds at that moment.
					mSid = UCGameSDK.defaultSDK().getSid();
					if (code == 0){
						mSid = UCGameSDK.defaultSDK().getSid();
						//浮点
						ucSdkCreateFloatButton(mActivity);
						ucSdkShowFloatButton(mActivity);
					}

					if(code == -10){
						SDKInit();

					}

					// On code -600, a non-empty sid goes to loginSuccess and the role data is
					// submitted; an empty sid only shows a toast.
					if (code == -600){
						if (mSid !=null && mSid.length() > 0)
						{
							loginSuccess(mSid);
							ucSdkSubmitExtendData(mSid);
						}
						else
						{
							showToast("登录失败");
						}
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sends fixed role data (role 10001, level 1, zone 1) to the SDK under "loginGameRole". Any
	 * exception is swallowed, so a failure leaves no trace.
	 */
	public static void ucSdkSubmitExtendData(String sid){
		try{
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", "10001");
			jsonExData.put("roleName", "");
			jsonExData.put("roleLevel", "1");
			jsonExData.put("zoneId", "1");
			jsonExData.put("zoneName", "游戏一区");

			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
			Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
		}
		catch (Exception e) {
		}
	}

	/**
	 * Same as the no-argument overload, except it acts on the given activity rather than
	 * mActivity.
	 */
	private static void ucSdkCreateFloatButton(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(activity);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static void ucSdkShowFloatButton(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton(activity, 100, 50,true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void ucSdkDestoryFloatButton(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(activity);
			}
		});

	}

	/**
	 * Server base URL given to doLogin. The get_token and active_token paths are appended to it
	 * directly, so it needs its trailing separator.
	 */
	public static String host = null; // 地址
	public static String mSid = ""; // sid

	public static void loginSuccess(String sid){
		Log.d(TAG, "loginSuccess calling......");
		//login state
		Log.e(TAG, "loginSuccess的sid已获取");
		String url = host+url_token+"?sid="+sid+"&app_version="+DeviceUtil.getVersion(mActivity)+"&dev_id="+DeviceUtil.getUnique(mActivity) +"&platform="+"1" + "&channel=" + "uc";
		Log.d(TAG, "loginSuccess的url已生成");
		// Unity receives the full URL, not the sid.
		UnityPlayer.UnitySendMessage(objectName, "onLoginSuccess", url);
		Log.e(TAG, "!!!!!!!!loginSuccess!!!!!!!!!!!");
	}

	/**
	 * 自定义统一处理返回消息的方法
	 */
	public void onResult(final String result){
		Log.d(TAG, "onResult Calling......");
		Log.e(TAG, "onResult,已收到返回的 result");
		// The JSON work is posted to the UI thread because its branches open dialogs and toasts.
		mActivity.runOnUiThread(new Runnable (){
			public void run(){
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					// Code 3 saves account_internal_id for the later doActive request and opens
					// the activation dialog. Code 11 opens the update prompt, any other non-zero
					// code shows the server's msg, and 0 delivers the token.
					if (code == 3) {
						account_internal_id = json.getString("account_internal_id");
						showActive();
					}else if(code == 11){
						showUpdate(json.getString("msg"), json.optString("url"));
					}
					else if(code != 0){
						showToast(json.getString("msg"));
					}else{
						String token = json.getString("token");
						Log.e(TAG, "onResult()请求我们服务器返回了token");
						mToken = token;
						doShowFloatButton();
						UnityPlayer.UnitySendMessage(objectName, "onTokenSuccess", token);
						GameTime.sendData();
					}

				} catch (Exception e) {
					// A malformed reply or a missing key lands here and shows a login-failure
					// toast.
					Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
					Log.d(TAG, "onResult-->发生异常");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * token值
	 */
	static String mToken = "";

	/**
	 * Overwrites mToken directly, bypassing onResult and the activation path.
	 */
	public void setToken(String token){
		Log.e(TAG, "setToken");
		mToken = token;
	}


	private static void ucSdkCreateFloatButton() {
		Log.d(TAG, "ucSdkCreateFloatButton calling");
		mActivity.runOnUiThread(new Runnable (){
            public void run() {
                try {
                    UCGameSDK.defaultSDK().createFloatButton(mActivity);
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }
            }
        });
	}

	private static void doShowFloatButton(){
		Log.d(TAG, "doShowFloatButton calling.....");
		mActivity.runOnUiThread(new Runnable (){
			public void run(){
				try {
					UCGameSDK.defaultSDK().showFloatButton(mActivity, 100, 50,true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static void doDestoryFloatButton(){
		Log.d(TAG, "doDestoryFloatButton calling.....");
		mActivity.runOnUiThread(new Runnable (){
			public void run(){
				UCGameSDK.defaultSDK().destoryFloatButton(mActivity);
			}
		});
	}

	/**
	 * 退出游戏
	 */
	public void exitGame(){
		Log.d(TAG, "exitGame calling.....");
		mActivity.runOnUiThread(new Runnable (){
            public void run() {
                UCGameSDK.defaultSDK().exitSDK(mActivity, new UCCallbackListener<String>() {
                    public void callback(int code, String msg) {
                        Log.d(TAG, "exitGame-Msg"+msg+"-code-"+code);
                        // The condition holds only when code is -702; for that code the float
                        // button is removed and the activity finishes, and every other code leaves
                        // the game running.
                        if (-703 != code && -702 == code) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    doDestoryFloatButton();
                                    MainActivity.this.finish();
                                }
                            });
                        }
                    }
                });
            }
        });
	}

	/**
	 * 注销
	 */
	public void doLogout(){
		Log.d(TAG, "logoutSDK() call ....");
		mActivity.runOnUiThread(new Runnable (){
			public void run() {
				try {
					// onLogout is sent to Unity right after logout() returns, not after
					// logoutListener reports. On code 0 the listener sends onLogout too, so Unity
					// may get it twice.
					UCGameSDK.defaultSDK().logout();
					UnityPlayer.UnitySendMessage(objectName, "onLogout", "0");
				} catch (UCCallbackListenerNullException e) {
					showToast("注销失败");
					Log.d(TAG, "logoutSDK发生异常");
				}
			}
		});

	}

	/**
	 * Handles SDK logout reports: -10 restarts SDK setup, -11 is only logged, 0 removes the float
	 * button and notifies Unity, and -2 shows a failure toast.
	 */
	UCCallbackListener<String> logoutListener = new UCCallbackListener<String>(){
		public void callback(int statuscode,String msg){
			Log.d(TAG, "注销监听对象返回的msg"+ msg + "--code:"+ statuscode);
			if(statuscode == -10){
				Log.d(TAG, "logoutListener-->UCGameSDKStatusCode.NO_INIT");
				SDKInit();
			}
			if(statuscode == -11){
				Log.d(TAG, "logoutListener-->UCGameSDKStatusCode.NO_LOGIN");
			}
			if(statuscode == 0){
				Log.d(TAG, "logoutListener--> UCGameSDKStatusCode.SUCCESS");
				doDestoryFloatButton();
				UnityPlayer.UnitySendMessage(objectName, "onLogout", "0");
			}
			if(statuscode == -2){
				Log.d(TAG, "logoutListener-->UCGameSDKStatusCode.FAIL");
				showToast("注销失败");
			}
		}
	};

	
	public void reLogin(){
		Log.d(TAG, "reLogin() calling....");
		isLoginEnable = true;
	}

	/**
	 * The back key is consumed and sent to the SDK exit flow instead of closing the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyDown calling....");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//调用sdk的退出接口
			exitGame();
    	  return true;

        } else {
        	return super.onKeyDown(keyCode, event);
        }
    }

	private boolean isInited = false;

	/**
	 * Returns the stored value and then writes "false", so once it has run, the stored value is
	 * "false".
	 */
	public String isFirstPlay(){
		String result = DeviceUtil.getData(this, "isFirstPlay");
		DeviceUtil.saveData(this, "isFirstPlay", "false");
		return result;
	}

	public static void showToast(final String msg){
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	public Button btnAction;

	public ImageView imgTips;

	private View lineTips;
	private View lineActive;
	private static Dialog dialog;
	/**
	 * Starts at 0 and is set by onCodeSuccess (1), onCodeUsed (2) and onCodeInvalid (3);
	 * onActionChange reads it.
	 */
	public int state = 0; // 状态，1-成功， 2-已使用， 3-无效

	/**
	 * Must run on the UI thread; onResult calls it from inside a posted runnable. Views are looked
	 * up by resource name through ResUtil.
	 */
	public void showActive(){
		final View view = LayoutInflater.from(mActivity).inflate(ResUtil.getLayoutId(mActivity, "voez_layout_code"), null);
		dialog = new Dialog(mActivity, ResUtil.getStyleId(mActivity, "ly_Transparent"));
		view.findViewById(ResUtil.getId(mActivity, "btn_do")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText edit = view.findViewById(ResUtil.getId(mActivity, "voez_input"));
				String code = edit.getText().toString().trim();
				// Runs doActive on a new thread, off the UI thread. doActive reads
				// account_internal_id from the static field set by onResult.
				new Thread(new Runnable(){
					@Override
					public void run() {
						MainActivity.this.doActive(account_internal_id, code);
					}
				}).start();
			}
		});

		view.findViewById(ResUtil.getId(mActivity, "btn_cancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG,"on cancel click");
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.rhythm-portal.example"));
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MainActivity.this.startActivity(it);
			}
		});

		// These four views are kept in fields so the onCode* methods and onActionChange can change
		// them after the request returns.
		imgTips = view.findViewById(ResUtil.getId(mActivity, "voez_tips"));
		btnAction = view.findViewById(ResUtil.getId(mActivity, "voez_btn_set"));
		lineTips = view.findViewById(ResUtil.getId(mActivity, "voez_line_tips"));
		lineActive = view.findViewById(ResUtil.getId(mActivity, "voez_line_active"));

		btnAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					onActionChange();
					}catch(Exception e){
						e.printStackTrace();
					}
			}
		});

		dialog.setContentView(view);
		// With cancel and outside touches both disabled, the dialog closes only through
		// hideActive.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void hideActive(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(dialog != null && dialog.isShowing()){
					dialog.cancel();
					// dialog is cleared so a later hideActive does nothing until showActive
					// creates a new one.
					dialog = null;
				}
			}
		});
	}

	/**
	 * url can be empty when the reply has no "url" key, since optString supplies a default. The
	 * negative button only dismisses the dialog.
	 */
	public void showUpdate(String msg, final String url){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog update = new AlertDialog.Builder(MainActivity.this)
			    .setMessage(msg)
			    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MainActivity.this.startActivity(it);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
			  update.show();
			}
		});
	}

	public void doActive(String account_internal_id, String code){
		// The URL is built before the code is checked. The account_internal_id parameter hides the
		// static field of the same name.
		String url = host+url_active_token+"?account_internal_id="+account_internal_id+"&active_code="+code+"&app_version="+DeviceUtil.getVersion(this)+"&dev_id="+DeviceUtil.getUnique(this) +"&platform="+"1" + "&pkg_sign="+"788278071" + "&channel=" + "ly";
		Log.d("tag", url);
		// Input is checked in order: empty, then non-alphanumeric, then sent. For example, "AB12"
		// is sent while "AB-12" only shows a toast.
		if (code == null || code.length() == 0){
			showToast("激活码不能为空");
		}else if(!isCodeValid(code.trim())){
			showToast("激活码只能包含数字和字母");
		}else{
			showProgress();
			HttpClientHelper.doHttpsGet(url, new HttpClientHelper.MHttpResult() {
				@Override
				public void onSuccess(final String result) {
					Log.e("tag", "result received");
					MainActivity.this.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							try{
								hideProgress();
								JSONObject json = new JSONObject(result);
								// This local code is the server's result code, not the activation
								// code typed by the user.
								int code = json.getInt("code");
								// Code 5 sets state 3 and code 8 sets state 2. Code 0 keeps the
								// token in tempToken, not mToken, until the user confirms in
								// onActionChange.
								if(code == 5){
									onCodeInvalid();
								}else if(code == 8){
									onCodeUsed();
								}else if(code == 11){
									showUpdate(json.getString("msg"), json.optString("url"));
								}else if(code != 0){
									showToast(json.getString("msg"));
								}else{
									tempToken = json.getString("token");
									onCodeSuccess();
								}
							}catch(Exception e){
								Toast.makeText(MainActivity.this, "使用激活码失败", Toast.LENGTH_SHORT).show();
								hideProgress();
								e.printStackTrace();
							}
						}
					});
				}

				@Override
				public void onFailed(final String msg) {
					MainActivity.this.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							hideProgress();
							Toast.makeText(MainActivity.this, "使用激活码失败, "+msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
	}

	public void onCodeInvalid(){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				imgTips.setBackgroundResource(ResUtil.getDrawableId(mActivity, "voez_text_invalid"));
				btnAction.setBackgroundResource(ResUtil.getDrawableId(mActivity, "voez_active_confirm"));

				lineActive.setVisibility(View.GONE);
				lineTips.setVisibility(View.VISIBLE);
				state = 3;
			}
		});
	}

	public void onCodeSuccess(){
		runOnUiThread(new Runnable(){
			@Override public void run(){
				imgTips.setBackgroundResource(ResUtil.getDrawableId(mActivity, "voez_text_success"));
				btnAction.setBackgroundResource(ResUtil.getDrawableId(mActivity, "voez_active_enter"));

				lineActive.setVisibility(View.GONE);
				lineTips.setVisibility(View.VISIBLE);
				state = 1;
			}
		});
	}

	public void onCodeUsed(){
		runOnUiThread(new Runnable(){
			@Override public void run(){
				imgTips.setBackgroundResource(ResUtil.getDrawableId(mActivity, "voez_text_used"));
				btnAction.setBackgroundResource(ResUtil.getDrawableId(mActivity, "voez_active_confirm"));

				lineActive.setVisibility(View.GONE);
				lineTips.setVisibility(View.VISIBLE);
				state = 2;
			}
		});
	}

	public static String account_internal_id = "";
	private String tempToken = "";

	/**
	 * The "+" in the pattern requires at least one character, so an empty string fails too. The
	 * pattern is compiled on every call.
	 */
	public boolean isCodeValid(String cdkey){
		Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
		Matcher m = p.matcher(cdkey);
		return m.matches();
	}

	ProgressDialog pd;

	/**
	 * Each call replaces pd, so hideProgress closes only the most recent dialog.
	 */
	public void showProgress(){
		runOnUiThread(new Runnable(){
			@Override public void run(){
				try{
					pd = new ProgressDialog(mActivity);
					pd.show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Both methods post to the same UI thread queue, so a hide requested after a show runs after
	 * it.
	 */
	public void hideProgress(){
		runOnUiThread(new Runnable(){
			@Override public void run(){
				if(pd != null && pd.isShowing()){
					pd.cancel();
					pd = null;
				}
			}
		});
	}

	/**
	 * The switch on state decides what the single action button does. In state 1 it closes the
	 * dialog, commits the pending token and tells Unity onTokenSuccess with it, as onResult() does for
	 * code 0. In states 2 and 3 it returns to the input row so
	 * another code can be entered. State 0, before any result, does nothing.
	 */
	public void onActionChange(){
		runOnUiThread(new Runnable(){
			@Override public void run(){
				switch (state) {
				case 1:
					// hideActive posts its own runnable, so the dialog closes after this one
					// finishes.
					hideActive();
					// tempToken is cleared once it is copied, so the pending token is delivered
					// only once.
					mToken = tempToken;
					tempToken = "";
					UnityPlayer.UnitySendMessage(objectName, "onTokenSuccess", mToken);
					GameTime.sendData();
					break;
				case 2:
					// States 2 and 3 share the same branch: show the input row again and hide the
					// tips row.
					lineActive.setVisibility(View.VISIBLE);
					lineTips.setVisibility(View.GONE);
					break;
				case 3:
					lineActive.setVisibility(View.VISIBLE);
					lineTips.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		});
	}
}
