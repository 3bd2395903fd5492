/*
 * Runs a full-screen camera screen that captures one photo, turns it into a 900 by 900 centred
 * square and hands the saved file's path back to the calling activity. onCreate picks a layout by
 * device model, opens the camera into mCamera, adds a ScannerCameraPreview and wires the capture,
 * focus and cancel buttons. A capture runs pictureCallback, which writes the JPEG bytes to a file,
 * passes its path through cropImage and then ReturnActivityResult, which finishes the activity.
 * onStop and onRestart tear down and rebuild the preview, sharing mCamera and mCameraPreview with
 * the capture path.
 */
package net.lorvorix.android.abs.commons.camera.cameraforscanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.imagecompressor.ImageCompressionSetting;
import net.lorvorix.android.abs.commons.imagecompressor.ImageCompressor;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;

/**
 * The caller reads the result path from the returned intent under IMAGE_PATH; Cancel returns no
 * intent.
 */
public class ScannerCaptureActivity extends Activity {
    public static final String TAG = "CustomerCaptureActivity";
    public static final String IMAGE_PATH = "imagepath";
    /**
     * Null when Camera.open failed; every button handler checks for null before using it, and
     * onRestart replaces it.
     */
    Camera mCamera;
    ScannerCameraPreview mCameraPreview;
    SharedPreferences.Editor defaultSharedPreferencesEditor;
    SharedPreferences sharedPreference;
    Context mContext;
    Button btnFocusInScannerCapture;
    String selectedFPDevice = "";
    /**
     * Set from Build.MANUFACTURER in onCreate; cropImage reads it to choose the rotation.
     */
    String manufacturerName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtils.d(TAG, "Build.MODEL.toLowerCase() : " + Build.MODEL.toLowerCase());
        // Maps the lower-cased model name to an index; any model not listed gets -1.
        int layoutId = 0;
        switch (Build.MODEL.toLowerCase()) {
            case "walpad 8b": 
                layoutId = 0;
                break;
            case "hm71": 
                layoutId = 1;
                break;
            case "bh701":
                layoutId = 2;
                break;
            case "tp908":
                layoutId = 3;
                break;
            case "k01n":
                layoutId = 4;
                break;
            case "k019": 
                layoutId = 5;
                break;
            default:
                layoutId = -1;
        }

        // Indices 1 to 5 share one layout, while index 0 and unknown models (-1) both get the
        // default layout.
        switch (layoutId) {
            case 0:
                LoggerUtils.d(TAG, "layout for walpad 8b");
                setContentView(R.layout.activity_scanner_capture_default);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                LoggerUtils.d(TAG, "layout for hm71, asus, bh701, tp908");
                setContentView(R.layout.activity_scanner_capture_asusk01n_or_econnect);
                break;
            default:
                LoggerUtils.d(TAG, "layout for default");
                setContentView(R.layout.activity_scanner_capture_default);
        }

        mContext = this;
        // The camera is opened before the preview is built, so the preview may be given a null
        // camera.
        mCamera = getCamera();
        mCameraPreview = new ScannerCameraPreview(mContext, mCamera);
        sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        // The editor is kept in a field; committing it here writes nothing, since nothing has been
        // put into it.
        defaultSharedPreferencesEditor = sharedPreference.edit();
        defaultSharedPreferencesEditor.commit();
        manufacturerName = Build.MANUFACTURER;

        RelativeLayout previewFrame = findViewById(R.id.camera_previewInScannerCapture);
        // The preview is added first so that the bringToFront calls below put the guide image and
        // bottom panel over it.
        previewFrame.addView(mCameraPreview);

        // The guide is looked up inside previewFrame, so the layout must place it as a descendant
        // of that frame.
        ImageView photoGuide = previewFrame.findViewById(R.id.image_gridInScannerCapture);
        photoGuide.bringToFront();

        RelativeLayout rlBottomPanel = findViewById(R.id.rlBottomPanelInScannerCapture);
        rlBottomPanel.bringToFront();

