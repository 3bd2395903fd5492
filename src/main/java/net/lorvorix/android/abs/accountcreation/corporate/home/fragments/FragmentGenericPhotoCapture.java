/*
 * Shows a screen for capturing a customer photo and the front and back of an identity or legal
 * document, with the document's type, number and issuance date filled in read-only from a JSON
 * string supplied by the host. Each image view launches a capture activity under its own request
 * code: 111 for the customer photo, 112 for the document front and 113 for the document back.
 * onActivityResult stores the returned path, previews the image and hex-encodes the file. After
 * every successful capture the host, which must implement the nested listener, receives all three
 * current hex strings, and the Next button is forwarded to it as well. When isPrivatePublic is
 * "Yes", the customer photo step is hidden.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.camera.cameraforid.NIDCaptureActivity;
import net.lorvorix.android.abs.commons.imagecompressor.ImageCompressor;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class FragmentGenericPhotoCapture extends Fragment {
    private final String TAG = FragmentGenericPhotoCapture.class.getSimpleName();
    private OnGenericPhotoCaptureFragmentInteractionListener mListener;
    private BaseViewPager baseViewPager;
    View rootView;
    ImageView imvFrontPhotoInGenericCaptureFragment,
            imvIDFrontPhotoInGenericCaptureFragment,
            imvIDBackPhotoInGenericCaptureFragment;
    TextView lblFrontPhotoLabelInGenericCaptureFragment,
            lblIDFrontLabelInGenericPhotoCapture,
            lblIDBackLabelInGenericPhotoCapture;
    AppCompatEditText txtIDIssuanceDateInGenericCaptureFragment, txtIDTypeInGenericCaptureFragment;
    TextInputLayout
            lblPhotoIDIssuanceInCaptureFragment,
            lblPhotoIDTypeInCaptureFragment;
    View buttonAreaForPhotoCapture;
    LinearLayout
            linearLayoutTwoGenericPhotoCapture,
            linearLayoutFirstGenericPhotoCapture;


    TextView lblNumber,
            lblNumber2,
            lblNumber3,
            lblNumber4,
            lblNumber5;
    /**
     * Compared case-insensitively with "Yes" in setTexts, and it must not be null, because that
     * comparison runs outside any try block.
     */
    private String isPrivatePublic = "";
    private boolean isBusiness = false;
    /**
     * The paths start as empty strings and are replaced by whatever each capture screen returns,
     * including null if it returns no path.
     */
    private String frontPhotoPath = "", idPhotoFrontPath = "", idPhotoBackPath = "";
    /**
     * These hold the hex form of each captured file. A side not yet captured stays "" when passed
     * to onPhotoCaptured.
     */
    String frontPhoto = "", documentFrontPhoto = "", documentBackPhoto = "";


    /**
     * Used when the system recreates the fragment. The document information and flags differ by
     * host and are kept nowhere the fragment can read them back, so the ID fields keep their
     * layout defaults.
     */
    public FragmentGenericPhotoCapture() {
        // The empty document string makes the JSONObject parse in setTexts throw a JSONException.
        // That exception is caught, so no ID field is filled.
        this(null, "", false);
    }

    public FragmentGenericPhotoCapture(BaseViewPager baseViewPager, String documentInformation, String isPrivatePublic) {
        this.documentInformation = documentInformation;
        this.baseViewPager = baseViewPager;
        this.isPrivatePublic = isPrivatePublic;
    }

    /**
     * isPrivatePublic stays "", so setTexts never hides the customer photo step for hosts using
     * this constructor.
     */
    public FragmentGenericPhotoCapture(BaseViewPager baseViewPager, String documentInformation, boolean isBusiness) {
        this.documentInformation = documentInformation;
        this.baseViewPager = baseViewPager;
        this.isBusiness = isBusiness;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before registerUI attaches listeners to them. setTexts also runs
        // inside this call, so it needs the views and documentInformation to be ready by then.
        initializeUIControls(view);
        loadData();
        registerUI();
    }

    private void registerUI() {
        ViewUtilities.singleButtonController(buttonAreaForPhotoCapture, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View view) {
                // mListener is set in onAttach, which always runs before the view exists, so it is
                // available while the button is on screen.
                mListener.onGenericPhotoCaptureNextButtonClicked(view);
            }
        }, getResources().getString(R.string.lbl_next));

        imvFrontPhotoInGenericCaptureFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent captureImage = new Intent(getActivity(), CustomerCaptureActivity.class);
                    // This static flag is shared state. This fragment sets it only for business
                    // hosts and never resets it.
                    if (isBusiness) {
                        StaticData.isBusinessCardImage = true;
                    }
                    // Before the first capture the path is "", so an empty path is still sent. The
                    // check skips the extra only after a result left the path null.
                    if (frontPhotoPath != null) {
                        captureImage.putExtra("imagepath", frontPhotoPath);
                    }
                    // The fragment's own startActivityForResult is used so that the result returns
                    // to this fragment's onActivityResult under code 111.
                    startActivityForResult(captureImage, 111);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        imvIDBackPhotoInGenericCaptureFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent captureImage = new Intent(getActivity(), NIDCaptureActivity.class);
                    if (idPhotoBackPath != null) {
                        captureImage.putExtra("imagepath", idPhotoBackPath);
                    }
                    // Only the back-side capture sets isNIDBack; the front-side capture clears it.
                    // This flag is static state shared with the capture screen.
                    StaticData.isNIDBack = true;
                    startActivityForResult(captureImage, 113);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imvIDFrontPhotoInGenericCaptureFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both document sides use the same capture activity and differ only by the
                    // static isNIDBack flag. That flag is written before launch, and the request
                    // code (112 here, 113 for the back) tells the results apart.
                    Intent captureImage = new Intent(getActivity(), NIDCaptureActivity.class);
                    if (idPhotoFrontPath != null) {
                        captureImage.putExtra("imagepath", idPhotoFrontPath);
                    }
                    StaticData.isNIDBack = false;
                    startActivityForResult(captureImage, 112);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadData() {


    }

    /**
     * A JSON object whose idType, idNumber, issuanceDate and issuanceDateLabel keys are read as
     * strings by setTexts.
     */
    private String documentInformation;

    private void initializeUIControls(View view) {
        imvFrontPhotoInGenericCaptureFragment = view.findViewById(R.id.imvFrontPhotoInGenericCaptureFragment);
        imvIDFrontPhotoInGenericCaptureFragment = view.findViewById(R.id.imvIDFrontPhotoInGenericCaptureFragment);
        imvIDBackPhotoInGenericCaptureFragment = view.findViewById(R.id.imvIDBackPhotoInGenericCaptureFragment);

        lblPhotoIDTypeInCaptureFragment = view.findViewById(R.id.lblPhotoIDTypeInCaptureFragment);
        lblPhotoIDIssuanceInCaptureFragment = view.findViewById(R.id.lblPhotoIDIssuanceInCaptureFragment);

        linearLayoutTwoGenericPhotoCapture = view.findViewById(R.id.linearLayoutTwoGenericPhotoCapture);
        linearLayoutFirstGenericPhotoCapture = view.findViewById(R.id.linearLayoutFirstGenericPhotoCapture);

        lblFrontPhotoLabelInGenericCaptureFragment = view.findViewById(R.id.lblFrontPhotoLabelInGenericCaptureFragment);

        lblNumber = view.findViewById(R.id.lblNumber1);
        lblNumber2 = view.findViewById(R.id.lblNumber2);
        lblNumber3 = view.findViewById(R.id.lblNumber3);
        // The fourth and fifth number labels come from ids with a different naming pattern.
        // setTexts renumbers labels two through five.
        lblNumber4 = view.findViewById(R.id.label_3_capture);
        lblNumber5 = view.findViewById(R.id.label_4_capture);

        lblIDFrontLabelInGenericPhotoCapture = view.findViewById(R.id.lblIDFrontLabelInGenericPhotoCapture);
        lblIDBackLabelInGenericPhotoCapture = view.findViewById(R.id.lblIDBackLabelInGenericPhotoCapture);
        txtIDTypeInGenericCaptureFragment = view.findViewById(R.id.txtIDTypeInGenericCaptureFragment);
        txtIDIssuanceDateInGenericCaptureFragment = view.findViewById(R.id.txtIDIssuanceDateInGenericCaptureFragment);
        buttonAreaForPhotoCapture = view.findViewById(R.id.buttonAreaForGenericPhotoCapture);
        // The ID number and issuance date fields only display host data, so they are made
        // non-focusable and no keyboard opens for them.
        hideKey(txtIDTypeInGenericCaptureFragment);
        hideKey(txtIDIssuanceDateInGenericCaptureFragment);
        setTexts();
    }

    private void setTexts() {
        // compareToIgnoreCase returning 0 means equal ignoring case, so "yes" and "YES" both
        // match. The customer photo, its label and its number are hidden, labels two through five
        // are renumbered 1 to 4, and both linear layouts are hidden.
        if (isPrivatePublic.compareToIgnoreCase("Yes") == 0) {
            imvFrontPhotoInGenericCaptureFragment.setVisibility(View.GONE);
            lblFrontPhotoLabelInGenericCaptureFragment.setVisibility(View.GONE);
            lblNumber.setVisibility(View.GONE);

            lblNumber2.setText(getString(R.string.label_1_numberpad));
            lblNumber3.setText(getString(R.string.label_2_numberpad));
            lblNumber4.setText(getString(R.string.label_3_numberpad));
            lblNumber5.setText(getString(R.string.label_4_numberpad));

            linearLayoutFirstGenericPhotoCapture.setVisibility(View.GONE);
            linearLayoutTwoGenericPhotoCapture.setVisibility(View.GONE);
        }

        try {
            // All four values are read before any view is touched. A missing key or an unparsable
            // string therefore throws before any field is set, and every ID field keeps its layout
            // default.
            JSONObject jsonObject = new JSONObject(documentInformation);

            String idType = jsonObject.getString("idType");
            String idNumber = jsonObject.getString("idNumber");
            String issuanceDate = jsonObject.getString("issuanceDate");
            String issuanceDateLabel = jsonObject.getString("issuanceDateLabel");

            lblPhotoIDTypeInCaptureFragment.setHint(idType);
            txtIDTypeInGenericCaptureFragment.setText(idNumber);
            lblPhotoIDIssuanceInCaptureFragment.setHint(issuanceDateLabel);
            txtIDIssuanceDateInGenericCaptureFragment.setText(issuanceDate);

            // The match is on lowercase substrings, checked in order, and photo ID types are tried
            // first. For example, "Passport" contains "passp" and gets photo ID labels, while
            // "TIN" contains "tin" and gets legal ID labels. An idType matching neither group
            // keeps the layout's labels.
            if (idType.toLowerCase().contains("nid") || idType.toLowerCase().contains("passp") || idType.toLowerCase().contains("driv")) {
                lblIDFrontLabelInGenericPhotoCapture.setText(getResources().getText(R.string.lbl_photo_id_front));
                lblIDBackLabelInGenericPhotoCapture.setText(getResources().getText(R.string.lbl_photo_id_back));
            } else if (idType.toLowerCase().contains("trade") || idType.toLowerCase().contains("et") || idType.toLowerCase().contains("tin")) {
                lblIDFrontLabelInGenericPhotoCapture.setText(getResources().getText(R.string.lbl_legal_id_front));
                lblIDBackLabelInGenericPhotoCapture.setText(getResources().getText(R.string.lbl_legal_id_back));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the field non-focusable stops taps from opening the keyboard. The soft input mode is
     * set on the activity's whole window, and both getActivity calls need the fragment to be
     * attached.
     */
    public void hideKey(EditText text) {
        text.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_generic_photo_capture, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time, so mListener is
        // non-null from attach until detach.
        if (context instanceof OnGenericPhotoCaptureFragmentInteractionListener) {
            mListener = (OnGenericPhotoCaptureFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnGenericPhotoCaptureFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releasing the host here stops the fragment from holding a reference to the host activity
        // after detaching.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled capture, leave the stored path and hex
        // string unchanged.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            try {
                // If the extra is missing, the path becomes null and new File(null) throws. The
                // catch below swallows that, leaving the path null for the next launch.
                frontPhotoPath = data.getStringExtra("imagepath");
                File bearerPic = new File(frontPhotoPath);
                // The file properties are only logged and do not affect the result.
                long[] properties = ImageCompressor.getImageFileProperties(bearerPic);
                for (long temp : properties) {
                    Log.d(TAG, "::PROPERTIES::" + temp);
                }


                // The path is stored even when the file is missing, but the preview, encoding and
                // callback happen only if the file exists.
                if (bearerPic.exists()) {
                    lblFrontPhotoLabelInGenericCaptureFragment.setVisibility(View.GONE);
                    // Clearing the background removes the placeholder so that only the decoded
                    // picture shows.
                    imvFrontPhotoInGenericCaptureFragment.setBackgroundResource(0);
                    imvFrontPhotoInGenericCaptureFragment.setImageBitmap(BitmapFactory.decodeFile(bearerPic.getAbsolutePath()));
                    // Keeping the hex string in a field lets later captures of the other sides
                    // resend it.
                    frontPhoto = AppUtils.bytesToHexString(AppUtils.convertFileToByte(frontPhotoPath));
                    // For example, if only the customer photo has been taken so far, the host
                    // receives (hex, "", "").
                    mListener.onPhotoCaptured(frontPhoto, documentFrontPhoto, documentBackPhoto);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            try {
                // This follows the same steps as the customer photo branch, but for the document
                // front under code 112.
                idPhotoFrontPath = data.getStringExtra("imagepath");
                File bearerPic = new File(idPhotoFrontPath);
                long[] properties = ImageCompressor.getImageFileProperties(bearerPic);
                for (long temp : properties)
                    Log.d(TAG, "::PROPERTIES:: " + temp);

                if (bearerPic.exists()) {
                    lblIDFrontLabelInGenericPhotoCapture.setVisibility(View.GONE);
                    imvIDFrontPhotoInGenericCaptureFragment.setBackgroundResource(0);
                    imvIDFrontPhotoInGenericCaptureFragment.setImageBitmap(BitmapFactory.decodeFile(bearerPic.getAbsolutePath()));
                    documentFrontPhoto = AppUtils.bytesToHexString(AppUtils.convertFileToByte(idPhotoFrontPath));
                    // The host gets the latest value for this side together with whatever the
                    // other two sides currently hold.
                    mListener.onPhotoCaptured(frontPhoto, documentFrontPhoto, documentBackPhoto);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            try {
                // This follows the same steps for the document back under code 113, the code used
                // when isNIDBack was set to true.
                idPhotoBackPath = data.getStringExtra("imagepath");
                File bearerPic = new File(idPhotoBackPath);
                long[] properties = ImageCompressor.getImageFileProperties(bearerPic);
                for (long temp : properties) {
                    Log.d(TAG, "::PROPERTIES:: " + temp);
                }
                if (bearerPic.exists()) {
                    lblIDBackLabelInGenericPhotoCapture.setVisibility(View.GONE);
                    imvIDBackPhotoInGenericCaptureFragment.setBackgroundResource(0);
                    imvIDBackPhotoInGenericCaptureFragment.setImageBitmap(BitmapFactory.decodeFile(bearerPic.getAbsolutePath()));
                    // Recapturing a side overwrites only that side's hex string, and the other two
                    // keep their earlier values.
                    documentBackPhoto = AppUtils.bytesToHexString(AppUtils.convertFileToByte(idPhotoBackPath));
                    mListener.onPhotoCaptured(frontPhoto, documentFrontPhoto, documentBackPhoto);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnGenericPhotoCaptureFragmentInteractionListener {
        /**
         * Receives the Next button's view each time it is tapped. This fragment does not check
         * which photos exist before forwarding the tap.
         */
        void onGenericPhotoCaptureNextButtonClicked(View v);
        /**
         * Called after each successful capture with all three hex strings, in the order customer
         * photo, document front, document back, using "" for sides not yet captured.
         */
        void onPhotoCaptured(String frontPhoto, String frontDocPhoto, String backDocPhoto);
    }
}
