// Stand-in for TakePhoto's InvokeListener (ProGuard-renamed c.a_2): asked before each TakePhoto call
// whether its permissions are there (c.b_2.c_2.WAIT holds the call back).
package org.devio.takephoto.c;

public interface a_2 {
    b_2.c_2 invoke(org.devio.takephoto.b.b_2 invokeParam);
}
