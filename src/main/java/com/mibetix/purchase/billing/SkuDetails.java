/*
 * Parses one product-detail JSON string in the constructor into fields that the getters then
 * return unchanged. The raw JSON is kept so that getDetailsJsonString and toString can hand it
 * back as given.
 */
package com.mibetix.purchase.billing;

import org.json.JSONException;
import org.json.JSONObject;

public   class SkuDetails {
    String mItemType;
    String mSku;
    String mType;
    String mPrice;
    String mTitle;
    String mDescription;
    String mCurrency;
    String mJson;

    /**
     * Defaults the item type to "inapp" when the caller does not give one.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this("inapp", jsonSkuDetails);
    }


    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        mJson = jsonSkuDetails;
        // Throws JSONException if the text is not a JSON object; any missing key below becomes an
        // empty string through optString.
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mType = o.optString("type");
        long longPrice = o.optLong("price_amount_micros");
        // optLong gives 0 for a missing or unreadable key, so the formatted "price" text is used
        // then; otherwise micros are divided by one million, e.g. 1990000 becomes "1.99".
        if (longPrice <= 0) {
            mPrice = o.optString("price");
        } else {
            mPrice = String.valueOf(longPrice / 1000000f);
        }
        mTitle = o.optString("title");
        mCurrency = o.optString("price_currency_code");
        mDescription = o.optString("description");
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getDescription() {
        return mDescription;
    }


    public String getDetailsJsonString() {
        return mJson;
    }

    public String getPrice() {
        return mPrice;
    }


    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
