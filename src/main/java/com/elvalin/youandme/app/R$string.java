/*
 * Empty class; the private constructor prevents it from being instantiated.
 */
package com.elvalin.youandme.app;

public final class R$string {
  private R$string() {
  }
}
