/*
 * Binder interface with no methods of its own. v turns an IBinder into a c_2: null gives null, a
 * local object found by queryLocalInterface under the descriptor is returned as is, and any other
 * binder is wrapped in an a_3 proxy that only holds it.
 */
package com.google.android.gms.maps.model.z;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface c_2 extends IInterface {

   abstract class a_2 extends Binder implements c_2 {

      public static c_2 v(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
            return (c_2)(iface != null && iface instanceof c_2?(c_2)iface:new c_2.a_2.a_3(binder));
         }
      }

      private static class a_3 implements c_2 {

         private IBinder a;


         a_3(IBinder remote) {
            this.a = remote;
         }

         public IBinder asBinder() {
            return this.a;
         }
      }
   }
}
