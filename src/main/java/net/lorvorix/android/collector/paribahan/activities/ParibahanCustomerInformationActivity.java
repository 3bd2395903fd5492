/*
 * Collects a passenger's phone number, e-mail, name, age and gender across a paged form and hands
 * them on to the booking review screen. The pager's fragments report each value through three
 * listener callbacks, which store it in this activity's string fields. On page index 4, either the
 * Next arrow or further swiping validates those fields. When validation passes, the values are
 * copied into the payment detail request, the request is written back through its DAO, and the
 * review activity replaces this one. Cancel clears the shared model container and returns to the
 * dashboard.
 */
package net.lorvorix.android.collector.paribahan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IDialogClickListener;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.ParibahanViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.collector.paribahan.adapters.ParibahanCustomerInformationSectionPagerAdapter;
import net.lorvorix.android.collector.paribahan.fragments.FragmentInformationInput;
import net.lorvorix.android.collector.paribahan.fragments.FragmentJourneyInformationSelection;
import net.lorvorix.android.collector.paribahan.fragments.FragmentParibahanMobileNumberInput;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailRequest;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailRequestDAO;
import net.lorvorix.android.collector.paribahan.models.PassengerDetail;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class ParibahanCustomerInformationActivity extends BaseActivity
        implements FragmentParibahanMobileNumberInput.MobileNumberInputListener,
        FragmentInformationInput.InformationInputListener,
        FragmentJourneyInformationSelection.JourneyInformationSelectionListener {

    private String TAG = ParibahanCustomerInformationActivity.class.getSimpleName();
    private String validateString = "";
    /**
     * These start as empty strings, so validation sees blanks for any value whose fragment has not
     * yet called back.
     */
    private String name = "", e_mail = "", phoneNumber = "", gender = "", age = "";
    ParibahanPaymentDetailRequest paribahanPaymentDetailRequest;
    PassengerDetail passengerDetail;
    ParibahanViewPager   pager_paribahan_customer_info;
    Button btnCancelInParibahan_customer_info;
    ImageView btnPrev_paribahan_customer_info, btnNext_paribahan_customer_info;
    ParibahanCustomerInformationSectionPagerAdapter paribahanCustomerInformationSectionPagerAdapter;
    private LinearLayout imvBackInNewHeader;
    private TextView txtTitleInNewHeader;
    private LinearLayout imvLogoutInNewHeader;
    private TextView txtSubtitleInNewHeader;
    /**
     * Static, so it is shared by every instance of this activity; while it is true, swiping on
     * page 4 never triggers submission.
     */
    public static boolean isLastPageSwiped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: controls and the payment request must exist before registerEvents
        // attaches listeners that use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paribahan_customer_information);
        initializeUiControls();
        loadData();
        registerEvents();
    }

    /**
     * The system back action does nothing here; the header back button, the Prev arrow and Cancel
     * are the ways to leave or step back.
     */
    @Override
    public void onBackPressed() {
        // Disable Back Press
    }

    private void registerEvents() {

        pager_paribahan_customer_info.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            int posOffsetPx;
            private int counterPageScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                posOffsetPx = positionOffsetPixels;
                // Swiping further on the last page validates the input and submits it
                if (position == 4 && positionOffset == 0 && !isLastPageSwiped) {
                    // Trace of one cycle: the first callback finds 0 and moves to 1, the second
                    // finds 1 (validates, then moves to 2), the third moves to 3, and the fourth
                    // resets to 0. So validation runs on the second of every four consecutive
                    // qualifying callbacks.
                    if (counterPageScroll == 1) {
                        // The value array and the message array list phone, e-mail, name, age and
                        // gender in the same order, so each message sits at the same index as its
                        // field.
                        if (Validators.validateFields(ParibahanCustomerInformationActivity.this,
                                new String[]{phoneNumber, e_mail, name, age, gender},
                                new String[]{getResources().getString(R.string.phone_number_error_msg),
                                        getResources().getString(R.string.e_mail_error_msg),
                                        getResources().getString(R.string.name_error_msg),
                                        getResources().getString(R.string.age_error_msg),
                                        getResources().getString(R.string.gender_error_msg)
                                },
                                new Validators.FieldValidatorCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                    }
                                })) {
                            addDataToDAOAndStartActivity();
                        }
                    }
                    if (counterPageScroll > 2) {
                        counterPageScroll = 0;
                    } else {
                        counterPageScroll++;
                    }
                } else {
                    counterPageScroll = 0;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        btnCancelInParibahan_customer_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showYesNoButtonMaterialMessageDialog(ParibahanCustomerInformationActivity.this,
                        getResources().getString(R.string.btnlabel_cancel_operation),
                        getResources().getString(R.string.cancel_operation_prompt),

                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Clears everything in the model container except the agent
                                // result, including the payment request this screen was filling
                                // in, before moving to the dashboard.
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                startActivity(ParibahanCustomerInformationActivity.this, DashBoardActivity.class, true);
                                dialog.dismiss();
                            }
                        },
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        },
                        R.color.light_red);
            }
        });

        btnNext_paribahan_customer_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page index 4 is treated as the final step: there the arrow submits instead of
                // advancing.
                if (pager_paribahan_customer_info.getCurrentItem() == 4) {


                    if (Validators.validateFields(ParibahanCustomerInformationActivity.this,
                            new String[]{phoneNumber, e_mail, name, age, gender},
                            new String[]{getResources().getString(R.string.phone_number_error_msg),
                                    getResources().getString(R.string.e_mail_error_msg),
                                    getResources().getString(R.string.name_error_msg),
                                    getResources().getString(R.string.age_error_msg),
                                    getResources().getString(R.string.gender_error_msg)
                            },
                            new Validators.FieldValidatorCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                }
                            })) {
                        addDataToDAOAndStartActivity();
                    }

                } else {
                    // Moves forward exactly one page; the pager does not wrap past its last page.
                    pager_paribahan_customer_info.setCurrentItem(pager_paribahan_customer_info.getCurrentItem() + 1);
                }
            }
        });

        btnPrev_paribahan_customer_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page there is nothing to go back to, so a one-button alert is shown
                // instead of changing page.
                if (pager_paribahan_customer_info.getCurrentItem() > 0) {
                    pager_paribahan_customer_info.setCurrentItem(pager_paribahan_customer_info.getCurrentItem() - 1);
                } else {
                    AppUtils.customAlertDialog(ParibahanCustomerInformationActivity.this, getString(R.string.booking_review), "No previous option!", true, false, false, new IDialogClickListener() {
                        @Override
                        public void onClickYes() {

                        }

                        @Override
                        public void onClickNo() {

                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(ParibahanCustomerInformationActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, ParibahanCustomerInformationActivity.this);
            }
        });

    }

    private void addDataToDAOAndStartActivity() {

        // The fields are copied at submit time rather than on every change, so whatever the
        // callbacks last stored is what gets saved.
        passengerDetail.setName(name);
        passengerDetail.setEmail(e_mail);
        passengerDetail.setPhone(phoneNumber);
        passengerDetail.setAddress(phoneNumber);
        passengerDetail.setGender(gender);
        passengerDetail.setAge(age);

        // The passenger detail must be attached before the request is handed to the DAO, or the
        // stored request would lack it.
        paribahanPaymentDetailRequest.setPassengerInformation(passengerDetail);
        new ParibahanPaymentDetailRequestDAO().addParibahanPaymentDetailToJSON(paribahanPaymentDetailRequest);

        startActivity(new Intent(this, ParibahanReviewActivity.class));
        // Finishing removes this screen from the back stack, so leaving the review screen does not
        // return to the filled-in form.
        finish();
    }

    private void loadData() {

    }

    private void initializeUiControls() {

        // Reads the payment request built by earlier steps; this activity only adds passenger
        // information to it and saves it back.
        paribahanPaymentDetailRequest = new ParibahanPaymentDetailRequestDAO().getParibahanPaymentDetailObject();
        passengerDetail = new PassengerDetail();

        pager_paribahan_customer_info = findViewById(R.id.pager_paribahan_customer_info);

        btnCancelInParibahan_customer_info = findViewById(R.id.btnCancelInParibahan_customer_info);
        btnPrev_paribahan_customer_info = findViewById(R.id.btnPrev_paribahan_customer_info);
        btnNext_paribahan_customer_info = findViewById(R.id.btnNext_paribahan_customer_info);

        // The adapter receives the gender choices and the pager itself, in addition to the title
        // and fragment manager.
        paribahanCustomerInformationSectionPagerAdapter = new ParibahanCustomerInformationSectionPagerAdapter(getString(R.string.booking_review), getSupportFragmentManager(), this, getGenderInfo(), pager_paribahan_customer_info);
        // Keeps up to seven pages on each side alive, so the input fragments and what they hold
        // are not torn down while the user moves between pages.
        pager_paribahan_customer_info.setOffscreenPageLimit(7);
        pager_paribahan_customer_info.setAdapter(paribahanCustomerInformationSectionPagerAdapter);
        pager_paribahan_customer_info.setPagingEnable(true);

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        txtTitleInNewHeader = (TextView) findViewById(R.id.txtTitleInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        txtSubtitleInNewHeader = (TextView) findViewById(R.id.txtSubtitleInNewHeader);

        txtTitleInNewHeader.setText(R.string.booking_review);
    }

    /**
     * Builds a new list on each call with exactly two entries, in this order.
     */
    private ArrayList<String> getGenderInfo() {

        ArrayList<String> genderInfo = new ArrayList<>();

        genderInfo.add("Male");
        genderInfo.add("Female");

        return genderInfo;
    }

    @Override
    public void onInformationChanged(String data, String flag) {

        LoggerUtils.d(TAG, "onInformationChanged: " + data + flag);
        // The flag is matched case-insensitively against fixed Bengali labels; a flag matching
        // neither label is ignored, and a null flag would throw.
        if (flag.compareToIgnoreCase("নাম") == 0) {
            name = data;

        } else if (flag.compareToIgnoreCase("ই-মেইল") == 0) {

            e_mail = data.toLowerCase();
        }
    }

    @Override
    public void onNumberChanged(String data, String flag) {

        // Phone number and age arrive through this numeric callback rather than
        // onInformationChanged, each matched to its own label.
        if (flag.compareToIgnoreCase("মোবাইল নম্বর") == 0) {

            phoneNumber = data;
        } else if (flag.compareToIgnoreCase("বয়স") == 0) {

            age = data;

        }

    }


    /**
     * Unlike the other two callbacks, this one takes the flag first and the data second.
     */
    @Override
    public void onDataChanged(String flag, String data) {

        if (flag.compareToIgnoreCase("লিঙ্গ") == 0) {

            // Gender is lowercased, so if the fragment passes an entry from getGenderInfo, "Male"
            // is stored as "male".
            gender = data.toLowerCase();
        }
    }
}
