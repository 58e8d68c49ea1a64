// Stand-in for TakePhoto's TakePhotoInvocationHandler (ProGuard-renamed c.c_2): b(listener) makes a
// handler, a(takePhoto) returns a proxy of it that asks the listener before each call and holds the
// call back while permissions are being requested.
package org.devio.takephoto.c;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class c_2 implements InvocationHandler {
    private final a_2 listener;
    private Object delegate;

    private c_2(a_2 listener) {
        this.listener = listener;
    }

    public static c_2 b(a_2 listener) {
        return new c_2(listener);
    }

    public Object a(Object delegate) {
        this.delegate = delegate;
        return Proxy.newProxyInstance(delegate.getClass().getClassLoader(), delegate.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        b_2.c_2 type = listener.invoke(new org.devio.takephoto.b.b_2(delegate, method, args));
        if (type == b_2.c_2.WAIT) return null;
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
