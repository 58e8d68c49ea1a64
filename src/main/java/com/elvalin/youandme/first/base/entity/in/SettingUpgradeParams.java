/*
 * Parameter type that adds no fields of its own, so the request carries only what BaseParams
 * holds.
 */
package com.elvalin.youandme.first.base.entity.in;

public class SettingUpgradeParams extends BaseParams {
}
