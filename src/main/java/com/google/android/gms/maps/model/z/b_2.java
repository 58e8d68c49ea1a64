/*
 * Binder interface with two calls, h and t. v returns null for a null binder, the local object
 * when one is registered under the descriptor, and otherwise an a_3 proxy. Each proxy call writes
 * the descriptor token and transacts on the held binder. It then rethrows any remote exception
 * through readException before reading the reply, and recycles both parcels in finally even when
 * the call throws.
 */
package com.google.android.gms.maps.model.z;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface b_2 extends IInterface {

   int h() throws RemoteException;

   boolean t(b_2 other) throws RemoteException;

   abstract class a_2 extends Binder implements b_2 {

      public static b_2 v(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
            return (b_2)(iface != null && iface instanceof b_2?(b_2)iface:new b_2.a_2.a_3(binder));
         }
      }

      private static class a_3 implements b_2 {

         private IBinder a;


         a_3(IBinder remote) {
            this.a = remote;
         }

         public IBinder asBinder() {
            return this.a;
         }

         public int h() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int result;
            try {
               data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IMarkerDelegate");
               // Sent as transaction code 17 with flags 0, so the call blocks until the reply
               // arrives; the int it carries is returned as is.
               this.a.transact(17, data, reply, 0);
               reply.readException();
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public boolean t(b_2 other) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IMarkerDelegate");
               IBinder binder;
               if(other != null) {
                  binder = other.asBinder();
               } else {
                  binder = null;
               }

               // A null other is sent as a null binder instead of throwing.
               data.writeStrongBinder(binder);
               this.a.transact(16, data, reply, 0);
               reply.readException();
               // Any nonzero int in the reply means true, so 1 and 2 both give true and only 0
               // gives false.
               if(reply.readInt() != 0) {
                  result = true;
               } else {
                  result = false;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }
      }
   }
}
