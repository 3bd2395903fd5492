/*
 * Collects a remittance sender's name, country, city, gender, overseas mobile number, email,
 * social media details and permanent address on one page of a step-by-step flow. The fields are
 * not typed into directly. A tap opens a widget activity, a country selection dialog, the gender
 * spinner, or the address and social media screens, and their results come back through
 * onActivityResult. Every change is pushed to the host through
 * SenderInformationListener.onSenderInformationChanged, which always receives the full set of
 * cached values, not only the field that changed. onViewCreated runs initializeUI, then
 * loadSenderKYCIfExists to prefill from the saved request, then registerUIControls. The Next
 * button first compares the name and country against the sender list from an earlier search,
 * unless StaticData.senderStatus marks an existing sender.
 */
package net.lorvorix.android.abs.remittancev2.request.fragments;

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
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.android.abs.remittancev2.request.activities.GeoAddressActivity;
import net.lorvorix.android.abs.remittancev2.request.models.GeoAddress;
import net.lorvorix.android.abs.remittancev2.request.models.IFRRequestV2SaveRequestDAO;
import net.lorvorix.android.abs.remittancev2.request.models.IFRSearchRecipientResponseDAO;
import net.lorvorix.android.abs.remittancev2.request.models.SearchRecipientResponseBody;
import net.lorvorix.android.abs.remittancev2.request.models.SenderDetails;
import net.lorvorix.android.abs.remittancev2.request.models.SocialMedia;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * The host context must implement SenderInformationListener, or onAttach throws. The cached String
 * fields below mirror the on-screen values, and each listener call reads from those fields.
 */
public class RemittanceSenderInformationFragment extends Fragment {

  /**
   * Request codes let onActivityResult tell the child screens apart. The values 100 to 105 must
   * stay distinct. The first four are public, so other classes can refer to them.
   */
  public static final int REQUEST_CODE_SENDER_NAME = 100;
  public static final int REQUEST_CODE_CITY = 101;
  public static final int REQUEST_CODE_MOBILE_OVERSEAS = 102;
  public static final int REQUEST_CODE_EMAIL = 103;
  private static final int REQUEST_CODE_GEO_ADDRESS = 104;
  private static final int REQUEST_CODE_SENDER_SOCIAL_MEDIA = 105;
  private Spinner spinnerGenderInFragmentRemittanceSenderInformation, spinnerCountryInFragmentRemittanceSenderInformation;
  /**
   * hideKeyboard makes each of these fields non-focusable, so a tap reaches its click listener
   * instead of opening the keyboard.
   */
  AppCompatEditText txtGenderInFragmentRemittanceSenderInformation, txtCountryInFragmentRemittanceSenderInformation,
      txtCityInFragmentRemittanceSenderInformation, txtMobileOverseasInFragmentRemittanceSenderInformation, txtEmailInInFragmentRemittanceSenderInformation,
      txtSenderNameInSenderInfo, txtSocialMediaInSenderInfo, txtPermanentGeoAddressInFragmentRemittanceSenderInformation;
  TextInputLayout txtInpLayouttxtSenderCityInSenderInfo, txtInpLayouttxtSenderCountryInSenderInfo,
      txtInpLayouttxtSenderGenderInSenderInfo, txtInpLayouttxtSenderNameInSenderInfo;
  ImageView imvCheckedForSocialMediaInSender;

  View buttonAreaForInFragmentRemittanceSenderInformation;
  private BaseViewPager baseViewPager;
  SenderInformationListener senderInformationListener;
  private ArrayList<String> countryNameList;
  private ArrayList<String> genderNameList;

  private static final String TAG = RemittanceSenderInformationFragment.class.getSimpleName();

  /**
   * The cached values start as empty strings rather than null, so the listener receives "" for any
   * field the user has not filled yet.
   */
  String senderName = "", country = "", city = "", gender = "", mobileOverseas = "", email = "";

  /**
   * permanentAddressJSON is permanentGeoAddress serialized with Gson. It is passed to
   * GeoAddressActivity to prefill that screen, and an empty string means no extra is sent.
   */
  String permanentAddressJSON = "";
  GeoAddress permanentGeoAddress;
  int edited = 0;
  Gson gson;
  /**
   * socialMedia holds the details loaded or entered on this page. socialMediaOfExistingSender is
   * sent to the social media screen only when it is set and socialMedia has no data.
   */
  SocialMedia socialMedia, socialMediaOfExistingSender;

