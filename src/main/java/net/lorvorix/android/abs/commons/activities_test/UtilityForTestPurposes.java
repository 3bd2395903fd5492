/*
 * Static helpers that launch fingerprint screens with fixed test input. fpVerification parses a
 * template JSON string, overwrites its identifier, photo and SDK fields, and then starts
 * FingerprintVerificationActivity for a result. The JSON and a small title configuration are
 * passed as string extras.
 */
package net.lorvorix.android.abs.commons.activities_test;

import android.app.Activity;
import android.content.Intent;

import net.lorvorix.android.abs.commons.activities.FingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilityForTestPurposes {

    public static void fpEnrollment(Activity context) {

    }

    /**
     * The caller must be an Activity, because startActivityForResult is called on it; the outcome
     * comes back to that activity's onActivityResult with request code 502.
     */
    public static void fpVerification(Activity context) {
        // This empty object is replaced by the parsed template below.
        JSONObject fpVerificationJson = new JSONObject();

        try {
            Intent intent = new Intent(context, FingerprintVerificationActivity.class);
            // The template has empty placeholders for the fields set below and a finger_list of
            // rt,rm. Under each of those two keys it holds an object of two numbered hex strings,
            // which are passed on unchanged.
            String templateJson = "{\"fpMatchMode\":\"\",\"clientSideSDK\":\"\",\"serverSideSDK\":\"\",\"photo_string\":\"\",\"finger_list\":\"rt,rm\",\"idType\":\"\",\"idNo\":\"\",\"rt\":{\"1\":\"464D5200203230000000011A00000100019000C500C5010001005B28006E004F940000540058980000A200687C0000C2006F6800009800749800009D007BEC0000A2008E900000AD00906800006400A12C00008500A1200000B900A56C00009300AA1C0000D500AC500000D800C24800006C00C93000008800CB2400004F00CD400000B200CDB000005D00E3400000E600EC4000004400F35000006C00F54000009B00FA2000009100FC3000005D0103500000B001039C00009F010D200000EA010D3000008F01113000008A0127200000440132580000830139240000B9013C1C000064014C94000085014C980000B2014F900000CE015A1C0000A901681400007A016D9400008101740C00000C0A01000C5105280000000000\",\"2\":\"464D5200203230000000011A00000100019000C500C5010001005B28006E004F940000540058980000A200687C0000C2006F6800009800749800009D007BEC0000A2008E900000AD00906800006400A12C00008500A1200000B900A56C00009300AA1C0000D500AC500000D800C24800006C00C93000008800CB2400004F00CD400000B200CDB000005D00E3400000E600EC4000004400F35000006C00F54000009B00FA2000009100FC3000005D0103500000B001039C00009F010D200000EA010D3000008F01113000008A0127200000440132580000830139240000B9013C1C000064014C94000085014C980000B2014F900000CE015A1C0000A901681400007A016D9400008101740C00000C0A01000C5105280000000000\"},\"rm\":{\"1\":\"464D5200203230000000011A00000100019000C500C5010001005B28006E004F940000540058980000A200687C0000C2006F6800009800749800009D007BEC0000A2008E900000AD00906800006400A12C00008500A1200000B900A56C00009300AA1C0000D500AC500000D800C24800006C00C93000008800CB2400004F00CD400000B200CDB000005D00E3400000E600EC4000004400F35000006C00F54000009B00FA2000009100FC3000005D0103500000B001039C00009F010D200000EA010D3000008F01113000008A0127200000440132580000830139240000B9013C1C000064014C94000085014C980000B2014F900000CE015A1C0000A901681400007A016D9400008101740C00000C0A01000C5105280000000000\",\"2\":\"464D5200203230000000011A00000100019000C500C5010001005B28006E004F940000540058980000A200687C0000C2006F6800009800749800009D007BEC0000A2008E900000AD00906800006400A12C00008500A1200000B900A56C00009300AA1C0000D500AC500000D800C24800006C00C93000008800CB2400004F00CD400000B200CDB000005D00E3400000E600EC4000004400F35000006C00F54000009B00FA2000009100FC3000005D0103500000B001039C00009F010D200000EA010D3000008F01113000008A0127200000440132580000830139240000B9013C1C000064014C94000085014C980000B2014F900000CE015A1C0000A901681400007A016D9400008101740C00000C0A01000C5105280000000000\"}}";


            fpVerificationJson = new JSONObject(templateJson);
            // put replaces each empty value from the template, so the key set stays the same and
            // only these values change.
            fpVerificationJson.put("idType", "draftPersonOid");
            fpVerificationJson.put("idNo", "4546558");
            fpVerificationJson.put("photo_string", "");
            // The enum is stored as its toString text, since the JSON carries strings.
            fpVerificationJson.put("fpMatchMode", FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_DEVICE.toString());
            fpVerificationJson.put("clientSideSDK", "clientSideSDK");
            fpVerificationJson.put("serverSideSDK", "serverSideSDK");
            // Both extras are serialized JSON text under fixed keys, not nested Bundles.
            intent.putExtra("FP_VERIFICATION_KEY", fpVerificationJson.toString());
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"New Customer\",\"sub_title\":\"01700000000\"}");
            context.startActivityForResult(intent, 502);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(context, "Testing", "Error: " + e.getMessage());
        }
    }
}
