/*
 * Non-instantiable final class; the private constructor is its only member.
 */
package com.brirenix.adapter;

public final class R$integer {
  private R$integer() {}
}
