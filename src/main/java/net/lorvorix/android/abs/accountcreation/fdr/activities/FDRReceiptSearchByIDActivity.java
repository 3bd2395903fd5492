/*
 * Drives a two-tab screen that finds an account by account number or by photo ID, loads that
 * account's context and then opens a detail screen. Tab 0 collects an account number and tab 1
 * collects a photo ID type and number. The fragments report values through the listener callbacks,
 * which store them in fields that are read when a done button fires. A photo ID search calls a
 * dispatch endpoint, stores the response through a DAO and offers a picker of the returned
 * accounts; choosing one, or entering a valid account number, triggers the context request, whose
 * stored result precedes opening the detail activity. A QR card capture runs a separate lookup
 * whose accounts are pushed back into the account-number fragment, and each request owns one
 * progress dialog that its handler dismisses, passes to the login redirect on 401, or turns into
 * an error message.
 */
package net.lorvorix.android.abs.accountcreation.fdr.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRAccountCreationRequestCreator;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextForDispatchResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextForDispatchResultDAO;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDForDispatchResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDForDispatchResultDAO;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResultDAO;
import net.lorvorix.android.abs.accountcreation.fdr.utils.FDRUrls;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountNumberInput;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByID;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.AccountInfo;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Implements both fragment listener interfaces so the ID-search fragment and the account-number
 * fragment report input and button presses straight to this activity, which keeps the entered
 * values between callbacks.
 */
public class FDRReceiptSearchByIDActivity extends BaseActivity implements FragmentSearchByID.OnSearchByIDFragmentListener, FragmentAccountNumberInput.OnFragmentInteractionListener {
  LinearLayout fragmentContainerFDRReceiptSearchByID;
  FragmentSearchByID fragmentSearchByID;
  /**
   * The input fields start as empty strings rather than null, so validation and trimming have text
   * to work on even before any fragment callback has run.
   */
  String photoIDType = "";
  String photoIDNumber = "";
  String accountNumber = "";
  BaseViewPager pagerFDRSearch;
  FDRPagerAdapter fdrPagerAdapter;
  TabLayout tabLayoutFDRReceiptSearch;
  String qrResult = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: initializeUI finds the header views and the pager and installs the adapter,
    // loadData fills the container, and registerUI attaches listeners to the header views found
    // earlier; paging is enabled only once the adapter exists.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fdr_receipt_search_by_id);

