/*
 * Response item carrying a single progress value, which is null until set.
 */
package com.elvalin.youandme.first.base.entity.out;

public  class  ActivityOpenAppInfo extends   BaseInfo{


    public Integer progress;

    public Integer getProgress(){
        return progress;
    }

    public void setProgress(Integer progress){
        this.progress=progress;
    }


}
