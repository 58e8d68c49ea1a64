/*
 * Holds no members; its private constructor blocks creating any instance.
 */
package com.elvalin.youandme.app;

public final class R$anim {
  private R$anim() {
  }
}
