package com.elvalin.youandme.first.base.entity.out;

/** 设置主界面 */
public class SettingMainEntity {
}
