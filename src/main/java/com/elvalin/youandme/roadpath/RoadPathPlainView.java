/*
 * Item holder with no views or binding of its own, relying fully on ItemHolder.
 */
package com.elvalin.youandme.roadpath;

import com.elvalin.youandme.util.quickui.ItemHolder;

public class RoadPathPlainView extends ItemHolder {}
