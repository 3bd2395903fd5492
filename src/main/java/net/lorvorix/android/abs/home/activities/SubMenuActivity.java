/*
 * Shows one level of the nested banking menu, the latest level held by MenuManagerV2, with its
 * titles taken from the levels above it. Tapping an item with a submenu adds that submenu as a new
 * level and restarts this activity to display it; the back control removes a level and restarts it
 * again, or returns to DashBoardActivity when two levels remain. A leaf item whose menu id has an
 * entry in FeatureCalendarMap launches only after the calendar-validation service approves it;
 * other leaves launch directly through MenuManagerV2.
 */
package net.lorvorix.android.abs.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.FeatureValidationUrl;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.home.adapters.DashBoardAdapter;
import net.lorvorix.android.abs.home.models.DashBoardMenuItem;
import net.lorvorix.android.abs.home.models.featurecalendar.FeatureCalendarMap;
import net.lorvorix.android.abs.home.models.featurecalendar.FeatureCalendarValidationRequestBody;
import net.lorvorix.android.abs.home.models.featurecalendar.FeatureCalendarValidationResponse;
import net.lorvorix.android.abs.home.utils.MenuManagerV2;

import org.json.JSONException;
import org.json.JSONObject;

public class SubMenuActivity extends BaseActivity {

    private static final String SUB_TAG = SubMenuActivity.class.getSimpleName();
    /**
     * Parallel arrays built from appMenuJsonArray index for index and handed to DashBoardAdapter.
     */
    private String[] dashBoardMenuItemNames;
    private String[] dashBoardMenuItemIconsIds;

