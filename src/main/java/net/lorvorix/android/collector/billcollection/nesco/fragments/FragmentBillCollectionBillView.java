/*
 * Collects a bill's book number, account number, VAT amount, total amount and a receipt photo on
 * one pager page, then hands them to the hosting activity. The four entry fields are not typed
 * into directly. Tapping one records which field is pending in widgetCallFor and opens
 * WidgetActivity with a JSON prompt; onActivityResult writes the returned value into that field.
 * Tapping the photo or its label opens the receipt camera, and its result is encoded into
 * photoContentFront and previewed. The host activity must implement the nested listener, which
 * gets the trimmed values and the photo data on the positive button, plus cancel and previous-page
 * events.
 */
package net.lorvorix.android.collector.billcollection.nesco.fragments;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

    /**
     * Encoded bytes of the captured receipt photo, passed to the listener on the positive button;
     * it stays empty until a capture returns a path to an existing file.
     */
    private String photoContentFront = "";
    private View rootView;
    private ImageView imvBillPhotoView;
    private TextView txtBillPhotoLabel;

    private BaseViewPager baseViewPager;

    /**
     * Static so that setButtonEnability can reach the Next button without a fragment instance; it
     * is only assigned in initializeUI, so that method must have run before setButtonEnability is
     * called.
     */
    private static View buttonAreaForBillViewInBillCollection;
    private OnBillCollectionBillFragmentInteractionListener mListener;

    private AppCompatEditText txtBookNoInREBBillInformation;
    private AppCompatEditText txtREBAccountNoInREBBillInformation;
    private AppCompatEditText txtVatAmountInREBBillInformation;
    private AppCompatEditText txtTotalAmountNoInREBBillInformation;


    /**
     * Field whose WidgetActivity result is pending; each field's click handler sets it just before
     * launching, and onActivityResult reads it to pick the target field.
     */
    private WidgetCallFor widgetCallFor;

    /**
     * Path returned by the receipt camera, kept so the next capture request can send it back as an
     * extra.
     */
    private String billPhotoContent;

    public FragmentBillCollectionBillView() {
    }

    /**
     * Keeps the pager this page belongs to; the no-argument constructor leaves it null.
     */
    public FragmentBillCollectionBillView(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
    }

    /**
     * Names the four editable fields; the constructor argument is not stored, so only the constant
     * itself is used to route results.
     */
    private enum WidgetCallFor {
        BOOK_NUMBER("BOOK_NUMBER"),
        VAT_AMOUNT("VAT_AMOUNT"),
        TOTAL_AMOUNT("TOTAL_AMOUNT"),
        ACCOUNT_NO("ACCOUNT_NO");

        WidgetCallFor(String last_date) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in rootView because initializeUI looks up every child through
        // it rather than through its own parameter.
        return rootView = inflater.inflate(
                R.layout.fragment_nesco_bill_collection_bill,
                container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run before registerUI, because registerUI attaches listeners to the
        // views that initializeUI finds.
        loadData();
        initializeUI(view);
        registerUI();
    }

    private void initializeUI(View view) {
        txtBookNoInREBBillInformation = (AppCompatEditText) rootView.findViewById(R.id.txtBookNoInNESCOBillInformation);
        txtREBAccountNoInREBBillInformation = (AppCompatEditText) rootView.findViewById(R.id.txtNESCOAccountNoInNESCOBillInformation);
        txtTotalAmountNoInREBBillInformation = (AppCompatEditText) rootView.findViewById(R.id.txtTotalAmountNoInNESCOBillInformation);
        txtVatAmountInREBBillInformation = (AppCompatEditText) rootView.findViewById(R.id.txtVatAmountInNESCOBillInformation);

        txtBillPhotoLabel = rootView.findViewById(R.id.txtBillPhotoLabel);
        imvBillPhotoView = rootView.findViewById(R.id.imvBillPhotoView);


        buttonAreaForBillViewInBillCollection =
                rootView.findViewById(R.id.buttonAreaForBillViewInNESCOBillCollection);

        // Making each field non-focusable means a tap reaches its click listener instead of
        // opening the soft keyboard, so every value arrives through WidgetActivity.
        hideKeyboard(txtBookNoInREBBillInformation);
        hideKeyboard(txtREBAccountNoInREBBillInformation);
        hideKeyboard(txtVatAmountInREBBillInformation);
        hideKeyboard(txtTotalAmountNoInREBBillInformation);


        // Fields and labels are paired by position, so the first field gets the first label and so
        // on; reordering one array without the other mismatches them.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{
                        txtBookNoInREBBillInformation,
                        txtREBAccountNoInREBBillInformation,
                        txtVatAmountInREBBillInformation,
                        txtTotalAmountNoInREBBillInformation
                },
                new String[]{
                        getString(R.string.lbl_bill_no),
                        getString(R.string.lbl_cd_no),
                        getString(R.string.lbl_reb_vat_amount),
                        getString(R.string.lbl_total_amount_include_vat)
                },
                getResources().getColor(R.color.soft_red)
        );


    }

    private void loadData() {

    }

    private void registerUI() {
        // Request code 4001 marks camera results so onActivityResult can tell them from widget
        // results, which use 2001.
        imvBillPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent captureImage = new Intent(getActivity(), BillReceiptCaptureActivity.class);

                    // On the first capture billPhotoContent is null and no extra is added; after a
                    // successful capture the previous path is sent along.
                    if (billPhotoContent != null) {
                        captureImage.putExtra("billreceiptimagepath", billPhotoContent);
                    }

                    startActivityForResult(captureImage, 4001);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        txtBillPhotoLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label has no action of its own and simply triggers the image's click
                // handler.
                imvBillPhotoView.performClick();
            }
        });

        txtBookNoInREBBillInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before launching so the eventual result is written into the book number
                // field and not into whichever field was tapped last.
                widgetCallFor = WidgetCallFor.BOOK_NUMBER;

                try {
                    // Template prompt whose title and inputTextHint are overwritten with localized
                    // strings below; its validation pattern accepts 1 to 35 digits, and the digits
                    // list limits input to 0 through 9.
                    JSONObject widget = new JSONObject(
                            "{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"bookNo\"],\"selectionTextErrorText\":\"You need to enter a valid bill no\",\"inputTextHint\":\"Book No\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9]{1,35}\"],\"inputTextErrorText\":\"You need to enter a valid bill no\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"bookno\"}");
                    widget.put("title", getContext().getString(R.string.lbl_title_nesco_bill_collection));
                    widget.put("inputTextHint", getString(R.string.lbl_bill_no));
                    inputWidget(widget.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        txtREBAccountNoInREBBillInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the book number field, routed to the account number field through
                // ACCOUNT_NO.
                widgetCallFor = WidgetCallFor.ACCOUNT_NO;

                try {
                    JSONObject widget = new JSONObject(
                            "{\"title\":\"Search Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"accountNumber\"],\"selectionTextErrorText\":\"সঠিক সিডি নম্বর দিন\",\"inputTextHint\":\"Account Number\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9]{1,35}\"],\"inputTextErrorText\":\"সঠিক সিডি নম্বর দিন\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"accountno\"}");
                    widget.put("title", getContext().getString(R.string.lbl_title_nesco_bill_collection));
                    widget.put("inputTextHint", getString(R.string.lbl_cd_no));
                    inputWidget(widget.toString());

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
                    // The amount pattern requires digits with an optional decimal part of one or
                    // two digits, so "150" and "150.5" match while "150.555" and ".5" do not; the
                    // point is therefore in the allowed digits.
                    JSONObject widget = new JSONObject(
                            "{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"Amount\",\"selectionTextValidationSLength\":[\"[0-9]+(\\\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"vatamount\"}");
                    widget.put("title", getContext().getString(R.string.lbl_title_nesco_bill_collection));
                    widget.put("inputTextHint", getString(R.string.lbl_reb_vat_amount));
                    inputWidget(widget.toString());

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
                    // Uses the same amount pattern as the VAT field; only the widget name, hint
                    // and routing constant differ.
                    JSONObject widget = new JSONObject(
                            "{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                    widget.put("title", getContext().getString(R.string.lbl_title_nesco_bill_collection));
                    widget.put("inputTextHint", getString(R.string.lbl_total_amount_include_vat));
                    inputWidget(widget.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // The values are delivered before onDoneButtonClickedBill so the host already holds them
        // when it handles the done event; fields are sent trimmed and may be empty.
        ViewUtilities.buttonController(buttonAreaForBillViewInBillCollection,
                new ViewUtilities.ButtonActions() {
                    @Override
                    public void onPositiveClick(View view) {

                        mListener.onCustomerBillCOllectionBillFragmentListener(
                                txtBookNoInREBBillInformation.getText().toString().trim(),
                                txtREBAccountNoInREBBillInformation.getText().toString().trim(),
                                txtVatAmountInREBBillInformation.getText().toString().trim(),
                                txtTotalAmountNoInREBBillInformation.getText().toString().trim(),
                                photoContentFront
                        );

                        mListener.onDoneButtonClickedBill(view);
                    }

                    @Override
                    public void onNegativeClick(View view) {
                        mListener.onCancelButtonClickedBill(view);

                    }
                });

        // Wires the previous-page button in the same button area, labelled with the localized
        // "prev" string.
        ViewUtilities.prevButtonController(buttonAreaForBillViewInBillCollection,
                new ViewUtilities.SingleButtonActions() {
                    @Override
                    public void onClick(View v) {
                        mListener.onPrevButtonClicked(v);
                    }
                },
                getResources().getString(R.string.lbl_prev));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(true);
    }

    private void inputWidget(String jsonValues) {
        // Request code 2001 routes the result to the field branch of onActivityResult; the JSON
        // goes under the same extra key that the result is read back from.
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);

        startActivityForResult(intent, 2001);
    }

    /**
     * Public helper that only works while the fragment is attached, since it reads the window and
     * input service from getActivity().
     */
    public void hideKeyboard(AppCompatEditText txtSelectedEditText) {
        txtSelectedEditText.setFocusable(false);
        // The keyboard is suppressed two ways: the window's soft-input mode hides it on entry, and
        // the explicit hide call closes any keyboard already open for this field's window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(txtSelectedEditText.getWindowToken(), 0);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails immediately with a
        // RuntimeException instead of failing later on the first button press.
        if (context instanceof FragmentBillCollectionBillView.OnBillCollectionBillFragmentInteractionListener) {
            mListener = (FragmentBillCollectionBillView.OnBillCollectionBillFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBillCollectionBillFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached activity; button callbacks rely
        // on it being set again by onAttach.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            try {
                // A missing or null extra leaves all fields untouched.
                String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                if (value != null) {
                    // The entered value is the second comma-separated item of the widget result
                    String[] commaSeparated = value.split(",");

                    // If no field click has set widgetCallFor, switching on null throws and the
                    // catch leaves every field unchanged.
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
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 4001) {
            try {
                // The path is stored even when the file is missing, so it is still sent on the
                // next capture request.
                billPhotoContent = data.getStringExtra("billreceiptimagepath");

                File frontPath = new File(billPhotoContent);
                // The encoded data, the preview and the label are only updated when the returned
                // file exists; otherwise the earlier photo, if any, stays in place.
                if (frontPath.exists()) {
                    // The whole file is read into memory and encoded through AppUtils; this
                    // encoded form, not the path, is what the listener receives.
                    photoContentFront = AppUtils.bytesToHexString(AppUtils.convertFileToByte(billPhotoContent));
                    imvBillPhotoView.setImageBitmap(BitmapFactory.decodeFile(frontPath.getAbsolutePath()));
                    // Hiding the label leaves only the image as the tap target, and a tap on it
                    // still reopens the camera.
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


    /**
     * Callbacks the host activity must provide; the positive button calls
     * onCustomerBillCOllectionBillFragmentListener with book number, account number, VAT amount,
     * total amount and photo data in that order, despite the parameter names billNo, cdNo and
     * amount.
     */
    public interface OnBillCollectionBillFragmentInteractionListener {
        void onCustomerBillCOllectionBillFragmentListener(String billNo, String cdNo,
                                                          String amount,
                                                          String totalAmount, String sIBillPhotoPath);

        void onCancelButtonClickedBill(View view);

        void onDoneButtonClickedBill(View view);
        void onPrevButtonClicked(View view);
    }

    /**
     * Enables or disables the Next button inside the shared button area; it needs initializeUI to
     * have assigned buttonAreaForBillViewInBillCollection, and with several instances it acts on
     * whichever view was assigned most recently.
     */
    public static void setButtonEnability(boolean enabled) {
        Button nextButton =
                buttonAreaForBillViewInBillCollection.findViewById(R.id.btnNext);
        nextButton.setEnabled(enabled);
    }
}
