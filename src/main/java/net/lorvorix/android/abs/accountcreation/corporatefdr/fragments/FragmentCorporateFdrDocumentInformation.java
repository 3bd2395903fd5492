/*
 * Shows five document image slots for a corporate FDR account-creation step and passes each
 * captured or picked image to the hosting activity for upload. Tapping a slot opens a dialog that
 * offers the camera or the gallery, and either choice stores that slot's view id in tapImageviewID
 * before launching the matching intent. onActivityResult hands the gallery Uri or the camera
 * output Uri to the activity's uploadPhoto, and the upload side calls back onImageUploadCompleted
 * with a bitmap, which is drawn into the slot named by tapImageviewID. Request codes 112 and 113
 * take a different path: they carry a file path extra, and the decoded file is shown directly and
 * reported hex-encoded through onPhotoCaptured.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporatefdr.utils.ImageUploadListener;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ImageUploadListener so that whoever performs the upload can return the resulting
 * bitmap through onImageUploadCompleted.
 */
public class FragmentCorporateFdrDocumentInformation extends Fragment implements ImageUploadListener {
    /**
     * Request codes 1 and 2 must stay distinct from each other and from 112 and 113, because
     * onActivityResult chooses its branch by request code alone.
     */
    private static final int GALLARYIMAGE_REQUEST_CODE = 1;
    static final int REQUEST_IMAGE_CAPTURE = 2;
    private ImageView chequeImage;
    private ImageView IssuenceLeter, agentapplicationtodoer, agentapplicationtobranch,fdrOfferleter;
    TextView
            lblFrontPhotoLabelInGenericCaptureFragment,
            lblIDFrontLabelInGenericPhotoCapture,
            lblIDBackLabelInGenericPhotoCapture;
    View buttonAreaForPhotoCapture;
    TextInputLayout lblPhotoIDTypeInCaptureFragment, lblPhotoIDIssuanceInCaptureFragment;
    LinearLayout linearLayoutFirstGenericPhotoCapture, linearLayoutTwoGenericPhotoCapture;
    private String documentInformation;
    private String isPrivatePublic = "";
    private boolean isBusiness = false;

    private String idPhotoFrontPath = "";
    private String idPhotoBackPath = "";
    /**
     * Holds the view id of the slot whose picture is pending, or -1 before any dialog choice. Only
     * one id is kept, so if a second slot is chosen before the first upload returns, the first
     * bitmap is drawn into the second slot.
     */
    private int tapImageviewID = -1;

    /**
     * Set in onAttach and cleared in onDetach. setImage and clickSetImage check it for null, but
     * the button handler and the 112/113 branches call it directly.
     */
    private OnChequePhotoCaptureFragmentInteractionListener mListener;

    View v;
    /**
     * Only the one-argument constructor sets this; the no-argument constructor leaves it null.
     */
    private BaseViewPager baseViewPager;
    /**
     * Kept between the camera launch and its result, because the camera app writes the picture to
     * this EXTRA_OUTPUT Uri and the result intent is not read for the camera case.
     */
    private Uri photoUri;

    /**
     * documentFrontPhoto and documentBackPhoto hold hex strings of the chosen files. All three
     * values go to onPhotoCaptured together, so each report carries the latest front and back
     * images.
     */
    String frontPhoto = "", documentFrontPhoto = "", documentBackPhoto = "";

    private final String TAG = FragmentCorporateFdrDocumentInformation.class.getSimpleName();

    public FragmentCorporateFdrDocumentInformation(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
    }

    public FragmentCorporateFdrDocumentInformation() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void setButtonEnability(boolean enabled) {

    }

