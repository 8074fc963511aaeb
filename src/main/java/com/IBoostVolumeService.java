/*
 * Binder interface for a service that controls playback, volume, muting and a boost effect.
 * Callers get an instance from Stub.asInterface: inside the service's own process it is the Stub
 * object itself, and elsewhere a Proxy that writes each call into a Parcel and sends it with a
 * numeric transaction code. The service implements Stub, whose onTransact reads the same code and
 * arguments back and calls the matching method. Proxy and Stub share the descriptor string and the
 * code for each method, and arguments must be written and read in the same order, so changing one
 * side alone breaks every call it touches.
 */
package com;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBoostVolumeService extends IInterface {
  void previous() throws RemoteException;

  void playPause() throws RemoteException;

  void mute() throws RemoteException;

  void stopBoost() throws RemoteException;

  void next() throws RemoteException;

  void releaseEnhancer() throws RemoteException;

  void setBoostLevel(int level) throws RemoteException;

  void setBoostState(boolean enabled, int level) throws RemoteException;

  void setEnabled(boolean enabled) throws RemoteException;

  void setMuted(boolean muted) throws RemoteException;

  void setVolume(int volume) throws RemoteException;

  void unmute() throws RemoteException;

  /**
   * Service-side base class; subclasses implement the methods, and the Binder framework delivers
   * incoming calls to onTransact.
   */
  public static abstract class Stub extends Binder implements IBoostVolumeService {
    public Stub() {
      // Registers this object under the descriptor so that queryLocalInterface on it returns this
      // object instead of null.
      attachInterface(this, "com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
    }

    public static IBoostVolumeService asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      // Non-null only when the binder is a local object attached with this descriptor; a remote
      // binder yields null and is wrapped in a Proxy.
      IInterface iInterface = binder.queryLocalInterface("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
      return (iInterface != null && iInterface instanceof IBoostVolumeService) ? (IBoostVolumeService)iInterface : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // INTERFACE_TRANSACTION is the Binder interface-query code; the reply carries only the
      // descriptor string and no exception header.
      if (code != IBinder.INTERFACE_TRANSACTION) {
        // Booleans travel as ints; any nonzero value reads as true, matching the 1 or 0 that Proxy
        // writes.
        boolean value = false;
        switch (code) {
          default:
            return super.onTransact(code, data, reply, flags);
          case 12:
            // enforceInterface reads the token Proxy wrote with writeInterfaceToken and throws
            // SecurityException if it names another descriptor, so each case calls it before
            // reading arguments.
            data.enforceInterface("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
            unmute();
            // Writes the no-exception header that Proxy's readException expects before it returns.
            reply.writeNoException();
            return true;
          case 11:
            data.enforceInterface("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
            mute();
            reply.writeNoException();
            return true;
          case 10:
            data.enforceInterface("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
            if (data.readInt() != 0)
              value = true; 
            setMuted(value);
            reply.writeNoException();
            return true;
          case 9:
            data.enforceInterface("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
            if (data.readInt() != 0)
              value = true; 
            setEnabled(value);
            reply.writeNoException();
            return true;
          case 8:
            data.enforceInterface("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
            stopBoost();
            reply.writeNoException();
            return true;
          case 7:
            data.enforceInterface("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
            if (data.readInt() != 0)
              value = true; 
            // The boolean was read on the previous line, so this readInt takes the level, matching
            // Proxy.setBoostState, which writes enabled and then level.
            setBoostState(value, data.readInt());
            reply.writeNoException();
            return true;
          case 6:
            data.enforceInterface("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
            releaseEnhancer();
            reply.writeNoException();
            return true;
          case 5:
            data.enforceInterface("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
            setBoostLevel(data.readInt());
            reply.writeNoException();
            return true;
          case 4:
            data.enforceInterface("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
            setVolume(data.readInt());
            reply.writeNoException();
            return true;
          case 3:
            data.enforceInterface("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
            next();
            reply.writeNoException();
            return true;
          case 2:
            data.enforceInterface("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
            previous();
            reply.writeNoException();
            return true;
          // Code 1 falls out of the switch so that playPause() runs after it; a code not listed goes
          // to the superclass and is not handled here.
          case 1:
            break;
        } 
        data.enforceInterface("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
        playPause();
        reply.writeNoException();
        return true;
      } 
      reply.writeString("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
      return true;
    }

    /**
     * Client-side implementation that forwards each call to the remote binder. Every method
     * follows the same pattern: obtain two Parcels, write the token and arguments, transact with
     * the method's code, read the reply's exception header, then recycle both Parcels.
     */
    static final class Proxy implements IBoostVolumeService {
      private IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public final IBinder asBinder() {
        // Returns the remote binder, so asInterface on it builds a new Proxy rather than returning
        // this one.
        return this.remote;
      }

      @Override
      public final void previous() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
          // Flags 0 make this a blocking two-way call: transact returns after the service's
          // onTransact has filled the reply.
          this.remote.transact(2, data, reply, 0);
          // Rethrows an exception the service reported in the reply header; with no error it only
          // consumes the header.
          reply.readException();
          return;
        } finally {
          // The finally block returns both Parcels to the pool even when transact or readException
          // throws.
          reply.recycle();
          data.recycle();
        } 
      }

      @Override
      public final void playPause() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
          // Code 1 is the case that falls out of onTransact's switch into the playPause call.
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      @Override
      public final void mute() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
          // Code 11 dispatches to mute in onTransact.
          this.remote.transact(11, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      @Override
      public final void stopBoost() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
          // Code 8 maps to stopBoost; no arguments follow the token.
          this.remote.transact(8, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      @Override
      public final void next() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
          // Code 3 maps to next in onTransact.
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      @Override
      public final void releaseEnhancer() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
          // Code 6 maps to releaseEnhancer.
          this.remote.transact(6, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      @Override
      public final void setBoostLevel(int level) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
          // The level is the only int after the token; onTransact case 5 reads it with one
          // readInt.
          data.writeInt(level);
          this.remote.transact(5, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      @Override
      public final void setBoostState(boolean enabled, int level) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
          // Writes enabled as 1 or 0 and then level; case 7 reads them in that order, so swapping
          // these lines would swap the values.
          data.writeInt(enabled ? 1 : 0);
          data.writeInt(level);
          this.remote.transact(7, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      @Override
      public final void setEnabled(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
          // Case 9 reads this int and treats any nonzero value as true.
          data.writeInt(enabled ? 1 : 0);
          this.remote.transact(9, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      @Override
      public final void setMuted(boolean muted) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
          // Case 10 reads this int the same way, with nonzero meaning muted.
          data.writeInt(muted ? 1 : 0);
          this.remote.transact(10, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      @Override
      public final void setVolume(int volume) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
          // Sent unchanged; onTransact case 4 passes it to the service's setVolume with no range
          // check here.
          data.writeInt(volume);
          this.remote.transact(4, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      @Override
      public final void unmute() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.sysazo.ez.sound.booster.IBoostVolumeServiceAIDL");
          // Code 12 maps to unmute, the last case in onTransact.
          this.remote.transact(12, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
