/*
 * Each of the three methods builds an empty Gson JsonObject, serializes it and returns the text
 * after AppUtils.replaceStrings. None of them adds a field, so the header, meta and body they
 * produce all start from an empty object.
 */
package net.lorvorix.android.abs.transaction.home.models;

import android.content.Context;

import com.google.gson.JsonObject;

import net.lorvorix.android.abs.commons.utils.AppUtils;

public class TransactionModelRequestCreator {
    public static String getHeaderForGetByRequestID(Context context) {
        JsonObject header = new JsonObject();
        return AppUtils.replaceStrings(header.toString());
    }

    public static String getMetaForGetByRequestID() {
        JsonObject meta = new JsonObject();

        return AppUtils.replaceStrings(meta.toString());
    }

    public static String getBodyForGetByRequestID() {
        JsonObject body = new JsonObject();
        return AppUtils.replaceStrings(body.toString());
    }
}
