/*
 * Non-instantiable final class; the private constructor is its only member.
 */
package com.brirenix.adapter;

/**
 * id
 *
 */
 
public final class R$id {
  private R$id() {}
}
