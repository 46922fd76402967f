/*
 * Builds the list of product identifiers to query for a billing item type. Each call rebuilds a
 * shared static subscription list from one fixed identifier plus up to three promo identifiers
 * read from the "storedData" preferences. The "tos_none" placeholder and repeated identifiers are
 * skipped.
 */
package com.almenix.billing;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BillingConstants {

    public static final String SKU_PLATINUM_MONTHLY 	  = "com.talsatia.premiumsudokucardsgp.iap.sub.platinum12";

    // RESOURCE GOOGLE PLAY - IN APP BILLING
    private static final String[] IN_APP_SKUS = {};

    // RESOURCE GOOGLE PLAY - IN APP BILLING SUBS
    private static ArrayList<String> SUBSCRIPTIONS_SKUS;


    private BillingConstants() {
    }

    /**
     * Example: product_1 = "a", product_2 = "a", product_3 unset gives [SKU_PLATINUM_MONTHLY,
     * "a"], because the second "a" fails the contains check and the unset key reads as "tos_none".
     */
    public static final List<String> getSkuList(Context context, String itemType) {


        // A fresh list is made on every call, so promo entries from an earlier call do not linger.
        // Callers still holding the previous list keep their old copy.
        SUBSCRIPTIONS_SKUS = new ArrayList<String>();
        SUBSCRIPTIONS_SKUS.add(SKU_PLATINUM_MONTHLY);


        SharedPreferences prefs = context.getSharedPreferences("storedData", Context.MODE_PRIVATE);

        // Promo products configured remotely are added to the subscription list once each
        if (!"tos_none".equals(prefs.getString("rc_promo_splash_product_1", "tos_none")) && !SUBSCRIPTIONS_SKUS.contains(prefs.getString("rc_promo_splash_product_1", "tos_none"))){
            SUBSCRIPTIONS_SKUS.add(prefs.getString("rc_promo_splash_product_1", "tos_none"));
        }

        if (!"tos_none".equals(prefs.getString("rc_promo_splash_product_2", "tos_none")) && !SUBSCRIPTIONS_SKUS.contains(prefs.getString("rc_promo_splash_product_2", "tos_none"))){
            SUBSCRIPTIONS_SKUS.add(prefs.getString("rc_promo_splash_product_2", "tos_none"));
        }

        if (!"tos_none".equals(prefs.getString("rc_promo_splash_product_3", "tos_none")) && !SUBSCRIPTIONS_SKUS.contains(prefs.getString("rc_promo_splash_product_3", "tos_none"))){
            SUBSCRIPTIONS_SKUS.add(prefs.getString("rc_promo_splash_product_3", "tos_none"));
        }

        // Arrays.asList over the empty array gives an empty fixed-size list. Any other itemType,
        // null included, returns the static subscription list itself rather than a copy.
        return "inapp".equals(itemType) ? Arrays.asList(IN_APP_SKUS) : SUBSCRIPTIONS_SKUS;
    }


}
