/*
 * Final class with no members; the private constructor blocks instantiation.
 */
package com.elvalin.youandme.lib;

public final class R$drawable {

    private R$drawable() {}
}
