/*
 * Collects a bus passenger's name, age, e-mail, phone and gender plus boarding and dropping
 * points, stores them through the DAOs and moves on to payment selection. Text watchers and the
 * gender radio group copy input into string fields as the user types, with e-mail and phone kept
 * only while the validators accept them. Point choices come from a picker screen opened for a
 * result, fed with names taken from the cached seat detail response. The continue button checks
 * the fields in a fixed order and, when all pass, writes passenger and journey data and replaces
 * this screen with the payment one.
 */
package net.lorvorix.android.collector.paribahan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.collector.paribahan.models.BoardingPointInfo;
import net.lorvorix.android.collector.paribahan.models.DroppingPointInfo;
import net.lorvorix.android.collector.paribahan.models.JourneyInformation;
import net.lorvorix.android.collector.paribahan.models.JourneyInformationDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailRequest;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailRequestDAO;
import net.lorvorix.android.collector.paribahan.models.PassengerDetail;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponse;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponseDAO;

public class BusCustomerInformationActivity extends BaseActivity {
    private static final String TAG = BusCustomerInformationActivity.class.getSimpleName();

    LinearLayout linearLayoutBoardingPointInCustomerInformation;
    LinearLayout linearLayoutDroppingPointInCustomerInformation;

    TextView txtBoardingPointInCustomerInformation;
    TextView txtDroppingPointInCustomerInformation;

    TextInputEditText editTextNameInCustomerInformation;
    TextInputEditText editTextAgeInCustomerInformation;
    TextInputEditText editTextEmailInCustomerInformation;
    TextInputEditText editTextContactNumberInCustomerInformation;

    AppCompatRadioButton radioButtonMaleInCustomerInformation;
    AppCompatRadioButton radioButtonFemaleInCustomerInformation;

    Button btnSearchInBusSearchActivity;

    RadioGroup radioGroupGenderInCustomerInformation;

    /**
     * Loaded in initializeUIControls; seatDetailResponse supplies the boarding and dropping point
     * lists and the name to id lookup, and paribahanPaymentDetailRequest and passengerDetail are
     * filled by addDataToDAO.
     */
    ParibahanPaymentDetailRequest paribahanPaymentDetailRequest;
    JourneyInformation journeyInformation;
    SeatDetailResponse seatDetailResponse;
    PassengerDetail passengerDetail;

    /**
     * Input snapshots kept by the listeners; each starts empty, and an empty value is what the
     * continue button treats as missing.
     */
    String e_mail = "";
    String name = "";
    String contact = "";
    private String age = "";
    private String genderInfo = "";

