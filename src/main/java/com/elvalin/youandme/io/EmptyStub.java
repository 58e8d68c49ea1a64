/*
 * An empty class with no fields or methods.
 */
package com.elvalin.youandme.io;

public class EmptyStub {
}
