/*
 * Non-instantiable final class; the private constructor is its only member.
 */
package com.brirenix.adapter;

/**
 * Color
 *
 */
 
public final class R$color {
  private R$color() {}
}
