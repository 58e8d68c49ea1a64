/*
 * Non-instantiable final class; the private constructor is its only member.
 */
package com.brirenix.adapter;

/**
 * Attributes
 *
 */
 
public final class R$styleable {
  private R$styleable() {}
}
