/*
 * Declares an empty package-private class with no members.
 */
package com.lannolia.sdk.rebuild.prize.adapter;

class PlaceholderHolder {

}
