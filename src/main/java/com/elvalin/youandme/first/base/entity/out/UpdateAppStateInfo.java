/*
 * Reply carrying an update result as a boxed Integer that stays null until set.
 */
package com.elvalin.youandme.first.base.entity.out;

public class UpdateAppStateInfo extends BaseInfo {
	public Integer updateResult;

	public Integer getUpdateResult() {
		return updateResult;
	}

	public void setUpdateResult(Integer updateResult) {
		this.updateResult = updateResult;
	}

}
