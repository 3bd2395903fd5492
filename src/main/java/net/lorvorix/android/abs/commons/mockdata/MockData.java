/*
 * Builds ready-made PersonalCustomerModel objects with fixed names, IDs, a photo and a fingerprint
 * record. Each public method first decodes the customer_photo_placeholder drawable, compresses it
 * as JPEG and hex-encodes the bytes into the static photoStr. It then calls
 * getPersonalCustomerModel once per customer, and that method reads photoStr instead of taking the
 * image as a parameter. That order of steps is required. Both static fields are shared by all
 * callers, and the most recent call's values replace earlier ones.
 */
package net.lorvorix.android.abs.commons.mockdata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerFingerprint;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.home.models.Fingerprint;

public class MockData{

    private static final String SUB_TAG = MockData.class.getSimpleName();
    /**
     * Overwritten by every public method, and used only within that same call to reach the
     * resources.
     */
    private static Context context;
    /**
     * Hex text of the compressed placeholder image. It is written by each public method before any
     * model is built.
     */
    private static String photoStr = "";


    /**
     * Returns a single JOHN DOE model on its own, not inside a list. photoStr is refreshed first
     * so that the model carries the current image.
     */
    public static PersonalCustomerModel getMockDataSingel(Context mContext) {

        context = mContext;

        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.customer_photo_placeholder);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG quality 85 on the 0–100 scale, so the output size depends on the drawable.
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        byte[] imageBytes = stream.toByteArray();
        // Kept in the shared field because getPersonalCustomerModel reads it from there.
        photoStr = (AppUtils.bytesToHexString(imageBytes));