    initializeUI();
    loadData();
    registerUI();
    pagerFDRSearch.setPagingEnable(true);
  }


  private void registerUI() {
    imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        userProfile(v, FDRReceiptSearchByIDActivity.this);
      }
    });

    imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goingBack(FDRReceiptSearchByIDActivity.this);
      }
    });
  }

  private void loadData() {
    setTitle(getResources().getString(R.string.lbl_search_fdr_receipt));
    setSubTitle(getResources().getString(R.string.lbl_search));
    fragmentSearchByID = new FragmentSearchByID();
    // This standalone search fragment in the container is a separate instance from the one the
    // pager adapter creates for tab 1.
    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainerFDRReceiptSearchByID, fragmentSearchByID).commit();
  }

  private void initializeUI() {
    imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
    imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
    fragmentContainerFDRReceiptSearchByID = (LinearLayout) findViewById(R.id.fragmentContainerFDRReceiptSearchByID);

    pagerFDRSearch = (BaseViewPager) findViewById(R.id.pagerFDRSearch);
    tabLayoutFDRReceiptSearch = (TabLayout) findViewById(R.id.tabLayoutFDRReceiptSearch);
    // Swiping the pager selects the matching tab, and the tab listener below moves the pager, so
    // the two stay in sync in both directions.
    pagerFDRSearch.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutFDRReceiptSearch));
    tabLayoutFDRReceiptSearch.addTab(tabLayoutFDRReceiptSearch.newTab().setText(R.string.lbl_tab_search_by_ac));
    tabLayoutFDRReceiptSearch.addTab(tabLayoutFDRReceiptSearch.newTab().setText(R.string.lbl_tab_search_by_id_));

    // Each tab gets a TextView as its custom view so its font and colour can be restyled on
    // selection; only tab 0 starts bold, matching the pager's initial page.
    for (int i = 0; i < tabLayoutFDRReceiptSearch.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayoutFDRReceiptSearch.getTabAt(i);
      if (tab != null) {
        TextView textView = new TextView(this);
        tab.setCustomView(textView);
        // A freshly built TextView has no layout params until setCustomView attaches it, so
        // reading them before that call would give null; these lines must stay after it.
        textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setText(tab.getText());
        textView.setTextSize(18);
        textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
        if (i == 0) textView.setTypeface(null, Typeface.BOLD);
      }
    }

    // Both handlers cast the custom view to TextView, relying on the loop above having given every
    // tab one.
    tabLayoutFDRReceiptSearch.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        pagerFDRSearch.setCurrentItem(tab.getPosition());
        TextView textView = (TextView) tab.getCustomView();
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(FDRReceiptSearchByIDActivity.this.getResources().getColor(R.color.indicator_text_color_bold));
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView();
        textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        textView.setTextColor(FDRReceiptSearchByIDActivity.this.getResources().getColor(R.color.indicator_text_color));
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
    // The adapter is installed here, so it already exists when onCreate enables paging afterwards.
    setAdapter();
  }

  private void setAdapter() {
    fdrPagerAdapter = new FDRPagerAdapter(getSupportFragmentManager(), pagerFDRSearch);
    pagerFDRSearch.setAdapter(fdrPagerAdapter);
  }

  @Override
  public void onSearchByID(String photoIDType, String photoIDNumber) {
    this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeStringV2(photoIDType);
    this.photoIDNumber = photoIDNumber;
  }


  @Override
  public void onDoneButtonClickedSearchByID(View v) {
    // The request runs only when validateFields returns true for both values; the empty callback
    // means closing a validation message triggers nothing further.
    if (Validators.validateFields(this, new String[]{photoIDType, photoIDNumber},
        new String[]{
            getResources().getString(R.string.photo_id_type_error_msg),
            getResources().getString(R.string.photo_id_number_error_msg)
        }, new Validators.FieldValidatorCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
          }
        }
    )) {
      serviceCallForGetAccountByPhotoID();
    }
  }

  @Override
  public void onCancelButtonClickedSearchByID(View v) {
    cancelOperation(this);
  }

  private void serviceCallForGetAccountByPhotoID() {
    // cancelable(false) with autoDismiss(false) keeps the dialog open until a handler dismisses it
    // or the user presses the OK button set up in failureDialogue.
    final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
        .contentColor(getResources().getColor(R.color.gray_high))
        .cancelable(false).autoDismiss(false)
        .title(getResources().getString(R.string.lbl_fdr_account))
        .content(getResources().getString(R.string.lbl_dial_searching_customer))
        .show();
    materialDialog.startAnimProgress(10);

    // Header, meta and body come from FDRAccountCreationRequestCreator, the body built from the
    // stored ID type and number; success goes to the result handler and errors to failureDialogue.
    new AppUtils.AsyncTaskApiCall(FDRUrls.URL_FDR_GET_ACCOUNT_FOR_DISPATCH,
        FDRAccountCreationRequestCreator.getHeaderForSearchForFDRAccountNumber(this),
        FDRAccountCreationRequestCreator.getMetaForSearchForAccountNumber(),
        FDRAccountCreationRequestCreator.getBodyForSearchForAccountNumberDispatch(photoIDType, photoIDNumber),
        new IAsyncTaskCallback() {
          @Override
          public void onResult(String result) {
            handleResultOfGetAccountByID(materialDialog, result);
          }

          @Override
          public void onError(String msg, int errorcode) {
            failureDialogue(materialDialog, msg);
          }
        }).execute();
  }

  /**
   * Reads header.responseCode as a string: 200 continues, 401 hands the dialog to gotoLoginPage,
   * and any other code shows header.responseMessage. A reply that is not JSON, lacks a header or
   * lacks either key throws and lands in the catch, which shows the exception message instead.
   */
  private void handleResultOfGetAccountByID(MaterialDialog materialDialog, String result) {
    try {
      JSONObject jsonObject = new JSONObject(result);
      String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
      String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
      if (responseCode.equalsIgnoreCase("200")) {
        materialDialog.stopAnimProgress();
        materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
        materialDialog.setCancelable(false);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.dismiss();
        // The whole reply is deserialized with Gson and stored through the DAO; the accounts
        // offered next come from body.data of this same object.
        SearchByIDForDispatchResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create()
            .fromJson(result, SearchByIDForDispatchResult.class);
        new SearchByIDForDispatchResultDAO().addSearchByIDForDispatchResultToJSON(searchByIDResult);
        // Trace ID and hop count are taken from the result stored through SearchByIDResultDAO,
        // with fallbacks of an empty string and 0.
        setTraceIdAndHopCountFromGetCustomerByPhotoIDResult();
        callTOPopup(searchByIDResult.getBody().getData());
      } else {
        if (responseCode.equalsIgnoreCase("401")) gotoLoginPage(materialDialog, this, responseMessage);
        else {
          failureDialogue(materialDialog, responseMessage);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      failureDialogue(materialDialog, e.getMessage());
    }
  }

  /**
   * Builds two parallel lists in the order of accounts, so a tapped position indexes straight back
   * into accounts. An account 1234 with product Savings shows as "1234 - Savings" with its title.
   * The local accountNumber list shadows the field, which stays unchanged.
   */
  private void callTOPopup(final List<AccountInfo> accounts) {
    ArrayList<String> accountNumber = new ArrayList<>();
    ArrayList<String> accountTitle = new ArrayList<>();
    for (AccountInfo accountInfo : accounts) {
      accountNumber.add(accountInfo.getBankAccountNo() + " - " + accountInfo.getProductName());
      accountTitle.add(accountInfo.getAccountTitle());
    }
    WidgetUtilities.selectionDialogWithAddAction(
        this,
        AppUtils.toArray(accountNumber),
        AppUtils.toArray(accountTitle),
        false,
        new WidgetUtilities.SelectionListenerAddAction() {
          @Override
          public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
            selectionDialog.dismiss();
            // Picking an account immediately requests its context by bank account number.
            serviceCallForGetAccountContext(accounts.get(position).getBankAccountNo());
          }

          @Override
          public void onClickAddNew(AlertDialog selectionDialog, View view) {

          }
        });
  }

  /**
   * Uses the same dialog setup as the ID search with a different message; the given account number
   * goes into the request body.
   */
  private void serviceCallForGetAccountContext(String ACNumber) {
    final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
        .contentColor(getResources().getColor(R.color.gray_high))
        .cancelable(false).autoDismiss(false)
        .title(getResources().getString(R.string.lbl_fdr_account))
        .content(getResources().getString(R.string.lbl_dial_searching_account_information))
        .show();
    materialDialog.startAnimProgress(10);

    new AppUtils.AsyncTaskApiCall(FDRUrls.URL_FDR_GET_CONTEXT_FOR_FDR_RECEIPT,
        FDRAccountCreationRequestCreator.getHeaderForGetAccountContextReceipt(this),
        FDRAccountCreationRequestCreator.getMetaForGetAccountContext(),
        FDRAccountCreationRequestCreator.getBodyForGetAccountContextReceipt(ACNumber),
        new IAsyncTaskCallback() {
          @Override
          public void onResult(String result) {
            handleGetAccountContextResult(materialDialog, result);
          }

          @Override
          public void onError(String msg, int errorcode) {
            // Unlike the other error paths, this one prefixes the error code, so code 500 with
            // message Timeout shows "500 Timeout".
            failureDialogue(materialDialog, errorcode + " " + msg);
          }
        }).execute();

  }

  /**
   * Header handling matches the ID search; on 200 the context reply is stored through its DAO
   * first, and only then is the detail activity started.
   */
  private void handleGetAccountContextResult(MaterialDialog materialDialog, String result) {
    try {
      JSONObject jsonObject = new JSONObject(result);
      String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
      String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
      if (responseCode.equalsIgnoreCase("200")) {
        materialDialog.stopAnimProgress();
        materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
        materialDialog.setCancelable(false);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.dismiss();
        FDRGetAccountContextForDispatchResult fdrAccountResponse = new GsonBuilder().disableHtmlEscaping().create()
            .fromJson(result, FDRGetAccountContextForDispatchResult.class);
        new FDRGetAccountContextForDispatchResultDAO().addFDRAccountResponseForDispatchToJSON(fdrAccountResponse);
        startActivity(this, AccountInformationDetailForFDRReceiptActivity.class, true);
      } else {
        if (responseCode.equalsIgnoreCase("401")) gotoLoginPage(materialDialog, this, responseMessage);
        else {
          failureDialogue(materialDialog, responseMessage);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      failureDialogue(materialDialog, e.getMessage());
    }
  }

  /**
   * A null trace ID or hop count falls back to an empty string or 0; any exception, such as a
   * missing stored result or header, sets both fallbacks.
   */
  private void setTraceIdAndHopCountFromGetCustomerByPhotoIDResult() {
    try {
      SearchByIDResult getCustomerByPhotoIDResult =
          new SearchByIDResultDAO().getSearchByIDResultObject();
      RequestIDHandler.setTraceIDFromPreviousRequest(
          getCustomerByPhotoIDResult.getHeader().getTraceId() != null ?
              getCustomerByPhotoIDResult.getHeader().getTraceId() : "");
      RequestIDHandler.setHopCountFromPreviousRequest(
          getCustomerByPhotoIDResult.getHeader().getHopCount() != null ?
              getCustomerByPhotoIDResult.getHeader().getHopCount() : 0);
    } catch (Exception ex) {
      ex.printStackTrace();
      RequestIDHandler.setTraceIDFromPreviousRequest("");
      RequestIDHandler.setHopCountFromPreviousRequest(0);
    }
  }

  /**
   * Turns the still-open progress dialog into a red error message with a visible OK button;
   * because autoDismiss is off, that button needs its own listener to close the dialog.
   */
  private void failureDialogue(final MaterialDialog materialDialog, String msg) {
    materialDialog.stopAnimProgress();
    materialDialog.setCancelable(false);
    materialDialog.setContent(msg);
    materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
    materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
    materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
    materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
    materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        materialDialog.dismiss();
      }
    });
  }

  @Override
  public void onAccountNumberFragmentInteraction(String data) {
    // Keeps the latest account number from tab 0; onDone reads it.
    accountNumber = data;
  }

  @Override
  public void onDone(View v) {
    // A valid number fetches its context directly; otherwise the pager advances one page, so from
    // tab 0 the user lands on the photo ID search.
    if (validateAccNo()) {
      serviceCallForGetAccountContext(accountNumber);
    } else {
      pagerFDRSearch.setCurrentItem(pagerFDRSearch.getCurrentItem() + 1);
    }
  }

  /**
   * Valid means exactly 13 characters after trimming surrounding whitespace, with no digit check,
   * so " 1234567890123 " passes and a 12-character number fails.
   */
  private boolean validateAccNo() {
    return accountNumber.trim().length() == 13;
  }

  @Override
  public void onCancel(View v) {
    cancelOperation(this);
  }

  @Override
  public void onQrCaptured(String qrResult) {
    // Keeps the scanned code, then looks it up with the same dialog pattern as the ID search but
    // at the QR card endpoint.
    this.qrResult = qrResult;
    final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
        .contentColor(getResources().getColor(R.color.gray_high))
        .cancelable(false).autoDismiss(false)
        .title(getResources().getString(R.string.lbl_qr_card))
        .content(getResources().getString(R.string.lbl_dial_searching_customer))
        .show();
    materialDialog.startAnimProgress(10);

    new AppUtils.AsyncTaskApiCall(FDRUrls.URL_FDR_GET_CONTEXT_BY_QR_CARD,
        FDRAccountCreationRequestCreator.getHeaderForQRCardContext(this),
        FDRAccountCreationRequestCreator.getMetaForQRCardContext(),
        FDRAccountCreationRequestCreator.getBodyForQRCardContext(qrResult),
        new IAsyncTaskCallback() {
          @Override
          public void onResult(String result) {
            handleResultOfGetAccountByQRCardCode(materialDialog, result);
          }

          @Override
          public void onError(String msg, int errorcode) {
            failureDialogue(materialDialog, msg);
          }
        }).execute();
  }

  /**
   * On 200 the reply is stored through SearchByIDResultDAO before the trace setter runs, because
   * that setter reads the stored object back; swapping those two lines would make it read whatever
   * was stored before.
   */
  private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String result) {
    try {
      JSONObject jsonObject = new JSONObject(result);
      String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
      String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
      if (responseCode.equalsIgnoreCase("200")) {
        materialDialog.stopAnimProgress();
        materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
        materialDialog.setCancelable(false);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.dismiss();
        SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create()
            .fromJson(result, SearchByIDResult.class);
        new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);
        setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();
        callTOPopupForQRCardContext(searchByIDResult.getBody().getAccounts());
      } else {
        if (responseCode.equalsIgnoreCase("401")) gotoLoginPage(materialDialog, this, responseMessage);
        else {
          failureDialogue(materialDialog, responseMessage);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      failureDialogue(materialDialog, e.getMessage());
    }
  }

  /**
   * Works like the photo ID variant: null fields fall back to an empty string and 0, and an
   * exception sets both fallbacks.
   */
  private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {
    try {
      SearchByIDResult getCustomerByPhotoIDResult =
          new SearchByIDResultDAO().getSearchByIDResultObject();
      RequestIDHandler.setTraceIDFromPreviousRequest(
          getCustomerByPhotoIDResult.getHeader().getTraceId() != null ?
              getCustomerByPhotoIDResult.getHeader().getTraceId() : "");
      RequestIDHandler.setHopCountFromPreviousRequest(
          getCustomerByPhotoIDResult.getHeader().getHopCount() != null ?
              getCustomerByPhotoIDResult.getHeader().getHopCount() : 0);
    } catch (Exception ex) {
      ex.printStackTrace();
      RequestIDHandler.setTraceIDFromPreviousRequest("");
      RequestIDHandler.setHopCountFromPreviousRequest(0);
    }
  }

  /**
   * The outcome depends on the account count: with one account the loop passes its number to
   * FragmentAccountNumberInput.loadDataFromActivity, with several a picker opens and the chosen
   * number is passed instead, and with none nothing happens. Unlike the photo ID path, no context
   * request is made here.
   */
  private void callTOPopupForQRCardContext(final List<AccountInfo> accounts) {
    ArrayList<String> accountNumber = new ArrayList<>();
    ArrayList<String> accountTitle = new ArrayList<>();
    for (AccountInfo accountInfo : accounts) {
      accountNumber.add(accountInfo.getBankAccountNo() + " - " + accountInfo.getProductName());
      accountTitle.add(accountInfo.getAccountTitle());
      // Checked inside the loop but true only when the loop runs once, so this call happens at
      // most once.
      if (accounts.size() == 1) {
        FragmentAccountNumberInput.loadDataFromActivity(accountInfo.getBankAccountNo());
      }
    }
    if (accounts.size() > 1) {
      WidgetUtilities.selectionDialogWithAddAction(
          this,
          AppUtils.toArray(accountNumber),
          AppUtils.toArray(accountTitle),
          false,
          new WidgetUtilities.SelectionListenerAddAction() {
            @Override
            public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
              selectionDialog.dismiss();
              FragmentAccountNumberInput.loadDataFromActivity(accounts.get(position).getBankAccountNo());
            }

            @Override
            public void onClickAddNew(AlertDialog selectionDialog, View view) {

            }
          });
    }
  }

  /**
   * Supplies the two pages: position 0 is the account number input and position 1 an ID-search
   * fragment that receives the pager. FragmentPagerAdapter calls getItem only when the fragment
   * manager holds no fragment for that position yet, so these constructors do not rerun on every
   * swipe.
   */
  private class FDRPagerAdapter extends FragmentPagerAdapter {
    BaseViewPager baseViewPager;

    FDRPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
      super(fm);
      this.baseViewPager = baseViewPager;
    }

    @Override
    public Fragment getItem(int i) {
      switch (i) {
        case 0: {
          return new FragmentAccountNumberInput();
        }
        case 1: {
          return new FragmentSearchByID(baseViewPager);
        }
        // getCount returns 2, so positions past 1 are not requested; this branch just mirrors
        // position 1.
        default: {
          return new FragmentSearchByID(baseViewPager);
        }

      }
    }

    @Override
    public int getCount() {
      return 2;
    }
  }
}
