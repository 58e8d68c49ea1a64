/*
 * Declares nothing of its own, so it carries only the common fields BaseParams sets.
 */
package com.elvalin.youandme.first.base.entity.in;

public class AppInfoParams extends BaseParams {
}