        return getPersonalCustomerModel("MR. JOHN DOE", "NID", "0123456789");
    }

    /**
     * With isSingleItemArray true, returns a one-element list holding only JOHN DOE. With false,
     * returns the same three customers, in the same order, as getMockData(Context).
     */
    public static ArrayList<PersonalCustomerModel> getMockData(Context mContext, boolean isSingleItemArray) {

        context = mContext;

        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.customer_photo_placeholder);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        byte[] imageBytes = stream.toByteArray();
        photoStr = (AppUtils.bytesToHexString(imageBytes));

        ArrayList<PersonalCustomerModel> personalCustomerModels = new ArrayList<>();

        personalCustomerModels.add(getPersonalCustomerModel("MR. JOHN DOE", "NID", "0123456789"));

        // Example: false adds the customers with IDs 1123456789 and 2123456789 after 0123456789,
        // giving a size of 3.
        if(!isSingleItemArray) {
            personalCustomerModels.add(getPersonalCustomerModel("MR. RICHARD ROE", "NID", "1123456789"));
            personalCustomerModels.add(getPersonalCustomerModel("MR. JAMES POE", "NID", "2123456789"));
        }

        return personalCustomerModels;
    }

    /**
     * Same result as getMockData(mContext, false): three customers with NID values 0123456789,
     * 1123456789 and 2123456789.
     */
    public static ArrayList<PersonalCustomerModel> getMockData(Context mContext) {

        context = mContext;

        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.customer_photo_placeholder);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        byte[] imageBytes = stream.toByteArray();
        photoStr = (AppUtils.bytesToHexString(imageBytes));

        ArrayList<PersonalCustomerModel> personalCustomerModels = new ArrayList<>();

        personalCustomerModels.add(getPersonalCustomerModel("MR. JOHN DOE", "NID", "0123456789"));
        personalCustomerModels.add(getPersonalCustomerModel("MR. RICHARD ROE", "NID", "1123456789"));
        personalCustomerModels.add(getPersonalCustomerModel("MR. JAMES POE", "NID", "2123456789"));

        return personalCustomerModels;
    }

    /**
     * Creates new KYC, photo and fingerprint parts for every call, so models never share these
     * objects. The photo part holds whatever photoStr contains at that moment.
     */
    private static PersonalCustomerModel getPersonalCustomerModel(String name, String photoIDType, String photoID) {

        PersonalCustomerModel personalCustomerModel = new PersonalCustomerModel();
        PersonalCustomerFingerprint customerFingerPrint = new PersonalCustomerFingerprint();
        PersonalCustomerKYC customerKYC = new PersonalCustomerKYC();
        PersonalCustomerPhotoCapture customerPhoto = new PersonalCustomerPhotoCapture();

        customerKYC.setName(name);
        customerKYC.setPhotoIDType(photoIDType);
        customerKYC.setPhotoID(photoID);

        // The photo path field receives hex image data, not a filesystem path.
        customerPhoto.setPhotoPath(photoStr);
        // Logs the full hex string once per model, which means three times for the list variants.
        LoggerUtils.d(SUB_TAG, "photoStr: " + photoStr);

        personalCustomerModel.setCustomerKYC(customerKYC);
        personalCustomerModel.setCustomerPhoto(customerPhoto);
        // A new Gson parses this fixed JSON into a separate but identical Fingerprint for each
        // model. disableHtmlEscaping affects only writing JSON, not this parse. By default Gson
        // skips any JSON keys that Fingerprint has no fields for.
        personalCustomerModel.setCustomerFingerPrint(new GsonBuilder().disableHtmlEscaping().create().fromJson( "{\"fpDeviceModelOid\":\"Morpho-MSO1300E2\",\"fpDeviceOid\":\"FD0000075\",\"fpDeviceMnemonic\":\"Morpho-MSO1300E2\",\"clientSideSDK\":\"MorphoSDK.6\",\"serverSideSDK\":\"GriauleSDK\",\"defaultFinger\":\"\",\"fpDetails\":{\"ri\":\"ENROLLED\",\"rm\":\"ENROLLED\",\"rt\":\"NOT_SCANNED\",\"rr\":\"FINGER_NOT_PRESENT\",\"rp\":\"CANNOT_VERIFY\",\"li\":\"ENROLLED\",\"lm\":\"ENROLLED\",\"lt\":\"NOT_SCANNED\",\"lr\":\"CANNOT_VERIFY\",\"lp\":\"NOT_SCANNED\"},\"ri\":{\"1\":\"fpdata_sample_1\",\"2\":\"fpdata_sample_2\",\"3\":\"fpdata_sample_3\",\"4\":\"fpdata_sample_4\"},\"rm\":{\"1\":\"fpdata_sample_1\",\"2\":\"fpdata_sample_2\",\"3\":\"fpdata_sample_3\",\"4\":\"fpdata_sample_4\"},\"rt\":{\"1\":\"fpdata_sample_1\",\"2\":\"fpdata_sample_2\",\"3\":\"fpdata_sample_3\",\"4\":\"fpdata_sample_4\"},\"rr\":{\"1\":\"fpdata_sample_1\",\"2\":\"fpdata_sample_2\",\"3\":\"fpdata_sample_3\",\"4\":\"fpdata_sample_4\"},\"rp\":{},\"li\":{},\"lm\":{},\"lt\":{},\"lr\":{},\"lp\":{},\"riMeta\":{\"1\":{\"fingerQuality\":178},\"2\":{\"fingerQuality\":1},\"3\":{\"fingerQuality\":1},\"4\":{\"fingerQuality\":1}},\"rmMeta\":{\"1\":{\"fingerQuality\":1},\"2\":{\"fingerQuality\":1},\"3\":{\"fingerQuality\":1},\"4\":{\"fingerQuality\":1}},\"rtMeta\":{\"1\":{\"fingerQuality\":1},\"2\":{\"fingerQuality\":1},\"3\":{\"fingerQuality\":1},\"4\":{\"fingerQuality\":1}},\"rrMeta\":{\"1\":{\"fingerQuality\":1},\"2\":{\"fingerQuality\":1},\"3\":{\"fingerQuality\":1},\"4\":{\"fingerQuality\":1}},\"rpMeta\":{},\"liMeta\":{},\"lmMeta\":{},\"ltMeta\":{},\"lrMeta\":{},\"lpMeta\":{}}", Fingerprint.class) );

        return personalCustomerModel;
    }
}
