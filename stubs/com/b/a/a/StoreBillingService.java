// Stand-in for the store's billing service, the remote side of com.b.a.a.BillingService: it answers
// unpaid (billing supported, no account signed in, no purchases, a buy intent that buys nothing)
// unless a test's own call sets a purchase.
package com.b.a.a;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class StoreBillingService extends BillingService.Stub
{
	private final Context context;
	private String sku;
	private String token;

	public StoreBillingService(Context context)
	{
		this.context = context;
	}

	/** Makes the store hold one bought item, as it would after a real purchase. */
	public void setPurchase(String sku, String token)
	{
		this.sku = sku;
		this.token = token;
	}

	@Override
	public int isBillingSupported(int version, String packageName, String type)
	{
		return 0;
	}

	@Override
	public Bundle getSkuDetails(int version, String packageName, String type, Bundle extras)
	{
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		// The details list is always empty, whatever SKUs the extras ask for, whereas the Play
		// store returns one JSON entry per known SKU.
		result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
		return result;
	}

	@Override
	public Bundle getPurchases(int version, String packageName, String type, String continuationToken)
	{
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		if (sku != null)
		{
			items.add(sku);
			data.add("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}");
			// The purchase gets an empty signature, where the Play store signs the purchase data.
			signatures.add("");
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}

	@Override
	public Bundle getBuyIntent(int version, String packageName, String sku, String type, String developerPayload)
	{
		// An empty intent: launching it opens nothing and buys nothing.
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		return result;
	}

	@Override
	public boolean isAuthenticated(boolean value)
	{
		return false;
	}

	@Override
	public int consumePurchase(int version, String packageName, String purchaseToken)
	{
		if (token == null || !token.equals(purchaseToken))
		{
			// Item not owned.
			return 8;
		}
		sku = null;
		token = null;
		return 0;
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}
}
