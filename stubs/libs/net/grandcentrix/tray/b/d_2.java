// Stand-in for the Tray preferences library (net.grandcentrix.tray), under the member names the
// app's code calls. This is the accessor interface: typed reads with a default, writes, removal.
package net.grandcentrix.tray.b;

public interface d_2 {
    /** getString */
    String y(String key, String defaultValue);

    /** getBoolean */
    boolean p(String key, boolean defaultValue);

    /** getInt */
    int t(String key, int defaultValue);

    /** getLong */
    long v(String key, long defaultValue);

    /** put(String) */
    boolean k(String key, String value);

    /** put(boolean) */
    boolean l(String key, boolean value);

    /** put(int) */
    boolean i(String key, int value);

    /** put(long) */
    boolean j(String key, long value);

    /** remove */
    boolean n(String key);
}
