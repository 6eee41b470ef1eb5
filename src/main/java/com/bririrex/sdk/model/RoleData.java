/*
 * Mutable pair of role id and data text; CreateRoleTable.insert writes these two columns.
 */
package com.bririrex.sdk.model;

// 一条未上报成功的角色记录
public class RoleData {
	private String roleId;
	private String data;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
