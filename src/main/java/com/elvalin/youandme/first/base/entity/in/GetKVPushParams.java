/*
 * Adds no fields; it carries only what BaseParams fills in.
 */
package com.elvalin.youandme.first.base.entity.in;

public class GetKVPushParams extends BaseParams{
}
