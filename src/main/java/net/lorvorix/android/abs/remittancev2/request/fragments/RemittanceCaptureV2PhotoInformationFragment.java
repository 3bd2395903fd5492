/*
 * Shows a recipient's photo and a spinner of photo IDs read from a stored search response, lets
 * the user recapture the customer photo or the ID front and back when the response asks for a
 * retake, and reports the chosen ID and customer photo content to the host activity. onViewCreated
 * runs initializeUI, which fills the spinner through loadSpinner and reads the retake and
 * new-person flags, then registerUIEvents attaches the handlers. Each spinner selection resets the
 * ID retaken flags and runs loadPhotoInfo, which draws the images and passes the item to the
 * listener. Capture activities return through onActivityResult, which stores image content and
 * sets the retaken flags that the next button checks before it calls
 * onNextButtonPressedOfCaptureInfo.
 */
package net.lorvorix.android.abs.remittancev2.request.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.camera.cameraforid.NIDCaptureActivity;
import net.lorvorix.android.abs.commons.imagecompressor.ImageCompressor;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.remittancev2.home.activity.CaptureInformationActivity;
import net.lorvorix.android.abs.remittancev2.request.models.IFRSearchRecipientResponseDAO;
import net.lorvorix.android.abs.remittancev2.request.models.PhotoIDInfo;
import net.lorvorix.android.abs.remittancev2.request.models.SearchRecipientResponseBody;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * All screen state lives in fields shared by the click handlers, loadPhotoInfo and
 * onActivityResult, so a change to one of these fields affects the checks made by the others.
 */
public class RemittanceCaptureV2PhotoInformationFragment extends Fragment{

    View rootView;
    /**
     * Created in onCreateView and used here only to turn lists into JSON for debug logging.
     */
    Gson gson;
    FrameLayout layoutPhotoBorder, layoutPhotoIDFrontBorder, layoutPhotoIDBackBorder;
    ImageView imvCustomerPhotoInRemittanceV2CaptureInformation;
    ImageView imvPhotoIDFrontInRemittanceV2CaptureInformation;
    ImageView imvPhotoIDBackBackInRemittanceV2CaptureInformation;
    ArrayList<String> photoIDTypes;

    /**
     * Shows the selected photo ID number after a selection or a new credential, or the text
     * returned for request 2001; tapping it opens the spinner instead of the keyboard.
     */
    AppCompatEditText txtPhotoIDIssuanceDateInRemittanceV2CaptureInformation;
    Spinner ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment;
    /**
     * Spinner positions index this list while the spinner itself shows photoIdNumbers, so both
     * lists must be changed together and kept at matching positions.
     */
    ArrayList<PhotoIDInfo> photoIDInfos;
    private ArrayList<String> photoIdNumbers;

    /**
     * Last path returned by the customer camera for request 111; it is passed back to the camera
     * as the "imagepath" extra on the next capture.
     */
    private String customerImagePath = "";
    private String TAG = RemittanceCaptureV2PhotoInformationFragment.class.getSimpleName();
    TextView label_1_capture, label_2_capture, lblReceiversNameInNewIFRRequest, lblFrontInCapture, lblBackInCapture;
    TextInputLayout lblPhotoIDTypeInCaptureFragment, txtInputLayoutPhotoIdNumber;
    private View buttonAreaForRemittanceV2CaptureInformation;
    /**
     * The ID front and back contents are hex strings of captured files; they are copied into the
     * selected PhotoIDInfo only when the next button is pressed.
     */
    private String photoContentCustomer = "", frontPicPath = "", photoContentFront = "", backPicPath = "", photoContentBack = "";
    SearchRecipientResponseBody searchRecipientResponseBody;
    PhotoIDInfo photoIDInfo;
    String searchBy = "", searchId = "";

    /**
     * A value equal to "Yes", ignoring case, means a retake is needed and an empty string means it
     * is not; the customer flag is set once in initializeUI and the ID flag again for each
     * selected item.
     */
    private String isPhotoRetakeRequired = "", isIDPhotoRetakeRequired = "";
    /**
     * Set only when the matching retake flag is "Yes" and a captured file exists; the next button
     * refuses to continue until the required ones are true.
     */
    boolean  isCustomerPhotoRetaken = false, isIDFrontPhotoRetaken = false, isIDBackPhotoRetaken = false;
    /**
     * Read in initializeUI and cleared when request 1123 returns OK; while it is true,
     * loadPhotoInfo leaves the number text and hint as they are and throwIntent takes its middle
     * branch.
     */
    private boolean isFirstCall = true;
    ImageView imvAddNewCredential;
    BaseViewPager baseViewPager;

