package cn.uc.gamesdk.info;

/**
 * Part of the stand-in for the UC game SDK (a sign-in service, not rebuilt here).
 */
public class GameParamInfo {
	public int cpId, gameId, serverId;
	public FeatureSwitch featureSwitch;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
		this.featureSwitch = featureSwitch;
	}
}
