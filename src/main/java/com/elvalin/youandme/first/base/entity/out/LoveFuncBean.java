/*
 * Holds what is needed to show one function entry: a name, an int drawable value, a reminder count
 * and a new-photo flag. It does not extend BaseInfo. The only constructor takes all four values,
 * so there is no no-argument form.
 */
package com.elvalin.youandme.first.base.entity.out;

public class LoveFuncBean {
    private String funcName;

    private int funcDrawable;

    /**
     * remindCount is a plain int, and no check keeps it non-negative.
     */
    private int remindCount; //消息提示数量

    private boolean newPhoto;

    public LoveFuncBean(String funcName, int funcDrawable, int remindCount, boolean newPhoto){
        this.funcName = funcName;
        this.funcDrawable = funcDrawable;
        this.remindCount = remindCount;
        this.newPhoto = newPhoto;
    }

    public int getFuncDrawable() {
        return funcDrawable;
    }

    public String getFuncName() {
        return funcName;
    }

    public int getRemindCount() {
        return remindCount;
    }

    public boolean isNewPhoto() {
        return newPhoto;
    }

    public void setFuncDrawable(int funcDrawable) {
        this.funcDrawable = funcDrawable;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setNewPhoto(boolean newPhoto) {
        this.newPhoto = newPhoto;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }
}
