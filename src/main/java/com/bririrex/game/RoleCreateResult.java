/*
 * Keeps a local copy of a role whose creation report failed. On a non-OK result, the role id and
 * data are inserted into CreateRoleTable unless that id is already stored.
 */
package com.bririrex.game;

import android.os.Bundle;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.model.RoleData;
import com.bririrex.sdk.storage.CreateRoleTable;

/**
 * 角色创建
 */
final class RoleCreateResult extends SGCommonResult {
    private final String roleId;
    private final String roleData;

    RoleCreateResult(SGFrameCore frameCore, String roleId, String roleData) {
        this.roleId = roleId;
        this.roleData = roleData;
    }

    @Override
    public final void onComplete(SGResult result, Bundle dataBundle) {
        if (!result.isOK()) {//失败，本地保存
            // This check prevents duplicate rows for the same role id when the report fails more
            // than once.
            boolean existDB = CreateRoleTable.exists(roleId);
            if (!existDB) {
                RoleData data = new RoleData();
                data.setRoleId(roleId);
                data.setData(roleData);
                CreateRoleTable.insert(data);
            }
        }
    }
}
