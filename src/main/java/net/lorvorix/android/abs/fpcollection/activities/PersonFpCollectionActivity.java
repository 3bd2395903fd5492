/*
 * Runs a two-step person fingerprint collection. The first pager page gathers fingerprints; the
 * second gathers a customer photo and the front and back of a photo ID, after which everything is
 * posted to a save endpoint. The hosted fragments report back through the two listener interfaces,
 * and the activity keeps their latest data in fields until the save request is built. Swipe paging
 * is switched off, so the pages change only when the fingerprint step is confirmed. Counters in
 * StaticData, zeroed at creation, stop a second confirmation dialog or request from starting while
 * one is already open or running.
 */
package net.lorvorix.android.abs.fpcollection.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.fragments.FragmentPhotoCapture;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.fpcollection.adapters.PersonFpCollectionActivityPagerAdapter;
import net.lorvorix.android.abs.fpcollection.model.request.PersonFpCollectionSaveFpRequestBody;
import net.lorvorix.android.abs.fpcollection.model.response.person.GetPersonByPhotoIdResponseBody;
import net.lorvorix.android.abs.fpcollection.model.response.person.PersonByPhotoIdResponseDAO;
import net.lorvorix.android.abs.fpcollection.util.FpCollectionURL;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives photo and fingerprint results from the pager fragments through the two listener
 * interfaces it implements.
 */
