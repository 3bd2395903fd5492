/*
 * Gson serializes the runtime object's fields; this class declares none, so a plain instance
 * yields an empty JSON object.
 */
package net.lorvorix.android.collector.billcollection.rebonline.models.request;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class REBOnlineBillPaymentRequestMeta {
		public String toJsonString () {
				return new Gson ().toJson (this);
		}
}
