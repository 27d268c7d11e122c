/*
 * Builds two static maps once, at class load, from the fixed KEYS list. One maps each product key
 * to a zero-padded three-digit billing index, the other maps each index back to its key, and the
 * lookups only read them.
 */
package com.mibetix.purchase;

import java.util.HashMap;
import java.util.Map;

/**
 * Game product keys and the China Mobile game-base billing indexes, both ways. An unknown key or
 * index gives null.
 */
public final class ProductInfo {
    /**
     * Order matters: a key's billing index is its position plus one. Inserting or reordering
     * entries changes the codes sent to the SDK.
     */
    private static final String[] KEYS = {
            "SomeGoldGem",
            "ManyGoldGem",
            "LotsGoldGem",
            "HugeGoldGem",
            "GiantGoldGem",
            "SanShiYuanGift",
            "OneYuanGift",
            "SixYuanGift",
            "FifteenYuanGift",
            "TwoYuanGift",
            "FiftyYuanGift",
            "TwoYuanEnergyGift",
            "TwoYuanAddFiveStepsGift",
            "TwentyFiveYuanGift",
            "FewGoldGem"
    };

    private static final Map<String, String> GB_IDS = new HashMap<String, String>();
    private static final Map<String, String> KEYS_BY_GB_ID = new HashMap<String, String>();

    static {
        for (int i = 0; i < KEYS.length; i++) {
            // "001", "002", ... in the order above
            String index = String.valueOf(i + 1);
            // Pads on the left to three digits, so position 0 becomes "001" and position 14
            // becomes "015".
            while (index.length() < 3) {
                index = "0" + index;
            }
            GB_IDS.put(KEYS[i], index);
            KEYS_BY_GB_ID.put(index, KEYS[i]);
        }
    }

    private ProductInfo() {
    }

    public static String getGBProductID(String gameProductId) {
        return GB_IDS.get(gameProductId);
    }

    public static String getKeyByGameBaseProductID(String billingIndex) {
        return KEYS_BY_GB_ID.get(billingIndex);
    }
}
