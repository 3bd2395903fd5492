/*
 * Collects a bill's book number, account number, VAT amount, total amount, bank account number and
 * a receipt photo, then hands them to the hosting activity. The five text fields are made
 * non-focusable, so a tap opens WidgetActivity with a JSON setup instead of the keyboard. The
 * entered value returns to onActivityResult under request code 2001, and widgetCallFor, set just
 * before each launch, decides which field receives it. The photo comes back from
 * BillReceiptCaptureActivity under request code 4001, is shown in the image view and is kept as a
 * hex string. The host must implement the listener interface, and the static setButtonEnability
 * reaches the button area of the most recently created view.
 */
package net.lorvorix.android.collector.billcollection.reb.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.io.File;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.camera.cameraforid.BillReceiptCaptureActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBillCollectionBillView extends Fragment {

    private static final String SUB_TAG = FragmentBillCollectionBillView.class.getSimpleName();
    private TextView txtBillPhotoLabel;
    private ImageView imvBillPhotoView;
    /**
     * Static so that setButtonEnability can reach it without an instance; each initializeUI call
     * overwrites it with the button area of the newest view.
     */
    private static View buttonAreaForBillViewInBillCollection;
    private View rootView;
    private AppCompatEditText txtBookNoInREBBillInformation;
    private AppCompatEditText txtREBAccountNoInREBBillInformation;
    private AppCompatEditText txtVatAmountInREBBillInformation;
    private AppCompatEditText txtTotalAmountNoInREBBillInformation;
    /**
     * Static and package-visible, unlike the other fields, and reassigned every time initializeUI
     * runs.
     */
    static AppCompatEditText bankAccountNo;
    private BaseViewPager baseViewPager;
    /**
     * Hex text of the captured receipt image's bytes; it stays an empty string until a capture
     * returns a path to an existing file, and it is what the positive button sends as the photo
     * argument.
     */
    private String photoContentFront = "";
    /**
     * Path of the last captured receipt; null until the first capture returns, after which each
     * new capture launch passes it back as the "billreceiptimagepath" extra.
     */
    private String billPhotoContent;
    private OnBillCollectionBillFragmentInteractionListener mListener;
    /**
     * Records which field opened the input widget; every field tap overwrites it, so only the most
     * recent launch is routed when a result arrives.
     */
    private WidgetCallFor widgetCallFor;

    public FragmentBillCollectionBillView(BaseViewPager baseViewPager) {

        this.baseViewPager = baseViewPager;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; a
     * fragment built this way has no pager reference.
     */
    public FragmentBillCollectionBillView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bill_collection_bill, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initializeUI must run before registerUI, because the listeners attach to the views it
        // looks up.
        loadData();
        initializeUI(view);
        registerUI();
    }

    private void initializeUI(View view) {
        // Lookups go through rootView, which onCreateView set to the same view passed in here.
        txtBookNoInREBBillInformation = (AppCompatEditText) rootView.findViewById(R.id.txtBookNoInREBBillInformation);
        txtREBAccountNoInREBBillInformation = (AppCompatEditText) rootView.findViewById(R.id.txtREBAccountNoInREBBillInformation);
        txtVatAmountInREBBillInformation = (AppCompatEditText) rootView.findViewById(R.id.txtVatAmountInREBBillInformation);
        txtTotalAmountNoInREBBillInformation = (AppCompatEditText) rootView.findViewById(R.id.txtTotalAmountNoInREBBillInformation);
        bankAccountNo = (AppCompatEditText) rootView.findViewById(R.id.bankAccountNo);
        txtBillPhotoLabel = (TextView) rootView.findViewById(R.id.txtBillPhotoLabel);
        imvBillPhotoView = (ImageView) rootView.findViewById(R.id.imvBillPhotoView);

        buttonAreaForBillViewInBillCollection = rootView.findViewById(R.id.buttonAreaForBillViewInBillCollection);
        // Each field loses focusability, so a tap fires its click listener and opens the widget
        // rather than the keyboard.
        hideKeyboard(txtBookNoInREBBillInformation);
        hideKeyboard(txtREBAccountNoInREBBillInformation);
        hideKeyboard(txtVatAmountInREBBillInformation);
        hideKeyboard(txtTotalAmountNoInREBBillInformation);
        hideKeyboard(bankAccountNo);
        // Marks the four bill fields as mandatory in soft red, with labels matched to fields by
        // array position; the bank account field is not marked.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{
                        txtBookNoInREBBillInformation,
                        txtREBAccountNoInREBBillInformation,
                        txtVatAmountInREBBillInformation,
                        txtTotalAmountNoInREBBillInformation},
                new String[]{
                        getString(R.string.lbl_book_no),
                        getString(R.string.lbl_reb_account_no_new),
                        getString(R.string.lbl_reb_vat_amount),
                        getString(R.string.lbl_total_amount_include_vat)},
                getResources().getColor(R.color.soft_red));
    }

    private void loadData() {

    }

    private void registerUI() {
        imvBillPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent captureImage = new Intent(getActivity(), BillReceiptCaptureActivity.class);
                    // Passes the previous capture path along only after a capture has already
                    // returned one.
                    if (billPhotoContent != null)
                        captureImage.putExtra("billreceiptimagepath", billPhotoContent);
                    // The 4001 request code is what onActivityResult checks to treat the result as
                    // a photo.
                    startActivityForResult(captureImage, 4001);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        txtBillPhotoLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label has the same effect as tapping the image, so either one starts
                // the capture.
                imvBillPhotoView.performClick();
            }
        });
        txtBookNoInREBBillInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the launch so onActivityResult writes the returned value into the
                // book number field.
                widgetCallFor = WidgetCallFor.BOOK_NUMBER;
                try {
                    // JSON template for the widget; title and inputTextHint are replaced with
                    // localized strings below, and the pattern [0-9]{1,35} accepts 1 to 35 digits.
                    String json = "{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"bookNo\"],\"selectionTextErrorText\":\"You need to enter a valid book no\",\"inputTextHint\":\"Book No\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9]{1,35}\"],\"inputTextErrorText\":\"You need to enter a valid book no\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"bookno\"}";
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.put("title", getContext().getString(R.string.lbl_title_bill_collection));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_book_no));
                    final String jsonInString = jsonObject.toString();

                    inputWidget(jsonInString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        txtREBAccountNoInREBBillInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.ACCOUNT_NO;
                try {
                    // Same shape as the book number template; only the title and hint are
                    // replaced, so the other texts are sent to the widget as written here.
                    String json = "{\"title\":\"Search Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"accountNumber\"],\"selectionTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextHint\":\"Account Number\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9]{1,35}\"],\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"accountno\"}";

                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.put("title", getContext().getString(R.string.lbl_title_bill_collection));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_account_no));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        txtVatAmountInREBBillInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.VAT_AMOUNT;
                try {
                    // The pattern [0-9]+(\\.[0-9]{1,2})? accepts whole numbers or up to two
                    // decimals: "120.5" matches, "120.555" and ".5" do not.
                    String json = "{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"Amount\",\"selectionTextValidationSLength\":[\"[0-9]+(\\\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"vatamount\"}";
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.put("title", getContext().getString(R.string.lbl_title_bill_collection));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_reb_vat_amount));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        txtTotalAmountNoInREBBillInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.TOTAL_AMOUNT;
                try {
                    // Same validation as the VAT template; it differs in widgetName and in the
                    // hint, which is overwritten with the total amount label.
                    String json = "{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}";
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.put("title", getContext().getString(R.string.lbl_title_bill_collection));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_total_amount));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        bankAccountNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.BANK_ACCOUNT;
                try {
                    // This template allows 1 to 20 digits, shorter than the 35 allowed for the
                    // book and account numbers.
                    String json = "{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"rebAccountNumber\"],\"selectionTextErrorText\":\"You need to enter a valid account number\",\"inputTextHint\":\"Account Number\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9]{1,20}\"],\"inputTextErrorText\":\"You need to enter a valid account number\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"rebaccountno\"}";
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.put("title", getContext().getString(R.string.lbl_title_bill_collection));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_account_no));
                    final String jsonInString = jsonObject.toString();

                    inputWidget(jsonInString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ViewUtilities.buttonController(buttonAreaForBillViewInBillCollection, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // All five values are trimmed before being sent; the photo argument is an empty
                // string if no capture succeeded. The data callback runs before the done callback.
                mListener.onCustomerBillCOllectionBillFragmentListener(
                        txtBookNoInREBBillInformation.getText().toString().trim(),
                        txtREBAccountNoInREBBillInformation.getText().toString().trim(),
                        txtVatAmountInREBBillInformation.getText().toString().trim(),
                        txtTotalAmountNoInREBBillInformation.getText().toString().trim(),
                        bankAccountNo.getText().toString().trim(),
                        photoContentFront
                );
                mListener.onDoneButtonClickedBill(v);

            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClickedBill(v);
            }
        });
        // Wires the previous button, labelled from resources, straight to the host.
        ViewUtilities.prevButtonController(buttonAreaForBillViewInBillCollection, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                mListener.onPrevButtonClicked(v);
            }
        }, getResources().getString(R.string.lbl_prev));
    }

    // Always reports the fragment as visible, whatever the pager passes in.
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(true);
    }

    /**
     * All five fields share request code 2001 and the same extra key; the value comes back under
     * that key as well.
     */
    private void inputWidget(String jsonValues) {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }

    public void hideKeyboard(AppCompatEditText editText) {
        // Called during initializeUI, so the soft input mode and keyboard hiding run once per
        // field at view creation.
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at attach time with a
        // RuntimeException, so mListener is set whenever the fragment is attached.
        if (context instanceof OnBillCollectionBillFragmentInteractionListener) {
            mListener = (OnBillCollectionBillFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBillCollectionBillFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            try {
                // A missing extra (null) leaves every field unchanged.
                String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                if (value != null) {
                    // Only the second comma-separated piece is used: for "x,12345" the field gets
                    // "12345". A value without a comma throws at index 1 and is caught below,
                    // leaving the field unchanged; with more commas, "x,1,000" yields "1".
                    String[] commaSeparated = value.split(",");
                    // No default branch; each of the five constants has its own case.
                    switch (widgetCallFor) {

                        case BOOK_NUMBER:
                            txtBookNoInREBBillInformation.setText(commaSeparated[1]);
                            break;
                        case ACCOUNT_NO:
                            txtREBAccountNoInREBBillInformation.setText(commaSeparated[1]);
                            break;
                        case VAT_AMOUNT:
                            txtVatAmountInREBBillInformation.setText(commaSeparated[1]);
                            break;
                        case TOTAL_AMOUNT:
                            txtTotalAmountNoInREBBillInformation.setText(commaSeparated[1]);
                            break;
                        case BANK_ACCOUNT:
                            bankAccountNo.setText(commaSeparated[1]);
                            break;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 4001) {
            try {
                // The path is stored even when the file is missing; only an existing file updates
                // the hex content, shows the decoded bitmap and hides the label.
                billPhotoContent = data.getStringExtra("billreceiptimagepath");
                File frontPath = new File(billPhotoContent);
                if (frontPath.exists()) {
                    photoContentFront = AppUtils.bytesToHexString(AppUtils.convertFileToByte(billPhotoContent));
                    imvBillPhotoView.setImageBitmap(BitmapFactory.decodeFile(frontPath.getAbsolutePath()));
                    txtBillPhotoLabel.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface OnBillCollectionBillFragmentInteractionListener {
        void onCustomerBillCOllectionBillFragmentListener(String bookNo, String accountNo,
                                                          String vatAmount, String totalAmount,
                                                          String btaAccountNo, String photo);

        void onDoneButtonClickedBill(View v);

        void onCancelButtonClickedBill(View v);

        void onPrevButtonClicked(View v);
    }

    /**
     * Reads the next button from the button area of the most recently created view, so it works
     * only after initializeUI has run at least once.
     */
    public static void setButtonEnability(boolean enabled) {
        Button btnNext = buttonAreaForBillViewInBillCollection.findViewById(R.id.btnNext);
        btnNext.setEnabled(enabled);
    }

    /**
     * One constant for each field whose value is entered through the input widget.
     */
    private enum WidgetCallFor {
        BOOK_NUMBER, VAT_AMOUNT, TOTAL_AMOUNT, ACCOUNT_NO, BANK_ACCOUNT
    }
}
