/*
 * Collects the sender part of a remittance request: exchange house, PIN, TT number, sender name
 * and sender country. The fields are made non-focusable, and a tap opens a selection dialog, a
 * WidgetActivity started for a result, or an input dialog; the chosen value is then written into
 * the field. Each write updates a cached string and pushes all six current values, exchange house
 * id first, to the SenderInformationListener host. onViewCreated must run initViews before
 * registerActions, because the watchers read exchangeHouse and the pickers read the lists that
 * initViews fills. Next validates the cached values before calling onDoneButtonClicked.
 */
package net.lorvorix.android.abs.remittance.request.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.ExchangeHouse;
import net.lorvorix.android.abs.home.models.PropertyDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Hosted in a BaseViewPager whose paging the second constructor turns off; the host activity must
 * implement SenderInformationListener.
 */
public class RemittanceSenderInformationFragment extends Fragment {
    private static final String TAG = RemittanceSenderInformationFragment.class.getSimpleName();
    /**
     * Receives every field change and every button action; set from the host in onAttach and
     * replaceable through setSenderInformationListener.
     */
    SenderInformationListener senderInformationListener;
    TextInputLayout txtInpLayoutTitle, txtInpLayoutSenderNameInRemittanceSenderInformation, txtInpLayoutTTNumberInRemittanceSenderInformation, txtInpLayoutPinNumberInRemittanceSenderInformation, txtInputLayoutExchangeHouseInRemittanceSenderInformation;
    AppCompatEditText txtExchangeHouseInRemittanceSenderInformation, txtPinNumberInRemittanceSenderInformation, txtTTNumberInRemittanceSenderInformation, txtSenderNameInRemittanceSenderInformation, txtSenderCountryInRemittanceSenderInformation;
    TextView label_5_sender, label_4_sender, label_3_sender, label_2_sender, label_1_sender;
    AppCompatButton btnCancelInSenderInfoFragment;
    View buttonAreaForRemittanceSenderInformation;
    /**
     * dataList holds exchange house names in the same sorted order as exchangeHouseArrayList;
     * countryDataList holds the sorted country resource array with "Others" appended last.
     */
    ArrayList<String> dataList, countryDataList;
    String[] cData;
    /**
     * Both lists are cleared and refilled by loadExchangeHouseList, and dataList ends up referring
     * to this same name list.
     */
    ArrayList<String> exchangeHouseNameList = new ArrayList<>();
    ArrayList<ExchangeHouse> exchangeHouseArrayList = new ArrayList<>();
    View v;
    private BaseViewPager baseViewPager;
    /**
     * Currently chosen exchange house; its id is sent with every change, so it must be non-null
     * before any text watcher fires. initViews sets it to the first house in sorted order.
     */
    ExchangeHouse exchangeHouse;
    /**
     * Cached copies of the field texts, kept in step by the text watchers and the country picker;
     * they start empty, so validation fails until each checked field is filled.
     */
    String exchangeHouseString = "";
    String pin = "";
    String tt = "";
    String senderName = "";
    String senderCountry = "";

    /**
     * Used when the framework recreates the fragment; on this path paging is not disabled and
     * baseViewPager stays null.
     */
    public RemittanceSenderInformationFragment() {
    }


    /**
     * Disables paging on the given pager as soon as the fragment is built.
     */
    public RemittanceSenderInformationFragment(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
        this.baseViewPager.setPagingEnable(false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws a RuntimeException when the host does not implement the listener, since every
        // button and every field change calls it.
        if (!(context instanceof SenderInformationListener)) {
            throw new RuntimeException(context.toString() + " must implement senderInformationListener");
        }
        senderInformationListener = (SenderInformationListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Keeps the inflated root in v and returns it; the child views are looked up later, in
        // onViewCreated.
        return v = inflater.inflate(R.layout.fragment_remittance_sender_informaton, container, false);
    }


    /**
     * Loads a font from the given asset path and applies it to the five labels and five input
     * layouts, but not to the edit texts. Must be called after onViewCreated, since these fields
     * are null until initViews runs, and while attached, because getActivity() is dereferenced.
     */
    public void setTypeFace(String font) {
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), font);

        label_5_sender.setTypeface(type);
        label_4_sender.setTypeface(type);
        label_3_sender.setTypeface(type);
        label_2_sender.setTypeface(type);
        label_1_sender.setTypeface(type);

        txtInpLayoutSenderNameInRemittanceSenderInformation.setTypeface(type);
        txtInpLayoutTTNumberInRemittanceSenderInformation.setTypeface(type);
        txtInpLayoutPinNumberInRemittanceSenderInformation.setTypeface(type);
        txtInputLayoutExchangeHouseInRemittanceSenderInformation.setTypeface(type);
        txtInpLayoutTitle.setTypeface(type);


    }

