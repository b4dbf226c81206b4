package com.b.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternalBillingTest {
	@Test
	public void eachCallCrossesTheBinderAndTheStoreAnswersUnpaidUntilAPurchaseIsSet() throws Exception {
		final List<Object> seen = new ArrayList<>();
		final StoreBillingService store = new StoreBillingService(RuntimeEnvironment.getApplication()) {
			@Override
			public boolean isAuthenticated(boolean value) {
				seen.add(value);
				return super.isAuthenticated(value);
			}

			@Override
			public int isBillingSupported(int version, String packageName, String type) {
				seen.add(Arrays.asList(version, packageName, type));
				return super.isBillingSupported(version, packageName, type);
			}

			@Override
			public Bundle getSkuDetails(int version, String packageName, String type, Bundle extras) {
				seen.add(Arrays.asList(version, packageName, type, extras.getStringArrayList("ITEM_ID_LIST")));
				return super.getSkuDetails(version, packageName, type, extras);
			}

			@Override
			public Bundle getBuyIntent(int version, String packageName, String sku, String type, String payload) {
				seen.add(Arrays.asList(version, packageName, sku, type, payload));
				return super.getBuyIntent(version, packageName, sku, type, payload);
			}

			@Override
			public Bundle getPurchases(int version, String packageName, String type, String continuationToken) {
				seen.add(Arrays.asList(version, packageName, type, continuationToken));
				return super.getPurchases(version, packageName, type, continuationToken);
			}

			@Override
			public int consumePurchase(int version, String packageName, String purchaseToken) {
				seen.add(Arrays.asList(version, packageName, purchaseToken));
				return super.consumePurchase(version, packageName, purchaseToken);
			}
		};
		// A binder from another process: no local interface, transactions go to the store's binder.
		IBinder remote = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[] {IBinder.class},
				(proxy, method, args) -> method.getName().equals("transact")
						? store.transact((Integer) args[0], (Parcel) args[1], (Parcel) args[2], (Integer) args[3]) : null);
		BillingService billing = BillingService.Stub.asInterface(remote);
		assertNotSame(store, billing);

		assertFalse(billing.isAuthenticated(true));
		assertEquals(0, billing.isBillingSupported(3, "pkg", "inapp"));
		Bundle extras = new Bundle();
		extras.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Collections.singletonList("remove_ads")));
		Bundle details = billing.getSkuDetails(3, "pkg", "inapp", extras);
		assertEquals(0, details.getInt("RESPONSE_CODE"));
		assertEquals(Collections.emptyList(), details.getStringArrayList("DETAILS_LIST"));
		Bundle buy = billing.getBuyIntent(3, "pkg", "remove_ads", "inapp", "payload");
		assertEquals(0, buy.getInt("RESPONSE_CODE"));
		assertNotNull(buy.<PendingIntent>getParcelable("BUY_INTENT"));
		assertEquals(Collections.emptyList(), billing.getPurchases(3, "pkg", "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
		assertEquals(8, billing.consumePurchase(3, "pkg", "tok"));

		store.setPurchase("remove_ads", "tok");
		Bundle owned = billing.getPurchases(3, "pkg", "inapp", "next");
		assertEquals(Collections.singletonList("remove_ads"), owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
		assertEquals("{\"productId\":\"remove_ads\",\"purchaseToken\":\"tok\"}", owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0));
		assertEquals(0, billing.consumePurchase(3, "pkg", "tok"));
		assertEquals(8, billing.consumePurchase(3, "pkg", "tok"));

		assertEquals(Arrays.asList(true, Arrays.asList(3, "pkg", "inapp"),
				Arrays.asList(3, "pkg", "inapp", Collections.singletonList("remove_ads")),
				Arrays.asList(3, "pkg", "remove_ads", "inapp", "payload"), Arrays.asList(3, "pkg", "inapp", null),
				Arrays.asList(3, "pkg", "tok"), Arrays.asList(3, "pkg", "inapp", "next"), Arrays.asList(3, "pkg", "tok"),
				Arrays.asList(3, "pkg", "tok")), seen);
	}
}
