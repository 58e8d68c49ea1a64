/*
 * Holds a state report: a duration, a probability value, a solution text, a state description and
 * type, a submit button label and a title. All are public nullable fields. Only getTitle adds
 * logic, supplying a default title when none is set.
 */
package com.elvalin.youandme.first.base.entity.out;

public class GetFriendOnlineStateInfo extends BaseInfo {
    /** 持续时间 */
    public Integer lastTime;
    /** 概率 */
    public Double pow;
    /** 解决方案 */
    public String solveText;
    /** 状态描述 */
    public String stateDesc;
    /** 状态类型 */
    public Integer stateType;
    /** 提交按钮文案 */
    public String submit;
    /** 标题 */
    public String title;


	public Integer getLastTime() {
		return lastTime;
	}

	/**
	 * pow is described as a probability, but no range is enforced, and it may be null.
	 */
	public Double getPow() {
		return pow;
	}

	public String getSolveText() {
		return solveText;
	}

	public String getStateDesc() {
		return stateDesc;
	}

	public Integer getStateType() {
		return stateType;
	}

	public String getSubmit() {
		return submit;
	}

	public String getTitle() {
        // When title is null, the default text is written into the field, so later reads of the
        // public field also see it. After setTitle(null), the next getTitle call restores the
        // default.
        if(title == null){
            title = "发现异常";
        }
		return title;
	}

	public void setLastTime(Integer lastTime) {
		this.lastTime = lastTime;
	}

	public void setPow(Double pow) {
		this.pow = pow;
	}

	public void setSolveText(String solveText) {
		this.solveText = solveText;
	}

	public void setStateDesc(String stateDesc) {
		this.stateDesc = stateDesc;
	}

	public void setStateType(Integer stateType) {
		this.stateType = stateType;
	}

	public void setSubmit(String submit) {
		this.submit = submit;
	}

	public void setTitle(String title) {
		this.title = title;
	}


}
