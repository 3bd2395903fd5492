/*
 * Screen with three sender-information tabs backed by a BaseViewPager. onCreate runs
 * initializeControls, loadData and registerUIActions in that order, and the click listeners need
 * the views that initializeControls finds. Each tab label is a custom TextView that is made bold
 * or normal as the selection changes. A static field points at the most recently created instance.
 */
package net.lorvorix.android.abs.remittancev2.request.activities;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.remittancev2.request.adapters.SenderInfoPagerAdapter;
import net.lorvorix.android.abs.remittancev2.request.models.IFRRequestV2SaveRequestDAO;
import net.lorvorix.android.abs.remittancev2.request.models.SearchRecipientResponse;
import net.lorvorix.android.abs.remittancev2.request.models.SearchRecipientResponseBody;
import net.lorvorix.android.abs.remittancev2.request.models.SenderDetails;

import org.json.JSONObject;

public class SenderInformationActivity extends BaseActivity {
    

    private String TAG = SenderInformationActivity.class.getSimpleName();
    private LinearLayout imvLogOut;

    private BaseViewPager viewPagerSenderInfo;
    private TabLayout tab_layout;
    private SenderInfoPagerAdapter senderInfoPagerAdapter;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    private JSONObject fingerprintMetadata;
    private SearchRecipientResponseBody searchRecipientResponseBody;
    private SearchRecipientResponse searchRecipientResponse;
    private Fingerprint fingerprint;
    private SenderDetails existingSenderDetails;

     /*Sender info variables*/

    private String senderName,
            mobileLocal,
            mobileOverseas,
            email,
            exchangeHouse,
            facebookId = "",
            address,
            city,
            country,
            gender,
            ttNo,
            tin;

    private boolean isWhatsAppUser,
            isViberUser,
            isImoUser,
            isInternetUser,
            isSmartPhoneUser;

    private static boolean isLastPageSwiped;


    private AlertDialog failedAlertDialog;
    private AlertDialog.Builder alertDialogBuilder;
    /**
     * Assigned at the start of initializeControls, so it points at whichever instance was created
     * most recently.
     */
    public static SenderInformationActivity senderInformationActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remittance_sender_info);

        initializeControls();
        loadData();
        registerUIActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void registerUIActions() {
        // imvBackInNewHeader is inherited and is assigned in initializeControls, which must run
        // first or this call throws a NullPointerException.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imvLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked view and this activity to the inherited userProfile handler.
                userProfile(v, SenderInformationActivity.this);
            }
        });
    }

    public static void setSenderInformationActivity(SenderInformationActivity senderInformationActivity) {
        SenderInformationActivity.senderInformationActivity = senderInformationActivity;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initializeControls() {

        // Published first, so the static already points at this instance while the views are being
        // set up.
        setSenderInformationActivity(this);

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        // Gson here leaves HTML characters unescaped and reads a Date from a JSON number taken as
        // milliseconds since the epoch, so 0 becomes the start of 1970 UTC.
        gsonBuilder = new GsonBuilder().disableHtmlEscaping();
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        gson = gsonBuilder.create();

        tab_layout = findViewById(R.id.tab_layout);
        viewPagerSenderInfo = findViewById(R.id.viewPagerSenderInfo);
        imvLogOut = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_social_media)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_remittane)));
        // GRAVITY_FILL stretches the tabs to share the full width of the bar.
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);

        senderInfoPagerAdapter = new SenderInfoPagerAdapter(getSupportFragmentManager(), viewPagerSenderInfo);
        viewPagerSenderInfo.setAdapter(senderInfoPagerAdapter);

        // Makes the tab indicator follow pages that are changed by swiping.
        viewPagerSenderInfo.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));

        // This listener changes the page only while paging is enabled, but it is replaced further
        // down because setOnTabSelectedListener keeps a single listener of its own.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (viewPagerSenderInfo.isPagingEnable())
                    viewPagerSenderInfo.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Gives each tab a custom TextView so its text size, colour and weight can be set. Tab 0
        // starts out bold because it is the initially selected tab.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                TextView textView = new TextView(this);
                tab.setCustomView(textView);
                // Must come after setCustomView, because a new TextView has no layout params until
                // it is added to a parent, and getLayoutParams would return null.
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tab.getText());
                textView.setTextSize(18);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                if (i == 0) {
                    // Bold matches the selected-tab style set in the
                    // listener below.
                    textView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // The listener that stays in effect: it always switches the page and toggles the weight
        // and colour. Its casts assume every tab has the TextView set in the loop above, and a tab
        // without one would throw here.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerSenderInfo.setCurrentItem(tab.getPosition());
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        AppUtils.disableTabs(tab_layout, 0,1); 

        // With three pages, a limit of 2 keeps every page within reach of the current one, so all
        // three fragments stay alive while the user moves between tabs.
        viewPagerSenderInfo.setOffscreenPageLimit(2);
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_sender_info));
        // Keeps the fingerprint metadata JSON from MetaDataProvider in a field for later use.
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

    }

    private void loadDataIfExistingSender() {
        // existingSenderDetails is set only when the DAO returns non-null sender details, so
        // otherwise the field keeps its earlier value, which is null at start.
        if (new IFRRequestV2SaveRequestDAO().getSenderDetailsObject() != null) {
            existingSenderDetails = new IFRRequestV2SaveRequestDAO().getSenderDetailsObject();
        }
    }
}
