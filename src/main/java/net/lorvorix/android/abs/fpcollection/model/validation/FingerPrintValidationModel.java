/*
 * Holds two scored minutiae captures for one named finger and turns them into JSON: the
 * higher-scored capture for matching, the two templates keyed "1" and "2", and their quality
 * scores under the same keys. Lombok @Data generates the accessors for the four fields. Both
 * captures must be set before any of these methods run.
 */
package net.lorvorix.android.abs.fpcollection.model.validation;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

@Data
public class FingerPrintValidationModel {

    private Minutiae minutiaeOne;
    private Minutiae minutiaeTwo;
    private String fingerName;
    private String status;

    public Minutiae getMaxScoredMinutiae() {
        // Ties go to minutiaeTwo, so scores of 60 and 60 return the second capture.
        if (minutiaeOne.getScore() > minutiaeTwo.getScore()) {
            return minutiaeOne;
        } else {
            return minutiaeTwo;
        }
    }

    public JSONObject getFingerPrintJson() {
        Map<String, String> map = new HashMap<>();
        map.put("1", minutiaeOne.getMinutiae());
        map.put("2", minutiaeTwo.getMinutiae());
        try {
            return new JSONObject(new Gson().toJson(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null is returned only when the Gson output fails to parse as a JSONObject.
        return null;
    }

    public JSONObject getFingerPrintMetaJson() {
        JSONObject metaJSON = new JSONObject();
        JSONObject leftJSON = new JSONObject();
        try {
            leftJSON.put("fingerQuality", minutiaeOne.getScore());
            JSONObject rightJSON = new JSONObject();
            rightJSON.put("fingerQuality", minutiaeTwo.getScore());

            metaJSON.put("1", leftJSON);
            metaJSON.put("2", rightJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return metaJSON;
    }
}