  ArrayList<String> dataList, countryDataList;
  private boolean _hasLoadedOnce = false;
  View v;

  public RemittanceSenderInformationFragment() {
  }

  /**
   * Paging is switched off on the pager passed in. With the no-argument constructor, baseViewPager
   * stays null and paging is left as it was.
   */
  public RemittanceSenderInformationFragment(BaseViewPager baseViewPager) {
    this.baseViewPager = baseViewPager;
    this.baseViewPager.setPagingEnable(false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Uses the view kept from onCreateView, which is the same object as the view parameter. The
    // order matters: initializeUI creates gson and binds the views that loadSenderKYCIfExists
    // uses, and the listeners are attached only after the prefill has run.
    initializeUI(v);
    loadSenderKYCIfExists();
    registerUIControls();
  }

  /**
   * Taken in initializeUI from the stored search response. It may be null, and
   * checkIfSenderInfoDuplicate then returns false.
   */
  SearchRecipientResponseBody searchRecipientResponseBody;

  /**
   * Returns true when any searched sender has the same full name and residence country, compared
   * ignoring case. For example, "sample name" with "india" matches an entry of "Sample Name" with
   * "India". Entries missing either value are skipped. A null body or an empty list gives false.
   */
  private boolean checkIfSenderInfoDuplicate(String senderName, String senderCountry) {

    if (searchRecipientResponseBody != null) {
      if (searchRecipientResponseBody.getSenderList() != null && searchRecipientResponseBody.getSenderList().size() > 0) {
        for (int index = 0; index < searchRecipientResponseBody.getSenderList().size(); index++) {
          SenderDetails senderDetails = searchRecipientResponseBody.getSenderList().get(index);
          if (senderDetails.getFullName() != null && senderDetails.getResidenceCountry() != null) {
            if (senderName.compareToIgnoreCase(senderDetails.getFullName()) == 0 && senderCountry.compareToIgnoreCase(senderDetails.getResidenceCountry()) == 0) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  private void registerUIControls() {
    txtSocialMediaInSenderInfo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // Decides what to prefill the social media screen with. The existing sender's details
          // are used when present and the current socialMedia has no data; otherwise the current
          // details are used if they have data. When neither applies, no extra is sent and the
          // screen opens empty.
          Intent i = new Intent(getActivity(), RemittanceSocialMediaInformationActivity.class);
          i.putExtra("Title", getString(R.string.lbl_tab_title_sender_small));
          if ((socialMediaOfExistingSender != null && !hasDataInSocialMedia(socialMedia))) {
            i.putExtra("SocialMedia", gson.toJson(socialMediaOfExistingSender));
          } else if (hasDataInSocialMedia(socialMedia)) {
            i.putExtra("SocialMedia", gson.toJson(socialMedia));
          }
          // The result arrives in onActivityResult under REQUEST_CODE_SENDER_SOCIAL_MEDIA.
          startActivityForResult(i, REQUEST_CODE_SENDER_SOCIAL_MEDIA);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    txtSenderNameInSenderInfo.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }


      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s; both hold the same text. Every setText on the name
        // field, including those in loadSenderKYCIfExists once this watcher exists, triggers this
        // call.
        senderName = txtSenderNameInSenderInfo.getText().toString();
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      }
    });

    txtCountryInFragmentRemittanceSenderInformation.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // This also fires when the country dialog calls setText, so one selection reaches the host
        // twice: once from here and once from the dialog callback.
        country = s.toString();
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      }
    });

