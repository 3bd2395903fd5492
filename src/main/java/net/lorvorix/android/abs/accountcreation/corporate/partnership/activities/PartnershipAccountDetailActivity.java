/*
 * Drives the detail stage of opening a partnership account: a two-page pager collects product,
 * title and initial deposit on the first page and the signing instruction JSON on the second, and
 * the fragments report these back through the two listener interfaces. On the final done click the
 * inputs are validated and copied into the shared partnership object. A promo code screen is
 * launched next, then a fingerprint verification screen for every proprietor, built from the
 * instruction JSON. A passed verification submits the save request. A 408 error falls into a
 * get-by-request-id retry loop, and a 200 reply stores the creation response and opens the finish
 * screen; each screen result comes back only through onActivityResult, keyed by REQUEST_CODE_PROMO
 * and 702.
 */
package net.lorvorix.android.abs.accountcreation.corporate.partnership.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.Partnership;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.PartnershipAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.PartnershipAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.PartnershipDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentAccountOperationInstruction;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountDetails;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.JointFingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationModel;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ApplicationConstants;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.models.ProductDefinition;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for both pager fragments. The details fragment reports product, title and
 * deposit through onAccountDetailsFragmentListener plus its own done and cancel callbacks. The
 * instruction fragment reports its JSON through onFragmentInteraction plus onDoneButtonClick and
 * onCancelButtonClick. The fields below carry those values between callbacks, so each check sees
 * whatever a fragment last reported.
 */
public class PartnershipAccountDetailActivity extends BaseActivity implements FragmentAccountOperationInstruction.OnAccountOperationInstructionFragmentInteractionListener, FragmentAccountDetails.OnAccountDetailsFragmentInteractionListener {

    public static final String SUB_TAG = PartnershipAccountDetailActivity.class.getSimpleName();

    /**
     * Loaded from PartnershipDAO at the start of initializeUI. convertBeans reads its proprietors
     * and business, saveAccountInfoToPartnershipObj writes product, title and deposit into it, and
     * the save request body is built from it.
     */
    private Partnership partnership;
    PartnershipAccountDetailPagerAdapter partnershipAccountDetailPagerAdapter;

