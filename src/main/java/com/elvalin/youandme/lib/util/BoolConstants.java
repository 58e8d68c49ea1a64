/*
 * Holds shared boxed Boolean values for true and false, as returned by Boolean.valueOf.
 */
package com.elvalin.youandme.lib.util;

public final class BoolConstants {
	public static final Boolean TRUE_BOXED = Boolean.valueOf(true);
	public static final Boolean FALSE_BOXED = Boolean.valueOf(false);
}
