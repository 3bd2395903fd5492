/*
 * Shows a bus seat map for the stored journey and turns the user's choice into a payment request.
 * initializeUIControls reads the journey and seat-detail response from their DAOs and copies route
 * and coach fields into a new payment request. loadData then hands the column count, total seats,
 * booked seat labels and fare to a FragmentBusSeatSelection. The fragment reports each choice
 * through onBusSeatSelected, which stores the count, maps seat names back to server seat keys and
 * updates the fare and seat text. The booking button passes the request and journey back to their
 * DAOs, opens BusCustomerInformationActivity and closes this screen.
 */
package net.lorvorix.android.collector.paribahan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.collector.paribahan.fragments.FragmentBusSeatSelection;
import net.lorvorix.android.collector.paribahan.models.JourneyInformation;
import net.lorvorix.android.collector.paribahan.models.JourneyInformationDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailRequest;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailRequestDAO;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponse;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponseDAO;

public class BusSeatBookingActivity extends BaseActivity implements FragmentBusSeatSelection.OnBusSeatSelection {

    /**
     * Number of seats chosen, as last reported by the fragment; it stays 0 until the first
     * onBusSeatSelected and multiplies the fare at booking.
     */
    int seatCount;
    Button btnBookingInSeatBookingInformation;
    LinearLayout llFragmentContainer_SeatBooking;
    TextView txtAmountInSeatBookingInformation;
    TextView txtSelectedSeatsInSeatBookingInformation;
    JourneyInformation journeyInformation;
    SeatDetailResponse seatDetailResponse;
    ParibahanPaymentDetailRequest paribahanPaymentDetailRequest;
    /**
     * Comma-separated server seat keys for the current selection, built by getSeatString; it is
     * null until a selection is reported.
     */
    String seatIDs;
    String TAG= BusSeatBookingActivity.class.getSimpleName();
    /**
     * Static, so every instance in the process shares it; only getBookedSeatsData sets it, and
     * that runs only when the seat fragment is first added, while getSeatString reads it to decide
     * whether to put hyphens back.
     */
    static boolean isHyphenExist=false;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_bus_seat_booking );
        initializeUIControls();
        // A re-created screen keeps the seat page the system restored; only a new one adds it.
        if (savedInstanceState == null) {
            loadData();
        }
        registerUIControls();

    }

    private void registerUIControls () {

        btnBookingInSeatBookingInformation.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick (View v ) {
                // Seat keys and count come from the latest selection, and the fare is recomputed
                // from them, e.g. 3 seats at fare "450" give 1350.0; before any selection the keys
                // are null and the fare is 0.0.
                paribahanPaymentDetailRequest.setSeatIds(seatIDs);
                paribahanPaymentDetailRequest.setTotalSeats( String.valueOf(seatCount) );
                paribahanPaymentDetailRequest.setTotalFare( (double)seatCount*getPrice() );
                // Both objects reach their DAOs before the next screen starts; finish() then
                // removes this screen, so going back does not return to it.
                ParibahanPaymentDetailRequestDAO paribahanPaymentDetailRequestDAO = new ParibahanPaymentDetailRequestDAO();
                paribahanPaymentDetailRequestDAO.addParibahanPaymentDetailToJSON( paribahanPaymentDetailRequest );
                JourneyInformationDAO journeyInformationDAO = new JourneyInformationDAO();
                journeyInformationDAO.addJourneyInformationToJSON( journeyInformation );
                Intent intent = new Intent ( BusSeatBookingActivity.this, BusCustomerInformationActivity.class );
                startActivity ( intent );
                finish ();
            }
        } );

    }

    private void loadData () {
        // The fragment is added to the layout's container with values parsed from the response
        // strings; total seats is columns times rows, and a non-numeric count throws
        // NumberFormatException here.
        getSupportFragmentManager().beginTransaction().add(R.id.llFragmentContainer_SeatBooking,
                new FragmentBusSeatSelection(getColumn(), getSeats(), getBookedSeatsData(), getPrice(), seatDetailResponse)).commit();
    }

    private void initializeUIControls () {
        llFragmentContainer_SeatBooking = findViewById ( R.id.llFragmentContainer_SeatBooking );
        txtSelectedSeatsInSeatBookingInformation = findViewById ( R.id.txtSelectedSeatsInSeatBookingInformation );
        txtAmountInSeatBookingInformation = findViewById ( R.id.txtAmountInSeatBookingInformation );
        btnBookingInSeatBookingInformation = findViewById(R.id.btnBookingInSeatBookingInformation);
        // seatDetailResponse must be loaded before addCommonInfoToDAO and loadData, since both
        // read its body.
        journeyInformation= new JourneyInformationDAO().getJourneyInformationObject();
        seatDetailResponse= new SeatDetailResponseDAO().getSeatDetailResponseObject();
        paribahanPaymentDetailRequest= new ParibahanPaymentDetailRequest();
        addCommonInfoToDAO();

    }

    /**
     * These lifecycle overrides only defer to the base class.
     */
    @Override
    protected void onStart () {
        super.onStart ();
    }

    @Override
    protected void onStop () {
        super.onStop ();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy ();
    }

    /**
     * The body is empty and super is not called, so the back key does nothing here; the booking
     * button is the way forward.
     */
    @Override
    public void onBackPressed () {

    }

    @Override
    protected void onPause () {
        super.onPause ();
    }

    @Override
    protected void onResume () {
        super.onResume ();
    }

    @Override
    protected void onRestart () {
        super.onRestart ();
    }

    /**
     * Copies route, coach and departure fields from the response body into the payment request
     * once, at start; seat and fare fields are added later, at booking.
     */
    private void addCommonInfoToDAO() {

        paribahanPaymentDetailRequest.setCoachType( seatDetailResponse.getBody().getCoachType () );

        paribahanPaymentDetailRequest.setServiceProviderName( seatDetailResponse.getBody().getServiceProviderName() );

        paribahanPaymentDetailRequest.setTransportId( seatDetailResponse.getBody().getTransportId() );

        paribahanPaymentDetailRequest.setTransportName( seatDetailResponse.getBody().getTransportName() );

        paribahanPaymentDetailRequest.setSourceId( seatDetailResponse.getBody().getSourceId() );

        paribahanPaymentDetailRequest.setSourceName( seatDetailResponse.getBody().getSourceName() );

        paribahanPaymentDetailRequest.setDestinationId( seatDetailResponse.getBody().getDestinationId() );

        paribahanPaymentDetailRequest.setDestinationName( seatDetailResponse.getBody().getDestinationName() );

        paribahanPaymentDetailRequest.setDepartureDate( seatDetailResponse.getBody().getDepartureDate() );

        paribahanPaymentDetailRequest.setBusId( seatDetailResponse.getBody().getBusId() );

        paribahanPaymentDetailRequest.setDestinationName( seatDetailResponse.getBody().getDestinationName() );

        paribahanPaymentDetailRequest.setDepartureTime( seatDetailResponse.getBody().getDepartureTime() );

    }

    /**
     * The fare arrives as a string and is parsed on each call; a non-numeric fare throws
     * NumberFormatException.
     */
    private double getPrice()
    {
        String price= seatDetailResponse.getBody().getFare();
        return Double.parseDouble( price );
    }

    private int getColumn(){

        return Integer.parseInt( seatDetailResponse.getBody().getTotalColumns() );
    }
    private int getSeats(){
        return getColumn() *Integer.parseInt( seatDetailResponse.getBody().getTotalRows() );

    }

    private ArrayList<String > getPaymentType(){

        ArrayList<String > paymentType= new ArrayList<>();
        paymentType.add("CASH");
        return paymentType;
    }

    /**
     * Converts the server's booked seat keys from strings to integers; when the list is null the
     * result is [0], so key 0 is then looked up in the allowed seat map.
     */
    private ArrayList<Integer> getSeatStatus()
    {
        ArrayList<String >bookedSeats= (ArrayList<String>) seatDetailResponse.getBody().getSeatStatus();
       if(bookedSeats==null)
        {
            bookedSeats= new ArrayList<>();
            bookedSeats.add( "0" );
            ArrayList<Integer> converted=new ArrayList<>(  );
            for(String var: bookedSeats)
            {
                converted.add(Integer.parseInt( var ));
            }
            return converted;

        }
        else {
           ArrayList<Integer> converted=new ArrayList<>(  );
           for(String var: bookedSeats)
           {
               converted.add(Integer.parseInt( var ));
           }
           return converted;

       }


    }
    /**
     * Builds the booked seat labels for the fragment by looking each booked key up in the allowed
     * seat map, skipping keys the map lacks; it first resets isHyphenExist and recomputes it from
     * every label in the map.
     */
    private ArrayList<String > getBookedSeatsData()
    {
        ArrayList<String>bookedSeats=new ArrayList<>(  );
        Map<Integer,String> allowedNumber=seatDetailResponse.getBody().getAllowedSeatNumbers();
        isHyphenExist=false;
        for(String label: allowedNumber.values()) {
            if(label!=null && label.contains("-")){
                isHyphenExist=true;
            }
        }
        for(Integer s: getSeatStatus()) {
            if (allowedNumber.containsKey(s)) {
                String bookedSeatName=allowedNumber.get(s);
                // The hyphen is stripped from the stored label, and the flag records whether any
                // label in the server map has one. For example, "A-1" is stored as "A1".
                if(bookedSeatName.contains("-")){
                    bookedSeatName= bookedSeatName.replaceAll("-","");
                }
                bookedSeats.add(bookedSeatName);
            }
        }
         // A list with fewer than two labels gets "_" appended, so an empty result becomes ["_"]
         // and a single "A1" becomes ["A1","_"].
         if(bookedSeats.size()>1)
         {
             return bookedSeats;
         }
        else
         {
             bookedSeats.add( "_" );
             return bookedSeats;
         }

  }

    /**
     * Turns the fragment's comma-joined seat names into comma-joined server keys. For example,
     * "A1,,B2" with the hyphen flag set yields "A-1" and "B-2", and with map {5:"A-1", 6:"B-2"}
     * the result is "5,6"; names with no matching value are dropped.
     */
    private static String getSeatString(String seatString, Map hashMapFromServerResponse) {
        String[] splitSeats=seatString.toString().split( "," );
        ArrayList<String> nonBlankSeatNames=new ArrayList<>(  );
        for ( String string : splitSeats ) {
            if(string.trim().length()!=0){
                // This is a static flag set by getBookedSeatsData from the server map labels,
                // so the same rule applies to every seat in this call. A name shorter than one
                // character cannot reach here because blank entries are filtered first.
                if(isHyphenExist)
                {
                    // put back the hyphen after the first character of the seat name
                    string = string.substring( 0, 1 )+ "-" + string.substring( 1, string.length() );
                }
                nonBlankSeatNames.add(string);
            }
        }
        ArrayList<String> seatIds= new ArrayList<>(  );
        String[] seatNameArray=nonBlankSeatNames.toArray(new String[nonBlankSeatNames.size()]);

        for ( String string : seatNameArray ) {
            // getKeyFromValue runs twice for each matching name, and each call is a full scan of
            // the map.
            if(null!=getKeyFromValue( hashMapFromServerResponse,string )){
                seatIds.add( getKeyFromValue( hashMapFromServerResponse,string ).toString() );
            }
        }
        String[] seatIdArray=seatIds.toArray( new String[seatIds.size()]);
        return  commaSeparatedSeatString( seatIdArray );
    }

    /**
     * Linear scan that returns the first key whose value equals the given one, or null if none
     * does; when values repeat, the key returned depends on the map's iteration order.
     */
    public static Object getKeyFromValue(Map map, Object value)
    {
        for (Object o : map.keySet())
        {
            if (map.get(o).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Joins with commas and no spaces; an empty array gives "".
     */
    private static String commaSeparatedSeatString( String[] seatStringArray )
    {
        StringBuilder sb = new StringBuilder();
        for( int i =0;i<seatStringArray.length;i++) {
            if( i > 0)
                sb.append(",");
            String item = seatStringArray[ i ];
            sb.append(item);

        }
        return sb.toString();
    }

    /**
     * Drops blank entries and rejoins the rest, e.g. "A1,,B2," gives "A1,B2"; entries are not
     * trimmed, so " B2" keeps its leading space.
     */
    private static String getSeats(String seats, Map map) {
        String[] splitSeats=seats.toString().split( "," );
        ArrayList<String > nonBlankSeats=new ArrayList<>(  );
        for ( String seatName : splitSeats ) {
            if(seatName.trim().length()!=0){
                nonBlankSeats.add(seatName);
            }
        }


             String[] nonBlankSeatArray=nonBlankSeats.toArray(new String[nonBlankSeats.size()]);
            return  commaSeparatedSeatString( nonBlankSeatArray );

    }

    /**
     * When the split yields any element, which String.split always does for a non-null input, this
     * returns null after filling seatIds, so the lines after the if block are never reached.
     */
    private static String getSeatLabels(String seats, Map<Integer,String> map) {
        String[] splitSeats=seats.toString().split( "," );
        ArrayList<String > seatIds=new ArrayList<>(  );
        String value;
        if(splitSeats.length>0)
        {
            value=splitSeats[0];
            for (Integer o : map.keySet())
            {
                if (map.get(o).equals(value)) {

                    seatIds.add(""+o);
                }
            }
            return null;
        }
        String[] seatIdArray=seatIds.toArray(new String[seatIds.size()]);
        return  commaSeparatedSeatString( seatIdArray );
    }

    /**
     * Called by the seat fragment on each change, with seats as comma-joined seat names and
     * counter as the number chosen.
     */
    @Override
    public void onBusSeatSelected ( String seats, int counter) {
        seatCount = counter;
        seatIDs=getSeatString( seats,seatDetailResponse.getBody().getAllowedSeatNumbers() );
        // The journey gets the visible names in seats and the server keys in seatLabels; the
        // payment request receives the same keys at booking.
        journeyInformation.setSeats(getSeats( seats,seatDetailResponse.getBody().getAllowedSeatNumbers() ));
        journeyInformation.setSeatLabels(seatIDs);
        // The shown amount is a double product, e.g. fare 450 with 2 seats displays "900.0".
        txtAmountInSeatBookingInformation.setText(String.valueOf(getPrice()*counter));
        txtSelectedSeatsInSeatBookingInformation.setText(getSeats( seats,seatDetailResponse.getBody().getAllowedSeatNumbers() ));

        LoggerUtils.d( TAG, "onSeatSelected: "+seatCount+seats);
    }
}
