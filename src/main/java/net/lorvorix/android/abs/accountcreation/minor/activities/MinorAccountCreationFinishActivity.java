/*
 * Before the school finish screen builds itself, copies the minor package's stored response into
 * the school package's DAO. The copy goes through Gson: the response is written to JSON and read
 * back as the school response type, so fields match by name and any the school type lacks are
 * dropped. The title is set after super.onCreate, so it replaces any title set there.
 */
package net.lorvorix.android.abs.accountcreation.minor.activities;

import android.os.Bundle;

import com.google.gson.Gson;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationResponse;

/**
 * Finish screen of the minor account: the school account's finish screen (rows, audio, print, receipt-ack),
 * shown over the minor account's stored response and titled as the minor account.
 */
public class MinorAccountCreationFinishActivity extends net.lorvorix.android.abs.accountcreation.school.activities.MinorAccountCreationFinishActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Gson gson = new Gson();
        new net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationResponseDAO().addMinorAccountCreationResponseToDAO(
                gson.fromJson(gson.toJson(new MinorAccountCreationResponseDAO().getMinorAccountCreationResponseObject()), MinorAccountCreationResponse.class));
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.lbl_minor_account));
    }
}
