/*
 * Builds the header, meta and body JSON strings for a print-receipt acknowledgement request. Each
 * is assembled in a Gson JsonObject and passed through AppUtils.replaceStrings before being
 * returned. The three static methods share no state. The header draws its request id from
 * AppUtils, its client, version, timeout and retry values from AuthorizationRequestField, and its
 * trace id and hop count from RequestIDHandler, while the body carries only the caller's values.
 */
package net.lorvorix.android.abs.home.models;

import android.content.Context;

import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

public class PrintAcknowledgementRequestModelCreator {

  public static String getHeaderForPrintReceiptAcknowledgement(Context context) {

    JsonObject headerObj = new JsonObject();

    try {
      headerObj.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
      headerObj.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
      headerObj.addProperty("requestType", "common/print/v1/receipt-ack");
      headerObj.addProperty("requestSource", "abs");
      headerObj.addProperty("requestSourceService", "receipt-ack");
      headerObj.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
      // Joda Instant.toString gives the current moment in ISO-8601 form in UTC.
      headerObj.addProperty("requestTime", Instant.now().toString());
      headerObj.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
      headerObj.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
      headerObj.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
      headerObj.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

    } catch (Exception e) {
      e.printStackTrace();
    }

    return AppUtils.replaceStrings(headerObj.toString());
  }

  public static String getMetaForPrintReceiptAcknowledgement() {
    JsonObject metaObj = new JsonObject();

    // Nothing is ever added, so this serializes an empty object.
    return AppUtils.replaceStrings(metaObj.toString());
  }

  public static String getBodyForPrintReceiptAcknowledgement(String csbRquestId, String printStatus) {
    JsonObject bodyObj = new JsonObject();

    try {
      // Body
      bodyObj.addProperty("ackMethod", "App");
      bodyObj.addProperty("csbRequestId", csbRquestId);
      bodyObj.addProperty("printStatus", printStatus);

    } catch (Exception e) {
      e.printStackTrace();
    }

    return AppUtils.replaceStrings(bodyObj.toString());
  }
}
