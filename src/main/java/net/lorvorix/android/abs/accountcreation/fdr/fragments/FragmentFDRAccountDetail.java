/*
 * Collects the details for opening an FDR account. The user scans a product QR code, and the
 * scanned id is looked up in MetaDataProvider.productList and checked. On success the hidden
 * detail rows appear and are filled from the product and its JSON definition. Each editable value
 * (term, amount, start date, end date, account title) is cached in a String field, and after every
 * change the whole set is pushed to the host through onFDRFragmentInteraction. Amount and title
 * are edited in WidgetActivity, whose comma-separated result comes back in onActivityResult;
 * widgetType records which field opened it.
 */
package net.lorvorix.android.abs.accountcreation.fdr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRDefinition;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.models.ProductDefinition;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement OnFDRFragmentInteractionListener, or onAttach throws. All
 * watchers and button callbacks call mListener directly, so they rely on the fragment still being
 * attached.
 */
public class FragmentFDRAccountDetail extends BaseFragment {
    private OnFDRFragmentInteractionListener mListener;
    View rootView;
    /**
     * Static so that setButtonEnability can reach the button area without a fragment instance. It
     * holds the button area of whichever instance last ran initializeUI, and stays null until one
     * has.
     */
    static View buttonAreaForFDRAccountDetail;

    AppCompatEditText txtProductTypeInFDRAccountDetail, txtEndDateInFDRAccountDetail;
    AppCompatEditText txtStartDateInFDRAccountDetail;
    AppCompatEditText txtTenureInFDRAccountDetail;
    AppCompatEditText txtLinkAccountInFDRAccountDetail;
    AppCompatEditText txtProductNameInFDRAccountDetail;
    AppCompatEditText txtAmountInFDRAccountDetail;
    AppCompatEditText txtAccountTitleInFDRAccountDetail;

    LinearLayout linLayoutProductNameInFDRAccountDetail,
            linLayoutAmountInFDRAccountDetail,
            linLayoutStartAndEndDatesInFDRAccountDetail,
            linLayoutLinkedAccountInFDRAccountDetail,
            linLayoutTenureInFDRAccountDetail;
    Spinner spinnerTenureInFDRAccountDetail;

    /**
     * Set to "amount" or "name" just before WidgetActivity is launched. onActivityResult reads it
     * to decide which field gets the returned value; while it is empty, a widget result is
     * ignored.
     */
    String widgetType = "";
    /**
     * Tells the scanner result apart from the widget result, which uses request code 2001, in
     * onActivityResult.
     */
    private static int REQUEST_CODE_QR = 1009;
    FDRDefinition fdrDefinition;
    Product product;

    /**
     * Cached copies of the field values sent to the listener. They start as "" so early callbacks
     * pass empty strings, not null. productId is set only after a scanned product passes every
     * check.
     */
    String productId = "", term = "", amount = "", startDate = "", endDate = "", accountTitleForSubmit = "";
    /**
     * accountNumber is shown as the linked account and accountTitle prefills the title field. Both
     * come from the two-argument constructor or are restored in onCreate.
     */
    String accountNumber,accountTitle;


    /**
     * Used when the system re-creates the fragment; the account number and title are then null
     * until onCreate reads them back.
     */
    public FragmentFDRAccountDetail() {
    }

    public FragmentFDRAccountDetail(String accountNumber,String accountTitle){
        this.accountNumber = accountNumber;
        this.accountTitle = accountTitle;
    }

