/*
 * Lets a user look up an existing customer by bank account number. The hosted input fragment calls
 * back into this screen: onAccountNumberFragmentInteraction stores the entry in the shared
 * accountNumber field, and onDone validates it and opens a confirmation dialog. SUBMIT runs
 * networkCall, which sends the number asynchronously and, after a fixed delay, passes the JSON
 * reply to handleSuccessOfSearchByBankAccount. From SUBMIT onward, one MaterialDialog instance is
 * passed through every step and changed in place to show progress, the found name, a server
 * message or an error. A found customer leads on to CustomerDetailViewActivity, while SEARCH AGAIN
 * swaps in a fresh input fragment.
 */
package net.lorvorix.android.abs.accountcreation.personal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.joint.activities.CustomerDetailViewActivity;
import net.lorvorix.android.abs.accountcreation.joint.models.JointCustomerRequestCreator;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountNumberInput;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header image views and the userProfile, goingBack and gotoLoginPage methods used here are
 * not declared in this class, so they are inherited.
 */
public class AccountNumberInputActivity extends BaseActivity implements FragmentAccountNumberInput.OnFragmentInteractionListener {

    FragmentAccountNumberInput fragmentAccountNumberInput;
    LinearLayout ll_fragment_container;

    /**
     * Only the fragment callback writes this field, and it is read by validation and by the
     * request body; it starts non-null so trim() can run before any input arrives.
     */
    private String accountNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_creation_place_holder);
        // registerEvents attaches listeners to the header views that initializeUi looks up, so
        // this order must hold.
        initializeUi();
        loadData();
        registerEvents();
    }

    private void registerEvents() {

        // Both header taps are handed to inherited helpers together with this activity.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, AccountNumberInputActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(AccountNumberInputActivity.this);
            }
        });

    }

    private void loadData() {
        setTitle("Existing Customer Search");
    }

    private void initializeUi() {
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        ll_fragment_container = findViewById(R.id.ll_fragment_container);

        loadFragment();
    }

    private void loadFragment() {
        fragmentAccountNumberInput = new FragmentAccountNumberInput();
        // replace() drops whatever fragment is already in the container, so calling this again for
        // SEARCH AGAIN leaves a single fresh input fragment; commit() schedules the transaction
        // rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment_container, fragmentAccountNumberInput).commit();
    }


    @Override
    public void onAccountNumberFragmentInteraction(String data) {
        // The last reported value wins; it is not cleared when the fragment is replaced.
        accountNumber = data;
    }

    @Override
    public void onQrCaptured(String qrResult) {

    }

    @Override
    public void onDone(View v) {
        // onDone is the only path into validation and submission.
        gotoNext();
    }

    @Override
    public void onCancel(View v) {

    }

    private void gotoNext() {
        if (checkForValidation()) {
            // autoDismiss(false) keeps the dialog open after SUBMIT, because networkCall reuses
            // this same dialog for progress and results; CANCEL therefore has to dismiss it
            // explicitly.
            new MaterialDialog.Builder(this)
                    .title("Search By Bank Account Number")
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content("Are you sure to submit this Account Number for Searching ?")
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .positiveText("SUBMIT")
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .negativeText("CANCEL")
                    .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
                            networkCall(dialog);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // Shown when the trimmed entry is not 13 characters long; OK only closes the alert and
            // leaves the entry as it is.
            new MaterialDialog.Builder(this)
                    .title("ALERT!!")
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content("Please Input necessary Information")
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .positiveText("Ok")
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    // A bank account number must be exactly 13 characters long
    private boolean checkForValidation() {
        // Example: "1234567890123" trims to 13 characters and passes, while " 12345 " trims to 5
        // and fails, and so does a 14-digit entry.
        return accountNumber.trim().length() == 13;
    }

    public void networkCall(MaterialDialog dialog) {
        // Both buttons stay disabled while the request runs, so a second SUBMIT cannot start
        // another request and CANCEL cannot close the dialog until a reply or an error arrives.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        dialog.setContent("Searching...");

        // The header, meta and body come from JointCustomerRequestCreator, with the body built
        // from the stored accountNumber; the reply comes back through onResult or onError.
        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall("https://www.mocky.io/v2/59f5930431000075005b874b", JointCustomerRequestCreator.getHeaderForGetCustomerByAccountNo(this), JointCustomerRequestCreator.getMetaForGetCustomerByAccountNo(), JointCustomerRequestCreator.getBodyForGetCustomerByAccountNo(this.accountNumber), new IAsyncTaskCallback() {
            @Override
            public void onResult(final String result) {

                // Keep the progress animation visible for a while before showing the result
                Handler handler = new Handler();
                // The reply waits 3000 ms with both buttons still disabled and "Searching..."
                // showing; only then are the buttons re-enabled, progress stopped and the reply
                // parsed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
                        dialog.stopAnimProgress();

                        handleSuccessOfSearchByBankAccount(dialog, result);
                    }
                }, 3000);
            }

            @Override
            public void onError(String msg, int errorCode) {
                // The error path has no delay. Progress stops at once, the title takes the
                // callback's message, the error code shows in red, and the negative button is
                // hidden, so only OK remains.
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setText("OK");
                dialog.setTitle(msg);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
                dialog.getContentView().setText("Response data format error " + errorCode);
                // OK is rebound so that a press just closes the dialog.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        asyncTaskApiCall.execute();
    }

    private void handleSuccessOfSearchByBankAccount(final MaterialDialog dialog, String data) {


        try {
            JSONObject jsonObject = new JSONObject(data);
            // Both header keys are read before responseCode is checked; body.name is read only on
            // success, so a 401 or other failure reply without it still reaches its branch.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // Codes are compared as strings: "200" takes the success branch, "401" the login
            // branch, and any other value, such as "500", the message branch.
            if (responseCode.equalsIgnoreCase("200")) {
                String name = jsonObject.getJSONObject("body").getString("name");
                dialog.getContentView().setText("Search By Account Number Successful Customer found = " + name);
                // The negative button is hidden, relabeled and shown again, so in the end it is
                // visible as SEARCH AGAIN next to OK.
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE).setText("OK");
                dialog.getActionButton(DialogAction.NEGATIVE).setText("SEARCH AGAIN");
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
                dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new input fragment is loaded before the dialog closes, but
                        // accountNumber keeps the searched number until the new fragment reports a
                        // value.
                        loadFragment();
                        dialog.dismiss();
                    }
                });

                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The customer detail screen opens with a bare Intent, and finish() takes
                        // this screen off the back stack, so Back does not return to the search.
                        startActivity(new Intent(AccountNumberInputActivity.this, CustomerDetailViewActivity.class));
                        finish();
                        dialog.dismiss();
                    }
                });

            } else if (responseCode.equalsIgnoreCase("401")) {
                // The inherited gotoLoginPage receives the dialog, this activity and the server's
                // message.
                gotoLoginPage(dialog, this, responseMessage);

            } else {
                // Any other code shows the server's responseMessage in red, with a single OK that
                // only closes the dialog.
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setText("OK");
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
                dialog.getContentView().setText(responseMessage);
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // This path covers a malformed reply or a missing key, including a 200 reply without
            // body.name; the exception text is shown in red with a single OK that closes the
            // dialog.
            dialog.stopAnimProgress();
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
            dialog.getActionButton(DialogAction.POSITIVE).setText("OK");
            dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
            dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
            dialog.getContentView().setText("Response data format error " + e.getMessage());
            dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

}
