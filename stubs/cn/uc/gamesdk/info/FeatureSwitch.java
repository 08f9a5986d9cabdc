package cn.uc.gamesdk.info;

/**
 * Part of the stand-in for the UC game SDK (a sign-in service, not rebuilt here).
 */
public class FeatureSwitch {
	public final boolean first, second;

	public FeatureSwitch(boolean first, boolean second) {
		this.first = first;
		this.second = second;
	}
}
