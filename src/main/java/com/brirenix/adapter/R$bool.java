/*
 * Non-instantiable final class; the private constructor is its only member.
 */
package com.brirenix.adapter;

/**
 * Boolean
 *
 */
 
public final class R$bool {
  private R$bool() {}
}
