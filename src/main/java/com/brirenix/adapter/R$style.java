/*
 * Non-instantiable final class; the private constructor is its only member.
 */
package com.brirenix.adapter;

/**
 * style
 *
 */
 
public final class R$style {
  private R$style() {}
}
