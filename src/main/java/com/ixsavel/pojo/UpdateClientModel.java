/*
 * A read-only record of an update check: a new-version flag, the version name, a download address,
 * a description and whether the update is mandatory.
 */
package com.ixsavel.pojo;

/**
 * 版本更新信息
 */
public class UpdateClientModel {
	private int HasNewVersion;// 1:有新版本
	private String Version;
	private String Url;
	private String UpdateDesc;
	private boolean MustUpdate;

	public int getHasNewVersion() {
		return HasNewVersion;
	}

	public String getVersion() {
		return Version;
	}

	public String getUrl() {
		return Url;
	}

	public String getUpdateDesc() {
		return UpdateDesc;
	}

	public boolean isMustUpdate() {
		return MustUpdate;
	}
}
