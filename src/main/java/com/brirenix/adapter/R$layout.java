/*
 * Non-instantiable final class; the private constructor is its only member.
 */
package com.brirenix.adapter;

/**
 * layout
 *
 */
 
public final class R$layout {
  private R$layout() {}
}
