/*
 * Collects the sender details of a remittance request on one pager page: the exchange house, PIN,
 * TT number, sender name and sender country. Exchange houses and countries are loaded in onCreate,
 * and the views are bound and wired in onViewCreated, so the house list is ready before initViews
 * reads from it. Most fields are filled from a selection dialog or from WidgetActivity, whose
 * result comes back through onActivityResult. Each change stores the value in a String field and
 * reports all six values to the host's SenderInformationListener. The Next button passes control
 * on only after validation succeeds.
 */
package net.lorvorix.android.abs.remittancev2.request.fragments;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.ExchangeHouse;
import net.lorvorix.android.abs.home.models.PropertyDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;

public class RemittanceSenderPInformationFragment extends Fragment {
    private static final String TAG = RemittanceSenderPInformationFragment.class.getSimpleName();
    /**
     * Filled by loadExchangeHouseList in the same sorted order as exchangeHouseArrayList, so one
     * position picks the same house in both lists.
     */
    ArrayList<String> exchangeHouseNameList = new ArrayList<>();
    AppCompatEditText txtExchangeHouseInRemittanceSenderInformation, txtPinNumberInRemittanceSenderInformation;
    AppCompatEditText txtTTNumberInRemittanceSenderInformation, txtSenderNameInRemittanceSenderInformation;
    AppCompatEditText txtSenderCountryInRemittanceSenderInformation, txtAmountInRemittanceInfoFragment;
    View buttonAreaForInFragmentRemittanceSenderInformation;
    /**
     * The house whose id is sent with every change report; it is set to the first sorted house in
     * initViews and replaced on each selection.
     */
    ExchangeHouse exchangeHouse;
    View rootView;
    ArrayList<String> dataList, countryDataList;
    ArrayList<ExchangeHouse> exchangeHouseArrayList = new ArrayList<ExchangeHouse>();
    /**
     * Latest values as the watchers and dialogs see them; they start empty, so validation fails
     * until each required one is set.
     */
    String exchangeHouseString = "", pin = "", tt = "", senderName = "", senderCountry = "";
    private BaseViewPager baseViewPager;
    SenderInformationListener senderInformationListener;
    private boolean _hasLoadedOnce = false;

    /**
     * Turns off swiping on the given pager, so the page changes only through the listener
     * callbacks fired by the buttons.
     */
    public RemittanceSenderPInformationFragment(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
        baseViewPager.setPagingEnable(false);
    }