    BaseViewPager pager_account_detail_partnership;
    TabLayout tab_layout_account_detail_partnership;
    String title;
    Product product;
    String initialDeposit;
    String aoi;
    String errorMsg;
    /**
     * Starts empty and is replaced only when the promo screen returns a result that can be split,
     * so otherwise the save request's meta carries an empty string.
     */
    String promoCode = "";
    /**
     * Request code for the promo widget screen. The fingerprint verification screen uses 702, and
     * onActivityResult tells the two apart by these values.
     */
    private int REQUEST_CODE_PROMO = 1;
    private final String TAG = PartnershipAccountDetailActivity.class.getSimpleName();
    /**
     * Counts failed get-by-request-id attempts for the whole life of the activity. Nothing resets
     * it, so failures from separate timeouts add up against the same limit.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    FragmentAccountDetails fragmentAccountDetails;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Built once by convertBeans in proprietor order. Position i here is paired with signatory i
     * of the first instruction group in requestForMultiFpVerification.
     */
    private ArrayList<PersonalCustomerModel> personalCustomerModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeUI must run before registerUIEvents, because the header views that get click
        // listeners are looked up there; loadData does nothing between them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partnership_account_detail);
        initializeUI();
        loadData();
        registerUIEvents();


    }

    /**
     * Opens the promo code widget. On an OK result, onActivityResult goes on to fingerprint
     * verification whether or not a code can be read from the reply.
     */
    private void requestForPromoCode() {
        try {
            // The fragment buttons are switched off while the widget is open; onActivityResult
            // switches them back on for any returning request.
            FragmentAccountOperationInstruction.setButtonEnability(false);
            Intent i = new Intent(this, WidgetActivity.class);
            // The widget configuration is a fixed JSON literal, parsed into a JSONObject and put
            // back as a string extra. If parsing throws, the catch only prints the trace and no
            // screen is started.
            i.putExtra("WIDGET_COM_DATA_EXTRA", new JSONObject("{\"title\":\"Account Creation\",\"selectionHint\":\"\",\"selectionValues\":[\"promo\"],\"selectionTextErrorText\":\"আপনাকে প্রমো কোড নম্বর দিতে হবে\",\"inputTextHint\":\"প্রমো কোড নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{0,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক প্রমো কোড নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"promoCode\"}").toString());
            startActivityForResult(i, REQUEST_CODE_PROMO);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void registerUIEvents() {
        // These inherited header fields are assigned in initializeUI, which onCreate calls first;
        // without that order the listeners would be set on null references.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(PartnershipAccountDetailActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, PartnershipAccountDetailActivity.this);
            }
        });
    }

    private void loadData() {

    }

    private void initializeUI() {
        // The partnership must be loaded here, before convertBeans runs at the end of this method
        // and reads its proprietors.
        partnership = new PartnershipDAO().getPartnershipObject();
        setTitle(getResources().getString(R.string.lbl_partnership_account));

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        tab_layout_account_detail_partnership = findViewById(R.id.tab_layout_account_detail_partnership);
        pager_account_detail_partnership = findViewById(R.id.pager_account_detail_partnership);
        // Tabs are added in the same order as the adapter's pages: position 0 is account details
        // and position 1 is the operation instructions.
        tab_layout_account_detail_partnership.addTab(
                tab_layout_account_detail_partnership.newTab().setText(R.string.lbl_tab_account_details)
        );
        tab_layout_account_detail_partnership.addTab(
                tab_layout_account_detail_partnership.newTab().setText(R.string.lbl_tab_operation_instructions)
        );
        // Keeps the tab indicator in step when the pager changes page, whether by swipe or by
        // setCurrentItem.
        pager_account_detail_partnership.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_account_detail_partnership));
        // With only two pages, a limit of 2 keeps both fragments alive, so what was entered on one
        // page survives while the other is shown.
        pager_account_detail_partnership.setOffscreenPageLimit(2);
        //set text color of tabs
        for (int i = 0; i < tab_layout_account_detail_partnership.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_account_detail_partnership.getTabAt(i);
            if (tab != null) {
                // Each tab gets a TextView as its custom view so its weight and colour can be
                // switched by the selection listener below. That listener casts getCustomView to
                // TextView and relies on this step.
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                // The layout params are read only after setCustomView has handed the TextView to
                // the tab.
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                // Tab 0 starts bold because it is the page shown first. Its colour changes to the
                // bold colour only once onTabSelected fires.
                if (i == 0)
                    tabTextView.setTypeface(null, Typeface.BOLD);

            }
        }

        // A tab click moves the pager to the same position and styles the new tab bold in the bold
        // colour. The tab left behind returns to normal weight and the plain colour.
        tab_layout_account_detail_partnership.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_account_detail_partnership.setCurrentItem(tab.getPosition());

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

        pager_account_detail_partnership.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab behaviour for positions 0 and 1 is handed to AppUtils.disableTabs. Page moves happen
        // through setCurrentItem in onDoneButtonClicked, which turns paging on only around that
        // call.
        AppUtils.disableTabs(tab_layout_account_detail_partnership, 0, 1);
        pager_account_detail_partnership.setOffscreenPageLimit(2);

        // convertBeans must fill personalCustomerModels before setAdapter hands the list to the
        // pager adapter.
        convertBeans();
        setAdapter();


    }

    private void setAdapter() {

        // The adapter gets the support fragment manager, the pager itself and the PARTNERSHIP
        // instruction type, and passes them to both fragments.
        partnershipAccountDetailPagerAdapter = new PartnershipAccountDetailPagerAdapter(getSupportFragmentManager(), pager_account_detail_partnership, AccountOperationInstructionType.PARTNERSHIP, personalCustomerModels);
        pager_account_detail_partnership.setAdapter(partnershipAccountDetailPagerAdapter);
    }

    /**
     * Serves the two pages of the flow. Both fragments are built with the same pager, instruction
     * type and list reference, so any change to the list objects is seen by the other fragment and
     * by this activity.
     */
    private class PartnershipAccountDetailPagerAdapter extends FragmentStatePagerAdapter {

        BaseViewPager baseViewPager;
        AccountOperationInstructionType aoiType;
        ArrayList<PersonalCustomerModel> personalCustomerModels;

        public PartnershipAccountDetailPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, ArrayList<PersonalCustomerModel> personalCustomerModels) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.aoiType = aoiType;
            this.personalCustomerModels = personalCustomerModels;

        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 are requested, because getCount returns 2; the default branch
            // falls back to the details page.
            switch (position) {
                case 0:
                    return new FragmentAccountDetails(baseViewPager, aoiType, personalCustomerModels);

                case 1:
                    return new FragmentAccountOperationInstruction(baseViewPager, aoiType, personalCustomerModels);

                default:
                    return new FragmentAccountDetails(baseViewPager, aoiType, personalCustomerModels);

            }


        }

        @Override
        public int getCount() {
            return 2;
        }


    }

    /**
     * Maps each proprietor of the partnership onto a PersonalCustomerModel with KYC, photo and
     * fingerprint parts, so the personal-account fragments and the fingerprint flow can work on
     * partnership data. The list keeps proprietor order, and an empty proprietor list gives an
     * empty model list.
     */
    private void convertBeans() {
        personalCustomerModels = new ArrayList<>();
        for (int i = 0; i < partnership.getProprietors().size(); i++) {
            PersonalCustomerModel personalCustomerModel = new PersonalCustomerModel();
            PersonalCustomerKYC customerKYC = new PersonalCustomerKYC();
            PersonalCustomerPhotoCapture customerPhoto = new PersonalCustomerPhotoCapture();

            customerKYC.setCustomerState(partnership.getProprietors().get(i).getCustomerState());
            customerKYC.setCustomerQrCode(partnership.getProprietors().get(i).getCustomerQrCode());
            customerKYC.setDob(partnership.getProprietors().get(i).getDob());
            customerKYC.setGender(partnership.getProprietors().get(i).getGender());
            customerKYC.setIntroducer(partnership.getProprietors().get(i).getIntroducer());
            customerKYC.setMobileNumber(partnership.getProprietors().get(i).getMobileNumber());
            customerKYC.setName(partnership.getProprietors().get(i).getName());
            customerKYC.setPhotoID(partnership.getProprietors().get(i).getPhotoID());
            customerKYC.setPhotoIDType(partnership.getProprietors().get(i).getPhotoIDType());
            customerKYC.setPhotoIDIssuance(partnership.getProprietors().get(i).getPhotoIDIssuance());
            // The KYC title joins the proprietor's title and name with a space; for example, title
            // "Mr" and name "A" give "Mr A".
            customerKYC.setTitle(partnership.getProprietors().get(i).getTitle() + " " + partnership.getProprietors().get(i).getName());

            customerKYC.setFpDataState(partnership.getProprietors().get(i).getFpDataState());

            // Without a stored person id, one is composed from photo ID type, a dash and photo ID;
            // for example, type "P" and ID "42" give "P-42". requestForMultiFpVerification builds
            // the same form for customers whose fingerprint state is neither live nor draft.
            if (partnership.getProprietors().get(i).getPersonOid() != null) {
                customerKYC.setPersonOid(partnership.getProprietors().get(i).getPersonOid());

            } else {
                customerKYC.setPersonOid(partnership.getProprietors().get(i).getPhotoIDType() + "-" + partnership.getProprietors().get(i).getPhotoID());
            }


            // Every model receives the same business name, taken from the partnership's business
            // KYC.
            customerKYC.setBusinessName(partnership.getBusiness().getBusinessKYCInformation().getBusinessName());

            // The enrolled finger list is copied when present, even when empty. Otherwise the KYC
            // keeps its own default.
            if (partnership.getProprietors().get(i).getEnrolledFpList() != null) {
                customerKYC.setEnrolledFpList(partnership.getProprietors().get(i).getEnrolledFpList());
            }

            //setting images info
            customerPhoto.setPhotoId(partnership.getProprietors().get(i).getPhotoID());
            // This photo path is later sent as photo_string in each fingerprint verification
            // request.
            customerPhoto.setPhotoPath(partnership.getProprietors().get(i).getCustomerPhoto());
            customerPhoto.setPhotoIdPathBack(partnership.getProprietors().get(i).getPhotoIDBack());
            customerPhoto.setPhotoIdPathFont(partnership.getProprietors().get(i).getPhotoIDFront());
            customerPhoto.setPhotoIdType(partnership.getProprietors().get(i).getPhotoIDType());

            //setting both object
            personalCustomerModel.setCustomerKYC(customerKYC);
            personalCustomerModel.setCustomerPhoto(customerPhoto);
            // The captured fingerprint is carried over when present. The fallback branch of
            // requestForMultiFpVerification reads its finger details to build the finger list.
            if (partnership.getProprietors().get(i).getFingerprint() != null) {
                personalCustomerModel.setCustomerFingerPrint(partnership.getProprietors().get(i).getFingerprint());
            } else {
                personalCustomerModel.setCustomerFingerPrint(null);
            }

            personalCustomerModels.add(personalCustomerModel);


        }

    }

    /**
     * Called by the details fragment. The values are only stored here and are checked later in
     * onDoneButtonClicked and checkForValidation.
     */
    @Override
    public void onAccountDetailsFragmentListener(Product product, String title, String initialDeposit) {
        this.product = product;
        this.title = title;
        // The deposit is stored after AppUtils.removeComma, and that stored form is what the limit
        // check and the partnership object receive.
        this.initialDeposit = AppUtils.removeComma(initialDeposit);
    }

    /**
     * Reads the minimum deposit for this product from StaticData.initialDepositLimitJSON under the
     * partnership key, then lets AppUtils.isValidInitialDeposit decide. A valid deposit moves the
     * pager to the instruction page. An invalid one shows the alert with that minimum.
     */
    @Override
    public void onDoneButtonClicked(View view) {
        try {
            String minimumInitialDepositAmount = (new JSONObject(StaticData.initialDepositLimitJSON.get(ApplicationConstants.accpartnership).toString())).get(product.getProductId()).toString();
            if (AppUtils.isValidInitialDeposit(product, ApplicationConstants.accpartnership, initialDeposit)) {
                // Paging is switched on just for this programmatic move and switched off again
                // right after it.
                pager_account_detail_partnership.setPagingEnable(true);
                pager_account_detail_partnership.setCurrentItem(pager_account_detail_partnership.getCurrentItem() + 1);
                pager_account_detail_partnership.setPagingEnable(false);
            } else {
                alertForCheckingInitialDeposit(minimumInitialDepositAmount);
            }
        } catch (Exception ex) {
            // If the lookup or check throws, for example when the product has no entry in the
            // limit JSON or no product was chosen, the pager still advances to the next page.
            ex.printStackTrace();
            pager_account_detail_partnership.setPagingEnable(true);
            pager_account_detail_partnership.setCurrentItem(pager_account_detail_partnership.getCurrentItem() + 1);
            pager_account_detail_partnership.setPagingEnable(false);
        }
    }

    /**
     * Builds the message as the first part, a space, the minimum amount, a space and the second
     * part. autoDismiss is off, so the OK callback dismisses the dialog explicitly.
     */
    private void alertForCheckingInitialDeposit(String minimumInitialDepositAmount) {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_alert))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_invalid_initial_deposit_part_1) + " " + minimumInitialDepositAmount + " " + getResources().getString(R.string.lbl_invalid_initial_deposit_part_2))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onCancelButtonClicked(View view) {
        // The cancel callbacks from both fragments end in the same BaseActivity cancelOperation
        // call.
        cancelOperation(PartnershipAccountDetailActivity.this);
    }

    /**
     * aoi holds the instruction JSON that is later parsed for groups and signatories and passed
     * into the save body. errorMsg is only kept and logged here.
     */
    @Override
    public void onFragmentInteraction(String aoi, String errorMsg) {
        this.aoi = aoi;
        this.errorMsg = errorMsg;
        LoggerUtils.d(TAG, aoi + errorMsg);
    }

    /**
     * Called by the instruction fragment. On valid input the order matters: the partnership object
     * is filled first, then the promo screen opens, and its result leads to fingerprint
     * verification and finally the save request, all reading the values stored here.
     */
    @Override
    public void onDoneButtonClick(View v) {
        if (checkForValidation()) {
            saveAccountInfoToPartnershipObj();
            requestForPromoCode();

        } else {
            // Alerts are checked in order: unknown product, product not openable, then a general
            // missing-information message for anything else, such as no product chosen, an empty
            // deposit or instruction.
            if (product != null && !isProductEnrolledInSystem(product)) {
                new MaterialDialog.Builder(this)
                        .title(getResources().getString(R.string.lbl_alert))
                        .titleColor(getResources().getColor(R.color.black))
                        .cancelable(false)
                        .autoDismiss(false)
                        .content(getResources().getString(R.string.lbl_invalid_product))
                        .contentColor(getResources().getColor(R.color.gray_high))
                        .cancelable(false)
                        .positiveText(getResources().getString(R.string.lbl_yes))
                        .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else if (product != null && !isProductCanBeOpened(product)) {
                new MaterialDialog.Builder(this)
                        .title(getResources().getString(R.string.lbl_alert))
                        .titleColor(getResources().getColor(R.color.black))
                        .cancelable(false)
                        .autoDismiss(false)
                        .content(getResources().getString(R.string.lbl_invalid_product_this_product_cant_be_opened))
                        .contentColor(getResources().getColor(R.color.gray_high))
                        .cancelable(false)
                        .positiveText(getResources().getString(R.string.lbl_yes))
                        .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                new MaterialDialog.Builder(this)
                        .content(getResources().getString(R.string.lbl_dial_enter_all_info))
                        .contentColor(getResources().getColor(R.color.gray_high))
                        .title(getResources().getString(R.string.lbl_alert))
                        .titleColor(getResources().getColor(R.color.black))
                        .cancelable(false)
                        .autoDismiss(false)
                        .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                materialDialog.dismiss();
                            }
                        })
                        .positiveText(getResources().getString(R.string.lbl_ok))
                        .show();
            }
        }
    }

    /**
     * Copies the values the details fragment reported into the shared partnership object, which
     * the save request body is later built from.
     */
    private void saveAccountInfoToPartnershipObj() {
        partnership.setProduct(product);
        partnership.setAccountTitle(title);
        partnership.setInitialDeposit(initialDeposit);

    }


    @Override
    public void onCancelButtonClick(View v) {
        cancelOperation(PartnershipAccountDetailActivity.this);
    }


    /**
     * Requires a product, a non-empty deposit and instruction, a product id and name, an id
     * present in MetaDataProvider.productList and a definition that allows opening. The && chain
     * stops at the first false test, so the list scans run only after the earlier checks pass.
     */
    private boolean checkForValidation() {

        LoggerUtils.d(TAG, product + "[aoi]" + aoi + "[initialDeposit]" + initialDeposit + "[title]" + title);
        return (product != null
                && initialDeposit.length() > 0
                && aoi.length() > 0 && isProductInfoFound() && isProductEnrolledInSystem(product) && isProductCanBeOpened(product));
    }

    private boolean isProductInfoFound() {
        // Both id and name must be non-null; the other product checks compare on the id.
        return (product != null && product.getProductId() != null && product.getProductName() != null);
    }

    /**
     * Scans MetaDataProvider.productList for the product id, ignoring case; for example, "ab12"
     * matches "AB12". An empty list gives false.
     */
    private boolean isProductEnrolledInSystem(Product scannedProduct) {
        boolean isInSystem = false;
        for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
            if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0) {
                isInSystem = true;
                break;
            }
        }
        return isInSystem;
    }

    /**
     * Scans the product list for entries whose id matches, ignoring case, and whose definition
     * JSON is present. The definition is parsed with Gson into ProductDefinition, and canOpen
     * equal to "Yes" in any case ends the scan with true. A matching entry that says otherwise
     * sets false but the scan goes on, so two matching entries reading "No" then "YES" give true.
     * No match gives false.
     */
    private boolean isProductCanBeOpened(Product scannedProduct) {
        boolean isCanOpen = false;
        ProductDefinition productDefinition = null;
        for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
            // This if has no braces, so its body is the whole if-else below. The continue belongs
            // to the inner definition check and only skips matching entries that have no
            // definition.
            if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0)
                if (MetaDataProvider.productList.get(i).getProductDefinition() != null) {
                    productDefinition = new GsonBuilder().create().fromJson(MetaDataProvider.productList.get(i).getProductDefinition(), ProductDefinition.class);
                    if (productDefinition != null && productDefinition.getCanOpen() != null && productDefinition.getCanOpen().compareToIgnoreCase("Yes") == 0) {
                        isCanOpen = true;
                        break;
                    } else {
                        isCanOpen = false;
                    }
                } else {
                    continue;
                }

        }

        return isCanOpen;
    }

    /**
     * Turns the instruction JSON and the customer models into one verification request per
     * customer. It wraps them with the first group's minimum signature count and the instruction
     * type, stores the model through JointAccountFpVerificationDAO and starts
     * JointFingerprintVerificationActivity for result 702. Any JSONException, such as fewer
     * signatories than customers, shows an error and starts nothing.
     */
    private void requestForMultiFpVerification() {

        ArrayList<PersonalCustomerModel> customerList = personalCustomerModels;
        LoggerUtils.d(TAG, "AOI ::::::: " + aoi);
        JSONArray jsonArray;
        int nomineeCount;
        String operationInstructionType;
        try {

            // Only groups[0] is read: here for the minimum count, and below for each signatory's
            // mandatory flag.
            nomineeCount = new JSONObject(aoi).getJSONObject("accountOperationInstruction").getJSONArray("groups").getJSONObject(0).getInt("minSignaturesRequired");
            operationInstructionType = new JSONObject(aoi).getJSONObject("accountOperationInstruction").getString("operationInstructionType");
            jsonArray = new JSONArray();
            JSONObject nomineeJsonObject = new JSONObject();
            for (int i = 0; i < customerList.size(); i++) {
                String fingerList = "";

                // Starts from a template that holds every expected key with an empty value; the
                // puts below overwrite them.
                JSONObject singleFpVerificationRequestJsonObject = new JSONObject("{\"fpMatchMode\":\"\",\"clientSideSDK\":\"\",\"serverSideSDK\":\"\",\"photo_string\":\"\",\"finger_list\":\"\",\"idType\":\"\",\"idNo\":\"\"}");
                singleFpVerificationRequestJsonObject.put("fpMatchMode", FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE.toString());
                singleFpVerificationRequestJsonObject.put("clientSideSDK", MetaDataProvider.clientSideSDK);
                singleFpVerificationRequestJsonObject.put("serverSideSDK", MetaDataProvider.serverSideSDK);
                singleFpVerificationRequestJsonObject.put("photo_string", customerList.get(i).getCustomerPhoto().getPhotoPath());
                String idType;
                String idNo;

                // The id sent depends on the fingerprint state, compared ignoring case. "live"
                // sends the person id as personOid, "draft" sends it as draftPersonOid, and any
                // other state sends a draftPersonOid composed from photo ID type and number. The
                // first two take the finger list from the KYC enrolled list.
                if (customerList.get(i).getCustomerKYC().getFpDataState().compareToIgnoreCase("live") == 0) {
                    idType = "personOid";
                    idNo = customerList.get(i).getCustomerKYC().getPersonOid();

                    for (int fpIndex = 0; fpIndex < customerList.get(i).getCustomerKYC().getEnrolledFpList().size(); fpIndex++) {
                        fingerList = fingerList + customerList.get(i).getCustomerKYC().getEnrolledFpList().get(fpIndex) + ",";
                    }
                    // Drops the trailing comma left by the loop. For example, enrolled fingers [A,
                    // B] build "A,B," and become "A,B". An empty enrolled list leaves it empty.
                    fingerList = fingerList.length() > 0 ? fingerList.substring(0, fingerList.length() - 1) : "";
                } else {

                    if (customerList.get(i).getCustomerKYC().getFpDataState().compareToIgnoreCase("draft") == 0) {
                        idType = "draftPersonOid";
                        idNo = customerList.get(i).getCustomerKYC().getPersonOid();

                        for (int fpIndex = 0; fpIndex < customerList.get(i).getCustomerKYC().getEnrolledFpList().size(); fpIndex++) {
                            fingerList = fingerList + customerList.get(i).getCustomerKYC().getEnrolledFpList().get(fpIndex) + ",";
                        }
                        fingerList = fingerList.length() > 0 ? fingerList.substring(0, fingerList.length() - 1) : "";
                    } else {
                        idType = "draftPersonOid";
                        idNo = customerList.get(i).getCustomerKYC().getPhotoIDType() + "-" + customerList.get(i).getCustomerKYC().getPhotoID();

                        // collect the fingers marked as enrolled in the captured fingerprint
                        Gson gson;
                        // For other states the finger list comes from the captured fingerprint.
                        // Its details are serialised with Gson, and every
                        // FpDriverUtilities.FINGER_LIST_KEY whose value reads ENROLLED is appended
                        // after a comma.
                        try {
                            gson = new GsonBuilder().disableHtmlEscaping().create();
                            Fingerprint fingerprint = customerList.get(i).getCustomerFingerPrint();
                            // getString throws JSONException when a finger key is absent. The
                            // catch shows an error, and the request is still built with the
                            // fingers gathered so far.
                            JSONObject fingerprintFpStatus = new JSONObject(gson.toJson(fingerprint.getFpDetails()));
                            LoggerUtils.d(SUB_TAG, "fingerprintFpStatus: " + fingerprintFpStatus);
                            for (int fpListIndex = 0; fpListIndex < FpDriverUtilities.FINGER_LIST_KEY.length; fpListIndex++) {
                                if (fingerprintFpStatus.getString(FpDriverUtilities.FINGER_LIST_KEY[fpListIndex]).equalsIgnoreCase("ENROLLED")) {
                                    fingerList = fingerList + "," + FpDriverUtilities.FINGER_LIST_KEY[fpListIndex];
                                }
                            }
                            LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);
                            // Strips the leading comma; for example, enrolled keys K1 and K3 build
                            // ",K1,K3" and become "K1,K3". If no finger is enrolled, the string
                            // stays empty.
                            if (fingerList.length() > 0 && fingerList.charAt(0) == ',') {
                                fingerList = fingerList.substring(1);
                            }
                            LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showMessagebtnOK(PartnershipAccountDetailActivity.this, "Account Openning", "Error: " + e.getMessage());
                        }

                    }

                }

                LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);

                singleFpVerificationRequestJsonObject.put("finger_list", fingerList);
                singleFpVerificationRequestJsonObject.put("idType", idType);
                // Signatory i of the first group supplies the mandatory flag for customer i, so
                // both lists must share proprietor order.
                singleFpVerificationRequestJsonObject.put("isSignatureMandatory", new JSONObject(aoi).getJSONObject("accountOperationInstruction").getJSONArray("groups").getJSONObject(0).getJSONArray("signatories").getJSONObject(i).getString("isSignatureMandatory"));
                singleFpVerificationRequestJsonObject.put("name", customerList.get(i).getCustomerKYC().getName());
                singleFpVerificationRequestJsonObject.put("idNo", idNo);
                LoggerUtils.d(SUB_TAG, "fpVerificationJson: " + singleFpVerificationRequestJsonObject);
                jsonArray.put(singleFpVerificationRequestJsonObject);


            }

            // Gson maps this object onto JointAccountFpVerificationModel, so its keys must match
            // that model's fields.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("minSignaturesRequired", nomineeCount);
            jsonObject.put("operationInstructionType", operationInstructionType);

            jsonObject.put("signatories", jsonArray);

            JointAccountFpVerificationModel accountFpVerificationModel = new Gson().fromJson(jsonObject.toString(), JointAccountFpVerificationModel.class);
            // The model is stored before the verification screen starts.
            new JointAccountFpVerificationDAO().addJoinFingerprintVerificationModelToJSON(accountFpVerificationModel);

            // The screen configuration is a JSON string with a fixed title and an empty sub_title.
            Intent i = new Intent(this, JointFingerprintVerificationActivity.class);
            String subTitle = "";
            // @formatter:off
            i.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"" +
                    "Customer Verifications" + "\",\"sub_title\":\"" +
                    subTitle
                    + "\"}");
            // @formatter:on
            startActivityForResult(i, 702);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(PartnershipAccountDetailActivity.this, "Account Openning", "Error: " + e.getMessage());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fragment buttons are re-enabled for every returning request and result code, cancels
        // included. Only an OK result on one of the two known codes goes further.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            FragmentAccountOperationInstruction.setButtonEnability(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The result's aoiVerificationStatus decides the next step: true submits the account, and
        // false offers another verification attempt.
        if (resultCode == RESULT_OK && requestCode == 702) {
            String result = data.getStringExtra("FP_VERIFICATIONS_KEY");
            LoggerUtils.bigD(SUB_TAG, "fpVerificationResults: " + result);

            try {
                if (new JSONObject(result).getBoolean("aoiVerificationStatus")) {
                    serviceCallForPartnershipAccountDetailSave();
                } else {
                    partnershipAccountVerificationOnService();

                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(PartnershipAccountDetailActivity.this, "Account Openning", "Error: " + e.getMessage());
            }

        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PROMO) {
            try {
                // The widget returns a comma-separated string whose second piece, trimmed, is the
                // promo code; for example, "promo, AB12" gives "AB12". Any failure here, such as a
                // string with no comma, still goes on to verification with promoCode unchanged.
                String data_string= data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                String []dataString =data_string.split(",");
                promoCode = dataString[1].trim();
                requestForMultiFpVerification();

            } catch (Exception e) {
                e.printStackTrace();
                requestForMultiFpVerification();
            }
        }
    }

    /**
     * Shows a non-cancellable submitting dialog and hands it to the network call. The same dialog
     * is later reused to show success, failure or the retry path.
     */
    private void serviceCallForPartnershipAccountDetailSave() {
        MaterialDialog mDialog = new MaterialDialog
                .Builder(this)
                .contentColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_partnership_account))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();


        networkCallForPartnershipAccount(mDialog);

    }

    /**
     * Locks the dialog's buttons and starts its progress animation. It then builds the save body
     * from the partnership, the objects held by the two Ampere enquiry DAOs, the role id and the
     * instruction JSON. The body is posted with headers and a meta that carries promoCode.
     */
    private void networkCallForPartnershipAccount(final MaterialDialog mDialog) {
        mDialog.startAnimProgress(10);
        mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        mDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        mDialog.setContent(getResources().getString(R.string.lbl_submitting_request));
        // A body that cannot be built whole is not sent; the error is shown in the dialog instead.
        String body;
        try {
            body = CorporateAccountRequestCreator.getBodyForSavePartnershipAccountV2(partnership,
                    (new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()).getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                    (new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()).getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                    aoi);
        } catch (RuntimeException e) {
            FragmentAccountOperationInstruction.setButtonEnability(true);
            failureDialogue(mDialog, e.getMessage());
            return;
        }
        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_SAVE_PARTNERSHIP_CASA_ACCOUNT_V2
                , CorporateAccountRequestCreator.getHeaderForSavePartnershipAccountV2(PartnershipAccountDetailActivity.this)
                , CorporateAccountRequestCreator.getMetaForSavePartnershipAccountV2(promoCode)
                , body

                , new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                // The result is handled 3000 ms later: the buttons come back, the animation stops
                // and handleSuccessOfPartnershipAccount parses the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                        mDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
                        mDialog.stopAnimProgress();
                        handleSuccessOfPartnershipAccount(mDialog, result);
                    }
                }, 3000);
            }

            @Override
            public void onError(String msg, int errorCode) {
                FragmentAccountOperationInstruction.setButtonEnability(true);
                // Error code 408, the HTTP request timeout status, leads to the get-by-request-id
                // recovery instead of an error message. Other codes show the code and message, and
                // OK closes both dialogs.
                if (errorCode == 408) {
                    serviceCallGetByRequestIDRequest(mDialog);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(PartnershipAccountDetailActivity.this, errorCode + "", msg, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            mDialog.dismiss();
                        }
                    }, R.color.light_red);
                }
            }
        }).execute();

    }

    // Get By Request ID
    private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {
        // The submit dialog is dismissed here. The retry dialog is passed on to the recovery
        // handlers, which stop its progress, fill it or dismiss it.
        materialDialog.dismiss();
        // Builds a non-cancellable retry dialog with a positive Try again button and a negative
        // button. Only the positive button is wired here.
        MaterialDialog dialog = new MaterialDialog.Builder(PartnershipAccountDetailActivity.this)
                .title(getResources().getString(R.string.lbl_alert))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_send_request_again))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_button_try_again))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_contact_doer))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .show();

        // The listener is set directly on the positive button view, so a click only starts the
        // progress animation and the GET_BY_REQUEST_ID call and leaves the dialog open for the
        // handlers. The request content comes from GetByRequestIDRequestCreator and takes nothing
        // from this activity.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.startAnimProgress(10);
                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID
                        , GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(PartnershipAccountDetailActivity.this)
                        , GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest()
                        , GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest()

                        , new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessOfGetRequestByRequestID(result, dialog);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        handleFailureOfGetRequestByRequestID(dialog);

                    }
                }).execute();

            }
        });
    }

    /**
     * The recovered reply wraps the original answer under body.responseJson. If the header code is
     * 200 and GenericResponseHandlerUtil can parse it as a PartnershipAccountCreationResponse,
     * that inner JSON goes through the same success handling as a direct reply. A 200 without a
     * parsable response shows the time-out message with RequestIDHandler's 6-digit request id
     * suffix, calls removeAllExceptAgentResult and opens the dashboard.
     */
    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {
        try {
            materialDialog.stopAnimProgress();

            JSONObject jsonObject = new JSONObject(result);
            String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
            String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");
            final String restl = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();

            if (resCode.equalsIgnoreCase("200")) {
                if (GenericResponseHandlerUtil.getParsedClassFromFull(restl, PartnershipAccountCreationResponse.class.getSimpleName()) != null) {
                    handleSuccessOfPartnershipAccount(materialDialog, restl);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(PartnershipAccountDetailActivity.this, getResources().getString(R.string.lbl_network_time_out), getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            materialDialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(PartnershipAccountDetailActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
                }

            } else {
                // Non-200 codes put the recovered message into the retry dialog as an error.
                failureDialogue(materialDialog, resMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            // A malformed reply counts as a failed attempt, the same as a network error.
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }

    /**
     * Each failure raises the shared counter. While it stays at or below
     * GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID, the retry
     * dialog is shown again. With a limit of N, failures 1 to N reopen it, and failure N+1 ends on
     * the time-out message, calls removeAllExceptAgentResult and opens the dashboard.
     */
    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
        NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID++;
        if (NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(PartnershipAccountDetailActivity.this, getResources().getString(R.string.lbl_network_time_out), getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    Intent intent = new Intent(PartnershipAccountDetailActivity.this, DashBoardActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, R.color.light_red);
        }
    }

    // success full request handle

    private void handleSuccessOfPartnershipAccount(MaterialDialog dialog, String result) {

        // Re-enables the fragment buttons before parsing, then reads header.responseCode and
        // header.responseMessage from the save reply. Code 200 closes the dialog, stores the
        // Gson-parsed creation response through PartnershipAccountCreationResponseDAO and opens
        // the finish screen. The listed abs codes offer a way back to the dashboard, and any other
        // code or a parse error is shown in the dialog.
        FragmentAccountOperationInstruction.setButtonEnability(true);
        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                dialog.stopAnimProgress();
                dialog.getContentView().setText(responseMessage);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
                dialog.dismiss();
                PartnershipAccountCreationResponse partnershipAccountCreationResponse = null;
                try {
                    partnershipAccountCreationResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, PartnershipAccountCreationResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    failureDialogue(dialog, e.getMessage());
                }
                PartnershipAccountCreationResponseDAO partnershipAccountResponseDAO = new PartnershipAccountCreationResponseDAO();
                partnershipAccountResponseDAO.addPartnershipAccountCreationResponseToDAO(partnershipAccountCreationResponse);
                startActivity(this, PartnershipAccountCreationFinishActivity.class, true);
            } else if (responseCode.equalsIgnoreCase("abs_211") || responseCode.equalsIgnoreCase("abs_212") || responseCode.equalsIgnoreCase("abs_213") || responseCode.equalsIgnoreCase("abs_214") || responseCode.equalsIgnoreCase("abs_215") || responseCode.equalsIgnoreCase("abs_216") || responseCode.equalsIgnoreCase("abs_217") || responseCode.equalsIgnoreCase("abs_218") || responseCode.equalsIgnoreCase("abs_219")) {

                // Only the nine codes abs_211 through abs_219 reach here, matched ignoring case;
                // for example, "ABS_215" matches while "abs_220" falls to the plain failure. The
                // message adds the 6-digit request id suffix, and OK calls
                // removeAllExceptAgentResult and opens the dashboard.
                failureDialogueWithCallBack(dialog, responseMessage + "\n " + getString(R.string.lbl_contact_doer_your_request_id) + " =" + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(PartnershipAccountDetailActivity.this, DashBoardActivity.class, true);
                    }
                });
            } else {

                failureDialogue(dialog, responseMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }

    }

    /**
     * Turns the running progress dialog into a red error message with a single OK button. That
     * button runs the given listener instead of dismissing the dialog.
     */
    public void failureDialogueWithCallBack(MaterialDialog dialog, String responseMessage, View.OnClickListener onClickListener) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        // The negative button is made visible above and then hidden here, so only OK remains.
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
            }
        });
    }

    /**
     * Performs the same conversion as failureDialogueWithCallBack, except that OK simply dismisses
     * the dialog and the user stays on this screen.
     */
    private void failureDialogue(MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Offered when verification reports false. Try again rebuilds every request from the current
     * instruction and models and reopens the verification screen, keeping the promo code. Cancel
     * only closes the dialog.
     */
    private void partnershipAccountVerificationOnService() {

        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_fp_verifivation))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_fp_verification_failed))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_button_try_again))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        requestForMultiFpVerification();

                        dialog.dismiss();


                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })

                .show();

    }

}
