/*
 * Each constructor fills one side. The callback-only constructor leaves every role field and
 * reportDataBack null, and the report constructor leaves callBack null.
 */
package com.pelritec.game.model;

import com.pelritec.game.interf.SGReportDataBackInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;

/** A role's data for a report, with the callback that gets the answer. */
public class SGRoleParam {
	private String roleName;
	private String roleId;
	private String level;
	private String type;
	private String desc;
	private String extendStr;
	private SGRoleOptCallBackInf callBack;
	private SGReportDataBackInf reportDataBack;

	/**
	 * Used by createRole and upgradeRole, which pass the role data as a separate map.
	 */
	public SGRoleParam(SGRoleOptCallBackInf callBack) {
		this.callBack = callBack;
	}

	/**
	 * Used by reportOptData; the values are stored as given, nulls and empty strings included.
	 */
	public SGRoleParam(String roleName, String roleId, String level, String type, String desc,
			String extendStr, SGReportDataBackInf reportDataBack) {
		this.roleName = roleName;
		this.roleId = roleId;
		this.level = level;
		this.type = type;
		this.desc = desc;
		this.extendStr = extendStr;
		this.reportDataBack = reportDataBack;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getLevel() {
		return level;
	}

	public String getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}

	public String getExtendStr() {
		return extendStr;
	}

	public SGRoleOptCallBackInf getCallBack() {
		return callBack;
	}

	public SGReportDataBackInf getReportDataBack() {
		return reportDataBack;
	}
}