    private List<DashBoardMenuItem> appMenuJsonArray;
    private ListView recviewBankingMenuInDashBoardActivity;
    private LinearLayout subTitleArea;
    /**
     * Created in registerUI; it is used only after a row tap, once onCreate has finished, so it is
     * set before validateFeatureByCalendar shows it.
     */
    private MaterialLoadingAlert loadingAlert;
    private TextView txtTabTitle;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_sub_menu );
        // initializeUI must run before registerUI, which attaches listeners to the header views it
        // looks up.
        initializeUI();
        loadData();
        registerUI();
        AppUtils.enableSessionTimeOut( this );

    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view,SubMenuActivity.this);
            }
        });
        imvBackInNewHeader.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Above two levels, removing the latest one and restarting this activity shows the
                // level above; at exactly two, DashBoardActivity is opened instead. With fewer
                // than two levels, back does nothing.
                if(new MenuManagerV2().getMenuListArraySize( SubMenuActivity.this ) > 2){
                    new MenuManagerV2().removeMenuList( SubMenuActivity.this);
                    startActivity( new Intent( SubMenuActivity.this, SubMenuActivity.class ) );
                    // Finishing keeps the back stack from growing by one SubMenuActivity per
                    // level.
                    finish();
                } else if (new MenuManagerV2().getMenuListArraySize( SubMenuActivity.this ) == 2){
                    new MenuManagerV2().removeMenuList( SubMenuActivity.this);
                    startActivity( new Intent( SubMenuActivity.this, DashBoardActivity.class ) );
                    finish();
                }
            }
        } );
        loadingAlert = new MaterialLoadingAlert( this );
    }

    private void loadData() {
        // With two levels, the title is the menu text at offset 1, taken from getLastMenuList2 at
        // the position getDashBoardMenuItemPosition2 returns; with more, offset 2 gives the title
        // and offset 1 the tab title. With fewer than two levels no title is set.
        if(new MenuManagerV2().getMenuListArraySize( SubMenuActivity.this ) == 2)
        setTitle( (new MenuManagerV2().getLastMenuList2( SubMenuActivity.this,1 ).get( new MenuManagerV2().getDashBoardMenuItemPosition2( SubMenuActivity.this,1 ) ) ).getMenuText() );
        else if(new MenuManagerV2().getMenuListArraySize( SubMenuActivity.this ) > 2) {
            // subTitleArea is made visible only for depths above two; otherwise it keeps its
            // layout visibility.
            subTitleArea.setVisibility( View.VISIBLE );
            setTitle( ( new MenuManagerV2().getLastMenuList2( SubMenuActivity.this, 2 ).get( new MenuManagerV2().getDashBoardMenuItemPosition2( SubMenuActivity.this, 2 ) ) ).getMenuText() );
            setTabTitle( new MenuManagerV2().getLastMenuList2( SubMenuActivity.this, 1 ).get((new MenuManagerV2().getDashBoardMenuItemPosition2( SubMenuActivity.this, 1 ) )).getMenuText() );
        }
    }

    private void setTabTitle( String title ) {
        txtTabTitle.setText( title );
    }

    private void initializeUI() {
        imvBackInNewHeader = (LinearLayout) findViewById( R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById( R.id.imvLogoutInNewHeader );
        recviewBankingMenuInDashBoardActivity = findViewById(R.id.recviewBankingMenuInDashBoardActivity);
        subTitleArea = findViewById( R.id.subTitleArea );
        txtTabTitle = findViewById( R.id.txtTabTitle );
        // Menus load only after the views are found, since loadDashBoardMenus sets the adapter on
        // the list view.
        loadDashBoardMenus();
    }

    private void loadDashBoardMenus() {
        getDashBoardMenuItems();


        DashBoardAdapter adapter = new DashBoardAdapter( this, dashBoardMenuItemNames, dashBoardMenuItemIconsIds, new DashBoardAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick( View v, String s, int pos ) {


            }
        } );
        recviewBankingMenuInDashBoardActivity.setAdapter( adapter );

        recviewBankingMenuInDashBoardActivity.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, final int position, long id ) {
                // Same branch as on the dashboard: a non-empty submenu is stored with the tapped
                // position, and a new instance of this activity shows it while the current one
                // finishes.
                if ( appMenuJsonArray.get( position ).getSubMenu().size() > 0 ) {
                    new MenuManagerV2().addMenuList( SubMenuActivity.this, appMenuJsonArray.get( position ).getSubMenu(), position );
                    startActivity( new Intent( SubMenuActivity.this, SubMenuActivity.class ) );
                    SubMenuActivity.this.finish();
                }
                else {

                    // The menu id comes from the tapped row of getLastMenuList, the same call that
                    // filled appMenuJsonArray in getDashBoardMenuItems.
                    String menuId = new MenuManagerV2().getLastMenuList( SubMenuActivity.this ).get( position ).getMenuId();
                    FeatureCalendarMap menuFeatureCalendarMap = FeatureCalendarMap.getInstance();
                    // Only ids with a feature calendar go through the server check; the rest
                    // launch at once.
                    if (menuFeatureCalendarMap.hasFeatureCalendar( menuId )) {
                        validateFeatureByCalendar(menuId, position);
                    }else
                    new MenuManagerV2().callActivityFromSelectedMenu( SubMenuActivity.this, position );
                }




            }
        } );
    }

    private void getDashBoardMenuItems() {
            // Nothing is fetched here; the level shown is whatever getLastMenuList returns, and an
            // empty list gives empty arrays and an empty menu.
            appMenuJsonArray = new MenuManagerV2().getLastMenuList( this );

            dashBoardMenuItemNames = new String[appMenuJsonArray.size()];
            dashBoardMenuItemIconsIds = new String[appMenuJsonArray.size()];

            for ( int i = 0; i < appMenuJsonArray.size(); i++ ) {
                dashBoardMenuItemNames[i] = appMenuJsonArray.get( i ).getMenuText();
                dashBoardMenuItemIconsIds[i] = appMenuJsonArray.get( i ).getMenuIcon();
            }
    }

    /**
     * Shared action for every validation failure: removes the latest menu level, returns to
     * DashBoardActivity whatever the depth, and closes this screen.
     */
    private View.OnClickListener onCalendarValidationFailure = view -> {
        new MenuManagerV2().removeMenuList( SubMenuActivity.this );
        startActivity( new Intent( SubMenuActivity.this, DashBoardActivity.class ) );
        SubMenuActivity.this.finish();
    };

    /**
     * Shows a loading alert, then sends the feature id mapped from menuId to the
     * calendar-validation endpoint; the callback either launches the item at position or turns the
     * alert into a failure alert whose action is onCalendarValidationFailure.
     */
    private void validateFeatureByCalendar ( final String menuId , int position){



        // Each call gets a fresh request id from AppUtils.GetUniqueRequestId; the other two header
        // values name the validate-features-calendar service.
        RequestHeader header = new RequestHeader( AppUtils.GetUniqueRequestId( this ), "validation/calendar/v1/validate-features-calendar", "validate-features-calendar" );

        FeatureCalendarValidationRequestBody featureCalendarValidationRequestBody = new FeatureCalendarValidationRequestBody();
        FeatureCalendarMap featureCalendarMap = FeatureCalendarMap.getInstance();
        featureCalendarValidationRequestBody.setFeatureId(featureCalendarMap.getFeatureId(menuId));

        loadingAlert.show(getString( R.string.feature_calendar_validation_title ), getString( R.string.feature_calendar_validation_msg ));
        // Arguments are the URL, the header JSON, an empty JSON object and the body JSON; nothing
        // is sent until execute is called.
        new AppUtils.AsyncTaskApiCall( FeatureValidationUrl.URL_FEATURE_CALENDAR_VALIDATION, header.toJsonString(), new JsonObject().toString(), featureCalendarValidationRequestBody.toJsonString(), new IAsyncTaskCallback() {
            @Override
            public void onResult( String result ) {

                try {
                    JSONObject responseObj = new JSONObject( result );
                    // Both header fields are read before the status check so the server's message
                    // can be shown on any failure; a missing header or field throws JSONException
                    // and ends in the catch below.
                    final String responseCode = responseObj.getJSONObject( "header" ).getString( "responseCode" );
                    final String responseMessage = responseObj.getJSONObject( "header" ).getString( "responseMessage" );


                    // Only code 200, compared ignoring case, leads to the full Gson parse; the
                    // body's data flag then decides: true dismisses the loader and opens the item,
                    // false shows the server message.
                    if ( responseCode.equalsIgnoreCase( "200" ) ) {
                        Gson gson = new GsonBuilder().create();
                        FeatureCalendarValidationResponse featureCalendarValidationResponse = gson.fromJson(result , FeatureCalendarValidationResponse.class);
                        if (featureCalendarValidationResponse.getBody().isData()){
                            loadingAlert.dismiss();
                            new MenuManagerV2().callActivityFromSelectedMenu( SubMenuActivity.this, position );

                        }else{
                            loadingAlert.takeFormOfFailureAlert( responseMessage,onCalendarValidationFailure );

                        }
                    }else
                        loadingAlert.takeFormOfFailureAlert( responseMessage, onCalendarValidationFailure );
                }catch ( JSONException e ) {
                    e.printStackTrace();
                    // A malformed response shows the exception text in the failure alert.
                    loadingAlert.takeFormOfFailureAlert( e.toString(), onCalendarValidationFailure );
                }
            }

            @Override
            public void onError( String msg , int responseCode) {
                // Call errors also end in the failure alert, showing the call's message; the
                // responseCode argument is not used.
                loadingAlert.takeFormOfFailureAlert( msg , onCalendarValidationFailure);
            }
        } ).execute();


    }


}
