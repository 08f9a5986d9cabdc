package cn.uc.gamesdk;

/**
 * Part of the stand-in for the UC game SDK (a sign-in service, not rebuilt here).
 */
public class UCCallbackListenerNullException extends Exception {
}
