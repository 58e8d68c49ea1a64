/*
 * Non-instantiable final class; the private constructor is its only member.
 */
package com.brirenix.adapter;

/**
 * drawable
 *
 */
 
public final class R$drawable {
  private R$drawable() {}
}
