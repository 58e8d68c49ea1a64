/*
 * Binder interface with no methods of its own. v turns an IBinder into an a_2: null gives null, a
 * local object found by queryLocalInterface under the descriptor is returned as is, and any other
 * binder is wrapped in an a_4 proxy that only holds it.
 */
package com.google.android.gms.maps.model.z;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {

   abstract class a_3 extends Binder implements a_2 {

      public static a_2 v(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            return (a_2)(iface != null && iface instanceof a_2?(a_2)iface:new a_2.a_3.a_4(binder));
         }
      }

      private static class a_4 implements a_2 {

         private IBinder a;


         a_4(IBinder remote) {
            this.a = remote;
         }

         public IBinder asBinder() {
            return this.a;
         }
      }
   }
}
