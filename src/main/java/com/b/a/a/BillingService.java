/*
 * Binder interface for a billing service with six calls, in the two-sided Android IPC form. Stub
 * is the service side: onTransact checks the interface token, reads the arguments for a
 * transaction code, passes them to the abstract methods and writes the result. Proxy is the caller
 * side: each method writes the token and arguments, makes a blocking transact with the matching
 * code and reads the reply. Both sides must write and read fields in the same order, and every
 * nullable Bundle travels as an int flag followed, when nonzero, by the Bundle.
 */
package com.b.a.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface BillingService extends IInterface
{
	public abstract int isBillingSupported(int version, String packageName, String type) throws RemoteException;

	public abstract Bundle getSkuDetails(int version, String packageName, String type, Bundle extras) throws RemoteException;

	public abstract Bundle getPurchases(int version, String packageName, String type, String continuationToken) throws RemoteException;

	public abstract Bundle getBuyIntent(int version, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	public abstract boolean isAuthenticated(boolean value) throws RemoteException;

	public abstract int consumePurchase(int version, String packageName, String purchaseToken) throws RemoteException;

	public static abstract class Stub extends Binder implements BillingService
	{
		/**
		 * Every interface-token literal in this class must equal this string, since
		 * enforceInterface rejects a parcel whose token differs.
		 */
		private static final String DESCRIPTOR = "com.skubit.android.billing.IBillingService";
		/**
		 * These numbers match the switch cases and the literal codes Proxy passes to transact;
		 * changing one means changing all three.
		 */
		static final int TRANSACTION_consumePurchase = 6;
		static final int TRANSACTION_getBuyIntent = 4;
		static final int TRANSACTION_getPurchases = 5;
		static final int TRANSACTION_getSkuDetails = 3;
		static final int TRANSACTION_isAuthenticated = 1;
		static final int TRANSACTION_isBillingSupported = 2;

		/**
		 * Returns null for a null binder, the object itself when queryLocalInterface finds it in
		 * this process so calls skip marshalling, and otherwise a Proxy that sends each call
		 * through the binder.
		 */
		public static BillingService asInterface(IBinder iBinder)
		{
			if (iBinder == null)
			{
				return null;
			}
			IInterface localInterface = iBinder.queryLocalInterface("com.skubit.android.billing.IBillingService");

			if ((localInterface != null) && ((localInterface instanceof BillingService)))
			{
				return (BillingService)localInterface;
			}
			return new Proxy(iBinder);
		}

		/**
		 * Returns true for codes this class handles; any other code goes to Binder's own handling.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			boolean handled = false;
			switch (code)
			{
				default:
					handled = super.onTransact(code, data, reply, flags);
					break;
				// interface descriptor query
				case 1598968902:
					reply.writeString("com.skubit.android.billing.IBillingService");
					handled = true;
					break;
				case 1:
					data.enforceInterface("com.skubit.android.billing.IBillingService");
					// Booleans travel as ints: any nonzero value reads as true, and the answer
					// goes back as 1 or 0.
					boolean authenticated = isAuthenticated(data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(authenticated ? 1 : 0);
					handled = true;
					break;
				case 2:
					data.enforceInterface("com.skubit.android.billing.IBillingService");
					// Java evaluates arguments left to right, so the reads take version,
					// packageName and type in the order Proxy wrote them.
					int j = isBillingSupported(data.readInt(), data.readString(), data.readString());
					reply.writeNoException();
					reply.writeInt(j);
					handled = true;
					break;
				case 3:
					data.enforceInterface("com.skubit.android.billing.IBillingService");
					// A nonzero flag means the caller wrote a Bundle next; zero passes null.
					Bundle skuDetails = getSkuDetails(data.readInt(), data.readString(), data.readString(),
							data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
					reply.writeNoException();
					// The reply carries 1 and the Bundle, or 0 alone for null, which Proxy reads
					// back the same way.
					if (skuDetails != null)
					{
						reply.writeInt(1);
						skuDetails.writeToParcel(reply, 1);
					}
					else
					{
						reply.writeInt(0);
					}
					handled = true;
					break;
				case 4:
					data.enforceInterface("com.skubit.android.billing.IBillingService");
					Bundle buyIntent = getBuyIntent(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString());
					reply.writeNoException();
					if (buyIntent != null)
					{
						reply.writeInt(1);
						buyIntent.writeToParcel(reply, 1);
					}
					else
					{
						reply.writeInt(0);
					}
					handled = true;
					break;
				case 5:
					data.enforceInterface("com.skubit.android.billing.IBillingService");
					Bundle purchases = getPurchases(data.readInt(), data.readString(), data.readString(), data.readString());
					reply.writeNoException();
					if (purchases != null)
					{
						reply.writeInt(1);
						purchases.writeToParcel(reply, 1);
					}
					else
					{
						reply.writeInt(0);
					}
					handled = true;
					break;
				case 6:
					data.enforceInterface("com.skubit.android.billing.IBillingService");
					int i = consumePurchase(data.readInt(), data.readString(), data.readString());
					reply.writeNoException();
					reply.writeInt(i);
					handled = true;
			}
			return handled;
		}

		private static final class Proxy implements BillingService
		{
			private IBinder remote;

			Proxy(IBinder remote)
			{
				this.remote = remote;
			}

			@Override
			public final int isBillingSupported(int version, String packageName, String type) throws RemoteException
			{
				// Both parcels come from a pool and are recycled in finally whether the call
				// returns or throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.skubit.android.billing.IBillingService");
					data.writeInt(version);
					data.writeString(packageName);
					data.writeString(type);
					// Flags of 0 make this a two-way call that waits for the reply.
					this.remote.transact(2, data, reply, 0);
					// Rethrows an exception the service wrote in place of writeNoException;
					// otherwise the int result follows.
					reply.readException();
					int j = reply.readInt();
					return j;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final Bundle getSkuDetails(int version, String packageName, String type, Bundle extras) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.skubit.android.billing.IBillingService");
					data.writeInt(version);
					data.writeString(packageName);
					data.writeString(type);
					// Writes the same flag-then-Bundle form that onTransact reads for extras.
					if (extras != null)
					{
						data.writeInt(1);
						extras.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					this.remote.transact(3, data, reply, 0);
					reply.readException();
					Bundle result;
					// A zero flag from the service means a null Bundle.
					if (reply.readInt() != 0)
					{
						result = Bundle.CREATOR.createFromParcel(reply);
					}
					else
					{
						result = null;
					}
					return result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final Bundle getPurchases(int version, String packageName, String type, String continuationToken) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.skubit.android.billing.IBillingService");
					data.writeInt(version);
					data.writeString(packageName);
					data.writeString(type);
					// continuationToken goes last, matching the fourth read in the service's
					// getPurchases case.
					data.writeString(continuationToken);
					this.remote.transact(5, data, reply, 0);
					reply.readException();
					Bundle result;

					if (reply.readInt() != 0)
					{
						result = Bundle.CREATOR.createFromParcel(reply);
					}
					else
					{
						result = null;
					}
					return result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final Bundle getBuyIntent(int version, String packageName, String sku, String type, String developerPayload) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.skubit.android.billing.IBillingService");
					data.writeInt(version);
					data.writeString(packageName);
					data.writeString(sku);
					data.writeString(type);
					data.writeString(developerPayload);
					this.remote.transact(4, data, reply, 0);
					reply.readException();
					Bundle result;

					if (reply.readInt() != 0)
					{
						result = Bundle.CREATOR.createFromParcel(reply);
					}
					else
					{
						result = null;
					}
					return result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final boolean isAuthenticated(boolean value) throws RemoteException
			{
				// A reply of 0 gives false and any other int gives true, so 2 returns true.
				boolean result = true;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.skubit.android.billing.IBillingService");
					data.writeInt(value ? 1 : 0);
					this.remote.transact(1, data, reply, 0);
					reply.readException();
					int i = reply.readInt();
					return i == 0 ? false : result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final IBinder asBinder()
			{
				// Returns the binder this proxy writes to.
				return this.remote;
			}

			@Override
			public final int consumePurchase(int version, String packageName, String purchaseToken) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.skubit.android.billing.IBillingService");
					data.writeInt(version);
					data.writeString(packageName);
					data.writeString(purchaseToken);
					this.remote.transact(6, data, reply, 0);
					reply.readException();
					int j = reply.readInt();
					return j;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