    /**
     * Has no arguments, so Android can recreate the fragment; on this path baseViewPager stays
     * null and paging isn't changed.
     */
    public RemittanceSenderPInformationFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof SenderInformationListener)
            this.senderInformationListener = (SenderInformationListener) context;
        else throw new RuntimeException(context.toString() + " must implement senderInformationListener");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataList = loadExchangeHouseList();
        countryDataList = getCountryList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_remittance_sender_informaton, container, false);

        return rootView;
    }

    /**
     * Looks up every input field in the inflated layout and stops the keyboard for the four fields
     * whose values come from dialogs or WidgetActivity.
     */
    private void initViews(View view) {
        buttonAreaForInFragmentRemittanceSenderInformation = view.findViewById(R.id.buttonAreaForRemittanceSenderInformation);
        txtExchangeHouseInRemittanceSenderInformation = view.findViewById(R.id.txtExchangeHouseInRemittanceSenderInformation);
        txtPinNumberInRemittanceSenderInformation = view.findViewById(R.id.txtPinNumberInRemittanceSenderInformation);
        txtTTNumberInRemittanceSenderInformation = view.findViewById(R.id.txtTTNumberInRemittanceSenderInformation);
        txtAmountInRemittanceInfoFragment = view.findViewById(R.id.txtAmountInRemittanceInfoFragment);
        txtSenderNameInRemittanceSenderInformation = view.findViewById(R.id.txtSenderNameInRemittanceSenderInformation);
        txtSenderCountryInRemittanceSenderInformation = view.findViewById(R.id.txtSenderCountryInRemittanceSenderInformation);

        hideKeyboard(txtExchangeHouseInRemittanceSenderInformation);
        hideKeyboard(txtPinNumberInRemittanceSenderInformation);
        hideKeyboard(txtTTNumberInRemittanceSenderInformation);
        hideKeyboard(txtAmountInRemittanceInfoFragment);

        // Requires at least one exchange house, as get(0) throws IndexOutOfBoundsException on an
        // empty list; the watchers read exchangeHouse's id and need it set.
        exchangeHouse=exchangeHouseArrayList.get(0);


    }


    /**
     * Wires the Previous, Cancel and Next buttons to the listener, then adds a click handler and,
     * for four fields, a TextWatcher to each field; it must run after initViews has bound the
     * views.
     */
    private void registerActions() {

        ViewUtilities.prevButtonController(buttonAreaForInFragmentRemittanceSenderInformation, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View view) {
                senderInformationListener.onPreviousButtonInSenderInfo(view);
            }
        }, getResources().getString(R.string.lbl_prev));
        ViewUtilities.singleButtonController(buttonAreaForInFragmentRemittanceSenderInformation, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View view) {
                senderInformationListener.onCancelPressedInSenderInfo();
            }
        }, getResources().getString(R.string.lbl_cancel));

        ViewUtilities.singleButtonController(buttonAreaForInFragmentRemittanceSenderInformation, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View view) {

                // Values and error messages are given in matching order: exchange house, PIN,
                // sender name, country. The TT number isn't checked, and the dialog callback does
                // nothing. onDoneButtonClicked runs only when validateFields returns true.
                if (Validators.validateFields(getActivity(), new String[]{exchangeHouseString, pin, senderName, senderCountry},
                        new String[]{getResources().getString(R.string.exchange_house_erro_msg), getResources().getString(R.string.pin_error_msg), getResources().getString(R.string.sender_name_error_msg), getResources().getString(R.string.sender_country_error_msg)},
                        new Validators.FieldValidatorCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        })) {
                    senderInformationListener.onDoneButtonClicked();
                }
            }
        }, getResources().getString(R.string.lbl_next));


        // Tapping the field opens a selection dialog over the sorted house names instead of a
        // keyboard.
        txtExchangeHouseInRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                WidgetUtilities.selectionDialogWithAllAlphabet(getActivity(), dataList, new WidgetUtilities.SelectionListener() {
                    @Override
                    public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                        // The chosen name is put into the field, which fires the exchange house
                        // watcher and reports the new text to the listener.
                        // The same position indexes both the shown names and
                        // exchangeHouseArrayList, so the two lists must stay in the same order.
                        // exchangeHouse is replaced before the text is set, so the watcher
                        // triggered by setText reports the id of the newly selected house.
                        exchangeHouse=exchangeHouseArrayList.get(position);
                        txtExchangeHouseInRemittanceSenderInformation.setText(dataList.get(position));

                        selectionDialog.dismiss();
                    }
                });

            }
        });

        txtExchangeHouseInRemittanceSenderInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Every watcher sends the whole set of values, not only the changed one, so the
                // listener can always replace its copy at once.
                exchangeHouseString = editable.toString();
                senderInformationListener.OnSenderInformationChanged(exchangeHouse.getExHouseId(),exchangeHouseString, pin, tt, senderName, senderCountry);

            }
        });
        // Opens WidgetActivity with a JSON setup for a field named "pin" that allows 1 to 35
        // characters; the result comes back under request code 1000.
        txtPinNumberInRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), WidgetActivity.class);
                i.putExtra("WIDGET_COM_DATA_EXTRA", "{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"আপনাকে পিন নম্বর দিতে হবে\",\"inputTextHint\":\"পিন\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক পিন নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
                startActivityForResult(i, 1000);
            }
        });
        txtPinNumberInRemittanceSenderInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                pin = editable.toString();
                senderInformationListener.OnSenderInformationChanged(exchangeHouse.getExHouseId(),exchangeHouseString, pin, tt, senderName, senderCountry);

            }
        });
        // Same flow as the PIN field with widgetName "tt" and request code 1001; its pattern also
        // allows spaces and a few more symbols.
        txtTTNumberInRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent i = new Intent(getActivity(), WidgetActivity.class);
                i.putExtra("WIDGET_COM_DATA_EXTRA", "{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"TT\"],\"selectionTextErrorText\":\"আপনাকে টি.টি. নম্বর দিতে হবে\",\"inputTextHint\":\"টি.টি. নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক টি.টি. নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"tt\"}");
                startActivityForResult(i, 1001);

            }
        });
        txtTTNumberInRemittanceSenderInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                tt = editable.toString();
                senderInformationListener.OnSenderInformationChanged(exchangeHouse.getExHouseId(),exchangeHouseString, pin, tt, senderName, senderCountry);

            }
        });
        txtSenderNameInRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the current name as inputText so WidgetActivity opens with it filled in. A
                // JSONException from parsing or put is caught and printed, and then no activity
                // starts.
                try {
                    Intent i = new Intent(getActivity(), WidgetActivity.class);
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Sender\",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে নাম লিখতে হবে\",\"inputTextHint\":\"প্রেরকের নাম\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{2,35}\"],\"inputTextErrorText\":\"আপনাকে নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    jsonObject.put("inputText", txtSenderNameInRemittanceSenderInformation.getText().toString());

                    i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());
                    startActivityForResult(i, 1002);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        txtSenderNameInRemittanceSenderInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                senderName = editable.toString();
                senderInformationListener.OnSenderInformationChanged(exchangeHouse.getExHouseId(),exchangeHouseString, pin, tt, senderName, senderCountry);

            }
        });

        // The country field has no TextWatcher, so both branches below report the change to the
        // listener themselves after setText.
        txtSenderCountryInRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WidgetUtilities.selectionDialogWithAllAlphabet(getActivity(), countryDataList, new WidgetUtilities.SelectionListener() {
                    @Override
                    public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                        // Matched without regard to case, so "Others" or "OTHERS" also opens the
                        // free-text dialog; the list dialog closes only after text is entered
                        // there.
                        if (countryDataList.get(position).equalsIgnoreCase("others")) {
                            WidgetUtilities.materialInputDialogue(getActivity(), getString(R.string.lbl_country_name), getString(R.string.lbl_dial_enter_country_name), new WidgetUtilities.MaterialInputDialogueListener() {
                                @Override
                                public void onTextInput(String data) {
                                    senderCountry = data;
                                    txtSenderCountryInRemittanceSenderInformation.setText(senderCountry);
                                    senderInformationListener.OnSenderInformationChanged(exchangeHouse.getExHouseId(),exchangeHouseString, pin, tt, senderName, senderCountry);


                                    selectionDialog.dismiss();
                                }
                            });
                        } else {
                            String selectedCountry = countryDataList.get(position);
                            Log.d(TAG, "onItemClick: " + selectedCountry);
                            txtSenderCountryInRemittanceSenderInformation.setText(selectedCountry);
                            senderCountry = selectedCountry;
                            senderInformationListener.OnSenderInformationChanged(exchangeHouse.getExHouseId(),exchangeHouseString, pin, tt, senderName, senderCountry);

                            selectionDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Implemented by the host activity: the first method takes each new set of values, and the
     * others take the three button presses.
     */
    public interface SenderInformationListener {
        void OnSenderInformationChanged(String exHouseId,String exchangeHousesString, String pinString, String tt, String senderNameString, String senderCountry);
        void onCancelPressedInSenderInfo();

        void onDoneButtonClicked();

        void onPreviousButtonInSenderInfo(View view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        registerActions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1000) {

            // Needs at least one comma in the result, as index 1 is read with no length check.
            String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");

            txtPinNumberInRemittanceSenderInformation.setText(dataString[1].trim());

        } else if (resultCode == RESULT_OK && requestCode == 1001) {

            String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
            // Only the TT result is checked: with no second part or an empty one, the field is
            // cleared. This still fires the watcher, which reports an empty tt.
            if (dataString.length > 1 && dataString[1].length() != 0) {
                txtTTNumberInRemittanceSenderInformation.setText(dataString[1].trim());

            } else
                txtTTNumberInRemittanceSenderInformation.setText("");

        } else if (resultCode == RESULT_OK && requestCode == 1002) {

            String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");

            // As with the PIN, this reads index 1 without a length check; the watcher then updates
            // senderName.
            txtSenderNameInRemittanceSenderInformation.setText(dataString[1].trim());
        }

    }

    /**
     * Copies the countries string resource into a list that can be changed, in resource order,
     * including any "others" entry.
     */
    private ArrayList<String> getCountryList() {

        ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.countries_array)));
        return list;
    }


    /**
     * Copies the list element by element into an array of the same size; an empty list gives a
     * zero-length array.
     */
    public String[] toArray(ArrayList<String> listData) {
        String[] stringArrayData = new String[listData.size()];
        for (int i = 0; i < listData.size(); i++)
            stringArrayData[i] = listData.get(i);

        return stringArrayData;
    }


    /**
     * Builds its own ExchangeHouse copies with name, GL account, id and account JSON, sorts them
     * by name, then fills the name list from the sorted result. Because both lists come from the
     * same sorted order, a dialog position finds the matching house. Each call appends to both
     * member lists and doesn't clear them.
     */
    private ArrayList<String> loadExchangeHouseList() {

        ArrayList<ExchangeHouse> houseArrayList = (ArrayList) new PropertyDAO().getPropertyObject().getExchangeHouseList();
        Log.d(TAG, "size" + houseArrayList.size());
        for (int i = 0; i < houseArrayList.size(); i++) {
            // Each loop pass replaces exchangeHouse, so it ends up as the last copy made;
            // initViews sets it again later.
            exchangeHouse = new ExchangeHouse();

            exchangeHouse.setExHouseName(houseArrayList.get(i).getExHouseName());
            exchangeHouse.setGlAccountNo(houseArrayList.get(i).getGlAccountNo());
            exchangeHouse.setExHouseId(houseArrayList.get(i).getExHouseId());
            exchangeHouse.setAccountJSON(houseArrayList.get(i).getAccountJSON());

            exchangeHouseArrayList.add(exchangeHouse);
        }

        Collections.sort(exchangeHouseArrayList, new Comparator<ExchangeHouse>() {
            @Override
            public int compare(ExchangeHouse o1, ExchangeHouse o2) {
                // String.compareTo is case-sensitive, so capital letters sort before lowercase:
                // "Zeta" comes before "alpha". A null name would throw here.
                return o1.getExHouseName().compareTo(o2.getExHouseName());
            }
        });

        for (int i = 0; i < exchangeHouseArrayList.size(); i++) {
            exchangeHouseNameList.add(exchangeHouseArrayList.get(i).getExHouseName());
        }


        Log.d(TAG, "loadExchangeHouseList: " + exchangeHouseNameList);


        return exchangeHouseNameList;

    }

    /**
     * Replaces the listener set in onAttach, for example when the callbacks come from an object
     * other than the host activity.
     */
    public void setSenderInformationListener(SenderInformationListener senderInformationListener) {
        this.senderInformationListener = senderInformationListener;
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);

        this.isVisible();
        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }


    /**
     * Makes the field non-focusable so it can't be typed into, hides the soft keyboard for the
     * window, and closes any open keyboard on the field's window token. It needs the fragment
     * attached, since it calls getActivity().
     */
    private void hideKeyboard(AppCompatEditText asd) {
        asd.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
    }
}
