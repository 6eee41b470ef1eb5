/*
 * Mutable bean describing a game role for the create, upgrade and report calls of
 * SGUserManagerInf: id, name, level, type, description and an extra string. It also carries two
 * callbacks, one for create or upgrade results and one for report results. Every field is null
 * until its setter runs.
 */
package com.bririrex.game.model;

import com.bririrex.game.interf.SGReportDataBackInf;
import com.bririrex.game.interf.SGRoleOptCallBackInf;

// 角色参数
public class SGRoleParam {
	private String roleId;
	private String roleName;
	/**
	 * Level is kept as text, e.g. "12", not as a number.
	 */
	private String level;
	private String type;
	private String desc;
	private String extendStr;
	/**
	 * Receives onCreate or onUpgrade, matching the call made.
	 */
	private SGRoleOptCallBackInf callBack;
	/**
	 * Receives the report's SGResult through onCallBack.
	 */
	private SGReportDataBackInf reportDataBack;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getExtendStr() {
		return extendStr;
	}

	public void setExtendStr(String extendStr) {
		this.extendStr = extendStr;
	}

	public SGRoleOptCallBackInf getCallBack() {
		return callBack;
	}

	public void setCallBack(SGRoleOptCallBackInf callBack) {
		this.callBack = callBack;
	}

	public SGReportDataBackInf getReportDataBack() {
		return reportDataBack;
	}

	public void setReportDataBack(SGReportDataBackInf reportDataBack) {
		this.reportDataBack = reportDataBack;
	}
}
