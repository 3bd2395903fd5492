/*
 * Collects a recipient's social media details (a Facebook id plus five yes/no flags) and hands
 * them back to the calling screen as JSON. On creation it looks up the views, wires the listeners,
 * then fills the views from an optional "SocialMedia" JSON extra. Listeners copy each view change
 * into the matching field. The DONE action builds the reply from those fields, the back icon
 * cancels, and the Facebook id is edited in a separate widget activity whose reply arrives through
 * onActivityResult.
 */
package net.lorvorix.android.abs.remittancev2.request.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.remittancev2.request.models.SocialMedia;

import org.json.JSONObject;

public class RemittanceSocialMediaInformationActivity extends BaseActivity {
    /**
     * Log tag used when logging the incoming JSON and the widget reply.
     */
    public static final String TAG = RemittanceSocialMediaInformationActivity.class.getSimpleName();
    View rootView;
    AppCompatEditText txtFacebookIdInRecipientMediaInfo;
    AppCompatCheckBox chkWhatsAppInRecipientMediaInfo;
    AppCompatCheckBox chkViberInRecipientMediaInfo;
    AppCompatCheckBox chkSmartPhoneInRecipientMediaInfo;
    AppCompatCheckBox chkInternetUserInRecipientMediaInfo;
    AppCompatCheckBox chkIMOInRecipientMediaInfo;
    TextInputLayout txtInpLayouttxtInternetUserInRecipientMediaInfo;
    TextInputLayout txtInpLayouttxtSmartPhoneInRecipientMediaInfo;
    TextInputLayout txtInpLayouttxtFacebookIdInRecipientMediaInfo;
    TextInputLayout txtInpLayouttxtIMOInRecipientMediaInfo;
    TextInputLayout txtInpLayouttxtViberInRecipientMediaInfo;
    TextInputLayout txtInpLayouttxtWhatsAppInRecipientMediaInfo;
    View buttonAreaForRecipientMediaInfo;
    /**
     * Current Facebook id text, mirrored from the text field by its TextWatcher and sent back as
     * the Facebook value on DONE; starts empty.
     */
    String facebookId = "";
    Gson gson;
    /**
     * The five flags mirror their checkboxes through the change listeners, and DONE reads these
     * fields, not the views, to build the reply.
     */
    boolean isWhatsAppUser;
    boolean isViberUser;
    boolean isSmartPhoneUser;
    boolean isInternetUser;
    boolean isImoUser;
    String socialMediaJSONString = "";
    /**
     * Holds the parsed input in loadData and is replaced by a new object when DONE builds the
     * reply.
     */
    SocialMedia socialMedia;
    private boolean _hasLoadedOnce = false;
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remittance_v2_social_media);
        // The order matters. Gson is created in initializeUI before loadData parses with it.
        // Listeners are registered before loadData, so its setText and setChecked calls fire them
        // and the flag fields start in step with the restored views.
        initializeUI();
        registerUIControls();
        loadData();
    }

    /**
     * Sets the title from the "Title" extra, or an empty title when it is absent. It then restores
     * views from the "SocialMedia" JSON extra, skipping each step whose value is null.
     */
    private void loadData() {
        if (getIntent().hasExtra("Title")) {
            title = getIntent().getStringExtra("Title");
        }
        setTitle(title);
        if (getIntent().hasExtra("SocialMedia")) {
            socialMediaJSONString = getIntent().getExtras().getString("SocialMedia");
            if (socialMediaJSONString != null) {
                Log.d(TAG, socialMediaJSONString);
                // A null result from Gson skips all restoring, leaving the field empty and every
                // box unchecked.
                socialMedia = gson.fromJson(socialMediaJSONString, SocialMedia.class);
                if (socialMedia != null) {
                    if (socialMedia.getFacebook() != null) {
                        txtFacebookIdInRecipientMediaInfo.setText(socialMedia.getFacebook());
                    }
                    // compareToIgnoreCase returning 0 means a case-insensitive match, so "yes" or
                    // "YES" checks the box. Any other value, including "No", leaves it unchecked.
                    if (socialMedia.getImo() != null && socialMedia.getImo().compareToIgnoreCase("Yes") == 0) {
                        chkIMOInRecipientMediaInfo.setChecked(true);
                    }
                    if (socialMedia.getViber() != null && socialMedia.getViber().compareToIgnoreCase("Yes") == 0) {
                        chkViberInRecipientMediaInfo.setChecked(true);
                    }
                    if (socialMedia.getWhatsapp() != null && socialMedia.getWhatsapp().compareToIgnoreCase("Yes") == 0) {
                        chkWhatsAppInRecipientMediaInfo.setChecked(true);
                    }
                    if (socialMedia.getSmartphoneUser() != null
                            && socialMedia.getSmartphoneUser().compareToIgnoreCase("Yes") == 0) {
                        chkSmartPhoneInRecipientMediaInfo.setChecked(true);
                    }
                    if (socialMedia.getInternetUser() != null
                            && socialMedia.getInternetUser().compareToIgnoreCase("Yes") == 0) {
                        chkInternetUserInRecipientMediaInfo.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Hides the soft keyboard, returns Result under the same "SocialMedia" key that loadData
     * reads, and closes the screen.
     */
    private void finishActivityWithResult(int resultCode, String Result) {
        //hide keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any view attached to the window supplies the token. The Facebook field is used because
        // it is the only text input here.
        imm.hideSoftInputFromWindow(txtFacebookIdInRecipientMediaInfo.getWindowToken(), 0);

        Intent resultData = new Intent();
        resultData.putExtra("SocialMedia", Result);
        setResult(resultCode, resultData);
        finish();
    }

    private void registerUIControls() {
        // Each of the five checkbox listeners stores its own new state, then passes all current
        // values to onSocialMediaInfoChanged, which writes them back unchanged apart from that
        // one.
        chkWhatsAppInRecipientMediaInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isWhatsAppUser = isChecked;
                onSocialMediaInfoChanged(facebookId, isWhatsAppUser, isImoUser, isViberUser, isSmartPhoneUser, isInternetUser);
            }
        });

        chkViberInRecipientMediaInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isViberUser = isChecked;
                onSocialMediaInfoChanged(facebookId, isWhatsAppUser, isImoUser, isViberUser, isSmartPhoneUser, isInternetUser);
            }
        });

        chkSmartPhoneInRecipientMediaInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSmartPhoneUser = isChecked;
                onSocialMediaInfoChanged(facebookId, isWhatsAppUser, isImoUser, isViberUser, isSmartPhoneUser, isInternetUser);
            }
        });

        chkInternetUserInRecipientMediaInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isInternetUser = isChecked;
                onSocialMediaInfoChanged(facebookId, isWhatsAppUser, isImoUser, isViberUser, isSmartPhoneUser, isInternetUser);
            }
        });

        chkIMOInRecipientMediaInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isImoUser = isChecked;
                onSocialMediaInfoChanged(facebookId, isWhatsAppUser, isImoUser, isViberUser, isSmartPhoneUser, isInternetUser);
            }
        });

        ViewUtilities.singleButtonController(buttonAreaForRecipientMediaInfo, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View button) {

                // Validation reads the live views rather than the mirrored fields. With an empty
                // Facebook field and all five boxes unchecked, a fixed message is shown and the
                // screen stays open. One filled entry is enough to continue.
                if (txtFacebookIdInRecipientMediaInfo.getText().length() == 0 &&
                        !chkSmartPhoneInRecipientMediaInfo.isChecked() &&
                        !chkInternetUserInRecipientMediaInfo.isChecked() &&
                        !chkViberInRecipientMediaInfo.isChecked() &&
                        !chkIMOInRecipientMediaInfo.isChecked() &&
                        !chkWhatsAppInRecipientMediaInfo.isChecked()
                ) {

                    AppUtils.showMessagebtnOK(RemittanceSocialMediaInformationActivity.this,
                            getString(R.string.lbl_social_media),
                            "\u09b8\u09cb\u09b6\u09cd\u09af\u09be\u09b2 \u09ae\u09bf\u09a1\u09bf\u09df\u09be \u09a4\u09a5\u09cd\u09af \u09a6\u09bf\u09a8 \u0985\u09a5\u09ac\u09be \u09ac\u09cd\u09af\u09be\u0995 \u09ac\u09be\u099f\u09a8 \u0995\u09cd\u09b2\u09bf\u0995 \u0995\u09b0\u09c7 \u09aa\u09c2\u09b0\u09cd\u09ac\u09c7\u09b0 \u09b8\u09cd\u0995\u09cd\u09b0\u09bf\u09a8\u09c7 \u09ab\u09bf\u09b0\u09c7 \u09af\u09be\u09a8 ");
                } else {
                    // A fresh object is built on each DONE, so the reply always has every flag as
                    // "Yes" or "No" and the Facebook value, possibly empty, rather than values
                    // left over from the input.
                    socialMedia = new SocialMedia();
                    socialMedia.setFacebook(facebookId);
                    socialMedia.setImo(isImoUser ? "Yes" : "No");
                    socialMedia.setViber(isViberUser ? "Yes" : "No");
                    socialMedia.setWhatsapp(isWhatsAppUser ? "Yes" : "No");
                    socialMedia.setSmartphoneUser(isSmartPhoneUser ? "Yes" : "No");
                    socialMedia.setInternetUser(isInternetUser ? "Yes" : "No");

                    finishActivityWithResult(RESULT_OK, gson.toJson(socialMedia));
                }

            }
        }, "DONE");

        // Tapping the Facebook field opens WidgetActivity with request code 1000, which
        // onActivityResult matches. The JSON template is parsed, then its title and input hint are
        // overwritten and the current field text is added as "inputText".
        txtFacebookIdInRecipientMediaInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(RemittanceSocialMediaInformationActivity.this, WidgetActivity.class);
                    JSONObject jsonObject;
                    jsonObject = new JSONObject("{" +
                            "  \"title\":\"\"," +
                            "  \"selectionHint\":\"\"," +
                            "  \"selectionValues\":[" +
                            "    \"\"" +
                            "  ]," +
                            "  \"selectionTextErrorText\":\"\"," +
                            "  \"inputTextHint\":\"\"," +
                            "  \"selectionTextValidationSLength\":[" +
                            "    \"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"" +
                            "  ]," +
                            "  \"inputTextErrorText\":\"\"," +
                            "  \"selectionTextDigits\":[" +
                            "    \"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"" +
                            "  ]," +
                            "  \"widgetType\":\"1\"," +
                            "  \"widgetName\":\"text\"" +
                            "}");
                    jsonObject.put("title", getString(R.string.lbl_tab_title_social_media));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_facebookid));
                    jsonObject.put("inputText", txtFacebookIdInRecipientMediaInfo.getText().toString());

                    i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());
                    startActivityForResult(i, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        txtFacebookIdInRecipientMediaInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged also runs for setText calls, from loadData and from
                // onActivityResult, so facebookId follows every change to the field.
                facebookId = editable.toString();
                onSocialMediaInfoChanged(facebookId, isWhatsAppUser, isImoUser, isViberUser, isSmartPhoneUser, isInternetUser);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns RESULT_CANCELED with an empty string under "SocialMedia".
                finishActivityWithResult(RESULT_CANCELED, "");
            }
        });

    }

    /**
     * Overwrites all six mirrored fields at once. The shown callers pass the current fields with
     * only one value changed, so each call acts as a single-field update.
     */
    public void onSocialMediaInfoChanged(String facebookId, boolean isWhatsAppUser, boolean isImoUser, boolean isViberUser, boolean isSmartPhoneUser, boolean isInternetUser) {
        this.facebookId = facebookId;
        this.isWhatsAppUser = isWhatsAppUser;
        this.isImoUser = isImoUser;
        this.isViberUser = isViberUser;
        this.isSmartPhoneUser = isSmartPhoneUser;
        this.isInternetUser = isInternetUser;
    }

    /**
     * Binds every view by id, including the back icon used in registerUIControls. The
     * TextInputLayout fields are only looked up here.
     */
    private void initializeUI() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        buttonAreaForRecipientMediaInfo = findViewById(R.id.buttonAreaForRecipientMediaInfo);
        chkIMOInRecipientMediaInfo = findViewById(R.id.chkIMOInRecipientMediaInfo);
        chkInternetUserInRecipientMediaInfo = findViewById(R.id.chkInternetUserInRecipientMediaInfo);
        chkSmartPhoneInRecipientMediaInfo = findViewById(R.id.chkSmartPhoneInRecipientMediaInfo);
        chkViberInRecipientMediaInfo = findViewById(R.id.chkViberInRecipientMediaInfo);
        chkWhatsAppInRecipientMediaInfo = findViewById(R.id.chkWhatsAppInRecipientMediaInfo);
        txtFacebookIdInRecipientMediaInfo = findViewById(R.id.txtFacebookIdInRecipientMediaInfo);
        txtInpLayouttxtFacebookIdInRecipientMediaInfo = findViewById(R.id.txtInpLayouttxtFacebookIdInRecipientMediaInfo);
        txtInpLayouttxtIMOInRecipientMediaInfo = findViewById(R.id.txtInpLayouttxtIMOInRecipientMediaInfo);
        txtInpLayouttxtInternetUserInRecipientMediaInfo = findViewById(R.id.txtInpLayouttxtInternetUserInRecipientMediaInfo);
        txtInpLayouttxtSmartPhoneInRecipientMediaInfo = findViewById(R.id.txtInpLayouttxtSmartPhoneInRecipientMediaInfo);
        txtInpLayouttxtViberInRecipientMediaInfo = findViewById(R.id.txtInpLayouttxtViberInRecipientMediaInfo);
        txtInpLayouttxtWhatsAppInRecipientMediaInfo = findViewById(R.id.txtInpLayouttxtWhatsAppInRecipientMediaInfo);

        // Must exist before loadData calls fromJson and before DONE calls toJson.
        gson = new Gson();
        hideKeyboard(txtFacebookIdInRecipientMediaInfo);
    }

    /**
     * Copies the list into a new array in the same order. An empty list gives a zero-length array.
     */
    public String[] toArray(ArrayList<String> value) {
        String[] strings = new String[value.size()];
        for (int i = 0; i < value.size(); i++) {
            strings[i] = value.get(i);
        }
        return strings;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to the request code 1000 sent by the Facebook field is handled,
        // and any other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            Log.d(TAG, "onActivityResult: " + data.getStringExtra("WIDGET_COM_DATA_EXTRA"));
            // The reply is split on commas and the second part, trimmed, becomes the Facebook id.
            // For example, "a, b1" gives "b1".
            String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
            txtFacebookIdInRecipientMediaInfo.setText(dataString[1].trim());
            // Reads the value back from the field after setText, which the TextWatcher has already
            // mirrored.
            facebookId = txtFacebookIdInRecipientMediaInfo.getText().toString();
        }
    }

}
