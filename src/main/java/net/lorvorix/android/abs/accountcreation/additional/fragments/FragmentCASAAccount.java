/*
 * Collects the account title and initial deposit for a CASA account and reports every change to
 * the host activity. Both fields take no keyboard input; a tap opens WidgetActivity with a JSON
 * description of the input, and the returned value comes back through onActivityResult, where
 * widgetName picks the field it fills. Text watchers then push the current title and deposit to
 * the host through OnFragmentCASAAccountInteraction. For product 6020 the deposit is prefilled
 * from the minimum-deposit table and has no tap or watcher. The host must implement the interface,
 * and a product must be known before the view is created.
 */
package net.lorvorix.android.abs.accountcreation.additional.fragments;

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
import android.widget.Button;
import android.widget.EditText;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResultDAO;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ApplicationConstants;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCASAAccount extends BaseFragment {

    /**
     * Set in onAttach from the host context and cleared in onDetach; onAttach throws if the host
     * does not implement the interface.
     */
    OnFragmentCASAAccountInteraction mListener;

    /**
     * Static so setButtonEnability can reach the Next button without an instance; it holds the
     * view found by the latest initializeUI.
     */
    static View buttonAreaInCASAAccountDetail;

    EditText txtAccountTitleInCASAAccountDetail;
    EditText txtInitialDepositInCASAAccountDetail;

    /**
     * Preset account title; loadData copies it into both title and the title field.
     */
    String titleFromActivity = "";

    public FragmentCASAAccount(String title) {
        this.titleFromActivity = title;
    }

    /**
     * Its id selects the minimum deposit and the 6020 behaviour. registerUI and initializeUI
     * dereference it, so it must come from a constructor or be restored in onCreate before the
     * view is created.
     */
    Product product = null;

    /**
     * Records which widget was opened last, "amount" or "name", so onActivityResult knows which
     * field the returned value belongs to.
     */
    private String widgetName="";


    /**
     * Read in initializeUI; it is shown only for product 6020.
     */
    String minDeposit = "";
    /**
     * Latest values sent to the listener. Each watcher updates its own value and sends both, so
     * the host always receives the current pair.
     */
    String title = "", initialDeposit = "";

    public FragmentCASAAccount(String title, Product product) {
        this.titleFromActivity = title;
        this.product = product;
    }

    /**
     * The system re-creates the fragment through this constructor: the title is read back from
     * the photo-ID lookup result the host activity took it from, and onCreate reads the product
     * back from MetaDataProvider.productList by the id kept in the saved state.
     */
    public FragmentCASAAccount() {
        this.titleFromActivity = new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody().getCustomerName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a restored fragment with no product passed in looks the product up, by the id that
        // onSaveInstanceState stored.
        if (savedInstanceState != null && product == null) {
            product = ProductInfoHandler.GetProductFromProductListByProductID(savedInstanceState.getString("productId"), MetaDataProvider.productList);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when no product is set.
        outState.putString("productId", product != null ? product.getProductId() : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_casaaccount, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initializeUI binds the views and handles the 6020 prefill, and loadData then sets the
        // title. registerUI attaches the watchers last, so the setText calls made before it do not
        // trigger them.
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void registerUI() {
        // For product 6020 the deposit field gets neither a click listener nor a watcher, so the
        // prefilled minimum set in initializeUI stays as it is.
        if (!product.getProductId().equalsIgnoreCase("6020")) {

            txtInitialDepositInCASAAccountDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    widgetName="amount";
                    try {
                        JSONObject json = new JSONObject("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                        // The current field value, passed through AppUtils.removeComma, becomes
                        // inputText so the widget opens with it.
                        json.put("inputText", AppUtils.removeComma(txtInitialDepositInCASAAccountDetail.getText().toString()));
                        inputWidget(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        inputWidget("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                    }
                }
            });

            txtInitialDepositInCASAAccountDetail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The deposit is reported through removeComma, while the title is reported
                    // exactly as shown.
                    initialDeposit = AppUtils.removeComma(s.toString());
                    mListener.onCASAAccountInteraction(title, initialDeposit);
                }
            });

        }
        txtAccountTitleInCASAAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                title = s.toString();
                // Each title change sends the latest title together with the last known deposit.
                mListener.onCASAAccountInteraction(title, initialDeposit);
            }
        });
        txtAccountTitleInCASAAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetName = "name";
                try {
                    JSONObject json = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    json.put("inputText",txtAccountTitleInCASAAccountDetail.getText().toString());
                    inputWidget(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                }
            }
        });

        // Next and Cancel in the button area forward to the host's done and cancel callbacks, with
        // the labels taken from string resources.
        ViewUtilities.buttonController(buttonAreaInCASAAccountDetail, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View view) {
                mListener.onCASADoneButtonClicked(view);
            }

            @Override
            public void onNegativeClick(View view) {
                mListener.onCASACancelButtonClicked(view);
            }

        }, getResources().getString(R.string.lbl_next), getResources().getString(R.string.lbl_cancel));
    }

    private void loadData() {
        // Seeding title here means the first deposit change already reports the preset title,
        // because the title watcher is not yet attached and does not fire for this setText.
        title = titleFromActivity;
        txtAccountTitleInCASAAccountDetail.setText(titleFromActivity);
    }

    private void initializeUI(View view) {
        try {
            // Reads this product's minimum deposit from the individual-account entry of
            // StaticData.initialDepositLimitJSON. A missing entry raises JSONException, and
            // minDeposit falls back to "10000".
            minDeposit = new JSONObject(StaticData.initialDepositLimitJSON.get(ApplicationConstants.accindividual).toString()).get(product.getProductId()).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            minDeposit = "10000";
        }

        txtAccountTitleInCASAAccountDetail = (EditText) view.findViewById(R.id.txtAccountTitleInCASAAccountDetail);
        txtInitialDepositInCASAAccountDetail = (EditText) view.findViewById(R.id.txtInitialDepositInCASAAccountDetail);
        buttonAreaInCASAAccountDetail = view.findViewById(R.id.buttonAreaInCASAAccountDetail);


        // Both fields are made non-focusable with the keyboard hidden, so values only arrive
        // through the widget.
        hideKey(txtAccountTitleInCASAAccountDetail);
        hideKey(txtInitialDepositInCASAAccountDetail);

        if (product.getProductId().equalsIgnoreCase("6020")) {

            title = titleFromActivity;
            // A minimum with no dot gets ".00" appended before it is formatted with commas; for
            // example, "500" is formatted as "500.00".
            txtInitialDepositInCASAAccountDetail.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma((minDeposit.contains(".") ? minDeposit : minDeposit + ".00").trim()))));
            initialDeposit = AppUtils.removeComma(minDeposit);

            // Called directly because this product has no deposit watcher, so this is the only
            // time the host receives the deposit.
            mListener.onCASAAccountInteraction(title, initialDeposit);
        }

        // Flags both fields as mandatory, using their labels and the soft_red colour.
        AppUtils.setMendatoryFieldIndicator(
                new EditText[]{txtAccountTitleInCASAAccountDetail, txtInitialDepositInCASAAccountDetail},
                new String[]{getString(R.string.lbl_account_title), getString(R.string.lbl_initial_deposit)},
                getResources().getColor(R.color.soft_red)
        );
    }

    @Override
    public void hideKey(EditText editText) {
        // With focus disabled, a tap goes to the click listener instead of opening the keyboard.
        editText.setFocusable(false);

        // Also hides any soft keyboard already open for the window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void checkForData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentCASAAccountInteraction) {
            mListener = (OnFragmentCASAAccountInteraction) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentCASAAccountInteraction");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the widget started by inputWidget are handled, matched by its request
        // code 2001 and an OK result.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            String message = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            if (message != null) {
                // The reply is split on commas and its second part is taken as the value; for the
                // amount widget, a second part of 250 fills the deposit as 250.00 with comma
                // formatting.
                String[] parts = message.split(",");
                if (parts[1] != null && widgetName.compareToIgnoreCase("amount") == 0) {
                    // Setting the text fires the deposit watcher, which reports the new amount to
                    // the host.
                    txtInitialDepositInCASAAccountDetail.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma((parts[1].contains(".") ? parts[1] : parts[1] + ".00").trim()))));
                } else if (parts[1] != null && widgetName.compareToIgnoreCase("name") == 0) {
                    txtAccountTitleInCASAAccountDetail.setText(parts[1]);
                    // Setting the text has already fired the title watcher, which reports the new
                    // title.
                    title = parts[1];
                }
            } else {
                // A reply with no extra shows a data-not-found alert whose single button dismisses
                // it.
                AppUtils.showOkButtonMaterialMessageDialog(getActivity(),
                        getResources().getString(R.string.lbl_alert),
                        getResources().getString(R.string.lbl_data_not_found),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        }, R.color.light_red);
            }
        }
    }

    /**
     * The argument is passed straight to setEnabled, so true enables the Next button.
     */
    public static void setButtonEnability(boolean enabled) {
        ((Button) buttonAreaInCASAAccountDetail.findViewById(R.id.btnNext)).setEnabled(enabled);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host after it detaches.
        mListener = null;
    }

    /**
     * Implemented by the host activity, which receives the title and deposit on each change plus
     * the Next and Cancel clicks.
     */
    public interface OnFragmentCASAAccountInteraction {
        void onCASAAccountInteraction(String title, String initialDeposit);

        void onCASADoneButtonClicked(View view);

        void onCASACancelButtonClicked(View view);
    }

    /**
     * Opens WidgetActivity with the JSON template as its extra and waits under request code 2001,
     * which onActivityResult checks.
     */
    private void inputWidget(String widgetInitializer) {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", widgetInitializer); //pass initial widgets values
        startActivityForResult(intent, 2001);
    }
}
