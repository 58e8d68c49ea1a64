/*
 * Non-instantiable final class; the private constructor is its only member.
 */
package com.brirenix.adapter;

/**
 * dimen
 *
 */
 
public final class R$dimen {
  private R$dimen() {}
}
