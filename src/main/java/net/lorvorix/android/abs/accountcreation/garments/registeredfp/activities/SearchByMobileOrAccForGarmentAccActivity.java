/*
 * Hosts a three-tab customer search for garment account registration, with tabs for search by
 * mobile number, by bank account number and by photo ID. Each tab's input fragment reports typed
 * values and button taps back to this activity through listener callbacks. Reported values sit in
 * fields until the matching done callback validates them and starts a network call. Each call
 * shows a non-cancelable progress dialog, waits three seconds after the reply, then passes the
 * JSON to a handler that reads header.responseCode: 200 moves on, 401 goes to the login page, and
 * anything else shows the message in red. Mobile and photo-ID replies lead on to an account-number
 * search, and a successful account search stores the parsed result and opens the registration
 * screen.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments.FragmentMobileNumberInput;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentAccountCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSearchByAccNoResult;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSearchByAccNoResultDAO;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.utils.GarmentAccountCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountNumberInput;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByID;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces of the three tab fragments, so their input reports and done
 * or cancel taps land in the callback methods at the end of this class.
 */
public class SearchByMobileOrAccForGarmentAccActivity extends
        BaseActivity implements
        FragmentMobileNumberInput.OnFragmentInteractionListener,
        FragmentAccountNumberInput.OnFragmentInteractionListener,
        FragmentSearchByID.OnSearchByIDFragmentListener {
    private static final String SUB_TAG = SearchByMobileOrAccForGarmentAccActivity.class.getSimpleName();
    private BaseViewPager pagerGramentAccount;
    private TabLayout tabLayoutGramentAccount;
    /**
     * Holds the last value reported by the account tab and is overwritten on every report; onDone
     * reads it when the button is tapped. It starts empty rather than null, so the validator
     * always receives a string.
     */
    private String accountNumber = "";
    private String mobileNo = "";
    /**
     * Set together by onSearchByID and read together by onDoneButtonClickedSearchByID; unlike the
     * fields above, these two are package-private.
     */
    String photoIDType = "";
    String photoIDNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garment_account_creation_customer_search);
        // initializeUI must run before registerEvents, because the header image views that
        // registerEvents wires up are only looked up there. Paging is enabled last, after the
        // adapter has been installed inside initializeUI.
        initializeUI();
        loadData();
        registerEvents();
        pagerGramentAccount.setPagingEnable(true);
    }

    /**
     * The system back key is swallowed, so the screen can only be left through the header back
     * icon, which calls goingBack, or through a fragment's cancel action.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The header back and logout icons delegate to BaseActivity helpers and pass this activity as
     * the context they act on.
     */
    private void registerEvents() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(SearchByMobileOrAccForGarmentAccActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, SearchByMobileOrAccForGarmentAccActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_garment_acc_reg));
        setSubTitle(getString(R.string.lbl_search));
    }

    private void initializeUI() {
        // The header image view fields are not declared in this class, so they are inherited and
        // assigned here before registerEvents attaches listeners to them.
        pagerGramentAccount = findViewById(R.id.pagerCustomerType);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        tabLayoutGramentAccount = findViewById(R.id.tabLayoutCustomerType);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        // This listener moves the tab indicator when the user swipes the pager; the tab-selected
        // listener below covers the other direction, so the two stay in step either way.
        pagerGramentAccount
                .addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener
                        (tabLayoutGramentAccount));

        // The tabs are added in the same order as the adapter's positions 0, 1 and 2 (mobile,
        // account, photo ID); onTabSelected passes the tab position straight to the pager, so
        // reordering either side sends taps to the wrong page.
        tabLayoutGramentAccount.addTab(tabLayoutGramentAccount.newTab().setText(
                R.string.lbl_tab_search_by_mobile_no));
        tabLayoutGramentAccount.addTab(tabLayoutGramentAccount.newTab().setText(
                R.string.lbl_tab_search_by_ac));
        tabLayoutGramentAccount.addTab(tabLayoutGramentAccount.newTab().setText(
                R.string.lbl_tab_search_by_id));

        for (int i = 0; i < tabLayoutGramentAccount.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayoutGramentAccount.getTabAt(i);
            if (tab != null) {
                // Each tab gets a plain TextView as its custom view so its typeface and colour can
                // be switched on selection. The tab listener below casts every custom view to
                // TextView, so this loop must cover every tab.
                TextView textView = new TextView(this);
                tab.setCustomView(textView);

                // The layout params are read only after setCustomView, because the view gets
                // params only once the tab attaches it; reading them earlier would return null.
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tab.getText());
                textView.setTextSize(18);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                // Only the first tab starts bold, matching the pager's first page. It keeps the
                // normal indicator colour until it is selected for the first time.
                if (i == 0) {
                    textView.setTypeface(null, Typeface.BOLD);
                }
            }
        }
        tabLayoutGramentAccount.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagerGramentAccount.setCurrentItem(tab.getPosition());

                // The cast relies on the TextView custom view set in the loop above; a tab without
                // one would make this throw.
                TextView textView = (TextView) (tab.getCustomView());
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) (tab.getCustomView());
                textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The adapter is installed after the tabs and listeners are in place, so the first page
        // and the bold first tab agree from the start.
        setAdapter();
    }

    /**
     * Each call builds a brand-new adapter over the same fragment manager. The search-again button
     * in handleSuccessOfSearchByBankAccount calls this to reset the pager.
     */
    private void setAdapter() {
        pagerGramentAccount.setAdapter(new GramentAccountPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Maps pager positions to the three input fragments; a new fragment instance is created
     * whenever the pager asks for one.
     */
    private class GramentAccountPagerAdapter extends FragmentPagerAdapter {

        GramentAccountPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FragmentMobileNumberInput();
                case 1:
                    return new FragmentAccountNumberInput(false);
                case 2:
                    return new FragmentSearchByID();
            }
            // getCount is fixed at 3, so only positions 0 to 2 are requested; this fallback
            // returns the account-number fragment for any other position.
            return new FragmentAccountNumberInput(false);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    //region Search By Photo Id Type and Number
    private void handleGetPhotoIdResult(MaterialDialog materialDialog, String result) {
        // A 200 reply sets the dialog text to the customer-found label, shows OK and then
        // dismisses the dialog at once, so nothing follows on screen here. Any exception, parse or
        // otherwise, ends in failureDialogue with its message.
        try {
            JSONObject response = new JSONObject(result);
            String responseCode = response.getJSONObject("header").getString("responseCode");
            String responseMessage = response.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(this.getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(this.getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Follows the same steps as handleGetPhotoIdResult: 200 updates and dismisses the dialog, 401
     * goes to login, and any other code or exception shows the message through failureDialogue.
     */
    private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String responseCode = response.getJSONObject("header").getString("responseCode");
            String responseMessage = response.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(this.getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(this.getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * A 200 reply keeps the dialog open with the server message. The negative button is relabelled
     * search again and, when tapped, rebuilds the pager through setAdapter before closing the
     * dialog. The OK button gets an empty listener here.
     */
    private void handleSuccessOfSearchByBankAccount(final MaterialDialog dialog, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String responseCode = response.getJSONObject("header").getString("responseCode");
            String responseMessage = response.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                dialog.getContentView().setText(responseMessage);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE).setText(this.getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.NEGATIVE).setText(this.getResources().getString(R.string.lbl_search_again));
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
                dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setAdapter();
                        dialog.dismiss();

                    }
                });

                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, SearchByMobileOrAccForGarmentAccActivity.this, responseMessage);
            } else {
                // A code other than 200 or 401 gets the same red error layout that failureDialogue
                // builds, but inline, and OK closes the dialog.
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
                dialog.getContentView().setText(responseMessage);
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only JSONException is caught here. The progress animation is stopped before the
            // error text is shown, and the text is the parse message prefixed with a fixed label.
            dialog.stopAnimProgress();
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
            dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
            dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
            dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
            dialog.getContentView().setText("Response data format error " + e.getMessage());
            dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The reply from the photo-ID endpoint goes to handleSuccessOfSearchByMobileNo, so it is read
     * the same way as a mobile search: body.accountList drives either the selection list or a
     * direct account search. The meta part comes from the mobile-number request builder.
     */
    private void networkCallSearchByPhotoIdNo(final String photoIdType, String photoIdNo) {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_tab_search_by_photo_id))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_searching))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();

        // Both dialog buttons stay disabled while the request runs and are re-enabled in the
        // delayed runnable once a reply arrives.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                GarmentAccountCreationURLS.URL_SEARCH_BY_PHOTO_ID_NO,
                GarmentAccountCreationRequestModelCreator.getSearchByPhotoIdNoRequestHeader(this),
                GarmentAccountCreationRequestModelCreator.getSearchByMobileNoRequestMeta(),
                GarmentAccountCreationRequestModelCreator.getSearchByPhotoIdNoRequestBody(photoIdType, photoIdNo),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(final String result) {
                        // The reply is held for 3000 ms before it is handled, so the searching
                        // dialog stays on screen for at least three seconds after the response
                        // comes back.
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
                                        dialog.stopAnimProgress();
                                        handleSuccessOfSearchByMobileNo(dialog, result);
                                    }
                                }, 3000
                        );
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Transport errors skip the delay and go straight to failureDialogue with
                        // the code and message joined by a space; for example, 500 and "Server
                        // error" become "500 Server error".
                        failureDialogue(dialog, errorCode + " " + msg);
                    }
                }).execute();
    }

    //endregion

    //region Search By Mobile Number
    private void networkCallSearchByMobileNo(String mobileNo) {
        // Each search builds its own dialog, and that same dialog instance is passed through to
        // the result handler and failureDialogue rather than a new one being created.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_tab_search_by_mobile_no))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_searching))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();

        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                GarmentAccountCreationURLS.URL_SEARCH_BY_MOBILE,
                GarmentAccountCreationRequestModelCreator.getSearchByMobileNoRequestHeader(this),
                GarmentAccountCreationRequestModelCreator.getSearchByMobileNoRequestMeta(),
                GarmentAccountCreationRequestModelCreator.getSearchByMobileNoRequestBody(mobileNo),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(final String result) {
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The buttons are re-enabled and the progress animation
                                        // stopped before the handler runs, because
                                        // handleSuccessOfSearchByMobileNo may dismiss this dialog
                                        // and open another search.
                                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
                                        dialog.stopAnimProgress();
                                        handleSuccessOfSearchByMobileNo(dialog, result);
                                    }
                                }, 3000
                        );
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialogue(dialog, errorCode + " " + msg);
                    }
                }).execute();
    }
    //endregion

    //region Search By A/C

    private void networkCallSearchByAccNo(String accountNumber) {
        // This is the only search whose success handler leaves this screen; the mobile and
        // photo-ID flows each end by calling this method with a single account number.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_tab_search_by_acc_no))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_searching))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();

        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                GarmentAccountCreationURLS.URL_SEARCH_BY_ACC_NO,
                GarmentAccountCreationRequestModelCreator.getSearchByAccNoRequestHeader(this),
                GarmentAccountCreationRequestModelCreator.getSearchByAccNoRequestMeta(),
                GarmentAccountCreationRequestModelCreator.getSearchByAccNoRequestBody(accountNumber),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(final String result) {
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
                                        dialog.stopAnimProgress();
                                        // The same delay-then-handle order as the other searches
                                        // is kept here: buttons and animation are restored first,
                                        // then handleSuccessOfSearchByAccNo decides between
                                        // navigation and an error.
                                        handleSuccessOfSearchByAccNo(dialog, result);
                                    }
                                }, 3000
                        );
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialogue(dialog, errorCode + " " + msg);
                    }
                }
        ).execute();
    }
    //endregion

    private void failureDialogue(final MaterialDialog dialog, String msg) {
        // Turns whichever search dialog is passed in into an error message box: progress off, OK
        // enabled, negative hidden and red text. Any caller can reuse the dialog it already has
        // showing.
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getText(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        // A server validation message about the account number format is swapped for a localized
        // prompt; any other message, or a null one, is shown verbatim.
        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            dialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            dialog.setContent(msg);
        }


        // OK only closes the dialog; the user stays on the current tab with the input kept.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The header is read with org.json first; only on 200 is the whole reply parsed again with
     * Gson into GarmentsSearchByAccNoResult.
     */
    private void handleSuccessOfSearchByAccNo(MaterialDialog dialog, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String responseCode = response.getJSONObject("header").getString("responseCode");
            String responseMessage = response.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {

                GsonBuilder gsonBuilder = new GsonBuilder();
                GarmentsSearchByAccNoResult garmentsSearchByAccNoResult = gsonBuilder.disableHtmlEscaping().create().fromJson(result, GarmentsSearchByAccNoResult.class);

                GarmentsSearchByAccNoResultDAO searchByAccNoResultDAO = new GarmentsSearchByAccNoResultDAO();
                // The parsed result is handed to the DAO before the next activity starts, so the
                // registration screen can read it from there.
                searchByAccNoResultDAO.addGarmentsSearchByAccNoResultToJSON(garmentsSearchByAccNoResult);

                // The dialog is dismissed only after the registration screen is launched; the
                // trailing true is passed unchanged to the BaseActivity helper.
                startActivity(SearchByMobileOrAccForGarmentAccActivity.this, GarmentsCustomerAccountRegistrationActivity.class, true);

                dialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, SearchByMobileOrAccForGarmentAccActivity.this, responseMessage);
            } else {
                failureDialogue(dialog, responseMessage);
            }
        } catch (JSONException e) {
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Serves both the mobile and the photo-ID searches. On 200 the searching dialog is closed
     * before branching, because each branch shows its own dialog: the selection list or a new
     * account-search dialog.
     */
    private void handleSuccessOfSearchByMobileNo(MaterialDialog dialog, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String responseCode = response.getJSONObject("header").getString("responseCode");
            String responseMessage = response.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                dialog.dismiss();

                // Three accounts open the selection list, while exactly one is searched directly
                // by its bankAccountNo. An empty list makes getJSONObject(0) throw JSONException,
                // which is caught below and passed to failureDialogue.
                if (response.getJSONObject("body").getJSONArray("accountList").length() > 1) {
                    selectionViewForAccountList(result);
                } else {
                    networkCallSearchByAccNo(
                            response.getJSONObject("body").getJSONArray("accountList").getJSONObject(0).getString("bankAccountNo")
                    );
                }
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, SearchByMobileOrAccForGarmentAccActivity.this, responseMessage);
            } else {
                failureDialogue(dialog, responseMessage);
            }
        } catch (JSONException e) {
            // Missing header, body or accountList keys all arrive here as JSONException, and its
            // message is shown as the error text.
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Re-parses the raw reply and builds three parallel lists of account number, product name and
     * account title, with index i in one matching index i in the others.
     */
    private void selectionViewForAccountList(String result) {
        List<String> accountListTemp = new ArrayList<>();
        List<String> productListTemp = new ArrayList<>();
        List<String> accountTitleTemp = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("accountList");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Entries with an empty bankAccountNo are left out of all three lists. For
                // example, entries A (empty), B and C show only B and C, so choosing row 1
                // searches C.
                if (jsonArray.getJSONObject(i).getString("bankAccountNo") != null &&
                        jsonArray.getJSONObject(i).getString("bankAccountNo").length() > 0) {
                    accountListTemp.add(jsonArray.getJSONObject(i).getString("bankAccountNo"));
                    productListTemp.add(jsonArray.getJSONObject(i).getString("productName"));
                    accountTitleTemp.add(jsonArray.getJSONObject(i).getString("accountTitle"));
                }
            }
        } catch (JSONException e) {
            // A parse error is only logged; the entries collected before it are still shown.
            e.printStackTrace();
        }


        // The lists are copied into arrays because the selection dialog takes arrays. accountList
        // is also read inside the click listener below, so it must stay effectively final.
        String[] accountList = new String[accountListTemp.size()];
        for (int i = 0; i < accountListTemp.size(); i++) {
            accountList[i] = accountListTemp.get(i);
        }
        String[] productList = new String[productListTemp.size()];
        for (int i = 0; i < productListTemp.size(); i++) {
            productList[i] = productListTemp.get(i);
        }

        String[] accountTitle = new String[accountTitleTemp.size()];
        for (int i = 0; i < accountTitleTemp.size(); i++) {
            accountTitle[i] = accountTitleTemp.get(i);
        }
        // Rows show the account number with its title and product. The clicked position indexes
        // accountList directly, which relies on all three arrays sharing the same order.
        WidgetUtilities.selectionDialogWithTitle(
                SearchByMobileOrAccForGarmentAccActivity.this,
                accountList,
                accountTitle,
                productList,
                "Please select one account for registration request",
                new WidgetUtilities.SelectionListener() {
                    @Override
                    public void onItemClick(AlertDialog selectionDialog, AdapterView<?> adapterView, View view, int i, long l) {
                        selectionDialog.dismiss();
                        // The selection dialog is closed before the account search opens its own
                        // progress dialog.
                        networkCallSearchByAccNo(accountList[i]);
                    }
                });
    }

    //SearchByID
    @Override
    public void onSearchByID(String photoIDType, String photoIDNumber) {
        // Called by the photo-ID fragment whenever its input changes. Both values are stored as a
        // pair and are only sent once the done button passes validation.
        this.photoIDNumber = photoIDNumber;
        this.photoIDType = photoIDType;
    }

    @Override
    public void onDoneButtonClickedSearchByID(View v) {
        // Both photo-ID values are checked with one error message per field, and no pattern is
        // given. The callback ignores the validator's dialog button.
        if (Validators.validateFields(
                this,
                new String[]{photoIDType, photoIDNumber},
                new String[]{
                        getResources().getString(R.string.photo_id_type_error_msg),
                        getResources().getString(R.string.photo_id_number_error_msg)},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }
        )) {
            // The stored type and number are used as they were last reported, not re-read from the
            // fragment.
            networkCallSearchByPhotoIdNo(photoIDType, photoIDNumber);
        }
    }

    @Override
    public void onCancelButtonClickedSearchByID(View v) {
        // All three fragments' cancel actions route to the same BaseActivity cancelOperation call.
        cancelOperation(SearchByMobileOrAccForGarmentAccActivity.this);
    }

    @Override
    public void onMobileNumberFragmentInteraction(String data) {
        // Holds the latest mobile input; onDoneMobileNo reads it when the done button is tapped.
        mobileNo = data;
    }

    @Override
    public void onDoneMobileNo(View v) {
        // Unlike the other two tabs, this check passes a pattern asking for exactly eleven digits.
        // For example, ten digits or any letter fails it, and no request is sent.
        if (Validators.validateFields(
                SearchByMobileOrAccForGarmentAccActivity.this,
                new String[]{mobileNo},
                new String[]{getResources().getString(R.string.mobile_no_error_msg)},
                new String[]{"[0-9]{11}"},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }
        )) {
            // Only a value that passed the validator reaches the network call.
            networkCallSearchByMobileNo(mobileNo);
        }
    }

    @Override
    public void onCancelMobileNo(View v) {
        cancelOperation(SearchByMobileOrAccForGarmentAccActivity.this);

    }

    @Override
    public void onAccountNumberFragmentInteraction(String data) {
        // Holds the latest account input; onDone reads it when the done button is tapped.
        accountNumber = data;
    }

    @Override
    public void onQrCaptured(String qrResult) {

    }

    @Override
    public void onDone(View v) {
        // The account number is validated with a single error message and no pattern. A wrong
        // format can therefore reach the server, and failureDialogue swaps the server's regex
        // message for a localized prompt.
        if (Validators.validateFields(
                SearchByMobileOrAccForGarmentAccActivity.this,
                new String[]{accountNumber},
                new String[]{getResources().getString(R.string.account_number_error_msg)},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }
        )) {
            // A validated account number starts the search whose success path opens the
            // registration screen.
            networkCallSearchByAccNo(accountNumber);
        }
    }

    @Override
    public void onCancel(View v) {
        // Leaves through BaseActivity's cancelOperation, the same path the other two tabs use.
        cancelOperation(SearchByMobileOrAccForGarmentAccActivity.this);
    }
}