    private void initViews(View v) {
        buttonAreaForRemittanceSenderInformation = v.findViewById(R.id.buttonAreaForRemittanceSenderInformation);

        label_5_sender = v.findViewById(R.id.label_5_sender);
        label_4_sender = v.findViewById(R.id.label_4_sender);
        label_3_sender = v.findViewById(R.id.label_3_sender);
        label_2_sender = v.findViewById(R.id.label_2_sender);
        label_1_sender = v.findViewById(R.id.label_1_sender);

        txtInpLayoutTitle = v.findViewById(R.id.txtInpLayoutTitle);
        txtInpLayoutSenderNameInRemittanceSenderInformation = v.findViewById(R.id.txtInpLayoutSenderNameInRemittanceSenderInformation);
        txtInpLayoutTTNumberInRemittanceSenderInformation = v.findViewById(R.id.txtInpLayoutTTNumberInRemittanceSenderInformation);
        txtInpLayoutPinNumberInRemittanceSenderInformation = v.findViewById(R.id.txtInpLayoutPinNumberInRemittanceSenderInformation);
        txtInputLayoutExchangeHouseInRemittanceSenderInformation = v.findViewById(R.id.txtInputLayoutExchangeHouseInRemittanceSenderInformation);

        txtExchangeHouseInRemittanceSenderInformation = v.findViewById(R.id.txtExchangeHouseInRemittanceSenderInformation);
        txtPinNumberInRemittanceSenderInformation = v.findViewById(R.id.txtPinNumberInRemittanceSenderInformation);
        txtTTNumberInRemittanceSenderInformation = v.findViewById(R.id.txtTTNumberInRemittanceSenderInformation);
        txtSenderNameInRemittanceSenderInformation = v.findViewById(R.id.txtSenderNameInRemittanceSenderInformation);
        txtSenderCountryInRemittanceSenderInformation = v.findViewById(R.id.txtSenderCountryInRemittanceSenderInformation);


        // loadExchangeHouseList clears and refills the field lists, and it also
        // fills exchangeHouseArrayList in the same sorted order. So a position in dataList is also
        // a position in exchangeHouseArrayList.
        dataList = loadExchangeHouseList();
        // Sorted by natural String order, then "Others" is appended so it stays at the end of the
        // picker; picking it opens a free-text dialog.
        countryDataList = getCountryList();
        Collections.sort(countryDataList);
        countryDataList.add("Others");

        // Makes every field non-focusable, so a tap reaches the click listeners registered later
        // and opens a picker rather than editing in place.
        hideKeyboard(txtExchangeHouseInRemittanceSenderInformation);
        hideKeyboard(txtPinNumberInRemittanceSenderInformation);
        hideKeyboard(txtTTNumberInRemittanceSenderInformation);
        hideKeyboard(txtSenderNameInRemittanceSenderInformation);
        hideKeyboard(txtSenderCountryInRemittanceSenderInformation);

        // loadExchangeHouseList leaves exchangeHouse pointing at the last copy it made, so this
        // resets it to the first house in sorted order. Requires a non-empty list: with no houses,
        // get(0) throws IndexOutOfBoundsException.
        exchangeHouse = exchangeHouseArrayList.get(0);
        // Marks all five fields as mandatory, pairing each edit text with the label string at the
        // same index.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{
                        txtExchangeHouseInRemittanceSenderInformation,
                        txtPinNumberInRemittanceSenderInformation,
                        txtTTNumberInRemittanceSenderInformation,
                        txtSenderNameInRemittanceSenderInformation,
                        txtSenderCountryInRemittanceSenderInformation},
                new String[]{
                        getString(R.string.lbl_exchange_house),
                        getString(R.string.lbl_pin_number),
                        getString(R.string.lbl_tt_number),
                        getString(R.string.sender_name_bn),
                        getString(R.string.lbl_sender_country),
                }, getResources().getColor(R.color.soft_red));

    }


    /**
     * Wires the three buttons in the shared button area, then a click handler and a text watcher
     * for each field. Relies on initViews having set exchangeHouse and filled both lists.
     */
    private void registerActions() {
        // Previous passes the clicked view to the host; Cancel only notifies it.
        ViewUtilities.prevButtonController(buttonAreaForRemittanceSenderInformation,
                new ViewUtilities.SingleButtonActions() {
                    @Override
                    public void onClick(View v) {
                        senderInformationListener.onPreviousButtonInSenderInfo(v);
                    }
                }, getResources().getString(R.string.lbl_prev));
        ViewUtilities.singleButtonController(buttonAreaForRemittanceSenderInformation,
                new ViewUtilities.SingleButtonActions() {
                    @Override
                    public void onClick(View v) {
                        senderInformationListener.onCancelPressedInSenderInfo();
                    }
                }, getResources().getString(R.string.lbl_cancel));

        // Next checks exchange house, PIN, sender name and sender country against the error
        // messages at the same index; the TT number is not part of this check. onDoneButtonClicked
        // runs only when validateFields returns true, and the dialog callback does nothing.
        ViewUtilities.singleButtonController(buttonAreaForRemittanceSenderInformation,
                new ViewUtilities.SingleButtonActions() {
                    @Override
                    public void onClick(View v) {
                        if(Validators.validateFields(getActivity(),
                                new String[] {exchangeHouseString, pin, senderName, senderCountry},
                                new String[]{
                                        getResources().getString(R.string.exchange_house_erro_msg),
                                        getResources().getString(R.string.pin_error_msg),
                                        getResources().getString(R.string.sender_name_error_msg),
                                        getResources().getString(R.string.sender_country_error_msg)
                                }, new Validators.FieldValidatorCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {

                                    }
                                })){
                            senderInformationListener.onDoneButtonClicked();
                        }
                    }
                }, getResources().getString(R.string.lbl_next));

        txtExchangeHouseInRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions in dataList and exchangeHouseArrayList match, so the tapped position
                // picks both the name shown and the house object.
                WidgetUtilities.selectionDialogWithAllAlphabet(getActivity(), dataList, new WidgetUtilities.SelectionListener() {
                    @Override
                    public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                        // Set before setText because setText fires the watcher below, which sends
                        // exchangeHouse's id; in the other order the previous house's id would be
                        // reported with the new name.
                        exchangeHouse = exchangeHouseArrayList.get(position);
                        txtExchangeHouseInRemittanceSenderInformation.setText(dataList.get(position));

                        selectionDialog.dismiss();

                    }
                });

            }
        });

        txtExchangeHouseInRemittanceSenderInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher updates only its own cached value, then reports all six values, so
                // the host always receives a full snapshot rather than a single changed field.
                exchangeHouseString = s.toString();
                senderInformationListener.OnSenderInformationChanged(
                        exchangeHouse.getExHouseId(),
                        exchangeHouseString,
                        pin,
                        tt,
                        senderName,
                        senderCountry
                );
            }
        });

        txtPinNumberInRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), WidgetActivity.class);
                // Starts the input widget configured by this JSON for the PIN; request code 1000
                // routes the result to the PIN branch of onActivityResult.
                i.putExtra("WIDGET_COM_DATA_EXTRA", "{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"আপনাকে পিন নম্বর দিতে হবে\",\"inputTextHint\":\"পিন\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক পিন নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
                startActivityForResult(i, 1000);
            }
        });

        txtPinNumberInRemittanceSenderInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires when onActivityResult sets the text, which is how a PIN returned from
                // the widget reaches the listener.
                pin = s.toString();
                senderInformationListener.OnSenderInformationChanged(
                        exchangeHouse.getExHouseId(),
                        exchangeHouseString,
                        pin,
                        tt,
                        senderName,
                        senderCountry
                );
            }
        });

        txtTTNumberInRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), WidgetActivity.class);
                // Same widget as the PIN field, configured for the TT number and returned under
                // request code 1001.
                i.putExtra("WIDGET_COM_DATA_EXTRA", "{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"TT\"],\"selectionTextErrorText\":\"আপনাকে টি.টি. নম্বর দিতে হবে\",\"inputTextHint\":\"টি.টি. নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক টি.টি. নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"tt\"}");
                startActivityForResult(i, 1001);
            }
        });

        txtTTNumberInRemittanceSenderInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tt = s.toString();
                senderInformationListener.OnSenderInformationChanged(
                        exchangeHouse.getExHouseId(),
                        exchangeHouseString,
                        pin,
                        tt,
                        senderName,
                        senderCountry
                );
            }
        });


        txtSenderNameInRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the base configuration, then overwrites inputText with the field's
                // current text so the widget opens showing the existing name. Any exception, such
                // as a JSONException, is printed and no activity is started.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                senderName = s.toString();
                senderInformationListener.OnSenderInformationChanged(
                        exchangeHouse.getExHouseId(),
                        exchangeHouseString,
                        pin,
                        tt,
                        senderName,
                        senderCountry
                );
            }
        });

        // The country field has no text watcher, so both branches below set senderCountry and call
        // the listener themselves.
        txtSenderCountryInRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetUtilities.selectionDialogWithAllAlphabet(getActivity(), countryDataList, new WidgetUtilities.SelectionListener() {
                    @Override
                    public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                        // Compared without case, so the appended "Others" entry opens an input
                        // dialog for a country that is not in the list.
                        if (countryDataList.get(position).equalsIgnoreCase("others")) {
                            WidgetUtilities.materialInputDialogue(getActivity(), getString(R.string.lbl_country_name), getString(R.string.lbl_dial_enter_country_name), new WidgetUtilities.MaterialInputDialogueListener() {
                                @Override
                                public void onTextInput(String data) {

                                    // The typed text is used as given; the selection dialog is
                                    // dismissed only after the input arrives.
                                    senderCountry = data;
                                    txtSenderCountryInRemittanceSenderInformation.setText(senderCountry);
                                    senderInformationListener.OnSenderInformationChanged(
                                            exchangeHouse.getExHouseId(),
                                            exchangeHouseString,
                                            pin,
                                            tt,
                                            senderName,
                                            senderCountry
                                    );
                                    selectionDialog.dismiss();

                                }
                            });
                        } else {
                            // A listed country is written to the field and the cache, reported,
                            // and the dialog closed at once.
                            String selectedCountry = countryDataList.get(position);
                            Log.d(TAG, "onItemClick: " + selectedCountry);
                            txtSenderCountryInRemittanceSenderInformation.setText(selectedCountry);
                            senderCountry = selectedCountry;
                            senderInformationListener.OnSenderInformationChanged(
                                    exchangeHouse.getExHouseId(),
                                    exchangeHouseString,
                                    pin,
                                    tt,
                                    senderName,
                                    senderCountry
                            );
                            selectionDialog.dismiss();
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initViews fills the lists and exchangeHouse that the listeners registered
        // next depend on.
        initViews(view);
        registerActions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The widget returns one string, which is split on commas; the second piece, trimmed,
        // becomes the field text. For example, "pin, AB12" splits into ["pin", " AB12"] and sets
        // "AB12". Setting the text triggers that field's watcher, which updates the cached value
        // and notifies the listener.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            String dataString[] = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
            txtPinNumberInRemittanceSenderInformation.setText(dataString[1].trim());
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            String dataString[] = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
            // The TT branch requires a second piece that is not empty and otherwise clears the
            // field: "tt" or "tt," splits to ["tt"] and leaves it empty.
            if (dataString.length > 1 && dataString[1].length() != 0) {
                txtTTNumberInRemittanceSenderInformation.setText(dataString[1].trim());
            } else {
                txtTTNumberInRemittanceSenderInformation.setText("");
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            String dataString[] = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
            txtSenderNameInRemittanceSenderInformation.setText(dataString[1].trim());
        }
    }

    /**
     * Copies the countries resource array into a mutable ArrayList, since initViews sorts it and
     * appends to it.
     */
    private ArrayList<String> getCountryList() {
        return new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.countries_array)));
    }

    /**
     * Copies the list element by element into an array of the same size; an empty list gives an
     * empty array.
     */
    public String[] toArray(ArrayList<String> listData) {
        String[] stringArrayData = new String[listData.size()];
        for (int i = 0; i < listData.size(); i++) {
            stringArrayData[i] = listData.get(i);
        }

        return stringArrayData;
    }

    /**
     * Reads the houses from PropertyDAO (the returned list must be an ArrayList for the cast to
     * succeed), copies name, GL account number, id and account JSON into fresh ExchangeHouse
     * objects, sorts them by name and builds the matching name list.
     */
    private ArrayList<String> loadExchangeHouseList() {
        ArrayList<ExchangeHouse> houseArrayList;
        houseArrayList = (ArrayList<ExchangeHouse>) new PropertyDAO().getPropertyObject().getExchangeHouseList();

        Log.d(TAG, "size" + houseArrayList.size());
        exchangeHouseArrayList.clear();
        exchangeHouseNameList.clear();
        for (int i = 0; i < houseArrayList.size(); i++) {
            exchangeHouse = new ExchangeHouse();
            exchangeHouse.setExHouseName(houseArrayList.get(i).getExHouseName());
            exchangeHouse.setGlAccountNo(houseArrayList.get(i).getGlAccountNo());
            exchangeHouse.setExHouseId(houseArrayList.get(i).getExHouseId());
            exchangeHouse.setAccountJSON(houseArrayList.get(i).getAccountJSON());
            exchangeHouseArrayList.add(exchangeHouse);
        }

        // Uses case-sensitive String.compareTo on names, so uppercase initials sort before
        // lowercase ones, and a null name throws NullPointerException. Example: houses Zeta then
        // Alpha end up as [Alpha, Zeta] in both lists.
        Collections.sort(exchangeHouseArrayList, new Comparator<ExchangeHouse>() {
            @Override
            public int compare(ExchangeHouse o1, ExchangeHouse o2) {
                return o1.getExHouseName().compareTo(o2.getExHouseName());
            }
        });
        for (int i = 0; i < exchangeHouseArrayList.size(); i++) {
            exchangeHouseNameList.add(exchangeHouseArrayList.get(i).getExHouseName());
        }
        Log.d(TAG, "loadExchangeHouseList: " + exchangeHouseNameList);
        // Returns the field itself, not a copy, so a later reload also changes the list held by
        // dataList.
        return exchangeHouseNameList;
    }

    public void setSenderInformationListener(SenderInformationListener senderInformationListener) {
        this.senderInformationListener = senderInformationListener;
    }

    /**
     * Set to true the first time the fragment is reported visible; it is never reset.
     */
    private boolean _hasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);

        this.isVisible();

        // Only the first visible call flips the flag; later calls leave it as it is.
        if (isFragmentVisible_ && !_hasLoadedOnce) {

            _hasLoadedOnce = true;
        }
    }

    /**
     * Callbacks the host implements: the three button actions, plus a change callback that
     * receives the exchange house id, its name, PIN, TT number, sender name and sender country, in
     * that order.
     */
    public interface SenderInformationListener {
        void onDoneButtonClicked();

        void onCancelPressedInSenderInfo();

        void onPreviousButtonInSenderInfo(View v);

        /**
         * Called with the whole current state after any field changes; the id comes from
         * exchangeHouse, which is the first sorted house even while the name is still empty.
         */
        void OnSenderInformationChanged(String exchangeHouseid, String nameOfExchangeHouse, String pinNumber, String ttNumber, String nameOfSender, String countryOfSender);
    }

    /**
     * Besides making the field non-focusable, sets the window's soft input state to hidden and
     * asks InputMethodManager to hide any keyboard tied to the field's window token. Requires the
     * fragment to be attached, since getActivity() is used.
     */
    private void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


}
