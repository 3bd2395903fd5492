/*
 * Stores and reads the get-context response through the shared ModelManager singleton. The add
 * method passes the object to addToJson, and the getter fetches it by the key
 * "REBOnlineGetContextResponse" and casts it back.
 */
package net.lorvorix.android.collector.billcollection.rebonline.models.response.dao;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;
import net.lorvorix.android.collector.billcollection.rebonline.models.response.getcontext.REBOnlineGetContextResponse;

public class RebOnlineGetContextDAO {

		private ModelManager modelManager = ModelManager.getInstance ();

		public void addREBOnlineGetContextResponse (REBOnlineGetContextResponse rebOnlineGetContextResponse) {

				try {
						modelManager.addToJson (rebOnlineGetContextResponse);
				} catch (JsonException e) {
						// A JSON failure is only printed, so the caller gets no sign that the
						// response was not stored.
						e.printStackTrace ();
				}

		}

		public REBOnlineGetContextResponse getREBOnlineGetContextResponseObject () {

				// The cast throws ClassCastException if another type sits under this key; a null
				// result passes through as null.
				return (REBOnlineGetContextResponse) modelManager.getObject ("REBOnlineGetContextResponse");
		}
}