    /**
     * Filled from the extras of request 1123; resultPhotoContentCustomer is also set from the
     * stored response in loadPhotoInfo and from the camera in onActivityResult, and it is the
     * photo content sent with onSelectedItem.
     */
    String  resultPhotoIdNumber = "", resultPhotoIdType = "", resultPhotoContentFront = "",
            resultPhotoContentBack = "", resultPhotoContentCustomer = "";

    /**
     * Both codes open NIDCaptureActivity, and onActivityResult tells front from back only by this
     * code.
     */
    public static final int CAPTURE_PHOTO_ID_FRONT_CODE = 112;
    public static final int CAPTURE_PHOTO_ID_BACK_CODE = 113;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; a fragment
     * built this way has no pager.
     */
    public RemittanceCaptureV2PhotoInformationFragment() {
    }

    /**
     * Paging is turned off at once, so the user cannot swipe away from this step; a null pager
     * would throw here.
     */
    public RemittanceCaptureV2PhotoInformationFragment(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
        this.baseViewPager.setPagingEnable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * gson is created here because onViewCreated runs after this method and loadSpinner logs with
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_remittance_v2_capture_information,
                container, false);
        gson = new Gson();
        return rootView;
    }

    /**
     * Starts CaptureInformationActivity for request 1123 with extras chosen by state: with
     * customer photo content present it sends "yes", "number" and that content, on a first call
     * without content it sends only the empty content, and otherwise it sends "no".
     */
    private void throwIntent() {
        if (resultPhotoContentCustomer.trim().length() > 0) {
            Intent i = new Intent(getContext(), CaptureInformationActivity.class);
            i.putExtra("isDataExists", "yes");
            i.putExtra("dataFlag", "number");
            i.putExtra("face", resultPhotoContentCustomer);
            startActivityForResult(i, 1123);
        } else if (isFirstCall) {
            Intent i = new Intent(getContext(), CaptureInformationActivity.class);
            new IFRSearchRecipientResponseDAO()
                    .getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoIdList();
            i.putExtra("face", resultPhotoContentCustomer);
            startActivityForResult(i, 1123);
        } else {
            Intent i = new Intent(getContext(), CaptureInformationActivity.class);
            i.putExtra("isDataExists", "no");
            startActivityForResult(i, 1123);
        }
    }

    /**
     * Needs initializeUI to have run first, because every handler set here dereferences a view
     * found there.
     */
    private void registerUIEvents() {
        // The camera opens only when the stored response holds no customer photo content, or when
        // the photo retake flag is "Yes"; otherwise the click keeps the stored photo and does
        // nothing.
        imvCustomerPhotoInRemittanceV2CaptureInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody() == null ||
                            new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails() == null ||
                            new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoContent() == null) {
                        // open camera directly and go for new operation
                        Intent captureImage = new Intent(getActivity(), CustomerCaptureActivity.class);
                        // Sends the last returned path, or the empty initial value on the first
                        // capture.
                        if (customerImagePath != null)
                            captureImage.putExtra("imagepath", customerImagePath);
                        startActivityForResult(captureImage, 111);
                    } else if (isPhotoRetakeRequired != null && isPhotoRetakeRequired.compareToIgnoreCase("Yes") == 0) {
                        Intent captureImage = new Intent(getActivity(), CustomerCaptureActivity.class);
                        if (customerImagePath != null)
                            captureImage.putExtra("imagepath", customerImagePath);
                        startActivityForResult(captureImage, 111);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Opens the new-credential flow; the icon is hidden once that flow returns OK.
        imvAddNewCredential.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                throwIntent();
            }
        });

        imvPhotoIDBackBackInRemittanceV2CaptureInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        ViewUtilities.buttonController(buttonAreaForRemittanceV2CaptureInformation, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View view) {

                // A false result from the validator ends the click before any retake checks or
                // listener calls.
                if (!Validators.validateFields(getActivity(),
                        new String[]{}, new String[]{}, new Validators.FieldValidatorCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        })) {
                    return;
                }

                // With both retake flags "Yes", the captured ID content is written into the
                // selected item before the checks, then the customer, front and back captures are
                // required in that order and the first missing one is reported; for example, with
                // the customer photo retaken but not the front, the front message shows and the
                // step stops.
                if (isPhotoRetakeRequired != null && isIDPhotoRetakeRequired != null &&
                        (isPhotoRetakeRequired.compareToIgnoreCase("Yes") == 0 && isIDPhotoRetakeRequired.compareToIgnoreCase("Yes") == 0)) {
                    photoIDInfos.get(ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment.getSelectedItemPosition())
                            .setPhotoIdFrontContent(photoContentFront);
                    photoIDInfos.get(ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment.getSelectedItemPosition())
                            .setPhotoIdBackContent(photoContentBack);
                    if (!isCustomerPhotoRetaken) {
                        AppUtils.showMessagebtnOK(getContext(),
                                getResources().getString(R.string.lbl_remittance),
                                getResources().getString(R.string.lbl_capture_recipient_photo_again));
                        return;
                    } else if (!isIDFrontPhotoRetaken) {
                        AppUtils.showMessagebtnOK(getContext(),
                                getResources().getString(R.string.lbl_remittance),
                                getResources().getString(R.string.lbl_capture_photo_id_front_again));
                        return;
                    } else if (!isIDBackPhotoRetaken) {
                        AppUtils.showMessagebtnOK(getContext(),
                                getResources().getString(R.string.lbl_remittance),
                                getResources().getString(R.string.lbl_capture_photo_id_back_again));
                        return;
                    } else {
                        // Sends the updated item and the current customer photo content before the
                        // shared call to the next step below.
                        captureInformationListener.onSelectedItem(photoIDInfos
                                        .get(ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment.getSelectedItemPosition()),
                                resultPhotoContentCustomer);
                    }
                } else if (isPhotoRetakeRequired != null && (isPhotoRetakeRequired.compareToIgnoreCase("Yes") == 0)) {
                    if (!isCustomerPhotoRetaken) {
                        AppUtils.showMessagebtnOK(getContext(),
                                getResources().getString(R.string.lbl_remittance),
                                getResources().getString(R.string.lbl_capture_recipient_photo_again));
                        return;
                    } else {
                        captureInformationListener.onSelectedItem(photoIDInfos
                                        .get(ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment.getSelectedItemPosition()),
                                resultPhotoContentCustomer);
                    }
                } else if (isIDPhotoRetakeRequired != null && isIDPhotoRetakeRequired.compareToIgnoreCase("Yes") == 0) {
                    if (!isIDFrontPhotoRetaken) {
                        AppUtils.showMessagebtnOK(getContext(),
                                getResources().getString(R.string.lbl_remittance),
                                getResources().getString(R.string.lbl_capture_photo_id_front_again));
                        return;
                    } else if (!isIDBackPhotoRetaken) {
                        AppUtils.showMessagebtnOK(getContext(),
                                getResources().getString(R.string.lbl_remittance),
                                getResources().getString(R.string.lbl_capture_photo_id_back_again));
                        return;
                    } else {
                        photoIDInfos.get(ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment.getSelectedItemPosition())
                                .setPhotoIdFrontContent(photoContentFront);
                        photoIDInfos.get(ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment.getSelectedItemPosition())
                                .setPhotoIdBackContent(photoContentBack);
                        captureInformationListener.onSelectedItem(photoIDInfos
                                        .get(ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment.getSelectedItemPosition()),
                                resultPhotoContentCustomer);
                    }
                }

                // Reached by every branch that did not return, including when neither flag is
                // "Yes", in which case no retake check applies.
                captureInformationListener.onNextButtonPressedOfCaptureInfo();


            }

            @Override
            public void onNegativeClick(View view) {
                captureInformationListener.onCancelButtonPressedOfCaptureInfo();
            }
        });

        // loadPhotoInfo runs only from here, so the images, hint, border and ID retake flag always
        // follow the spinner's current selection.
        ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                isIDFrontPhotoRetaken = false;
                isIDBackPhotoRetaken = false;
                loadPhotoInfo(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The field is made non-focusable in hideKeyboard, so a tap acts as a button that opens
        // the spinner dropdown.
        txtPhotoIDIssuanceDateInRemittanceV2CaptureInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment.performClick();
            }
        });

        // The front image opens the ID camera only when the selected item's retake flag is "Yes";
        // otherwise the tap does nothing.
        imvPhotoIDFrontInRemittanceV2CaptureInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isIDPhotoRetakeRequired != null &&
                            isIDPhotoRetakeRequired.compareToIgnoreCase("Yes") == 0) {
                        Intent captureImage = new Intent(getActivity(), NIDCaptureActivity.class);
                        startActivityForResult(captureImage, CAPTURE_PHOTO_ID_FRONT_CODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same rule as the front image, with the back request code, so the result lands in the
        // back branch of onActivityResult.
        imvPhotoIDBackBackInRemittanceV2CaptureInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isIDPhotoRetakeRequired != null &&
                            isIDPhotoRetakeRequired.compareToIgnoreCase("Yes") == 0) {
                        Intent captureImage = new Intent(getActivity(), NIDCaptureActivity.class);
                        startActivityForResult(captureImage, CAPTURE_PHOTO_ID_BACK_CODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Merges an ID returned by the new-credential flow into both lists, then rebuilds the spinner.
     * An ID whose number is not yet present, ignoring case, is appended; every entry with that
     * number gets the new front and back content; entries left without front content are dropped.
     * For example, with A holding front content and B holding none, adding C leaves A and C, and C
     * at position 1 is selected.
     */
    private void loadNewSpinner(PhotoIDInfo _photoIDInfo) {
        LoggerUtils.bigD(TAG, gson.toJson(StaticData.photoIDListInResult.getPhotoIDListInSearchResult()));
        boolean isPhotoIDinList = false;
        for (PhotoIDInfo info : this.photoIDInfos) {
            if (info.getPhotoIdNo().compareToIgnoreCase(_photoIDInfo.getPhotoIdNo()) == 0)
            {
                isPhotoIDinList = true;
            }
        }
        if (!isPhotoIDinList) {
            this.photoIDInfos.add(_photoIDInfo);
            this.photoIdNumbers.add(_photoIDInfo.getPhotoIdNo());
        }
        // Runs after the add, so the appended entry and any earlier entry with the same number,
        // such as "a12" against "A12", both receive the new content.
        for (PhotoIDInfo info : this.photoIDInfos) {
            if (info.getPhotoIdNo().compareToIgnoreCase(_photoIDInfo.getPhotoIdNo()) == 0) {
                info.setPhotoIdBackContent(_photoIDInfo.getPhotoIdBackContent());
                info.setPhotoIdFrontContent(_photoIDInfo.getPhotoIdFrontContent());
            }
        }
        LoggerUtils.bigD(TAG, gson.toJson(this.photoIDInfos) + "after");
        for (Iterator<PhotoIDInfo> it = photoIDInfos.iterator(); it.hasNext(); ) {
            PhotoIDInfo pID = it.next();

            if (pID.getPhotoIdFrontContent() == null
                    || pID.getPhotoIdFrontContent().trim().length() == 0) {
                // List.remove(Object) takes out the first equal string, matched with case, which
                // keeps the number list aligned with photoIDInfos while numbers are distinct.
                photoIdNumbers.remove(pID.getPhotoIdNo());
                // Removing through the iterator avoids the ConcurrentModificationException a
                // direct remove on the list would raise inside this loop.
                it.remove();
            }
        }
        LoggerUtils.bigD(TAG, gson.toJson(this.photoIDInfos) + "final");
        LoggerUtils.bigD(TAG, gson.toJson(StaticData.photoIDListInResult.getPhotoIDListInSearchResult()));
        ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment.setAdapter(
                new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, photoIdNumbers));
        // When the ID was appended and kept, it is the last entry, so this selects it.
        ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment.setSelection(photoIdNumbers.size()-1);
    }

    /**
     * Rebuilds both lists from the stored search response, keeping IDs and their numbers at
     * matching positions. Empty lists are left when the response, its body, its person details or
     * its photo ID list is null.
     */
    private void loadSpinner() {
        photoIDInfos = new ArrayList<>();
        photoIdNumbers = new ArrayList<>();
        /* loading IFRSearchRecipientResponseDAO */
        if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject() != null &&
                new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody() != null &&
                new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails() != null &&
                new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoIdList() != null
        ) {
            // photoIDInfos is a new list, so later adds and removes in loadNewSpinner leave the
            // list returned by the response unchanged.
            photoIDInfos.addAll(
                    new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody()
                            .getPersonDetails().getPhotoIdList()
            );
            for (PhotoIDInfo number : photoIDInfos) {
                photoIdNumbers.add(number.getPhotoIdNo());
            }
        }

        // Positions in this adapter match positions in photoIDInfos because both lists were filled
        // in the same order.
        ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment.setAdapter(
                new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, photoIdNumbers));

        LoggerUtils.bigD(TAG, gson.toJson(StaticData.photoIDListInResult.getPhotoIDListInSearchResult()));
    }

    /**
     * Draws the selected ID's front and back, the customer photo and the number hint, stores that
     * ID's retake flag, reports the item to the host and sets the ID borders. A null or blank side
     * shows its label and an empty frame instead of an image.
     */
    private void loadPhotoInfo(int position) {
        if (photoIDInfos.get(position).getPhotoIdFrontContent() != null &&
                photoIDInfos.get(position).getPhotoIdFrontContent().trim().length() > 0) {
            lblFrontInCapture.setVisibility(View.GONE);
            imvPhotoIDFrontInRemittanceV2CaptureInformation
                    .setImageBitmap(AppUtils.createImageFromString(photoIDInfos.get(position).getPhotoIdFrontContent()));
        } else {
            // The frame background marks an empty slot that still needs an image.
            lblFrontInCapture.setVisibility(View.VISIBLE);
            imvPhotoIDFrontInRemittanceV2CaptureInformation.setImageDrawable(null);
            imvPhotoIDFrontInRemittanceV2CaptureInformation.setBackgroundResource(0);
            imvPhotoIDFrontInRemittanceV2CaptureInformation.setBackgroundResource(R.drawable.viewframe);
        }

        if (photoIDInfos.get(position).getPhotoIdBackContent() != null &&
                photoIDInfos.get(position).getPhotoIdBackContent().trim().length() > 0) {
            lblBackInCapture.setVisibility(View.GONE);

            imvPhotoIDBackBackInRemittanceV2CaptureInformation
                    .setImageBitmap(AppUtils.createImageFromString(photoIDInfos.get(position).getPhotoIdBackContent()));

        } else {
            lblBackInCapture.setVisibility(View.VISIBLE);
            imvPhotoIDBackBackInRemittanceV2CaptureInformation.setImageDrawable(null);
            imvPhotoIDBackBackInRemittanceV2CaptureInformation.setBackgroundResource(0);
            imvPhotoIDBackBackInRemittanceV2CaptureInformation.setBackgroundResource(R.drawable.viewframe);
        }

        if (!isCustomerPhotoRetaken && new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody() != null &&
                new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails() != null &&
                new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoContent() != null
        ) {
            // Unless a retaken photo is held, the stored recipient photo overwrites any photo
            // captured earlier each time an item is selected.
            resultPhotoContentCustomer = new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoContent();
            imvCustomerPhotoInRemittanceV2CaptureInformation.setBackgroundResource(0);
            imvCustomerPhotoInRemittanceV2CaptureInformation.setImageBitmap(
                    AppUtils.createImageFromString(
                            new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoContent()
                    )
            );
        }

        // Hints are set only for the four types checked below; any other type, such as "Birth
        // Certificate", keeps the previous hint.
        if (!isFirstCall) {
            txtPhotoIDIssuanceDateInRemittanceV2CaptureInformation.setText(photoIDInfos.get(position).getPhotoIdNo());
            if (photoIDInfos.get(position).getPhotoIdType().equals("SmartNID")) {
                txtInputLayoutPhotoIdNumber.setHint(getResources().getString(R.string.lbl_SmartNID));
            } else if (photoIDInfos.get(position).getPhotoIdType().equals("NID")) {
                txtInputLayoutPhotoIdNumber.setHint(getResources().getString(R.string.lbl_NID));
            } else if (photoIDInfos.get(position).getPhotoIdType().equals("Passport")) {
                txtInputLayoutPhotoIdNumber.setHint(getResources().getString(R.string.lbl_passport));
            } else if (photoIDInfos.get(position).getPhotoIdType().equals("Driving License")) {
                txtInputLayoutPhotoIdNumber.setHint(getResources().getString(R.string.lbl_driving_license));
            }
        }

        // A null flag is stored as an empty string, which the later comparisons treat as no
        // retake.
        if (photoIDInfos.get(position).getIsIdPhotoRetakeRequired() != null) {
            isIDPhotoRetakeRequired = photoIDInfos.get(position).getIsIdPhotoRetakeRequired();
        } else {
            isIDPhotoRetakeRequired = "";
        }

        // Every selection is reported to the host with the current customer photo content, before
        // any capture for this ID is made.
        captureInformationListener.onSelectedItem(photoIDInfos.get(position), resultPhotoContentCustomer);


        // A border marks the ID slots that must be recaptured; each is cleared in onActivityResult
        // once its image is captured.
        if (isIDPhotoRetakeRequired != null && isIDPhotoRetakeRequired.compareToIgnoreCase("Yes") == 0) {
            layoutPhotoIDFrontBorder.setBackgroundResource(R.drawable.border);
            layoutPhotoIDBackBorder.setBackgroundResource(R.drawable.border);
        } else {
            layoutPhotoIDFrontBorder.setBackgroundResource(0);
            layoutPhotoIDBackBorder.setBackgroundResource(0);
        }
    }

    /**
     * Finds the views, hides the keyboard, fills the spinner and reads the new-person and customer
     * retake flags from the stored response.
     */
    private void initializeUI(View view) {
        layoutPhotoBorder = (FrameLayout) view.findViewById(R.id.layoutPhotoBorder);
        layoutPhotoIDFrontBorder = (FrameLayout) view.findViewById(R.id.layoutPhotoIDFrontBorder);
        layoutPhotoIDBackBorder = (FrameLayout) view.findViewById(R.id.layoutPhotoIDBackBorder);

        this.photoIDTypes = new ArrayList<>();
        this.photoIDTypes.add("NID");
        this.photoIDTypes.add("Passport");
        this.photoIDTypes.add("Birth Certificate");
        this.photoIDTypes.add("Driving License");

        txtPhotoIDIssuanceDateInRemittanceV2CaptureInformation =
                (AppCompatEditText) view.findViewById(R.id.txtPhotoIDIssuanceInRemittanceV2CaptureInformation);
        label_1_capture = (TextView) view.findViewById(R.id.label_1_capture);
        label_2_capture = (TextView) view.findViewById(R.id.label_2_capture);
        lblBackInCapture = (TextView) view.findViewById(R.id.lblBackInCapture);
        lblFrontInCapture = (TextView) view.findViewById(R.id.lblFrontInCapture);
        ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment = (Spinner) view.findViewById(R.id.ddlSpinnerInRemittanceCaptureV2PhotoInfoFragment);
        txtInputLayoutPhotoIdNumber = (TextInputLayout) view.findViewById(R.id.txtInputLayoutPhotoIdNumber);
        imvCustomerPhotoInRemittanceV2CaptureInformation = (ImageView) view.findViewById(R.id.imvCustomerPhotoInRemittanceV2CaptureInformation);
        imvAddNewCredential = (ImageView) view.findViewById(R.id.imvAddNewCredential);
        imvPhotoIDFrontInRemittanceV2CaptureInformation = (ImageView) view.findViewById(R.id.imvPhotoIDFrontInRemittanceV2CaptureInformation);
        imvPhotoIDBackBackInRemittanceV2CaptureInformation = (ImageView) view.findViewById(R.id.imvPhotoIDBackBackInRemittanceV2CaptureInformation);
        buttonAreaForRemittanceV2CaptureInformation = view.findViewById(R.id.buttonAreaForRemittanceV2CaptureInformation);
        hideKeyboard(txtPhotoIDIssuanceDateInRemittanceV2CaptureInformation);

        loadSpinner();

        // isFirstCall is true only for a body whose isNewPerson is "yes", ignoring case. A null
        // isNewPerson would throw. The next lines also check the body for null.
        isFirstCall = (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody() != null) && (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getIsNewPerson().compareToIgnoreCase("yes") == 0);
        // The flag stays empty unless the stored value equals "yes" ignoring case; for example
        // "YES" is kept as "YES" and later matches "Yes", while "No" leaves it empty.
        this.isPhotoRetakeRequired = "";
        if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody() != null &&
                new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails() != null) {
            if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getIsPhotoRetakeRequired() != null) {
                if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getIsPhotoRetakeRequired().compareToIgnoreCase("yes") == 0) {
                    this.isPhotoRetakeRequired = new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getIsPhotoRetakeRequired();
                }
            }
        } else {
            this.isPhotoRetakeRequired = "";
        }
        // A border marks the customer photo for a retake until a captured file clears it in
        // onActivityResult.
        if (isPhotoRetakeRequired != null && isPhotoRetakeRequired.compareToIgnoreCase("Yes") == 0) {
            layoutPhotoBorder.setBackgroundResource(R.drawable.border);
        } else {
            layoutPhotoBorder.setBackgroundResource(0);
        }
    }


    /**
     * Loads the font asset from the activity's assets and applies it to the labels named below.
     */
    private void setTypeFace(String font) {
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), font);
        lblReceiversNameInNewIFRRequest.setTypeface(type);
        label_1_capture.setTypeface(type);
        label_2_capture.setTypeface(type);
        lblBackInCapture.setTypeface(type);
        lblFrontInCapture.setTypeface(type);
        lblPhotoIDTypeInCaptureFragment.setTypeface(type);
    }

    /**
     * initializeUI must run before registerUIEvents, because the handlers use the views it finds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUI(view);
        registerUIEvents();
    }

    /**
     * The host activity has to implement the listener, or attaching throws;
     * setCaptureInformationListener can replace it later.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CaptureInformationListener) {
            captureInformationListener = (CaptureInformationListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement CaptureInformationListener");
        }
    }

    // creating interface for fragment communication with host activity
    CaptureInformationListener captureInformationListener;

    /**
     * Only RESULT_OK results are handled, each picked by request code. For 2001 the extra is read
     * as JSON; a valid "selectedDate" in yyyy-MM-dd form is shown as dd MMM yyyy, while an invalid
     * one opens a red dialog and leaves the text unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            try {
                JSONObject responseFromWidget = new JSONObject(value);
                if (responseFromWidget.has("selectedDate")) {
                    String issuenceDate = responseFromWidget.getString("selectedDate").trim();
                    if (AppUtils.isPhotoIDIssuanceDateValidForEntry(issuenceDate, "yyyy-MM-dd")) {
                        txtPhotoIDIssuanceDateInRemittanceV2CaptureInformation.setText(AppUtils.getDateAsStringAlt(issuenceDate, "yyyy-MM-dd", "dd MMM yyyy"));
                    } else {
                        AppUtils.showOkButtonMaterialMessageDialog(getActivity(),
                                getResources().getString(R.string.lbl_photo_id_issuance_date),
                                getResources().getString(R.string.lbl_invalid_issuancedate),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }, R.color.light_red);
                    }
                }
            } catch (Exception e) {
                // When the extra is not JSON, a value with exactly one comma, such as "a,b", shows
                // its second part "b"; any other value changes nothing.
                e.printStackTrace();
                if (value != null) {
                    String[] commaSeparatedData = value.split(",");
                    if (commaSeparatedData.length == 2 && commaSeparatedData[1] != null) {
                        txtPhotoIDIssuanceDateInRemittanceV2CaptureInformation.setText(commaSeparatedData[1]);
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1123) {
            // After a new credential, later selections also write the ID number and hint.
            isFirstCall = false;
            resultPhotoIdNumber = data.getStringExtra("photoIdNumber");
            resultPhotoIdType = data.getStringExtra("photoIdType");

            resultPhotoContentCustomer = data.getStringExtra("photoContentCustomer");
            resultPhotoContentFront = data.getStringExtra("photoContentFront");
            resultPhotoContentBack = data.getStringExtra("photoContentBack");

            // The returned ID is wrapped as a PhotoIDInfo so loadNewSpinner can merge it into the
            // lists.
            photoIDInfo = new PhotoIDInfo();
            photoIDInfo.setPhotoIdBackContent(resultPhotoContentBack);
            photoIDInfo.setPhotoIdFrontContent(resultPhotoContentFront);
            photoIDInfo.setPhotoIdNo(resultPhotoIdNumber);
            photoIDInfo.setPhotoIdType(resultPhotoIdType);

            txtPhotoIDIssuanceDateInRemittanceV2CaptureInformation.setText(data.getStringExtra("photoIdNumber"));
            txtInputLayoutPhotoIdNumber.setHint(data.getStringExtra("photoIdType"));
            imvCustomerPhotoInRemittanceV2CaptureInformation.setBackgroundResource(0);
            imvCustomerPhotoInRemittanceV2CaptureInformation.setImageBitmap(
                    AppUtils.createImageFromString(data.getStringExtra("photoContentCustomer")));
            imvPhotoIDBackBackInRemittanceV2CaptureInformation.setBackgroundResource(0);
            lblBackInCapture.setVisibility(View.GONE);

            imvPhotoIDBackBackInRemittanceV2CaptureInformation.setImageBitmap(AppUtils.createImageFromString(data.getStringExtra("photoContentBack")));
            imvPhotoIDFrontInRemittanceV2CaptureInformation.setBackgroundResource(0);
            lblFrontInCapture.setVisibility(View.GONE);

            imvPhotoIDFrontInRemittanceV2CaptureInformation.setImageBitmap(AppUtils.createImageFromString(data.getStringExtra("photoContentFront")));
            loadNewSpinner(photoIDInfo);

            // The new-credential icon is hidden after one successful return.
            imvAddNewCredential.setVisibility(View.GONE);
        }

        // Starts a second chain, separate from the one above; the request codes differ, so at most
        // one branch in each chain runs.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            try {
                customerImagePath = data.getStringExtra("imagepath");

                File bearerPic = new File(customerImagePath);
                // The file properties are only logged.
                long[] properties = ImageCompressor.getImageFileProperties(bearerPic);
                for (long property : properties) {
                    Log.d(TAG, "::PROPERTIES::" + property);
                }

                // Nothing changes when the file does not exist; a missing path extra makes the
                // File constructor throw inside the try, and the exception is only printed.
                if (bearerPic.exists()) {
                    imvCustomerPhotoInRemittanceV2CaptureInformation.setBackgroundResource(0);
                    imvCustomerPhotoInRemittanceV2CaptureInformation.setImageBitmap(BitmapFactory.decodeFile(bearerPic.getAbsolutePath()));
                    // The captured file replaces any stored photo content, and this hex string is
                    // what later goes to onSelectedItem.
                    resultPhotoContentCustomer = AppUtils.bytesToHexString(AppUtils.convertFileToByte(customerImagePath));
                    layoutPhotoBorder.setBackgroundResource(0);
                    if (isPhotoRetakeRequired != null && isPhotoRetakeRequired.compareToIgnoreCase("Yes") == 0)
                        isCustomerPhotoRetaken = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == CAPTURE_PHOTO_ID_FRONT_CODE) {
            try {
                frontPicPath = data.getStringExtra("imagepath");
                File frontPath = new File(frontPicPath);

                long[] properties = ImageCompressor.getImageFileProperties(frontPath);
                for (long property : properties) {
                    Log.d(TAG, "::PROPERTIES::" + property);
                }

                if (frontPath.exists()) {
                    imvPhotoIDFrontInRemittanceV2CaptureInformation.setBackgroundResource(0);
                    imvPhotoIDFrontInRemittanceV2CaptureInformation.setImageBitmap(BitmapFactory.decodeFile(frontPath.getAbsolutePath()));
                    // Held here until the next button copies it into the selected item.
                    photoContentFront = AppUtils.bytesToHexString(AppUtils.convertFileToByte(frontPicPath));
                    layoutPhotoIDFrontBorder.setBackgroundResource(0);

                    // The flags are reset when the selection changes, so a capture made for
                    // one ID does not count for another.
                    if (isIDPhotoRetakeRequired != null && isIDPhotoRetakeRequired.compareToIgnoreCase("Yes") == 0)
                        isIDFrontPhotoRetaken = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == CAPTURE_PHOTO_ID_BACK_CODE) {
            try {
                backPicPath = data.getStringExtra("imagepath");
                File backPath = new File(backPicPath);

                long[] properties = ImageCompressor.getImageFileProperties(backPath);
                for (long property : properties) {
                    Log.d(TAG, "::PROPERTIES::" + property);
                }

                if (backPath.exists()) {
                    imvPhotoIDBackBackInRemittanceV2CaptureInformation.setBackgroundResource(0);
                    imvPhotoIDBackBackInRemittanceV2CaptureInformation.setImageBitmap(BitmapFactory.decodeFile(backPath.getAbsolutePath()));
                    // Held here until the next button copies it into the selected item, like the
                    // front content.
                    photoContentBack = AppUtils.bytesToHexString(AppUtils.convertFileToByte(backPicPath));
                    layoutPhotoIDBackBorder.setBackgroundResource(0);

                    if (isIDPhotoRetakeRequired != null && isIDPhotoRetakeRequired.compareToIgnoreCase("Yes") == 0)
                        isIDBackPhotoRetaken = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /*
     * Required interface implementation for communicating with host activity */
    public interface CaptureInformationListener {
        /**
         * Called by the positive button once the required retakes are done.
         */
        void onNextButtonPressedOfCaptureInfo();

        /**
         * Called by the negative button without any checks.
         */
        void onCancelButtonPressedOfCaptureInfo();

        void onPrevButtonPressedOfCaptureInfo();

        /**
         * Receives the selected or updated ID and the current customer photo content, on each
         * selection and from the next button.
         */
        void onSelectedItem(PhotoIDInfo photoIDInfo, String photoContent);

    }

    /**
     * Replaces the listener set in onAttach.
     */
    public void setCaptureInformationListener(CaptureInformationListener listener) {
        captureInformationListener = listener;
    }


    private boolean _hasLoadedOnce = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        this.isVisible();
        if (isVisibleToUser && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    /**
     * Makes the field non-focusable so taps raise no keyboard, sets the window to keep the
     * keyboard hidden and hides any keyboard already shown; it needs an attached activity.
     */
    private void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