    /**
     * The order matters: initializeUIControls must fill the view fields before registerUI attaches
     * listeners to them, or the listener calls would throw a NullPointerException.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUIControls(view);
        loadData();
        registerUI();
    }


    /**
     * Wraps a GET_CONTENT chooser and adds ACTION_PICK on the media store as an extra initial
     * intent, so the user sees both document providers and gallery apps. The picked image comes
     * back under GALLARYIMAGE_REQUEST_CODE with its Uri in data.getData().
     */
    private void selectPhotoFromGallary() {
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType("image/*");
        Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});
        startActivityForResult(chooserIntent, GALLARYIMAGE_REQUEST_CODE);
    }

    /**
     * Does nothing when no app can handle image capture. It also does nothing when createImageFile
     * throws, because the IOException is swallowed and photoFile stays null, so the camera is
     * never launched.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                photoUri = FileProvider.getUriForFile(getActivity(), "net.lorvorix.tellerappfileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * createTempFile inserts random digits between the prefix and the ".jpg" suffix. A name is
     * "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus "_", then the digits, so two captures in the
     * same second still get distinct files. The directory is app-specific external storage. If
     * getExternalFilesDir returns null, createTempFile falls back to the default temporary
     * directory.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );

        return image;
    }


    /**
     * Used for gallery results. It forwards the picked Uri with the current tapImageviewID so that
     * the upload side can report back which slot it belongs to.
     */
    private void setImage(Uri uri) {
        if (mListener != null)
            mListener.uploadPhoto(uri, tapImageviewID);
    }

    /**
     * Used for camera results. It forwards the stored photoUri rather than anything from the
     * result intent.
     */
    private void clickSetImage(Uri uri) {
        if (mListener != null) {
            mListener.uploadPhoto(uri, tapImageviewID);
        }
    }

    /**
     * Wires the Next button to the listener and gives each of the five slots the same two-choice
     * dialog. Because every dialog is non-cancelable and has only these two buttons, the user can
     * dismiss it only by launching the camera or the gallery.
     */
    private void registerUI() {
        ViewUtilities.singleButtonController(buttonAreaForPhotoCapture,
                new ViewUtilities.SingleButtonActions() {
                    @Override
                    public void onClick(View v) {
                        mListener.onChequePhotoCaptureNextButtonClicked(v);
                    }
                }, getResources().getString(R.string.lbl_next));
        chequeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getResources().getString(R.string.picture_dialogue_box))
                        .setMessage(getResources().getString(R.string.dialogue_box_msg_picture))
                        .setCancelable(false)
                        .setPositiveButton("Take Picture", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The slot id is recorded before launching because the result
                                // arrives later in onActivityResult and needs this id to route the
                                // image.
                                tapImageviewID = chequeImage.getId();
                                dispatchTakePictureIntent();
                            }
                        })
                        .setNegativeButton("Upload Image", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                tapImageviewID = chequeImage.getId();
                                selectPhotoFromGallary();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });
        IssuenceLeter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getResources().getString(R.string.picture_dialogue_box))
                        .setMessage(getResources().getString(R.string.dialogue_box_msg_picture))
                        .setCancelable(false)
                        .setPositiveButton("Take Picture", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Same pattern as the cheque slot. The id must be stored before
                                // the intent starts, since the result callback does not say which
                                // slot was tapped.
                                tapImageviewID = IssuenceLeter.getId();
                                dispatchTakePictureIntent();
                            }
                        })
                        .setNegativeButton("Upload Image", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                tapImageviewID = IssuenceLeter.getId();
                                selectPhotoFromGallary();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        agentapplicationtodoer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getResources().getString(R.string.picture_dialogue_box))
                        .setMessage(getResources().getString(R.string.dialogue_box_msg_picture))
                        .setCancelable(false)
                        .setPositiveButton("Take Picture", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                tapImageviewID = agentapplicationtodoer.getId();
                                dispatchTakePictureIntent();
                            }
                        })
                        .setNegativeButton("Upload Image", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                tapImageviewID = agentapplicationtodoer.getId();
                                selectPhotoFromGallary();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        agentapplicationtobranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getResources().getString(R.string.picture_dialogue_box))
                        .setMessage(getResources().getString(R.string.dialogue_box_msg_picture))
                        .setCancelable(false)
                        .setPositiveButton("Take Picture", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                tapImageviewID = agentapplicationtobranch.getId();
                                dispatchTakePictureIntent();
                            }
                        })
                        .setNegativeButton("Upload Image", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                tapImageviewID = agentapplicationtobranch.getId();
                                selectPhotoFromGallary();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        fdrOfferleter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getResources().getString(R.string.picture_dialogue_box))
                        .setMessage(getResources().getString(R.string.dialogue_box_msg_picture))
                        .setCancelable(false)
                        .setPositiveButton("Take Picture", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                tapImageviewID = fdrOfferleter.getId();
                                dispatchTakePictureIntent();
                            }
                        })
                        .setNegativeButton("Upload Image", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                tapImageviewID = fdrOfferleter.getId();
                                selectPhotoFromGallary();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    private void loadData() {
    }

    /**
     * Only the first two lookups cast explicitly. The rest rely on the generic findViewById
     * inferring the field's type, which throws ClassCastException if the layout holds a different
     * widget type.
     */
    private void initializeUIControls(View view) {
        chequeImage = (ImageView) view.findViewById(R.id.chequeImage);
        IssuenceLeter = (ImageView) view.findViewById(R.id.IssuenceLeter);
        agentapplicationtodoer = view.findViewById(R.id.agentapplicationtodoer);
        agentapplicationtobranch = view.findViewById(R.id.agentapplicationtobranch);
        fdrOfferleter = view.findViewById(R.id.fdrOfferleter);
        lblPhotoIDTypeInCaptureFragment = view.findViewById(R.id.lblPhotoIDTypeInCaptureFragment);
        lblPhotoIDIssuanceInCaptureFragment = view.findViewById(R.id.lblPhotoIDIssuanceInCaptureFragment);
        linearLayoutTwoGenericPhotoCapture = view.findViewById(R.id.linearLayoutTwoGenericPhotoCapture);
        linearLayoutFirstGenericPhotoCapture = view.findViewById(R.id.linearLayoutFirstGenericPhotoCapture);
        lblFrontPhotoLabelInGenericCaptureFragment = view.findViewById(R.id.lblFrontPhotoLabelInGenericCaptureFragment);
        lblIDFrontLabelInGenericPhotoCapture = view.findViewById(R.id.lblIDFrontLabelInGenericPhotoCapture);
        lblIDBackLabelInGenericPhotoCapture = view.findViewById(R.id.lblIDBackLabelInGenericPhotoCapture);
        buttonAreaForPhotoCapture = view.findViewById(R.id.buttonAreaForPhotoCapture);
    }

    /**
     * compareToIgnoreCase returning 0 means isPrivatePublic equals "Yes" regardless of case, and
     * in that case the front label and both photo rows are hidden. The JSON keys are read before
     * any hint is set, so a missing key throws JSONException and leaves both hints unchanged. For
     * example, idType "Trade License" lowercases to text containing "trade", so the labels switch
     * to the issuance-letter and cheque texts. The matches are plain substring checks against
     * "trade", "et" and "tin".
     */
    private void setTexts() {
        if (isPrivatePublic.compareToIgnoreCase("Yes") == 0) {
            lblFrontPhotoLabelInGenericCaptureFragment.setVisibility(View.GONE);
            linearLayoutFirstGenericPhotoCapture.setVisibility(View.GONE);
            linearLayoutTwoGenericPhotoCapture.setVisibility(View.GONE);
        }

        try {
            JSONObject jsonObject = new JSONObject(documentInformation);
            String idType = jsonObject.getString("idType");
            String idNumber = jsonObject.getString("idNumber");
            String issuanceDate = jsonObject.getString("issuanceDate");
            String issuanceDateLabel = jsonObject.getString("issuanceDateLabel");
            lblPhotoIDTypeInCaptureFragment.setHint(idType);
            lblPhotoIDIssuanceInCaptureFragment.setHint(issuanceDateLabel);
            if (idType.toLowerCase().contains("trade") || idType.toLowerCase().contains("et") || idType.toLowerCase().contains("tin")) {
                lblIDFrontLabelInGenericPhotoCapture.setText(getResources().getText(R.string.Photo_of_issuance_letter));
                lblIDBackLabelInGenericPhotoCapture.setText(getResources().getText(R.string.Cheque_picture));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing focusability first stops the field from taking focus back and reopening the
     * keyboard. The window soft-input mode then keeps the keyboard hidden, and
     * hideSoftInputFromWindow needs the field's window token to close the keyboard that is already
     * showing.
     */
    public void hideKey(EditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // The view is also kept in v.
        return v = inflater.inflate(R.layout.fragment_corporate_fdr_document_information, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host does not implement the listener, rather than failing
        // later when a slot or button is used.
        if (context instanceof OnChequePhotoCaptureFragmentInteractionListener) {
            mListener = (OnChequePhotoCaptureFragmentInteractionListener)
                    context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnChequePhotoCaptureFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onImageUploadCompleted(Bitmap uploadedImg) {

        // A null bitmap from the upload side is ignored and every slot stays as it was.
        if (uploadedImg == null)
            return;
        ImageView selectedImageView = null;
        // Maps the stored id back to its ImageView. Any id not listed, including the initial -1,
        // falls to the default branch and draws into fdrOfferleter.
        switch (tapImageviewID) {
            case R.id.chequeImage:
                selectedImageView = chequeImage;
                break;
            case R.id.IssuenceLeter:
                selectedImageView = IssuenceLeter;
                break;
            case R.id.agentapplicationtodoer:
                selectedImageView = agentapplicationtodoer;
                break;
            case R.id.agentapplicationtobranch:
                selectedImageView = agentapplicationtobranch;
                break;
            default:
                selectedImageView = fdrOfferleter;
                break;
        }
        selectedImageView.setImageBitmap(uploadedImg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 112 and 113 expect an "imagepath" string extra. A null data intent, null path or
        // unreadable file throws inside the try and is only printed, so nothing changes on screen.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            try {
                idPhotoFrontPath = data.getStringExtra("imagepath");
                File imageFile = new File(idPhotoFrontPath);
                if (imageFile.exists()) {
                    lblIDFrontLabelInGenericPhotoCapture.setVisibility(View.GONE);
                    // The background is cleared so that the placeholder drawable does not show
                    // behind the decoded photo.
                    chequeImage.setBackgroundResource(0);
                    chequeImage.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                    // The whole file is read into memory and hex-encoded before the listener is
                    // notified, so large images cost more memory and time here.
                    documentFrontPhoto = AppUtils.bytesToHexString(AppUtils.convertFileToByte(idPhotoFrontPath));
                    mListener.onPhotoCaptured(frontPhoto, documentFrontPhoto, documentBackPhoto);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            try {
                idPhotoBackPath = data.getStringExtra("imagepath");
                File imageFile = new File(idPhotoBackPath);
                if (imageFile.exists()) {
                    lblIDBackLabelInGenericPhotoCapture.setVisibility(View.GONE);
                    IssuenceLeter.setBackgroundResource(0);
                    // The same file is decoded four separate times, once for each of the four
                    // document slots, and every slot shows the same image.
                    IssuenceLeter.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                    agentapplicationtodoer.setBackgroundResource(0);
                    agentapplicationtodoer.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                    agentapplicationtobranch.setBackgroundResource(0);
                    agentapplicationtobranch.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                    fdrOfferleter.setBackgroundResource(0);
                    fdrOfferleter.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                    documentBackPhoto = AppUtils.bytesToHexString(AppUtils.convertFileToByte(idPhotoBackPath));
                    mListener.onPhotoCaptured(frontPhoto, documentFrontPhoto, documentBackPhoto);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == GALLARYIMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null)
                setImage(data.getData());
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK)
            clickSetImage(photoUri);
    }

    /**
     * The hosting activity must implement this interface. This class calls
     * onChequePhotoCaptureNextButtonClicked from the Next button, onPhotoCaptured from the 112/113
     * results and uploadPhoto from the gallery and camera results.
     */
    public interface OnChequePhotoCaptureFragmentInteractionListener {
        void OnChequePhotoCaptureFragmentInteractionListener(String frontPhoto, String idPhotoFrontPath, String backPhoto, String idPhotoBackPath, String geoLocation);

        void onChequePhotoCaptureNextButtonClicked(View view);

        /**
         * This class passes frontPhoto, documentFrontPhoto and documentBackPhoto in that order, so
         * the third argument receives hex image data whatever its parameter name.
         */
        void onPhotoCaptured(String photo, String documentFrontPhoto, String backPhotoLabel);

        /**
         * imageId receives the stored tapImageviewID. The same value is expected to come back
         * through onImageUploadCompleted.
         */
        void uploadPhoto(Uri path, int imageId);

    }


}
