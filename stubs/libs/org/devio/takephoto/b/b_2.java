// Stand-in for TakePhoto's InvokeParam (ProGuard-renamed b.b_2): a TakePhoto call held back until
// its permissions are granted; b() the method.
package org.devio.takephoto.b;

import java.lang.reflect.Method;

public class b_2 {
    private final Object target;
    private final Method method;
    private final Object[] args;

    public b_2(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Method b() {
        return method;
    }

    public Object getTarget() {
        return target;
    }

    public Object[] getArgs() {
        return args;
    }
}
