/*
 * Collects one step of a remittance request inside a pager: the exchange house, PIN, TT number and
 * amount. It then reports every change to a host listener. Views are inflated in onCreateView,
 * then bound and wired in onViewCreated. Exchange houses are read from PropertyDAO, copied, sorted
 * by name and offered in a selection dialog. PIN, TT number and amount are entered in
 * WidgetActivity, which is launched with a JSON configuration and a request code; its result is
 * read back in onActivityResult, and each new value set is passed to the listener along with
 * previous, next and cancel presses.
 */
package net.lorvorix.android.abs.remittancev2.request.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.ExchangeHouse;
import net.lorvorix.android.abs.home.models.PropertyDAO;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class RemittanceInformationFragment extends Fragment {

    private static final String TAG = RemittanceInformationFragment.class.getSimpleName();
    /**
     * Root view inflated in onCreateView and kept so that onViewCreated can bind child views from
     * it.
     */
    private View v;
    /**
     * Host callback, assigned in onAttach from the context and replaceable through
     * setRemittanceInformationListener; every handler below calls it without a null check.
     */
    RemittanceInformationListener remittanceInformationListener;
    /**
     * Pager that holds this step; only the one-argument constructor sets it, so it stays null when
     * the framework uses the no-argument constructor.
     */
    private BaseViewPager baseViewPager;
    private View buttonAreaForInRemittanceInfoFragment;
    private AppCompatEditText txtPinInRemittanceInfoFragment, txtTTNoInRemittanceInfoFragment,
            txtAmountInRemittanceInfoFragment;
    private AppCompatEditText txtExchangeHouseInRemittanceInfoFragment;

    TextInputLayout txtInpLayouttxtExchangeHouseInRemittanceInfoFragment,
            txtInpLayouttxtPINInRemittanceInfoFragment,
            txtInpLayouttxtAmountInRemittanceInfoFragment;
    private Spinner spinnerExchangeHouseInRemittanceInfoFragment;
    /**
     * Current values of the step start empty or zero, and each change sends all five together, so
     * values not yet entered reach the listener as empty strings or 0.
     */
    private String exchangeHouseId = "";
    private String exchangeHouseName = "";
    private String pin = "";
    private String ttNo = "";
    private double amount;
    /**
     * Request codes that let onActivityResult tell apart the three WidgetActivity launches.
     */
    private static final int REQUEST_CODE_PIN = 401;
    private static final int REQUEST_CODE_TT_NO = 402;
    private static final int REQUEST_CODE_AMOUNT = 403;
    /**
     * Names kept in the same order as exchangeHouseArrayList, so a dialog position picks the
     * matching house from either list.
     */
    private ArrayList<String> exchangeHouseNameList = new ArrayList<>();
    private ArrayList<ExchangeHouse> exchangeHouseArrayList = new ArrayList<>();
    /**
     * After initializeUI this refers to the very same list object as exchangeHouseNameList,
     * because loadExchangeHouseList returns that field.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * Flipped to true the first time the fragment is reported visible and never reset in this
     * file.
     */
    private boolean _hasLoadedOnce = false;
    /**
     * Selected exchange house; loadExchangeHouseList also assigns it while copying, so until the
     * user picks one it holds the last house copied.
     */
    private ExchangeHouse exchangeHouse;

    /**
     * Paging is switched off on the given pager at construction, so swiping cannot move between
     * steps.
     */
    public RemittanceInformationFragment(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
        baseViewPager.setPagingEnable(false);
    }

    /**
     * Public no-argument constructor, which the Android framework needs to recreate a fragment; it
     * leaves baseViewPager null.
     */
    public RemittanceInformationFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field v is the same view onCreateView returned; initializeUI must run first because
        // registerUIControls attaches listeners to the fields it assigns.
        initializeUI(v);
        registerUIControls();
    }

    private void registerUIControls() {

        // Tapping the amount field opens WidgetActivity instead of a keyboard; the entered value
        // comes back in onActivityResult under REQUEST_CODE_AMOUNT.
        txtAmountInRemittanceInfoFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Base widget configuration; its pattern accepts digits with an optional dot
                    // and one or two decimals, e.g. "1500" and "1500.5" pass but "1500.505" does
                    // not.
                    JSONObject jsonObject_amount = new JSONObject("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                    // Title and hint from the JSON are overwritten with resource strings before
                    // launch.
                    jsonObject_amount.put("title", getContext().getString(R.string.lbl_title_remittance_small));
                    jsonObject_amount.put("inputTextHint", getString(R.string.lbl_amount));

                    Intent intent = new Intent(getContext(), WidgetActivity.class);
                    // The whole configuration travels as one string under WIDGET_COM_DATA_EXTRA,
                    // the same key onActivityResult reads the answer from.
                    intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject_amount.toString());
                    startActivityForResult(intent, REQUEST_CODE_AMOUNT);

                } catch (JSONException e) {
                    // A JSON parse failure is only printed; no activity is started.
                    e.printStackTrace();
                }
            }
        });


        txtExchangeHouseInRemittanceInfoFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog lists exchangeHouseNameList, which is sorted by name, so its
                // positions match exchangeHouseArrayList and dataList.
                WidgetUtilities.selectionDialogWithAllAlphabet(getActivity(), exchangeHouseNameList
                        , new WidgetUtilities.SelectionListener() {
                            @Override
                            public void onItemClick(AlertDialog dialog, AdapterView<?> parent
                                    , View view, int position, long id) {
                                // Setting the text also fires the watcher registered below, which
                                // notifies the listener before the selected house is stored here.
                                txtExchangeHouseInRemittanceInfoFragment.setText(dataList.get(position));

                                // Id and name are taken from the chosen house object rather than
                                // from the displayed text, and the listener receives them with the
                                // other current values.
                                exchangeHouse = exchangeHouseArrayList.get(position);

                                exchangeHouseId = exchangeHouse.getExHouseId();
                                exchangeHouseName = exchangeHouse.getExHouseName();
                                remittanceInformationListener.onRemittanceInformationChanged(exchangeHouseId
                                        , exchangeHouseName, pin, ttNo, amount);
                                // The dialog is closed only after the listener has been told.
                                dialog.dismiss();
                            }
                        });

            }
        });

        // Keeps exchangeHouseName equal to whatever text the field holds and reports each change.
        txtExchangeHouseInRemittanceInfoFragment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The id comes from the exchangeHouse field, while the name comes from the new
                // text.
                exchangeHouseId = exchangeHouse.getExHouseId();
                exchangeHouseName = s.toString();
                remittanceInformationListener.onRemittanceInformationChanged(exchangeHouseId
                        , exchangeHouseName, pin, ttNo, amount);
            }


        });

        // Same launch pattern as the amount field, with REQUEST_CODE_PIN and a fixed
        // configuration.
        txtPinInRemittanceInfoFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Intent i = new Intent(getActivity(), WidgetActivity.class);

                    // Its pattern allows 1 to 35 characters drawn from letters, digits and the
                    // listed symbols, e.g. "AB12-34" passes and any 36-character input fails.
                    JSONObject jsonObjectPin = new JSONObject("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09aa\u09bf\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09aa\u09bf\u09a8\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09aa\u09bf\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");

                    i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObjectPin.toString());

                    startActivityForResult(i, REQUEST_CODE_PIN);

                } catch (Exception ex) {
                    // Any failure while building or launching is only printed.
                    ex.printStackTrace();
                }
            }
        });




        // Same launch pattern for the TT number, answered under REQUEST_CODE_TT_NO.
        txtTTNoInRemittanceInfoFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Intent i = new Intent(getActivity(), WidgetActivity.class);

                    // This pattern also admits @, * and a space, so "TT 77/55" passes; the length
                    // limit is again 1 to 35.
                    JSONObject jsonObjectTT = new JSONObject("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"TT\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u099f\u09bf.\u099f\u09bf. \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u099f\u09bf.\u099f\u09bf. \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09bf.\u099f\u09bf. \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"tt\"}");

                    i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObjectTT.toString());

                    startActivityForResult(i, REQUEST_CODE_TT_NO);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        // Previous button, labelled from resources, passes the clicked view on to the host.
        ViewUtilities.prevButtonController(buttonAreaForInRemittanceInfoFragment, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                remittanceInformationListener.onPreviousButtonOfRemittanceInformationPressed(v);
            }
        }, getResources().getString(R.string.lbl_prev));

        // Next and cancel are forwarded directly; no field is checked here before the host is
        // told.
        ViewUtilities.buttonController(buttonAreaForInRemittanceInfoFragment, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                remittanceInformationListener.OnNextButtonOfRemittanceInfoPressed();

            }

            @Override
            public void onNegativeClick(View v) {
                remittanceInformationListener.onCancelButtonOfRemittanceInfoPressed();
            }
        });
    }

    /**
     * Binds views, stops typing on the input fields, loads and sorts the exchange houses, fills
     * the spinner and marks the mandatory fields.
     */
    private void initializeUI(View v) {

        buttonAreaForInRemittanceInfoFragment = v.findViewById(R.id.buttonAreaForInRemittanceInfoFragment);

        txtExchangeHouseInRemittanceInfoFragment = v.findViewById(R.id.txtExchangeHouseInRemittanceInfoFragment);
        txtPinInRemittanceInfoFragment = v.findViewById(R.id.txtPinInRemittanceInfoFragment);
        txtTTNoInRemittanceInfoFragment = v.findViewById(R.id.txtTTNoInRemittanceInfoFragment);
        txtAmountInRemittanceInfoFragment = v.findViewById(R.id.txtAmountInRemittanceInfoFragment);

        spinnerExchangeHouseInRemittanceInfoFragment = v.findViewById(R.id.spinnerExchangeHouseInRemittanceInfoFragment);

        txtInpLayouttxtExchangeHouseInRemittanceInfoFragment = v.findViewById(R.id.txtInpLayouttxtExchangeHouseInRemittanceInfoFragment);
        txtInpLayouttxtPINInRemittanceInfoFragment = v.findViewById(R.id.txtInpLayouttxtPINInRemittanceInfoFragment);
        txtInpLayouttxtAmountInRemittanceInfoFragment = v.findViewById(R.id.txtInpLayouttxtAmountInRemittanceInfoFragment);

        // Each call makes the field non-focusable, so input arrives only through the click
        // handlers and WidgetActivity.
        hideKeyboard(txtExchangeHouseInRemittanceInfoFragment);
        hideKeyboard(txtPinInRemittanceInfoFragment);
        hideKeyboard(txtTTNoInRemittanceInfoFragment);
        hideKeyboard(txtAmountInRemittanceInfoFragment);

        // Must run before the dialog is used, since the dialog reads the lists this fills.
        dataList = loadExchangeHouseList();

        setExchangeHouseAdapter(dataList);

        loadRemittancInformationIfExist();

        // Fields and labels are paired by index, so both arrays must keep the same order; the TT
        // number is not in them.
        AppCompatEditText[] mendatoryFields = new AppCompatEditText[]{
                txtPinInRemittanceInfoFragment,
                txtExchangeHouseInRemittanceInfoFragment,
                txtAmountInRemittanceInfoFragment,
        };

        String[] mendatoryFieldName = new String[]{
                getString(R.string.lbl_pin_number),
                getString(R.string.lbl_exchange_house),
                getString(R.string.lbl_amount)
        };

        // AppUtils marks the three fields as mandatory using the soft red colour from resources.
        AppUtils.setMendatoryFieldIndicator(mendatoryFields, mendatoryFieldName,
                getResources().getColor(R.color.soft_red));

    }

    private void loadRemittancInformationIfExist() {

    }

    /**
     * Names are converted to an array for MyArrayAdapter using the platform one-line dropdown
     * layout.
     */
    private void setExchangeHouseAdapter(ArrayList<String> dataList) {

        MyArrayAdapter arrayAdapter = new MyArrayAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, AppUtils.toArray(dataList));
        spinnerExchangeHouseInRemittanceInfoFragment.setAdapter(arrayAdapter);
    }


    /**
     * Builds the sorted house list and its parallel name list and returns the name list itself,
     * not a copy. Both lists are fields that are cleared and refilled on each run.
     */
    private ArrayList<String> loadExchangeHouseList() {

        PropertyDAO propertyDAO = new PropertyDAO();

        // The DAO's list is cast to ArrayList before it is read.
        ArrayList<ExchangeHouse> exchangeHouses = (ArrayList) (propertyDAO.getPropertyObject().getExchangeHouseList());

        Log.d(TAG, "size" + exchangeHouses.size());

        // Both fields are cleared first, so repeated calls do not append duplicates.
        exchangeHouseArrayList.clear();
        exchangeHouseNameList.clear();

        // Each house's four properties are copied into a new object, so the sort below reorders
        // only these copies and leaves the DAO's list in its order.
        for (int index = 0; index < exchangeHouses.size(); index++) {
            exchangeHouse = new ExchangeHouse();
            exchangeHouse.setExHouseName(exchangeHouses.get(index).getExHouseName());
            exchangeHouse.setGlAccountNo(exchangeHouses.get(index).getGlAccountNo());
            exchangeHouse.setExHouseId(exchangeHouses.get(index).getExHouseId());
            exchangeHouse.setAccountJSON(exchangeHouses.get(index).getAccountJSON());
            exchangeHouseArrayList.add(exchangeHouse);
        }

        // Name order uses String.compareTo, which is case-sensitive, so "Zeta" sorts before
        // "alpha".
        Collections.sort(exchangeHouseArrayList, new Comparator<ExchangeHouse>() {
            @Override
            public int compare(ExchangeHouse o1, ExchangeHouse o2) {
                return o1.getExHouseName().compareTo(o2.getExHouseName());
            }
        });


        // Names are collected after sorting so index i in both lists refers to the same house.
        for (int i = 0; i < exchangeHouseArrayList.size(); i++) {
            exchangeHouseNameList.add(exchangeHouseArrayList.get(i).getExHouseName());
        }

        Log.d(TAG, "loadExchangeHouseList: " + exchangeHouseNameList);

        return exchangeHouseNameList;
    }

    public void setRemittanceInformationListener(RemittanceInformationListener remittanceInformationListener) {
        // Replaces the host set in onAttach; a later attach overwrites this again with the
        // context.
        this.remittanceInformationListener = remittanceInformationListener;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        v = inflater.inflate(R.layout.fragment_remittance_v2_remittance_info, container, false);
        return v;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a context that does not implement the listener fails at once with a
        // RuntimeException naming that context.
        if (!(context instanceof RemittanceInformationListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement RemittanceInformationListener");
        }

        this.remittanceInformationListener = (RemittanceInformationListener) context;
    }


    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);

        this.isVisible();
        // The flag is set once, on the first visible report.
        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch needs RESULT_OK, so a cancelled widget changes nothing; the value is the
        // second comma-separated field, trimmed, e.g. "x, AB12" gives "AB12".
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PIN) {

            String widgetData = data.getStringExtra("WIDGET_COM_DATA_EXTRA");

            String[] widgetFields = widgetData.split(",");

            String enteredPin = widgetFields[1].trim();

            txtPinInRemittanceInfoFragment.setText(enteredPin);
            // The stored PIN is read back from the field, so it matches exactly what is displayed.
            pin = txtPinInRemittanceInfoFragment.getText().toString();
            remittanceInformationListener.onRemittanceInformationChanged(exchangeHouseId
                    , exchangeHouseName, pin, ttNo, amount);

            checkForData();

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TT_NO) {

            String widgetData = data.getStringExtra("WIDGET_COM_DATA_EXTRA");

            String[] widgetFields = widgetData.split(",");

            // Same extraction as for the PIN, applied to the TT number.
            String enteredTTNo = widgetFields[1].trim();

            txtTTNoInRemittanceInfoFragment.setText(enteredTTNo);
            ttNo = txtTTNoInRemittanceInfoFragment.getText().toString();
            remittanceInformationListener.onRemittanceInformationChanged(exchangeHouseId
                    , exchangeHouseName, pin, ttNo, amount);

            checkForData();

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_AMOUNT) {
            String widgetData = data.getStringExtra("WIDGET_COM_DATA_EXTRA");

            String[] widgetFields = widgetData.split(",");

            String enteredAmount = widgetFields[1].trim();


            // The field shows the amount formatted by AppUtils, while amount keeps the parsed
            // double, e.g. "1500.5" becomes 1500.5.
            txtAmountInRemittanceInfoFragment.setText(AppUtils.AmountInBDTFormat(Double.valueOf(enteredAmount)));
            amount = Double.valueOf(enteredAmount);
            // Unlike the other two branches, this one ends after notifying the listener.
            remittanceInformationListener.onRemittanceInformationChanged(exchangeHouseId
                    , exchangeHouseName, pin, ttNo, amount);
        }

    }

    private void checkForData() {
    }

    /**
     * Makes the field non-focusable, sets the window's soft input state to hidden and hides any
     * keyboard open for the field's window.
     */
    private void hideKeyboard(AppCompatEditText asd) {
        asd.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
    }

    /**
     * Host callbacks; onRemittanceInformationChanged always receives the full current set of
     * values rather than only the one that changed.
     */
    public interface RemittanceInformationListener {
        void onRemittanceInformationChanged(String exchangeHouseId, String exchangeHouseName, String pin, String ttNo, double amount);
        void onPreviousButtonOfRemittanceInformationPressed(View view);

        void OnNextButtonOfRemittanceInfoPressed();

        void onCancelButtonOfRemittanceInfoPressed();
    }

}
