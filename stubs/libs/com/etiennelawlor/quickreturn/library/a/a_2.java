// Stand-in for QuickReturn's view-type enum as shipped ProGuard-renamed (a.a_2): which quick-return
// view a scroll listener moves. Only the value the app uses.
package com.etiennelawlor.quickreturn.library.a;

public enum a_2 {
    HEADER
}
