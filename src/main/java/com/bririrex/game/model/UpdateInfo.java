/*
 * Mutable bean handed to SGUpdateCallBackInf.onResult: an update flag plus code, url and at
 * strings, false or null until set.
 */
package com.bririrex.game.model;

// 游戏版本更新信息
public class UpdateInfo {
	private boolean update;
	private String code;
	private String url;
	private String at;

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAt() {
		return at;
	}

	public void setAt(String at) {
		this.at = at;
	}
}