    /**
     * Set only from picker results in onActivityResult, so they stay empty if the user never picks
     * a point.
     */
    String boardingPointName = "";
    String droppingPointName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_customer_information);
        // Views and DAO objects must be in place before registerUIControls attaches listeners to
        // them and before any point list is read from seatDetailResponse.
        initializeUIControls();
        loadData();
        registerUIControls();
    }

    private void loadData() {
    }

    private void registerUIControls() {

        // Both point rows open the same picker, told apart by SESSION_TYPE and by request code,
        // 1000 for boarding and 1001 for dropping, which onActivityResult matches to route the
        // chosen name.
        linearLayoutBoardingPointInCustomerInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusCustomerInformationActivity.this, SelectionPlaceHolderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SESSION_TYPE", "BOARDING_POINT");
                bundle.putString("TITLE", "Boarding Point");
                // The name list is rebuilt from seatDetailResponse on each tap.
                bundle.putStringArrayList("SESSION_DATA", getBoardingPoint());
                intent.putExtra("Bundle", bundle);
                startActivityForResult(intent, 1000);
            }
        });
        linearLayoutDroppingPointInCustomerInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusCustomerInformationActivity.this, SelectionPlaceHolderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SESSION_TYPE", "DROPPING_POINT");
                bundle.putString("TITLE", "Dropping Point");
                bundle.putStringArrayList("SESSION_DATA", getDroppingPointInfo());
                intent.putExtra("Bundle", bundle);
                startActivityForResult(intent, 1001);
            }
        });


        editTextEmailInCustomerInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A check icon at the start of the field marks valid input and is removed as soon
                // as the text stops validating.
                if (Validators.isEmailValid(s.toString())) {
                    editTextEmailInCustomerInformation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0, 0, 0);
                    // e_mail holds the address only while the field text is valid.
                    e_mail = s.toString();
                } else {
                    editTextEmailInCustomerInformation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    e_mail = "";
                }
            }
        });
        editTextContactNumberInCustomerInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Validators.isMobileNumberValid(s.toString())) {
                    editTextContactNumberInCustomerInformation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0, 0, 0);
                    // Lock the input length once a valid number has been entered
                    InputFilter inputFilter = new InputFilter.LengthFilter(s.length());
                    // The filter stays set after the text later turns invalid, so the field cannot
                    // grow past the length of the first valid number entered.
                    editTextContactNumberInCustomerInformation.setFilters(new InputFilter[]{inputFilter});
                    // contact holds the number only while the text is valid; it is cleared when
                    // the text turns invalid.
                    contact = s.toString();
                } else {
                    editTextContactNumberInCustomerInformation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    contact = "";
                }
            }
        });
        editTextNameInCustomerInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Name and age are stored as typed, with no validation; the continue button only
                // checks that they are not blank after trimming.
                name = s.toString();
            }
        });

        editTextAgeInCustomerInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                age = s.toString();
            }
        });

        radioGroupGenderInCustomerInformation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two gender buttons leave genderInfo unchanged, and it stays
                // empty until one of them is checked.
                switch (checkedId) {
                    case R.id.radioButtonFemaleInCustomerInformation:
                        genderInfo = "female";
                        break;

                    case R.id.radioButtonMaleInCustomerInformation:
                        genderInfo = "male";
                        break;
                }
            }
        });
        btnSearchInBusSearchActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order name, contact, e-mail, age, gender, and only the first
                // failure shows a toast; for example name "Ana" with contact left empty stops at
                // "Please Enter Valid Contact Number" without looking at e-mail. Because the
                // watchers clear contact and e_mail whenever the validators reject the text, a
                // non-empty value here has already passed validation.
                if (name.trim().length() > 0) {
                    if ((contact.trim().length() > 0) || Validators.isMobileNumberValid(contact)) {
                        if (e_mail.trim().length() > 0 || Validators.isEmailValid(e_mail)) {
                            if (age.trim().length() > 0) {
                                if (genderInfo.trim().length() > 0) {
                                    // Data is saved before the next screen starts, and finish
                                    // removes this screen so it is not on the back stack behind
                                    // the payment screen.
                                    addDataToDAO();
                                    startActivity(new Intent(BusCustomerInformationActivity.this, BusCustomerPaymentSelectionActivity.class));
                                    finish();
                                } else {
                                    Toast.makeText(BusCustomerInformationActivity.this, "Please Select Gender", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(BusCustomerInformationActivity.this, "Please Enter Age", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(BusCustomerInformationActivity.this, "Please Enter Valid E-Mail", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(BusCustomerInformationActivity.this, "Please Enter Valid Contact Number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BusCustomerInformationActivity.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Copies the collected fields into passengerDetail, resolves the boarding point id, and saves
     * the journey and payment request back through their DAOs so later screens can read them.
     */
    private void addDataToDAO() {
        passengerDetail.setName(name);
        passengerDetail.setEmail(e_mail);
        passengerDetail.setPhone(contact);
        passengerDetail.setAge(age);
        passengerDetail.setGender(genderInfo);

        // The journey object is re-read from its DAO at save time rather than kept from screen
        // start, then given the dropping point name and written back below.
        journeyInformation = new JourneyInformationDAO().getJourneyInformationObject();
        // The boarding point is stored as an id on the payment request, while the dropping point
        // is stored by name on the journey.
        paribahanPaymentDetailRequest.setBoardingPointId(getBoardingPointIdFromBoardingPointName(boardingPointName));
        journeyInformation.setDroppingPointName(droppingPointName);
        paribahanPaymentDetailRequest.setPassengerInformation(passengerDetail);

        // Both writes come after every setter so the saved copies include the passenger and point
        // values.
        new JourneyInformationDAO().addJourneyInformationToJSON(journeyInformation);
        new ParibahanPaymentDetailRequestDAO().addParibahanPaymentDetailToJSON(paribahanPaymentDetailRequest);
    }

    private void initializeUIControls() {

        paribahanPaymentDetailRequest = new ParibahanPaymentDetailRequestDAO().getParibahanPaymentDetailObject();
        passengerDetail = new PassengerDetail();
        // Must be loaded before any point row is tapped, since both list builders and the id
        // lookup read its body.
        seatDetailResponse = new SeatDetailResponseDAO().getSeatDetailResponseObject();

        linearLayoutBoardingPointInCustomerInformation = (LinearLayout) findViewById(R.id.linearLayoutBoardingPointInCustomerInformation);
        linearLayoutDroppingPointInCustomerInformation = (LinearLayout) findViewById(R.id.linearLayoutDroppingPointInCustomerInformation);

        txtBoardingPointInCustomerInformation = (TextView) findViewById(R.id.txtBoardingPointInCustomerInformation);
        txtDroppingPointInCustomerInformation = (TextView) findViewById(R.id.txtDroppingPointInCustomerInformation);

        radioGroupGenderInCustomerInformation = (RadioGroup) findViewById(R.id.radioGroupGenderInCustomerInformation);
        radioButtonMaleInCustomerInformation = (AppCompatRadioButton) findViewById(R.id.radioButtonMaleInCustomerInformation);
        radioButtonFemaleInCustomerInformation = (AppCompatRadioButton) findViewById(R.id.radioButtonFemaleInCustomerInformation);

        editTextNameInCustomerInformation = (TextInputEditText) findViewById(R.id.editTextNameInCustomerInformation);
        editTextAgeInCustomerInformation = (TextInputEditText) findViewById(R.id.editTextAgeInCustomerInformation);
        editTextEmailInCustomerInformation = (TextInputEditText) findViewById(R.id.editTextEmailInCustomerInformation);
        editTextContactNumberInCustomerInformation = (TextInputEditText) findViewById(R.id.editTextContactNumberInCustomerInformation);

        btnSearchInBusSearchActivity = (Button) findViewById(R.id.btnSearchInBusSearchActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does not call super, so the back key is ignored and the user leaves only through the
     * continue button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results for the two request codes are handled; a cancelled picker or a
        // null "data" extra leaves the previous choice and its label unchanged.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            if (data.getStringExtra("data") != null) {
                boardingPointName = data.getStringExtra("data");
                txtBoardingPointInCustomerInformation.setText(data.getStringExtra("data"));
            }
        } else if (resultCode == RESULT_OK && requestCode == 1001) {
            if (data.getStringExtra("data") != null) {
                droppingPointName = data.getStringExtra("data");
                txtDroppingPointInCustomerInformation.setText(data.getStringExtra("data"));
            }
        }
    }

    /**
     * Turns the boarding point objects in the cached response into the picker's name list, keeping
     * their order.
     */
    private ArrayList<String> getBoardingPoint() {
        ArrayList<BoardingPointInfo> boardingPointInfos = (ArrayList) seatDetailResponse.getBody().getBoardingPointInfo();
        ArrayList<String> boardingPointNames = new ArrayList<>();
        for (BoardingPointInfo b : boardingPointInfos) {
            boardingPointNames.add(b.getBoardingPointName());
        }
        return boardingPointNames;
    }

    private ArrayList<String> getDroppingPointInfo() {
        ArrayList<DroppingPointInfo> droppingPointInfos = (ArrayList) seatDetailResponse.getBody().getEndCounterNames();
        ArrayList<String> droppingPointNames = new ArrayList<>();
        // When the response has no dropping point list, the picker offers the single choice
        // "Anywhere", which then becomes droppingPointName.
        if (droppingPointInfos != null) {
            for (DroppingPointInfo b : droppingPointInfos) {
                droppingPointNames.add(b.getDropingPointName());
            }
        } else {
            droppingPointNames.add("Anywhere");
        }
        return droppingPointNames;
    }

    /**
     * Resolves a picked boarding point name back to its id by walking the boarding points in
     * response order.
     */
    private String getBoardingPointIdFromBoardingPointName(String name) {
        ArrayList<BoardingPointInfo> boardingPointInfos = (ArrayList) seatDetailResponse.getBody().getBoardingPointInfo();
        for (BoardingPointInfo b : boardingPointInfos) {
            // Matches the first boarding point whose trimmed name equals the chosen name.
            if (b.getBoardingPointName().trim().equals(name.trim())) {
                return b.getBoardingPointId();
            }
        }
        // With no match the name itself is returned as the id; for example an unpicked boarding
        // point passes the empty string, which comes back unchanged unless some point's trimmed
        // name is also empty.
        return name;
    }

}
