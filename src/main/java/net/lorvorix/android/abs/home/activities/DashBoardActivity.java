/*
 * Builds the top-level banking menu once the device clock agrees with a stored server response
 * time, sending the user to the system date settings until it does. The menu comes from the stored
 * role-info response: getDashBoardMenuItems clears MenuManagerV2's list, adds the enabled items as
 * a level with position 0, and copies their texts and icons into parallel arrays for
 * DashBoardAdapter. A tap either adds the chosen item's submenu to MenuManagerV2 and opens
 * SubMenuActivity, or has MenuManagerV2 launch the screen for that position.
 */
package net.lorvorix.android.abs.home.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.adapters.DashBoardAdapter;
import net.lorvorix.android.abs.home.models.DashBoardMenuItem;
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.abs.transaction.pranrflcashdeposit.utils.PranRFLStaticData;

public class DashBoardActivity extends BaseActivity {

    private static final String SUB_TAG = DashBoardActivity.class.getSimpleName();
    /**
     * Parallel to appMenuJsonArray: index i holds the text and icon of item i, so a row position
     * from the list indexes all three alike.
     */
    private String[] dashBoardMenuItemNames;
    private String[] dashBoardMenuItemIconsIds;

    /**
     * Menu items as read back from MenuManagerV2; the click handler indexes it by the tapped row
     * position.
     */
    private List<DashBoardMenuItem> appMenuJsonArray;
    private ListView recviewBankingMenuInDashBoardActivity;
    private SystemBarTintManager mTintManager;
    private View navigationBar;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_dash_board );
        // A null response time skips the clock check entirely and opens the dashboard.
        if(StaticData.responseTime != null){
            if(timerMatches(StaticData.responseTime)) {
                initializeDashboard();
            }else {
                timeCheck();
            }
        }else{
            initializeDashboard();
        }
    }

    /**
     * Shows the stored response time, reformatted from yyyyMMddHHmm to dd/MM/yyyy hh:mm a, so the
     * user can set the device clock to it, then opens the system date settings with request code
     * 0, which onActivityResult watches for.
     */
    private void timeCheck() {
        AppUtils.showLongToast( this, getResources().getString( R.string.lbl_set_correct_time ) + " : ", AppUtils.getDateAsStringAlt( AppUtils.dateFormatToShow( StaticData.responseTime ), "yyyyMMddHHmm", "dd/MM/yyyy hh:mm a" ));
        Intent callGPSSettingIntent = new Intent(
                android.provider.Settings.ACTION_DATE_SETTINGS);
        startActivityForResult(callGPSSettingIntent,0);
    }

    /**
     * True only when the response time converted by dateFormatToMatch equals the device clock
     * formatted as yyyyMMddHH, so the two must agree to the hour; a clock one hour off gives a
     * different ten-digit stamp and fails. Any exception while converting counts as a match, so
     * the dashboard still opens.
     */
    private boolean timerMatches(String responseTime) {
        try {
            String nDate = AppUtils.dateFormatToMatch( responseTime );
            String format = "yyyyMMddHH";
            return nDate.equalsIgnoreCase( AppUtils.getSystemDateTime(format) );
        }catch (Exception e){
            return true;
        }
    }

    private void registerUI() {

        // imvLogoutInNewHeader is inherited from BaseActivity and is looked up in initializeUI,
        // which must run first or this call hits a null reference.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view,DashBoardActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the date settings repeats the onCreate check, so the user is sent back to
        // the settings each time until the clock matches.
        if(requestCode==0){
            if(StaticData.responseTime != null){
                if(!timerMatches(StaticData.responseTime)) {
                    timeCheck();
                }else {
                    initializeDashboard();
                }
            }else{
            initializeDashboard();
            }
        }
    }

    /**
     * Order matters: initializeUI finds the header views and navigationBar that registerUI and the
     * colouring below depend on.
     */
    private void initializeDashboard() {
        PranRFLStaticData.rflReset();
        initializeUI();
        loadData();
        registerUI();
        AppUtils.enableSessionTimeOut( this );
        // Window.setStatusBarColor exists only from API 21 (Lollipop), hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor( getResources().getColor( R.color.thirty_percent_gray ) );
            navigationBar.setBackgroundColor( getResources().getColor( R.color.white_color ) );

        }
    }



    private void loadData() {
        setTitle( getResources().getString( R.string.lbl_agrani_doer_banking ) );
    }

    private void initializeUI() {
        imvBackInNewHeader = (LinearLayout) findViewById( R.id.imvBackInNewHeader);
        navigationBar = findViewById(R.id.navigationBar);
        imvLogoutInNewHeader = (LinearLayout) findViewById( R.id.imvLogoutInNewHeader);
        recviewBankingMenuInDashBoardActivity = findViewById(R.id.recviewBankingMenuInDashBoardActivity);

        // The dashboard is the top level, so the back control is hidden.
        imvBackInNewHeader.setVisibility( View.GONE );

        loadDashBoardMenus();
    }

    private void loadDashBoardMenus() {
        // Must run first, because the adapter is built from the arrays it fills.
        getDashBoardMenuItems();
        DashBoardAdapter adapter = new DashBoardAdapter( this, dashBoardMenuItemNames, dashBoardMenuItemIconsIds, new DashBoardAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick( View v, String s, int pos ) {
            }
        } );
        recviewBankingMenuInDashBoardActivity.setAdapter( adapter );

        recviewBankingMenuInDashBoardActivity.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                // A non-empty submenu is added to MenuManagerV2 as a new level together with the
                // tapped position, and SubMenuActivity shows it; an item without one is launched
                // by MenuManagerV2 from its position.
                if ( appMenuJsonArray.get( position ).getSubMenu().size() > 0 ) {
                    new MenuManagerV2().addMenuList( DashBoardActivity.this, appMenuJsonArray.get( position ).getSubMenu(), position );
                    startActivity( DashBoardActivity.this, SubMenuActivity.class, true );
                }
                else{
                    new MenuManagerV2().callActivityFromSelectedMenu( DashBoardActivity.this, position );
                }
            }
        } );
    }

    private void getDashBoardMenuItems() {
        try {
            AmpereEnquiryGetInfoByRoleIdResponse roleInfoResponse= new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            // Without menu JSON nothing is loaded, and appMenuJsonArray and both arrays keep their
            // prior values, null on a fresh activity.
            if ( roleInfoResponse.getBody().getAppMenuJson() != null ) {
                new MenuManagerV2().clearMenuList( this );
                new MenuManagerV2().addMenuList( this, MenuManagerV2.filterByEnableKey( (ArrayList) ( roleInfoResponse.getBody().getAppMenuJson() ) ), 0 );
                // Reading the list back from MenuManagerV2 keeps appMenuJsonArray equal to the
                // filtered level that was just stored, so adapter rows and clicked positions line
                // up.
                appMenuJsonArray = new MenuManagerV2().getLastMenuList( this );

                dashBoardMenuItemNames = new String[appMenuJsonArray.size()];
                dashBoardMenuItemIconsIds = new String[appMenuJsonArray.size()];

                for ( int i = 0; i < appMenuJsonArray.size(); i++ ) {
                    dashBoardMenuItemNames[i] = appMenuJsonArray.get( i ).getMenuText();
                    dashBoardMenuItemIconsIds[i] = appMenuJsonArray.get( i ).getMenuIcon();
                }
            }
        }catch ( NullPointerException ex ) {
            ex.printStackTrace();
            new ModelContainerDAO().removeAllData();
            startActivity(new Intent( this, AuthenticationActivity.class ));
            finish();
        }
    }



}
