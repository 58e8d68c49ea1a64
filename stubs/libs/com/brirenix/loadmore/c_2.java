// Stand-in for the load-more library's (ProGuard-renamed) load-more item: the row that a list
// adapter shows at its end and hands to the load-more listener. Written from the app's callers.
package com.brirenix.loadmore;

public class c_2 {
    /** How the row asks for more: automatically when shown, or on a click. */
    public LoadMoreMode mode;
    /** Number of rows already loaded when this row asked for more. */
    public int loadedCount;

    public c_2(LoadMoreMode mode, int loadedCount) {
        this.mode = mode;
        this.loadedCount = loadedCount;
    }
}
