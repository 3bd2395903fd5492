/*
 * Reuses the proprietorship business wizard unchanged. It differs only in three inherited settings
 * made in the constructor: the title string, the PARTNERSHIP business type and the search screen
 * started for owners, all in place before any lifecycle method runs.
 */
package net.lorvorix.android.abs.accountcreation.corporate.partnership.activities;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities.BusinessCreationActivity;
import net.lorvorix.android.abs.commons.utils.ApplicationConstants;

/**
 * The business wizard of a partnership firm: proprietorship's (mobile number, legal ID, business KYC and
 * photos, the draft business saved), then the partners are added one by one.
 */
public class PartnershipBusinessCreationActivity extends BusinessCreationActivity {

    public PartnershipBusinessCreationActivity() {
        accountTitle = R.string.lbl_partnership_account;
        businessType = ApplicationConstants.PARTNERSHIP;
        ownerSearchActivity = PartnershipSearchByPhotoIDActivity.class;
    }
}
