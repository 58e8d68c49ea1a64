/*
 * Adds no fields or methods, carrying only what BaseInfo itself provides.
 */
package com.elvalin.youandme.first.base.entity.out;

public class GetFriendVersionInfo extends BaseInfo {
}