public class PersonFpCollectionActivity extends BaseActivity
        implements FragmentPhotoCapture.OnFragmentPhotoCaptureListener,
        FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener {



    private TabLayout tab_layout;
    private BaseViewPager pager;
    private PersonFpCollectionActivityPagerAdapter personalCustomerPagerAdapter;
    private LinearLayout imvLogout;
    /**
     * Last fingerprint reported by onFPCaptured; it is sent as is in the save request, so it stays
     * null if the fingerprint page never reported.
     */
    private Fingerprint fingerprint;
    /**
     * Loaded in loadData; supplies the device id stamped onto each captured fingerprint and the
     * minimum finger count shown when enrollment is not possible.
     */
    private JSONObject fingerprintMetadata;
    /**
     * The three image strings start empty until onPhotoCapture fills them; they are the values the
     * done-button validation checks and the save request sends.
     */
    private String customerImageString = "";
    private String photoFrontImageString = "";
    private String photoBackImageString = "";
    /**
     * Starts true so that, before any fingerprint callback, a done tap falls through to the
     * generic "enter all fingerprint info" alert rather than the minimum-fingers dialog.
     */
    boolean isPossibleToEnroll = true;
    boolean isFullyEnrolled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_person_fp_collection);
        // Counters are zeroed first, so a restart of this activity (see
        // goBackToCaptureFragmentDialog) clears any guard left set by an earlier attempt.
        reset();
        // Views must be looked up before loadData and registerUI, which use the pager and the
        // header buttons.
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Zeroes the three StaticData counters that the done buttons and dialogs use as in-progress
     * guards.
     */
    public static void reset() {
        StaticData.fpNetworkCall = 0;
        StaticData.kycNetworkCall = 0;
        StaticData.photoCaptureNetworkCall = 0;
    }


    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_fp_collection));
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();
        setAdapter();
    }

    private void registerUI() {
        // The header back button is the only way out besides a finished save; it clears the stored
        // models except the agent result before leaving.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(PersonFpCollectionActivity.this);
            }
        });

        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, PersonFpCollectionActivity.this);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty, so the hardware back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each call builds a new adapter with a fresh metadata object from MetaDataProvider and sets
     * it on the pager; it runs from both initializeUI and loadData.
     */
    private void setAdapter() {
        pager.setPagingEnable(false);
        personalCustomerPagerAdapter = new PersonFpCollectionActivityPagerAdapter(getSupportFragmentManager(), pager,
                MetaDataProvider.getFingerprintMetadataJson());
        pager.setAdapter(personalCustomerPagerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPhotoCapture(String customer, String photoFront, String photoBack) {
        customerImageString = customer;
        photoFrontImageString = photoFront;
        photoBackImageString = photoBack;
    }

    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        this.fingerprint = fingerprint;
        try {
            fingerprint.setFpDeviceOid(fingerprintMetadata.get("fpDeviceOid").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;
    }

    private void initializeUI() {

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogout = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        pager = findViewById(R.id.pager);
        tab_layout = findViewById(R.id.tab_layout);
        // Tab order must match the pager pages: index 0 is enrollment and index 1 is capture,
        // which is the page onFpEnrolmentDoneButtonClicked moves to.
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        setAdapter();
        // Keeps the selected tab in step with the pager, so the programmatic move to page 1 also
        // selects tab 1 and fires the styling listener below.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));

        // Replaces each tab's label with a TextView so font size, colour and weight can be set;
        // the selection listener casts getCustomView back to TextView and relies on this.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            final TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                // setCustomView on the line above adds the view to the tab, which gives it layout
                // params; reading them before that call would return null.
                tabTextView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                // Page 0 is shown first, so only the first tab starts bold.
                if (i == 0)
                    tabTextView.setTypeface(null, Typeface.BOLD);
            }
        }

        // Selecting a tab moves the pager and bolds the label; unselecting restores the normal
        // weight and colour.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());

                TextView text = (TextView) tab.getCustomView();
                text.setTypeface(null, Typeface.BOLD);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = (TextView) tab.getCustomView();
                text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        AppUtils.disableTabs(tab_layout, 0, 1);
        // Keeps both pages alive, so fingerprint data entered on page 0 is not lost while the user
        // is on page 1.
        pager.setOffscreenPageLimit(2);
    }

    /**
     * With autoDismiss off, each button callback decides whether the dialog closes. Submit keeps
     * it open and reuses it for progress and the result.
     */
    private void saveImageDataConfirmationDialog() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_capture_data))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The same dialog is turned into a progress view, and FpSaveApiRequest
                        // updates it in place.
                        dialog.setContent(getResources().getString(R.string.lbl_saving_fingerprint_and_image));
                        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
                        // save the entire photo and fp data

                        FpSaveApiRequest(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Cancelling clears the guard set by onPhotoCaptureDoneButtonClicked, so
                        // the done button can open this dialog again.
                        StaticData.photoCaptureNetworkCall = 0;
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Builds the save body from the stored fingerprint and images, the photo ID number and type
     * from the earlier person-by-photo-ID response, and the login id. It then posts the body
     * asynchronously and routes the outcome back into the same dialog.
     */
    private void FpSaveApiRequest(MaterialDialog dialog) {
        // Both buttons are disabled while the request runs, so the dialog cannot be closed or
        // submitted twice; every result path enables the positive button again.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        RequestHeader requestHeader = new RequestHeader(AppUtils.GetUniqueRequestId(PersonFpCollectionActivity.this), "person/fp-collection/v1/save-fp",
                "save-fp");
        PersonFpCollectionSaveFpRequestBody requestBody = new PersonFpCollectionSaveFpRequestBody();

        GetPersonByPhotoIdResponseBody photoIdResponseBody = new PersonByPhotoIdResponseDAO().getResponse().getBody();

        requestBody.setPhotoIdNo(photoIdResponseBody.getPhotoId());
        requestBody.setPhotoIdType(photoIdResponseBody.getPhotoIdType());
        requestBody.setFingerprint(fingerprint);
        requestBody.setPhotoContent(customerImageString);
        requestBody.setPhotoIdContentFront(photoFrontImageString);
        requestBody.setPhotoIdContentBack(photoBackImageString);
        requestBody.setLoginId(new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getLoginId());

        //Sending the request
        new AppUtils.AsyncTaskApiCall(FpCollectionURL.URL_SAVE_FP, requestHeader.toJsonString(), new JsonObject().toString(), requestBody.toJsonString(), new IAsyncTaskCallback() {

            // A transport success still has to be checked: handleSuccessOfFpSaveApiRequest reads
            // the response code from the body's header.
            @Override
            public void onResult(String result) {
                handleSuccessOfFpSaveApiRequest(dialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                dialog.stopAnimProgress();
                failDialogueForFpSave(dialog, msg);
            }
        }).execute();
    }

    /**
     * Reads header.responseCode and header.responseMessage from the reply. For
     * {"header":{"responseCode":"200","responseMessage":"OK"}}, the success branch runs; "401"
     * sends the user to login; any other code shows responseMessage as an error. A reply without a
     * header object throws, and the catch shows the exception text instead.
     */
    private void handleSuccessOfFpSaveApiRequest(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_fingerprint_and_image_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_information));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // Replaces the dialog's own positive callback, so OK now leaves for the dashboard
                // instead of submitting again.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The guard goes from 1 to 2 and stays non-zero; this activity is finished
                        // right after, and only a new onCreate zeroes it.
                        StaticData.photoCaptureNetworkCall++;
                        startActivity(PersonFpCollectionActivity.this, DashBoardActivity.class, true);
                        finish();
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                // Session-expired replies hand the dialog and server message to the base class
                // login redirect.
                gotoLoginPage(dialog, PersonFpCollectionActivity.this, responseMessage);

            } else {
                failDialogueForFpSave(dialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failDialogueForFpSave(dialog, "Exception Occured = " + e.getMessage());
        }
    }

    /**
     * Turns the progress dialog into a red error message with a single OK button. onError also
     * stopped the progress animation before calling this.
     */
    private void failDialogueForFpSave(MaterialDialog dialog, String resp) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(resp);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Clearing the guard lets the user retry by tapping the photo done button, which
                // rebuilds the request from the current fields.
                StaticData.photoCaptureNetworkCall = 0;
            }
        });
    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        if (isFullyEnrolled && StaticData.fpNetworkCall == 0) {
            StaticData.fpNetworkCall++;
            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.lbl_saving_fp_detail))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .positiveText(getResources().getString(R.string.lbl_submit))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .negativeText(getResources().getString(R.string.lbl_cancel))
                    .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Paging is enabled just long enough for setCurrentItem to move to the
                            // capture page, then disabled again so swiping stays off.
                            pager.setPagingEnable(true);
                            pager.setCurrentItem(1);
                            dialog.dismiss();
                            pager.setPagingEnable(false);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            // Reset only on cancel, so the done button can reopen this dialog.
                            StaticData.fpNetworkCall = 0;
                        }
                    }).show();

        } else if (!isPossibleToEnroll) {
            try {
                // The minimum finger count comes from the metadata key
                // noOfMinimumFingerForFPEnrollment and is passed through
                // AppUtils.englisToBangleNumber before being placed between the two labels. A
                // missing key is only printed, and no dialog appears.
                goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum) + " " + AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment")) + " " + getString(R.string.lbl_number_of_fingers));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_fp_info),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.light_red);
    }

    @Override
    public void onPhotoCaptureDoneButtonClicked(View v) {
        if (Validators.validateFields(this,
                new String[]{customerImageString, photoFrontImageString, photoBackImageString},
                new String[]{getResources().getString(R.string.customer_image_error_msg),
                        getResources().getString(R.string.photo_content_front_error_msg),
                        getResources().getString(R.string.photo_content_back_error_msg)},
                new Validators.FieldValidatorCallback() {
                    // Nothing extra happens when the validation error dialog's button is pressed.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }) && StaticData.photoCaptureNetworkCall == 0) {
            // Set before the dialog opens, so a second tap cannot open another one. Cancel, a
            // failure OK, or a restart of this activity set it back to 0.
            StaticData.photoCaptureNetworkCall++;
            saveImageDataConfirmationDialog();
        }
    }

    /**
     * Its single button starts this activity again through the base class helper, so onCreate
     * zeroes the counters and rebuilds the pages for a new attempt.
     */
    private void goBackToCaptureFragmentDialog(String msg) {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.receiver_fingerprint))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(msg)
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(R.string.lbl_go_back)
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        PersonFpCollectionActivity.this.startActivity(PersonFpCollectionActivity.this, PersonFpCollectionActivity.class, true);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
