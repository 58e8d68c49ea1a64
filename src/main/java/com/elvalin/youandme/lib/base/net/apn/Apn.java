/*
 * Interface for a push channel that can be started, stopped and handed incoming objects.
 */
package com.elvalin.youandme.lib.base.net.apn;

public interface Apn {
        void start();
        void stop();
        void receive(Object object);
}