    /**
     * The system re-creates the fragment through the empty constructor; the account number and
     * title come back from the saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps values passed to the constructor from being replaced by saved ones.
        if (savedInstanceState != null && accountNumber == null) {
            accountNumber = savedInstanceState.getString("accountNumber");
            accountTitle = savedInstanceState.getString("accountTitle");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("accountNumber", accountNumber);
        outState.putString("accountTitle", accountTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_fdr_account_detail, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. initializeUI finds the views the other two use. loadData sets the title
        // before registerUI adds its TextWatcher, so the prefilled title is not sent to the
        // listener and accountTitleForSubmit stays "" until the title changes again.
        initializeUI(rootView);
        loadData();
        registerUI();

    }

    private void registerUI() {
        // Routes the positive and negative buttons of the shared button area to the host's submit
        // and cancel callbacks.
        ViewUtilities.buttonController(buttonAreaForFDRAccountDetail, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View thisButton) {
                mListener.onFDRSubmitButtonClicked(thisButton);
            }

            @Override
            public void onNegativeClick(View thisButton) {
                mListener.onFDRCancelButtonClicked(thisButton);
            }
        });
        // Tapping the product type field opens the scanner; the scanned text returns to
        // onActivityResult under REQUEST_CODE_QR.
        txtProductTypeInFDRAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZBarScannerActivity.class);
                // 64 = QR code symbology
                intent.putExtra("SCAN_MODES", new int[]{64});
                startActivityForResult(intent, REQUEST_CODE_QR);
            }
        });

        txtTenureInFDRAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher updates only its own cached value and then sends the full set. The
                // host therefore always gets a complete snapshot, including after programmatic
                // setText calls from showProductInfo or the spinner.
                term = s.toString();
                mListener.onFDRFragmentInteraction(productId, term, amount, startDate, endDate, accountTitleForSubmit);

                // The drop-down arrow appears only for products whose id contains "6610", because
                // only they pick the tenure from the spinner; for the others the tenure is fixed
                // and the icon is cleared.
                if (product != null && product.getProductId().contains("6610")) {
                    txtTenureInFDRAccountDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down_arrow_grey_new_final, 0);
                } else {
                    txtTenureInFDRAccountDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });

        txtAmountInFDRAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                amount = s.toString();
                mListener.onFDRFragmentInteraction(productId, term, amount, startDate, endDate, accountTitleForSubmit);

            }
        });

        txtStartDateInFDRAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                startDate = s.toString();
                mListener.onFDRFragmentInteraction(productId, term, amount, startDate, endDate, accountTitleForSubmit);

            }
        });

        txtEndDateInFDRAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                endDate = s.toString();
                mListener.onFDRFragmentInteraction(productId, term, amount, startDate, endDate, accountTitleForSubmit);

            }
        });

        txtTenureInFDRAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For other products the click does nothing, so the tenure set by showProductInfo
                // cannot be changed.
                if (product != null && product.getProductId().contains("6610")) {
                    spinnerTenureInFDRAccountDetail.performClick();

                }
            }
        });

        txtAmountInFDRAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before launching so the result is routed to the amount field.
                widgetType = "amount";
                try {
                    // Widget config for amount entry, with inputText replaced by the current
                    // amount after AppUtils.removeComma. Its validation pattern accepts digits
                    // with an optional one or two decimals, so "250" and "250.5" match but
                    // "250.555" does not.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                    jsonObject.put("inputText", AppUtils.removeComma(txtAmountInFDRAccountDetail.getText().toString()));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    // If building the JSON fails, the same config is sent without the current
                    // amount, so the widget opens without it.
                    e.printStackTrace();
                    inputWidget("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                }

            }
        });

        txtAccountTitleInFDRAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    widgetType = "name";
                    // Widget config for the name. The pattern needs a letter followed by 3 to 35
                    // letters, hyphens, dots or spaces, so 4 to 36 characters in all: "Ab C"
                    // matches, "Abc" does not. The current title replaces inputText.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    jsonObject.put("inputText", txtAccountTitleInFDRAccountDetail.getText().toString());
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If building the JSON fails, the config is sent with an empty inputText.
                    inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                }

            }
        });

        txtAccountTitleInFDRAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the submitted title in step with the field, whether the user edits it or
                // the widget result sets it.
                accountTitleForSubmit = s.toString();
                mListener.onFDRFragmentInteraction(productId, term, amount, startDate, endDate, accountTitleForSubmit);

            }
        });

        spinnerTenureInFDRAccountDetail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position indexes the same getNoOfTerm() array that loadSpinner turned into
                    // the adapter, so they line up. With terms {3, 6, 12}, position 1 sets the
                    // tenure to "6" and the end date to traverseDateV3(today, 6). Any exception,
                    // such as a null fdrDefinition, is only printed and the fields keep their
                    // values.
                    txtTenureInFDRAccountDetail.setText(fdrDefinition.getNoOfTerm()[position] + "");
                    txtEndDateInFDRAccountDetail.setText(AppUtils.traverseDateV3(AppUtils.getTodayAsDay(), fdrDefinition.getNoOfTerm()[position]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void loadData() {
        // Runs before the title watcher is registered, so this prefill does not reach the
        // listener.
        txtAccountTitleInFDRAccountDetail.setText(accountTitle);
    }

    private void initializeUI(View rootView) {
        buttonAreaForFDRAccountDetail = rootView.findViewById(R.id.buttonAreaForFDRAccountDetail);

        txtTenureInFDRAccountDetail = (AppCompatEditText) rootView.findViewById(R.id.txtTenureInFDRAccountDetail);
        txtAccountTitleInFDRAccountDetail = (AppCompatEditText) rootView.findViewById(R.id.txtAccountTitleInFDRAccountDetail);
        txtLinkAccountInFDRAccountDetail = (AppCompatEditText) rootView.findViewById(R.id.txtLinkAccountInFDRAccountDetail);
        txtEndDateInFDRAccountDetail = (AppCompatEditText) rootView.findViewById(R.id.txtEndDateInFDRAccountDetail);
        txtStartDateInFDRAccountDetail = (AppCompatEditText) rootView.findViewById(R.id.txtStartDateInFDRAccountDetail);
        txtEndDateInFDRAccountDetail = (AppCompatEditText) rootView.findViewById(R.id.txtEndDateInFDRAccountDetail);
        txtAmountInFDRAccountDetail = (AppCompatEditText) rootView.findViewById(R.id.txtAmountInFDRAccountDetail);
        txtProductNameInFDRAccountDetail = (AppCompatEditText) rootView.findViewById(R.id.txtProductNameInFDRAccountDetail);
        txtProductTypeInFDRAccountDetail = (AppCompatEditText) rootView.findViewById(R.id.txtProductTypeInFDRAccountDetail);

        linLayoutProductNameInFDRAccountDetail = (LinearLayout) rootView.findViewById(R.id.linLayoutProductNameInFDRAccountDetail);
        linLayoutAmountInFDRAccountDetail = (LinearLayout) rootView.findViewById(R.id.linLayoutAmountInFDRAccountDetail);
        linLayoutStartAndEndDatesInFDRAccountDetail = (LinearLayout) rootView.findViewById(R.id.linLayoutStartAndEndDatesInFDRAccountDetail);
        linLayoutLinkedAccountInFDRAccountDetail = (LinearLayout) rootView.findViewById(R.id.linLayoutLinkedAccountInFDRAccountDetail);
        linLayoutTenureInFDRAccountDetail = (LinearLayout) rootView.findViewById(R.id.linLayoutTenureInFDRAccountDetail);

        spinnerTenureInFDRAccountDetail = (Spinner) rootView.findViewById(R.id.spinnerTenureInFDRAccountDetail);

        // Making every field non-focusable means taps reach the click listeners (scanner, widget,
        // spinner) instead of opening the keyboard, so these fields are filled only through those
        // paths.
        hideKey(txtTenureInFDRAccountDetail);
        hideKey(txtLinkAccountInFDRAccountDetail);
        hideKey(txtEndDateInFDRAccountDetail);
        hideKey(txtStartDateInFDRAccountDetail);
        hideKey(txtAmountInFDRAccountDetail);
        hideKey(txtProductNameInFDRAccountDetail);
        hideKey(txtProductTypeInFDRAccountDetail);
        hideKey(txtAccountTitleInFDRAccountDetail);

        // The detail rows stay hidden until a valid product is scanned. The product type field is
        // not among the rows toggled, so it stays usable as the way to start a scan.
        onOffLayouts(View.GONE);

        // The two arrays are parallel: each field gets the label at the same index. Keep both in
        // the same order when adding or removing a field.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtTenureInFDRAccountDetail, txtAccountTitleInFDRAccountDetail,
                        txtLinkAccountInFDRAccountDetail, txtEndDateInFDRAccountDetail, txtStartDateInFDRAccountDetail,
                        txtAmountInFDRAccountDetail, txtProductNameInFDRAccountDetail, txtProductTypeInFDRAccountDetail},
                new String[]{getString(R.string.lbl_term), getString(R.string.lbl_account_title),
                        getString(R.string.lbl_linked_account), getString(R.string.lbl_end_date), getString(R.string.lbl_start_date),
                        getString(R.string.lbl_amount), getString(R.string.lbl_product_name), getString(R.string.lbl_product_type)},
                getResources().getColor(R.color.soft_red));
    }

    @Override
    public void checkForData() {

    }

    public void inputWidget(String jsonValues) {
        // The result returns under request code 2001 with the user's input in the same
        // WIDGET_COM_DATA_EXTRA key.
        Intent intent = new Intent(getActivity(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        this.startActivityForResult(intent, 2001);

    }

    private void loadSpinner() {
        // Needs fdrDefinition to be parsed already. It is called only from showProductInfo for
        // "6610" products, after the Gson parse.
        spinnerTenureInFDRAccountDetail.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, toStringArray(fdrDefinition.getNoOfTerm())));
    }

    /**
     * Converts each term count to text for the spinner, e.g. {3, 6, 12} becomes {"3", "6", "12"};
     * an empty array gives an empty result.
     */
    public String [] toStringArray(int [] array) {
        String[] strings =new String[array.length];
        for (int i=0; i<array.length; i++){
            strings[i] = String.valueOf(array[i]);
        }
        return strings;
    }

