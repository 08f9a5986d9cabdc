/*
 * Static settings for the UC platform integration: channel, game id, recharge server and debug
 * switch.
 */
package com.obrelin.voez.longyuan.android;

/**
UC接入应用信息
**/

public class UCSdkConfig {
    public static int cpId = 0;  //该应用在UC研运平台上的渠道号
    public static int gameId = 724755; //在UC研运平台上注册的游戏id
    public static int serverId = 0;  //该游戏在UC研运平台充值服
    
    public static boolean debugMode = false; //true为开启接入调试
}