    txtSenderNameInSenderInfo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        try {
          // Opens the generic WidgetActivity configured by a JSON string passed under
          // WIDGET_COM_DATA_EXTRA. The value comes back in onActivityResult under
          // REQUEST_CODE_SENDER_NAME.
          Intent i = new Intent(getActivity(), WidgetActivity.class);
          // The config sets the title, the widget name and type, the allowed characters, and a
          // validation pattern. The pattern requires a letter followed by 2 to 35 letters,
          // hyphens, dots or spaces, so names of 3 to 36 characters pass.
          JSONObject jsonObject = new JSONObject("{\"title\":\"Sender\",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09aa\u09cd\u09b0\u09c7\u09b0\u0995\u09c7\u09b0 \u09a8\u09be\u09ae\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{2,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
          // Puts the current name into inputText so the widget opens with it.
          jsonObject.put("inputText", txtSenderNameInSenderInfo.getText().toString());
          i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());
          startActivityForResult(i, REQUEST_CODE_SENDER_NAME);
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });


    txtCountryInFragmentRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        WidgetUtilities.selectionDialogWithAllAlphabet(getActivity(), countryNameList, new WidgetUtilities.SelectionListener() {
          @Override
          public void onItemClick(final AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
            // The "Others" entry is appended in initializeUI and matched ignoring case. It opens a
            // free-text dialog instead, and the selection dialog is dismissed only after text has
            // been entered.
            if (countryNameList.get(position).equalsIgnoreCase("others")) {
              WidgetUtilities.materialInputDialogue(getActivity(), getString(R.string.lbl_country_name), getString(R.string.lbl_dial_enter_country_name), new WidgetUtilities.MaterialInputDialogueListener() {
                @Override
                public void onTextInput(String data) {
                  txtCountryInFragmentRemittanceSenderInformation.setText(data);
                  country = data;
                  senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
                  selectionDialog.dismiss();
                }
              });
            } else {
              // A position indexes countryNameList, the same list the dialog was built from.
              String selectedCountry = countryNameList.get(position);
              Log.d(TAG, "onItemClick: " + selectedCountry);
              txtCountryInFragmentRemittanceSenderInformation.setText(selectedCountry);
              country = selectedCountry;
              senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
              selectionDialog.dismiss();
              checkForData();
            }
          }
        });

      }
    });

    txtCityInFragmentRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        try {

          // Same widget mechanism as the name field, with city rules. Here inputText stays empty,
          // so the widget does not show the current city.
          Intent i = new Intent(getActivity(), WidgetActivity.class);
          JSONObject jsonObject = new JSONObject("{\"title\":\"Sender\",\"selectionHint\":\"\",\"selectionValues\":[\"city\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09bf\u099f\u09bf \u09a8\u09be\u09ae \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09b8\u09bf\u099f\u09bf \u09a8\u09be\u09ae\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{2,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09b8\u09bf\u099f\u09bf \u09a8\u09be\u09ae \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"city\"}");
          i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());
          startActivityForResult(i, REQUEST_CODE_CITY);
        } catch (Exception e) {
          e.printStackTrace();
        }


      }
    });

    txtGenderInFragmentRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The gender text field forwards taps to the spinner, which owns the choices.
        spinnerGenderInFragmentRemittanceSenderInformation.performClick();
      }
    });

    spinnerGenderInFragmentRemittanceSenderInformation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // position indexes genderNameList. Index 0 is the blank entry, so choosing it gives an
        // empty gender.
        txtGenderInFragmentRemittanceSenderInformation.setText(toArray(genderNameList)[position]);
        gender = toArray(genderNameList)[position];
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);

      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    txtMobileOverseasInFragmentRemittanceSenderInformation.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        mobileOverseas = s.toString();
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);

      }
    });

    txtMobileOverseasInFragmentRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        try {
          // The mobile widget accepts digits only and needs at least one digit. It uses widget
          // type "2", where the name, city and email widgets use "1".
          Intent i = new Intent(getActivity(), WidgetActivity.class);
          JSONObject jsonObject = new JSONObject("{\"title\":\"Sender\",\"selectionHint\":\"\",\"widgetMessage\":\"\",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9]{1,}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
          i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());
          startActivityForResult(i, REQUEST_CODE_MOBILE_OVERSEAS);
        } catch (Exception e) {
          e.printStackTrace();
        }


      }
    });

    txtEmailInInFragmentRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // The email widget limits input to letters, digits and ._%+- and validates the text
          // against a local-part@domain pattern with at least one dotted label.
          Intent i = new Intent(getActivity(), WidgetActivity.class);
          JSONObject jsonObject = new JSONObject("{\"title\":\"Sender\",\"selectionHint\":\"\",\"selectionValues\":[\"email\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u0987-\u09ae\u09c7\u0987\u09b2 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u0987-\u09ae\u09c7\u0987\u09b2\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\\\@[a-zA-Z0-9][a-zA-Z0-9\\\\-]{0,64}(\\\\.[a-zA-Z0-9][a-zA-Z0-9\\\\-]{0,25})+\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u0987-\u09ae\u09c7\u0987\u09b2 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._%+-\"],\"widgetType\":\"1\",\"widgetName\":\"email\"}");
          i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());
          startActivityForResult(i, REQUEST_CODE_EMAIL);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    txtEmailInInFragmentRemittanceSenderInformation.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        email = s.toString();
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      }
    });

    txtPermanentGeoAddressInFragmentRemittanceSenderInformation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          Intent i = new Intent(getActivity(), GeoAddressActivity.class);
          i.putExtra("Title", getString(R.string.lbl_sender_permanent_address));
          // An existing address is passed on so GeoAddressActivity can prefill it. After
          // loadSenderKYCIfExists, this is at least the JSON of an empty GeoAddress.
          if (permanentAddressJSON != null && permanentAddressJSON.length() != 0) {
            i.putExtra("GeoAddress", permanentAddressJSON);
          }
          startActivityForResult(i, REQUEST_CODE_GEO_ADDRESS);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    // Previous simply hands control back to the host with the clicked view.
    ViewUtilities.prevButtonController(buttonAreaForInFragmentRemittanceSenderInformation,
        new ViewUtilities.SingleButtonActions() {
          @Override
          public void onClick(View v) {
            senderInformationListener.onPreviousButtonOfSenderInformationPressed(v);
          }
        }, getResources().getString(R.string.lbl_prev));

    ViewUtilities.buttonController(buttonAreaForInFragmentRemittanceSenderInformation,
        new ViewUtilities.ButtonActions() {
          @Override
          public void onPositiveClick(View buttonView) {


            // Logs the cached name and country before the Next checks.
            Log.d(TAG, senderName + ":::" + country);
            // An existing sender, matched ignoring case, skips the duplicate check and moves
            // straight on after one final snapshot.
            if (StaticData.senderStatus != null && StaticData.senderStatus.compareToIgnoreCase("ExistingSender") == 0) {
              senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
              senderInformationListener.onNextButtonOfSenderInfoPressed();
            } else {
              // Compares the current field text, not the cached values.
              if (checkIfSenderInfoDuplicate(txtSenderNameInSenderInfo.getText().toString(), txtCountryInFragmentRemittanceSenderInformation.getText().toString())) {
                // On a duplicate, the first callback sends a snapshot and moves to the next step.
                // The second callback returns to the previous step through the host.
                AppUtils.showYesNoButtonMaterialMessageDialog(getContext(), getString(R.string.lbl_tab_title_sender), getString(R.string.msg_same_sender_name_country),
                    new MaterialDialog.SingleButtonCallback() {
                      @Override
                      public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
                        senderInformationListener.onNextButtonOfSenderInfoPressed();
                      }
                    }, new MaterialDialog.SingleButtonCallback() {
                      @Override
                      public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        senderInformationListener.onPreviousButtonOfSenderInformationPressed(buttonView);
                      }
                    }, R.color.black);
              } else {
                senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
                senderInformationListener.onNextButtonOfSenderInfoPressed();

              }
            }

          }

          @Override
          public void onNegativeClick(View buttonView) {
            // Clearing name and country fires their text watchers, which push empty values to the
            // host before the cancel callback runs.
            txtSenderNameInSenderInfo.setText("");
            txtCountryInFragmentRemittanceSenderInformation.setText("");
            txtCityInFragmentRemittanceSenderInformation.setText("");

            senderInformationListener.onCancelButtonOfSenderInfoPressed();
          }
        });
  }

  /**
   * Binds every view from the inflated root, builds the country and gender lists, attaches spinner
   * adapters, makes the fields tap-only, loads the search response, and marks the required fields.
   */
  private void initializeUI(View rootView) {
    imvCheckedForSocialMediaInSender = rootView.findViewById(R.id.imvCheckedForSocialMediaInSender);
    buttonAreaForInFragmentRemittanceSenderInformation = rootView.findViewById(R.id.buttonAreaForInFragmentRemittanceSenderInformation);
    spinnerGenderInFragmentRemittanceSenderInformation = (Spinner) rootView.findViewById(R.id.spinnerGenderInFragmentRemittanceSenderInformation);
    spinnerCountryInFragmentRemittanceSenderInformation = (Spinner) rootView.findViewById(R.id.spinnerCountryInFragmentRemittanceSenderInformation);
    txtSenderNameInSenderInfo = rootView.findViewById(R.id.txtSenderNameInSenderInfo);

    txtCountryInFragmentRemittanceSenderInformation = (AppCompatEditText) rootView.findViewById(R.id.txtCountryInFragmentRemittanceSenderInformation);
    txtCityInFragmentRemittanceSenderInformation = (AppCompatEditText) rootView.findViewById(R.id.txtCityInFragmentRemittanceSenderInformation);
    txtGenderInFragmentRemittanceSenderInformation = (AppCompatEditText) rootView.findViewById(R.id.txtGenderInFragmentRemittanceSenderInformation);
    txtMobileOverseasInFragmentRemittanceSenderInformation = (AppCompatEditText) rootView.findViewById(R.id.txtMobileOverseasInFragmentRemittanceSenderInformation);
    txtEmailInInFragmentRemittanceSenderInformation = (AppCompatEditText) rootView.findViewById(R.id.txtEmailInInFragmentRemittanceSenderInformation);
    txtPermanentGeoAddressInFragmentRemittanceSenderInformation = rootView.findViewById(R.id.txtPermanentGeoAddressInFragmentRemittanceSenderInformation);

    txtSocialMediaInSenderInfo = rootView.findViewById(R.id.txtSocialMediaInSenderInfo);

    txtInpLayouttxtSenderNameInSenderInfo = rootView.findViewById(R.id.txtInpLayouttxtSenderNameInSenderInfo);
    txtInpLayouttxtSenderCountryInSenderInfo = rootView.findViewById(R.id.txtInpLayouttxtSenderCountryInSenderInfo);
    txtInpLayouttxtSenderCityInSenderInfo = rootView.findViewById(R.id.txtInpLayouttxtSenderCityInSenderInfo);
    txtInpLayouttxtSenderGenderInSenderInfo = rootView.findViewById(R.id.txtInpLayouttxtSenderGenderInSenderInfo);

    countryNameList = new ArrayList<>();

    // The list built on the line above is replaced by the resource copy. It is sorted first, so
    // "Others" is appended after sorting and always stays last.
    countryNameList = getCountryList();
    Collections.sort(countryNameList);
    countryNameList.add("Others");

    genderNameList = new ArrayList<>();
    // The leading blank entry shifts Male, Female and Other to indices 1, 2 and 3.
    // loadSenderKYCIfExists relies on these indices.
    genderNameList.add("");
    genderNameList.add("Male");
    genderNameList.add("Female");
    genderNameList.add("Other");

    gson = new Gson();
    setGenderAdapter(genderNameList);
    setCountryAdapter(countryNameList);

    hideKeyboard(txtSenderNameInSenderInfo);
    hideKeyboard(txtCountryInFragmentRemittanceSenderInformation);
    hideKeyboard(txtCityInFragmentRemittanceSenderInformation);
    hideKeyboard(txtGenderInFragmentRemittanceSenderInformation);
    hideKeyboard(txtSocialMediaInSenderInfo);
    hideKeyboard(txtMobileOverseasInFragmentRemittanceSenderInformation);
    hideKeyboard(txtEmailInInFragmentRemittanceSenderInformation);
    hideKeyboard(txtPermanentGeoAddressInFragmentRemittanceSenderInformation);

    // getBody is called on the stored search response object directly, so that object must exist
    // here.
    searchRecipientResponseBody = new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody();
    // Name, country and gender get the mandatory-field indicator, with labels matched by array
    // position.
    AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{
            txtSenderNameInSenderInfo, txtCountryInFragmentRemittanceSenderInformation, txtGenderInFragmentRemittanceSenderInformation},
        new String[]{
            getString(R.string.sender_name), getString(R.string.lbl_sender_country), getString(R.string.lbl_gender)
        }, getResources().getColor(R.color.soft_red));
  }

  private ArrayList<String> getCountryList() {
    // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the later
    // add("Others") would throw UnsupportedOperationException on it.
    return new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.countries_array)));
  }

  private void setCountryAdapter(ArrayList<String> dummyCountryList) {
    spinnerCountryInFragmentRemittanceSenderInformation.setAdapter(new MyArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, toArray(dummyCountryList)));
  }

  private void setGenderAdapter(ArrayList<String> values) {
    spinnerGenderInFragmentRemittanceSenderInformation.setAdapter(new MyArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, toArray(values)));
  }

  /**
   * Copies the list into a new array of the same size, keeping the order. The gender listener
   * calls this twice per selection.
   */
  public String[] toArray(ArrayList<String> value) {
    String[] values = new String[value.size()];
    for (int i = 0; i < value.size(); i++) {
      values[i] = value.get(i);
    }
    return values;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated root is kept in v because onViewCreated passes v, not its parameter, to
    // initializeUI.
    v = inflater.inflate(R.layout.fragment_remittance_v2_sender_info, container, false);

    return v;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * True when any of the six fields is non-empty, and false for null. Each getter's result is
   * dereferenced, so all six must be non-null whenever socialMedia is not null.
   */
  private boolean hasDataInSocialMedia(SocialMedia socialMedia) {
    if (socialMedia != null) {
      return socialMedia.getFacebook().length() > 0 || socialMedia.getImo().length() > 0 || socialMedia.getInternetUser().length() > 0 ||
          socialMedia.getSmartphoneUser().length() > 0 || socialMedia.getViber().length() > 0 || socialMedia.getWhatsapp().length() > 0;
    } else {
      return false;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Takes the listener from the host context, which must implement it.
    // setSenderInformationListener can replace it later.
    if (context instanceof SenderInformationListener) {
      this.senderInformationListener = (SenderInformationListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement SenderInformationListner");
    }

  }

  public void setSenderInformationListener(SenderInformationListener senderInformationListener) {
    this.senderInformationListener = senderInformationListener;
  }

  SenderDetails senderDetails;

  /**
   * Does nothing when no saved sender exists. Otherwise it sets each field, its cached value and
   * the host snapshot in turn. A null value clears the field and caches "". The exception is the
   * permanent address, which becomes an empty GeoAddress.
   */
  private void loadSenderKYCIfExists() {
    if (new IFRRequestV2SaveRequestDAO().getSenderDetailsObject() != null) {
      // The saved sender is read again through a fresh DAO, not reused from the null check above.
      senderDetails = new IFRRequestV2SaveRequestDAO().getSenderDetailsObject();

      LoggerUtils.d(TAG, gson.toJson(senderDetails) + "------------");

      if (senderDetails.getFullName() != null) {
        LoggerUtils.d(TAG, senderDetails.getFullName() + "------Name");
        txtSenderNameInSenderInfo.setText(senderDetails.getFullName());
        senderName = txtSenderNameInSenderInfo.getText().toString();
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      } else {
        txtSenderNameInSenderInfo.setText("");
        senderName = txtSenderNameInSenderInfo.getText().toString();
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      }
      if (senderDetails.getGender() != null) {
        // Maps the saved gender, ignoring case, to spinner index 1, 2 or 3. An unrecognized value
        // leaves the spinner unchanged but is still cached as gender.
        if (senderDetails.getGender().compareToIgnoreCase("Male") == 0) {
          spinnerGenderInFragmentRemittanceSenderInformation.setSelection(1);
        } else if (senderDetails.getGender().compareToIgnoreCase("Female") == 0) {
          spinnerGenderInFragmentRemittanceSenderInformation.setSelection(2);
        } else if (senderDetails.getGender().compareToIgnoreCase("Other") == 0) {
          spinnerGenderInFragmentRemittanceSenderInformation.setSelection(3);
        }
        gender = senderDetails.getGender();
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      }
      if (senderDetails.getResidenceCountry() != null) {
        txtCountryInFragmentRemittanceSenderInformation.setText(senderDetails.getResidenceCountry());
        country = senderDetails.getResidenceCountry();
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      } else {
        txtCountryInFragmentRemittanceSenderInformation.setText("");
        country = txtCountryInFragmentRemittanceSenderInformation.getText().toString();
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      }
      if (senderDetails.getResidenceCity() != null) {
        txtCityInFragmentRemittanceSenderInformation.setText(senderDetails.getResidenceCity());
        city = senderDetails.getResidenceCity();
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      } else {
        txtCityInFragmentRemittanceSenderInformation.setText("");
        city = txtCityInFragmentRemittanceSenderInformation.getText().toString();
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      }

      if (senderDetails.getEmail() != null) {
        txtEmailInInFragmentRemittanceSenderInformation.setText(senderDetails.getEmail());
        email = senderDetails.getEmail();
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      } else {
        txtEmailInInFragmentRemittanceSenderInformation.setText("");
        email = txtEmailInInFragmentRemittanceSenderInformation.getText().toString();
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      }
      if (senderDetails.getSocialMediaJson() != null) {

        // Any non-null saved social media object shows the check icon, even if all of its fields
        // are empty.
        socialMedia = senderDetails.getSocialMediaJson();
        if (socialMedia != null) {

          imvCheckedForSocialMediaInSender.setVisibility(View.VISIBLE);
          imvCheckedForSocialMediaInSender.setImageResource(R.drawable.check_tick);

          senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
        }
      } else {
        imvCheckedForSocialMediaInSender.setVisibility(View.GONE);
        imvCheckedForSocialMediaInSender.setImageResource(R.drawable.check_tick);
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      }

      if (senderDetails.getPermanentAddress() != null) {
        permanentGeoAddress = senderDetails.getPermanentAddress();
        permanentAddressJSON = gson.toJson(senderDetails.getPermanentAddress());
        txtPermanentGeoAddressInFragmentRemittanceSenderInformation.setText(formatGeoAddress(permanentGeoAddress));
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      } else {
        txtPermanentGeoAddressInFragmentRemittanceSenderInformation.setText("");
        // With no saved address, an empty GeoAddress and its JSON are stored so later code has an
        // object to work with. This branch does not notify the host.
        permanentGeoAddress = new GeoAddress();
        permanentAddressJSON = gson.toJson(permanentGeoAddress);
      }

      if (senderDetails.getMobileNoOverseas() != null) {
        txtMobileOverseasInFragmentRemittanceSenderInformation.setText(senderDetails.getMobileNoOverseas());
        mobileOverseas = senderDetails.getMobileNoOverseas();
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      } else {
        txtMobileOverseasInFragmentRemittanceSenderInformation.setText("");
        mobileOverseas = "";
        // Passes "" literally, which equals the mobileOverseas value just set.
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, "", email, socialMedia, permanentGeoAddress);
      }
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SENDER_NAME) {

      // The widget returns a comma-separated string, and the value is the second field, trimmed.
      // For example, "name, Sample Name" gives "Sample Name". A result with no comma would make
      // index 1 throw.
      String[] widgetFields = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
      // Setting the text also fires the name watcher, so the host is notified twice.
      txtSenderNameInSenderInfo.setText(widgetFields[1].trim());
      senderName = txtSenderNameInSenderInfo.getText().toString();
      senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);

      checkForData();

    } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CITY) {

      String[] widgetFields = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
      // The city field has no text watcher, so the explicit listener call below is the only
      // notification for a city change.
      txtCityInFragmentRemittanceSenderInformation.setText(widgetFields[1].trim());
      city = txtCityInFragmentRemittanceSenderInformation.getText().toString();
      senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);

      checkForData();

    } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_MOBILE_OVERSEAS) {

      String[] widgetFields = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
      txtMobileOverseasInFragmentRemittanceSenderInformation.setText(widgetFields[1].trim());
      mobileOverseas = txtMobileOverseasInFragmentRemittanceSenderInformation.getText().toString();
      senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);

      checkForData();

    } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_EMAIL) {

      String[] widgetFields = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
      txtEmailInInFragmentRemittanceSenderInformation.setText(widgetFields[1].trim());
      email = txtEmailInInFragmentRemittanceSenderInformation.getText().toString();
      senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);

      checkForData();

    } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GEO_ADDRESS) {
      Log.d("", "Geo Address :" + data.getStringExtra("GeoAddress"));
      // The returned JSON is parsed into a GeoAddress and serialized again, so
      // permanentAddressJSON stays in step with the object shown and sent.
      permanentGeoAddress = gson.fromJson(data.getStringExtra("GeoAddress"), GeoAddress.class);
      permanentAddressJSON = gson.toJson(permanentGeoAddress);
      txtPermanentGeoAddressInFragmentRemittanceSenderInformation.setText(formatGeoAddress(permanentGeoAddress));
      senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);

      checkForData();

    } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SENDER_SOCIAL_MEDIA) {

      // socialMedia is always replaced by the returned value. The check icon and the host are
      // updated only when that value has data.
      socialMedia = gson.fromJson(data.getStringExtra("SocialMedia"), SocialMedia.class);
      if (socialMedia != null && hasDataInSocialMedia(socialMedia)) {
        imvCheckedForSocialMediaInSender.setVisibility(View.VISIBLE);
        imvCheckedForSocialMediaInSender.setImageResource(R.drawable.check_tick);
        senderInformationListener.onSenderInformationChanged(senderName, country, city, gender, mobileOverseas, email, socialMedia, permanentGeoAddress);
      }
    }

  }

  /**
   * Joins union, upazilla, district and division with "/", turning nulls into "". The result is
   * cut to 30 characters plus "..." when longer. For example, four names of 10, 10, 10 and 8
   * characters give 41 characters, which becomes the first 30 followed by "...".
   */
  private String formatGeoAddress(GeoAddress geoAddress) {

    LoggerUtils.bigD(TAG, "GeoAddress :" + gson.toJson(geoAddress));
    String geoAddressFormated = "";
    // A null address, or one whose four parts are all null, gives "".
    if (geoAddress != null && (geoAddress.getUnionName() != null || geoAddress.getUpazillaName() != null
        || geoAddress.getDistrictName() != null || geoAddress.getDivisionName() != null)) {
      String unionName = "",
          upazillaName = "",
          districtName = "",
          divisionName = "";
      if (geoAddress.getUnionName() != null) {
        unionName = geoAddress.getUnionName();
      }
      if (geoAddress.getUpazillaName() != null) {
        upazillaName = geoAddress.getUpazillaName();
      }
      if (geoAddress.getDistrictName() != null) {
        districtName = geoAddress.getDistrictName();
      }
      if (geoAddress.getDivisionName() != null) {
        divisionName = geoAddress.getDivisionName();
      }
      geoAddressFormated = unionName + "/" + upazillaName + "/" + districtName + "/" + divisionName;
      if (geoAddressFormated.length() > 30) {
        geoAddressFormated = geoAddressFormated.substring(0, 30) + "...";
      }
    }
    LoggerUtils.bigD(TAG, "GeoAddress Formated:" + geoAddressFormated);
    // The "///" test runs after truncation. It blanks any result where three of the four parts are
    // empty. For example, a union of "X" with the rest null gives "X///", which shows as "".
    if (geoAddressFormated.contains("///")) {
      geoAddressFormated = "";
    }

    return geoAddressFormated;
  }

  /**
   * super always receives true, whatever the argument. When the fragment's view is already
   * visible, the saved sender is reloaded, overwriting the fields and cached values with the saved
   * request's contents.
   */
  @Override
  public void setUserVisibleHint(boolean isFragmentVisible) {
    super.setUserVisibleHint(true);

    if (this.isVisible()) {
      checkForData();
      loadSenderKYCIfExists();
    }

    if (isFragmentVisible && !_hasLoadedOnce) {
      _hasLoadedOnce = true;
    }

  }

  private void checkForData() {
  }

  private void hideKeyboard(AppCompatEditText txtSocialMediaInSenderInfo) {
    // Being non-focusable makes a tap go to the click listener. The window's soft input mode is
    // set to hidden and any open keyboard for the view's window is closed. This repeats for each
    // field passed in.
    txtSocialMediaInSenderInfo.setFocusable(false);
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.hideSoftInputFromWindow(txtSocialMediaInSenderInfo.getWindowToken(), 0);

  }

  /**
   * The host implements this to follow the sender page. onSenderInformationChanged can fire
   * several times in a row for one user action and always carries the full current snapshot, with
   * empty strings for unfilled fields.
   */
  public interface SenderInformationListener {

    void onPreviousButtonOfSenderInformationPressed(View requester);

    void onNextButtonOfSenderInfoPressed();

    /**
     * socialMedia may be null, and permanentGeoAddress may be null until loadSenderKYCIfExists or
     * an address result sets it.
     */
    void onSenderInformationChanged(String senderName, String country, String city, String gender, String mobileOverseas, String email, SocialMedia socialMedia, GeoAddress permanentGeoAddress);

    void onCancelButtonOfSenderInfoPressed();

  }

  public void setTypeface(String typeFacePath) {
    Typeface.createFromAsset(getActivity().getAssets(), typeFacePath);
  }
}
