// Stand-in for the store billing service, which cannot be had here. It is unpaid:
// it lists prices from a small table, hands out a buy intent nothing answers, and owns no purchases.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InAppBillingService extends IInAppBillingService.Stub {
    private static final Map<String, String> PRICES = new HashMap<String, String>();
    static {
        PRICES.put("320tokens", "€0.99");
        PRICES.put("premium_pack", "€2.99");
        PRICES.put("700tokens", "€1.99");
        PRICES.put("1540tokens", "€3.99");
        PRICES.put("2500tokens", "€5.99");
        PRICES.put("3580tokens", "€7.99");
        PRICES.put("4800tokens", "€9.99");
    }

    private final Context context;

    public InAppBillingService(Context context) {
        this.context = context;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus != null) {
            for (String sku : skus) {
                String price = PRICES.get(sku);
                if (price == null) {
                    continue;
                }
                try {
                    JSONObject item = new JSONObject();
                    item.put("productId", sku);
                    item.put("price", price);
                    // Each entry carries only productId and price; the store's billing service
                    // also sends fields such as type, title and description.
                    details.add(item.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent intent = new Intent("com.android.vending.billing.PURCHASE");
        intent.setPackage("com.android.vending");
        intent.putExtra("sku", sku);
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        // Only the data list is returned; the store's getPurchases also returns the item and
        // signature lists.
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return 0;
    }
}
