/*
 * Parameter type with no fields of its own, so the request carries only what BaseParams holds.
 */
package com.elvalin.youandme.first.base.entity.in;

public class UserGetSmsProviderParams extends BaseParams {
}