    /**
     * Shows or hides the five detail rows together: GONE at setup and VISIBLE after a scan is
     * accepted.
     */
    private void onOffLayouts(int visibility) {
        linLayoutAmountInFDRAccountDetail.setVisibility(visibility);
        linLayoutStartAndEndDatesInFDRAccountDetail.setVisibility(visibility);
        linLayoutLinkedAccountInFDRAccountDetail.setVisibility(visibility);
        linLayoutTenureInFDRAccountDetail.setVisibility(visibility);
        linLayoutProductNameInFDRAccountDetail.setVisibility(visibility);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After this cast mListener is non-null until onDetach clears it; any other host fails
        // here.
        if (context instanceof OnFDRFragmentInteractionListener) {
            mListener = (OnFDRFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void hideKey(EditText view) {
        // Needs the fragment to be attached, since it uses getActivity() for the window and the
        // input method service. It also sets the whole window's soft input mode to hidden, not
        // just this field.
        view.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan is accepted only if the text is non-blank, a product is found for it, the product
        // has an id, is enrolled, can be opened, and passes AppUtils.isContains against the four
        // listed ids. Blank scans and failed checks show different alert messages.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR) {
            String scanResultData = data.getStringExtra("SCAN_RESULT");

            if (validateCustomerQR(scanResultData)) {
                product = ProductInfoHandler.GetProductFromProductListByProductID(scanResultData, MetaDataProvider.productList);
                if (product != null && isProductInfoFound(product) && isProductEnrolledInSystem(product) && isProductCanBeOpened(product)
                        && AppUtils.isContains(product.getProductId(), new String[]{"6607", "6608", "6609", "6610"})) {
                    // productId is stored before showProductInfo fills the fields, so the watcher
                    // callbacks fired by those setText calls already carry the new id.
                    productId = scanResultData;
                    mListener.onFDRFragmentInteraction(scanResultData, term, amount, startDate, endDate, accountTitleForSubmit);
                    onOffLayouts(View.VISIBLE);
                    showProductInfo(product);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialog(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_no_view_found_scan_again), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.light_red);
                }
            } else {
                AppUtils.showOkButtonMaterialMessageDialog(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_product_info_not_found), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }, R.color.light_red);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            String userInput = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            if (userInput != null) {
                String[] splitData = userInput.split(",");
                // Widget results are split on commas: index 0 is a flag, checked to be 1 only on
                // the name path, and index 1 is the value. Because of the split, the value itself
                // carries no commas. For the amount, "1500" becomes "1500.00" before removeComma,
                // formatTwoFractionPointComma and addCommaForAmount shape what is shown.
                if (widgetType.trim().length() > 0 && widgetType.contains("amount") && splitData[1] != null) {
                    txtAmountInFDRAccountDetail.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma((splitData[1].contains(".") ? splitData[1] : splitData[1] + ".00").trim()))));

                } else if (widgetType.trim().length() > 0 && widgetType.contains("name")) {
                    if (Integer.valueOf(splitData[0]) == 1 && splitData[1] != null) {
                        txtAccountTitleInFDRAccountDetail.setText(splitData[1]);
                    }
                }
            }
        }
    }

    private void showProductInfo(Product product) {
        try {
            // If parsing fails, fdrDefinition keeps whatever it held before; when it is null, the
            // term lookups below throw and the alert dialog reports it.
            fdrDefinition = new GsonBuilder().disableHtmlEscaping().create().fromJson(product.getProductDefinition(), FDRDefinition.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Non-"6610" products get a fixed term, the first entry of getNoOfTerm(), with the
            // start date today and the end date traverseDateV3(today, that term). "6610" products
            // instead load the spinner, and the tenure and end date come from its selection.
            if (!product.getProductId().trim().contains("6610")) {

                txtProductTypeInFDRAccountDetail.setText(product.getProductType());
                txtLinkAccountInFDRAccountDetail.setText(accountNumber);
                txtProductNameInFDRAccountDetail.setText(product.getProductName());
                txtTenureInFDRAccountDetail.setText(fdrDefinition.getNoOfTerm()[0]+"");
                txtStartDateInFDRAccountDetail.setText(AppUtils.getTodayAsDay());
                txtEndDateInFDRAccountDetail.setText(AppUtils.traverseDateV3(AppUtils.getTodayAsDay(), fdrDefinition.getNoOfTerm()[0]));

            } else {

                txtLinkAccountInFDRAccountDetail.setText(accountNumber);
                txtProductTypeInFDRAccountDetail.setText(product.getProductType());
                txtProductNameInFDRAccountDetail.setText(product.getProductName());
                loadSpinner();
                txtStartDateInFDRAccountDetail.setText(AppUtils.getTodayAsDay());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while filling the fields shows an alert with the exception message added
            // after the generic text.
            AppUtils.showOkButtonMaterialMessageDialog(getContext(), getString(R.string.lbl_alert),
                    getString(R.string.lbl_something_went_wrong) + "\n" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.soft_red);
        }

    }

    private boolean validateCustomerQR(String scanResultData) {
        // True only when the scan has a non-whitespace character: "  " gives false, " 12 " gives
        // true.
        return scanResultData.trim().length() > 0 ? true : false;
    }

    private boolean isProductInfoFound(Product product) {
        // False for a null product or a product without an id; true otherwise.
        return product == null || product.getProductId() == null ? false : true;
    }

    private boolean isProductEnrolledInSystem(Product scannedProduct) {
        // Linear search of the product list comparing ids case-insensitively. Any exception during
        // the loop, such as a null id or list, counts as not enrolled.
        try {
            for (int counter = 0; counter < MetaDataProvider.productList.size(); counter++) {
                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(counter).getProductId()) == 0) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isProductCanBeOpened(Product scannedProduct) {
        ProductDefinition productDefinition;
        try {
            // Returns true at the first entry that matches the id case-insensitively, has a
            // definition, and whose canOpen equals "Yes" ignoring case. Entries that match but
            // fail this let the loop continue, so a later entry with the same id can still allow
            // opening. A parse error returns false.
            for (int counter = 0; counter < MetaDataProvider.productList.size(); counter++) {
                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(counter).getProductId()) == 0 && MetaDataProvider.productList.get(counter).getProductDefinition() != null) {
                    productDefinition = new GsonBuilder().create().fromJson(MetaDataProvider.productList.get(counter).getProductDefinition(), ProductDefinition.class);

                    if (productDefinition != null && productDefinition.getCanOpen() != null && productDefinition.getCanOpen().compareToIgnoreCase("Yes") == 0) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Host contract. onFDRFragmentInteraction receives the full set of current values after every
     * change, and the submit and cancel callbacks come from the button area wired in registerUI.
     */
    public interface OnFDRFragmentInteractionListener {
        void onFDRFragmentInteraction(String productId, String term, String amount, String startDate, String endDate, String accountTitle);

        void onFDRSubmitButtonClicked(View v);

        void onFDRCancelButtonClicked(View v);
    }

    public static void setButtonEnability(boolean enabled) {
        // Works through the static button area, so the host can toggle the Next button without
        // holding the fragment. It needs initializeUI to have run at least once.
        Button btnNext = (Button) buttonAreaForFDRAccountDetail.findViewById(R.id.btnNext);
        btnNext.setEnabled(enabled);
    }
}