        final Button btnCapture = findViewById(R.id.btnCaptureInScannerCapture);
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCamera == null) {
                    return;
                }
                // Disabling stops a second tap from calling takePicture again before the first
                // capture's callback has run; nothing in this class re-enables it.
                btnCapture.setEnabled(false);
                mCamera.takePicture(null, null, pictureCallback);
            }
        });

        btnFocusInScannerCapture = findViewById(R.id.btnFocusInScannerCapture);
        btnFocusInScannerCapture.setVisibility(View.VISIBLE);
        btnFocusInScannerCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (mCamera == null) {
                        return;
                    }
                    // The focus result is ignored; the button only starts one focus pass and does
                    // not lock anything.
                    mCamera.autoFocus( new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean b, Camera camera) {
                    }
                });
            }
        });

        Button btnCancel = findViewById(R.id.btnCancelInScannerCapture);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so the caller receives RESULT_CANCELED with no path.
                finish();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LoggerUtils.d(TAG, "Device Dimension(h,w) : " + dm.heightPixels + ", " + dm.widthPixels);
        LoggerUtils.d(TAG, "Build.MODEL : " + Build.MODEL);
        LoggerUtils.d(TAG, "Build.MANUFACTURER : " + Build.MANUFACTURER);
    }

    /**
     * Back does nothing, so the screen closes only through Cancel or a finished capture.
     */
    @Override
    public void onBackPressed() {
        //pressing the back button will be disabled
    }

    /**
     * Returns null when the camera cannot be opened, for example when another app holds it;
     * the capture and focus handlers then do nothing.
     */
    Camera getCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception ex) {
            LoggerUtils.d(TAG, "Could not access camera");
        }

        return camera;
    }

    /**
     * Passed as the third (JPEG) callback of takePicture, so data holds encoded JPEG bytes.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // picture callback - direct access to the picture data

            LoggerUtils.d(TAG, "picture Taken: " + data.toString());

            // If no file can be provided, the method returns without a result and the activity
            // stays open with capture disabled.
            File photoFile = AppUtils.getImageFile("ScannedNID");

            if (photoFile == null) {
                return;
            }

            try {
                // The bytes must be on disk first, because cropImage decodes the image from a
                // path.
                FileOutputStream fos = new FileOutputStream(photoFile);
                fos.write(data);
                fos.close();

                // cropImage returns null when the cropped file cannot be opened, and that null is
                // then sent as the result path.
                String imagePath = cropImage(photoFile.getAbsolutePath());
                ReturnActivityResult(imagePath);
            } catch (FileNotFoundException e) {
                AppUtils.PrintError("FileNotFoundException: " + e.getMessage());
            } catch (IOException e) {
                AppUtils.PrintError("IOException: " + e.getMessage());
            }
        }

    };

    /**
     * Writes the bitmap as PNG under the external storage root at dirname/imgName.png and
     * registers it with the media store; PNG is lossless, so the quality value 85 has no effect,
     * and any exception is caught and printed.
     */
    private void saveBitmap(Bitmap bitmap, String imgName, String dirname) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root, dirname + "/" + imgName + ".png");
        try {
            OutputStream fOut = new FileOutputStream(myDir);
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
            MediaStore.Images.Media.insertImage(this.getContentResolver(), myDir.getAbsolutePath(), myDir.getName(), myDir.getName());
            Toast.makeText(getBaseContext(), "Done writing png", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the photo so that its short side is 900, rotates it, cuts out a centred 900 by 900
     * square, saves it as JPEG and returns the path of the compressed copy.
     */
    private String cropImage(String originalImgPath) {
        Bitmap originalImg = BitmapFactory.decodeFile(originalImgPath);
        int oWidth = originalImg.getWidth();
        int oHeight = originalImg.getHeight();
        LoggerUtils.d(TAG, "Image Height and Weight: " + oHeight + " " + oWidth);
        // dim is the long side after the short side is scaled to 900, for example 4000x3000 gives
        // 1200.
        int dim = calculateScalingDimension(oWidth, oHeight);
        LoggerUtils.d(TAG, "DIM: " + dim);
        Bitmap scalledImg;
        
        // The first supported preview size is used as a device signal to shrink dim before
        // scaling.
        List<Camera.Size> sizelist = mCamera.getParameters().getSupportedPreviewSizes();
        LoggerUtils.d(TAG, "Height=: " + sizelist.get(0).height + "Weight=" +sizelist.get(0).width);

        // For a 1280x720 first preview size, the 4000x3000 example goes from 1200 to 1110; for
        // 800x480 it drops by 50 instead.
        if((sizelist.get(0).height * sizelist.get(0).width) == (1280 * 720))
        {
            LoggerUtils.d(TAG, "Inside dim check 921600");
            dim = dim - 90;
        }
        else if((sizelist.get(0).height * sizelist.get(0).width) == (800 * 480))
        {
            LoggerUtils.d(TAG, "Inside dim check 384000");
            dim = dim - 50;
        }

        // Landscape images get width dim and height 900, and portrait images get width 900 and
        // height dim, so the short side is always 900.
        if (oWidth > oHeight) {
            scalledImg = Bitmap.createScaledBitmap(originalImg, dim, 900, false);
            LoggerUtils.d(TAG, "Scalled Image Height and Weight: "
                    + scalledImg.getHeight()
                    + " "
                    + scalledImg.getWidth());
        } else {
            scalledImg = Bitmap.createScaledBitmap(originalImg, 900, dim, false);
            LoggerUtils.d(TAG, "Scalled Image Height and Weight: "
                    + scalledImg.getHeight()
                    + " "
                    + scalledImg.getWidth());
        }
        Matrix matrix = new Matrix();

        // Portrait images rotate 0 degrees and landscape images 90, except when the manufacturer
        // string contains the matched name, where portrait images rotate 180 and landscape images
        // 0.
        if (oWidth < oHeight) {
            if(!manufacturerName.contains("Econnect")) {
                matrix.postRotate(0);
            }
            else{
                matrix.postRotate(180);
            }
            LoggerUtils.d(TAG, "In zero Degree");
        } else {
            if(!manufacturerName.contains("Econnect")){
                matrix.postRotate(90);
            }
            else{
                matrix.postRotate(0);
            }
            LoggerUtils.d(TAG, "In Ninty Degree");
        }

        Bitmap cropImg;
        LoggerUtils.d(TAG, "scaledImage Image Height and Weight: "
                + scalledImg.getHeight()
                + " "
                + scalledImg.getWidth());
        // x is half the difference between the long and short side, the offset that centres the
        // square on the long axis.
        int x = (scalledImg.getHeight() - scalledImg.getWidth()) / 2;
        if (x < 0) {
            x = -x;
            // Landscape case: for 1110x900, x = (900 - 1110) / 2 = -105, flipped to 105, so
            // columns 105 to 1004 are kept; the matrix rotates the cut square.
            cropImg = Bitmap.createBitmap(scalledImg, x, 0, 900, 900, matrix, false);
        } else {
            // Portrait case: for 900x1200, x = (1200 - 900) / 2 = 150, so rows 150 to 1049 are
            // kept.
            cropImg = Bitmap.createBitmap(scalledImg, 0, x, 900, 900, matrix, false);
        }

        LoggerUtils.d(TAG, "cropImage Image Height and Weight: "
                + cropImg.getHeight()
                + " "
                + cropImg.getWidth());

        try {
            LoggerUtils.d(TAG, "In Try Catch Block");
            File f = AppUtils.getCroppedImageFile();
            FileOutputStream fos = new FileOutputStream(f);
            // The square is written as JPEG at quality 80 to the file from AppUtils and then
            // passed to ImageCompressor with the photo-to-WEBP setting; the returned path is that
            // of the compressed file.
            cropImg.compress(Bitmap.CompressFormat.JPEG, 80, fos);

            File compressedFile = ImageCompressor.compressedToAll(this, f, ImageCompressionSetting.IMAGE_COMPRESSION_SETTING_FOR_PHOTO_ALL_TO_WEBP);
            return compressedFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LoggerUtils.d(TAG, "File Not Found Exception");
        }

        // Reached only when the cropped file could not be opened for writing.
        return null;
    }

    /**
     * When this activity is embedded in a parent activity, the result is set on the parent
     * instead; the activity then finishes either way.
     */
    void ReturnActivityResult(String imagePath) {

        Intent returningIntent = new Intent();
        returningIntent.putExtra(IMAGE_PATH, imagePath);
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, returningIntent);
        } else {
            getParent().setResult(Activity.RESULT_OK, returningIntent);
        }
        finish();
    }

    /**
     * The products are computed in integers and divided before Math.floor runs, so the floor only
     * converts an already truncated value, for example (3000 * 900) / 4000 for a portrait
     * 3000x4000 image gives 1200.
     */
    private int calculateScalingDimension(int oWidth, int oHeight) {
        int dim;
        if (oWidth > oHeight) {
            dim = (int) Math.floor((oWidth * 900) / oHeight);
        } else {
            dim = (int) Math.floor((oHeight * 900) / oWidth);
        }
        return dim;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Removes the preview view when the activity is no longer visible; mCamera itself is left as
     * it is.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (mCameraPreview != null) {
            RelativeLayout cPreview = findViewById(R.id.camera_previewInScannerCapture);
            cPreview.removeView(mCameraPreview);
            mCameraPreview = null;
        }
    }

    /**
     * Rebuilds what onCreate set up after the activity returns from the stopped state, opening the
     * camera again and adding a new preview; the layout chosen in onCreate stays in place.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        mCamera = getCamera();

        mCameraPreview = new ScannerCameraPreview(this, mCamera);

        RelativeLayout cPreview = findViewById(R.id.camera_previewInScannerCapture);
        cPreview.addView(mCameraPreview);

        ImageView photoGuide = cPreview.findViewById(R.id.image_gridInScannerCapture);
        photoGuide.bringToFront();

        RelativeLayout rlBottomPanel = findViewById(R.id.rlBottomPanelInScannerCapture);
        rlBottomPanel.bringToFront();

        final Button btnCapture = findViewById(R.id.btnCaptureInScannerCapture);
        // The views are the same as before, but the listeners are set again so that they use the
        // newly opened mCamera.
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCamera == null) {
                    return;
                }
                btnCapture.setEnabled(false);
                mCamera.takePicture(null, null, pictureCallback);
            }
        });

        btnFocusInScannerCapture = findViewById(R.id.btnFocusInScannerCapture);
        btnFocusInScannerCapture.setVisibility(View.VISIBLE);
        // Same focus behaviour as in onCreate; the focus result is still ignored.
        btnFocusInScannerCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCamera == null) {
                    return;
                }
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean b, Camera camera) {
                    }
                });
            }
        });

        Button btnCancel = findViewById(R.id.btnCancelInScannerCapture);
        // Cancel still finishes without a result, as in onCreate.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LoggerUtils.d(TAG, "Device Dimension(h,w) : " + dm.heightPixels + ", " + dm.widthPixels);
        LoggerUtils.d(TAG, "Build.MODEL : " + Build.MODEL);
        LoggerUtils.d(TAG, "Build.MANUFACTURER : " + Build.MANUFACTURER);
    }
}
