/*
 * Shows a coach's seat plan as a grid, lets the user pick up to 10 seats and reports each change
 * of the selection to the host activity. The plan is built from column, row, seat-count, price and
 * booked-seat values, which come from the constructor, the saved state or a refresh request to the
 * seat-detail service. initGridview turns those values into a list of Item cells, marks booked
 * seats and resets the selection. Each cell's state is held only by which of the fragment's bitmap
 * instances it carries, and onItemClick swaps cells between those bitmaps. The seat count written
 * into txtPrice drives a TextWatcher that enables or disables paging in the surrounding
 * BaseViewPager when seat choice is mandatory.
 */
package net.lorvorix.android.collector.paribahan.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.interfaces.IDialogClickListener;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.CustomProgressDialog;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.collector.paribahan.adapters.SeatAdapter;
import net.lorvorix.android.collector.paribahan.models.JourneyInformationDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanRequestModelCreator;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponse;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponseDAO;
import net.lorvorix.android.collector.paribahan.utils.Item;
import net.lorvorix.android.collector.paribahan.utils.ParibahanBuffer;
import net.lorvorix.android.collector.paribahan.utils.ParibahanURL;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSeatLayout extends Fragment implements AdapterView.OnItemClickListener {
       /**
        * Number of seats currently selected; onItemClick lets it reach at most 10, and every
        * selection change rewrites txtPrice from it.
        */
       private int counter = 0;
    /**
     * Cell state is told apart by reference identity against these bitmap instances, so items must
     * be built from these same fields, not from freshly decoded copies.
     */
    public     Bitmap seatIcon, blank, seatSelect, seatBooked;
       public final String TAG = FragmentSeatLayout.class.getName();
    Integer selectedSeatCount;
    /**
     * Titles of selected seats, each followed by a comma in the order picked, e.g. "A1,B3,",
     * passed on to SeatSelectionListener.
     */
    private StringBuilder sb = new StringBuilder("");
    View v;
    /**
     * Static, so they point at the views of whichever instance last ran initialiseUIControls, and
     * updateValue writes there.
     */
    static TextView txtSeats, txtUnitPrice;
    TextView txtPrice, txtQuantity;
    TextView couchNo, journeyTime;
    Button btnRefreshSeatsInFragmentSeatLayout;
    /**
     * Column count of the plan; totalSeat changes it from 3 to 4 when it adds the aisle column,
     * and initGridview caps the cell count at column * totalRows.
     */
    public   int column, totalRows;
    /**
     * Number of seats to lay out before totalSeat reshapes it into grid cells.
     */
    int seats;
    double price;
    /**
     * Cells shown by seatAdapter, in row-major order; the seat* methods replace entries in place
     * by index.
     */
    ArrayList<Item> gridArray;

    CustomProgressDialog progressDialog;
    Context context;
    GridView gridView;
    SeatAdapter seatAdapter;
    /**
     * Writes the formatted total and the unit-price text into the static views, so it affects the
     * most recently created page's views and needs initialiseUIControls to have run first.
     */
    public static void updateValue(Double value, String lastUnitPrice){


        txtSeats.setText(AppUtils.AmountInTKFormat(value));
        txtUnitPrice.setText(lastUnitPrice);
    }
    /**
     * Seat titles to show as booked, matched case-insensitively against cell titles by bookedSeat.
     */
    ArrayList<String> bookedSeat;
    BaseViewPager baseViewPager;
    /**
     * Callback the host activity must implement; it receives the selected count and the
     * comma-appended title string after every change.
     */
    public interface  SeatSelectionListener{
        public void onSeatSelected(int seatCount, String seatNumbers);
    }
    SeatSelectionListener seatSelectionListener;
    private SeatDetailResponse seatDetailResponse;

    /**
     * Used by the system when it re-creates the page: the seat details are read back from the
     * store the host took them from, onCreate reads the seat plan back from the saved state,
     * onAttach takes the host as context and onCreateView the pager that holds the page.
     */
    public FragmentSeatLayout() {
        this.seatDetailResponse = new SeatDetailResponseDAO().getSeatDetailResponseObject();
    }

    /**
     * Takes the plan values directly; onCreate keeps them because bookedSeat is already non-null,
     * and onSaveInstanceState stores them for re-creation.
     */
    public FragmentSeatLayout(String headerTitle, Context context, BaseViewPager baseViewPager, int column, int totalRows, int total, ArrayList<String> bookedSeat,
                              double price, SeatDetailResponse seatDetailResponse, String isMandatory){
        this.headerTitle = headerTitle;
        this.context = context;
        this.column = column;
        this.price = price;
        this.totalRows = totalRows;
        this.seats = total;
        this.bookedSeat = bookedSeat;
        this.baseViewPager = baseViewPager;
        this.isMandatory = isMandatory;
        this.seatDetailResponse= seatDetailResponse;

    }
    /**
     * Throws when the host does not implement SeatSelectionListener, because initGridview and
     * onItemClick call it without a null check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof SeatSelectionListener){
            seatSelectionListener = (SeatSelectionListener) context;
        }
        else {
            throw new RuntimeException(context.toString() + " must implement SeatSelectionListener");
        }
    }

    /**
     * When no pager was passed in, the container is used if it is a BaseViewPager, so the paging
     * calls in the TextWatcher and setUserVisibleHint have a target.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_seat_layout, container, false);
        if (baseViewPager == null && container instanceof BaseViewPager) {
            baseViewPager = (BaseViewPager) container;
        }
        initialiseUIControls(v);
        registerUIControls();
        return v;
    }

    /**
     * The watcher runs on every setText of txtPrice, including the reset in initGridview and both
     * writes per click in onItemClick, so paging is re-evaluated on each selection change.
     */
    private void registerUIControls() {
        txtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                }


                // selectedSeatCount copies the seat count so that setUserVisibleHint can see it. It stays null
                // until txtPrice first changes.
                selectedSeatCount=counter;
                // Only the text "isMandatory", compared ignoring case, makes a seat required; any
                // other value leaves paging enabled.
                if(isMandatory.compareToIgnoreCase("isMandatory")==0){

                    if(selectedSeatCount==0) {
                        baseViewPager.setPagingEnable(false);
                    }else {
                        baseViewPager.setPagingEnable(true);
                    }

                }else{
                    baseViewPager.setPagingEnable(true);
                }
            }
        });
    }

    /**
     * Binds views, decodes the four state bitmaps, fills coach number and departure time, builds
     * the grid and wires the refresh button and cell clicks; getActivity() must be non-null here.
     */
    private void initialiseUIControls(View v) {
        progressDialog = new CustomProgressDialog(context);
        txtPrice = v.findViewById(R.id.txtPrice);
        txtUnitPrice = v.findViewById(R.id.txtUnitPrice);
        txtQuantity = v.findViewById(R.id.txtQuantity);
        txtSeats = v.findViewById(R.id.txtTkts);
        couchNo = v.findViewById(R.id.couchNo);
        journeyTime = v.findViewById(R.id.journeyTime);
        btnRefreshSeatsInFragmentSeatLayout = v.findViewById(R.id.btnRefreshSeatsInFragmentSeatLayout);
        // Decoded anew on each call, so a re-created view gets new bitmap instances, and
        // initGridview then builds cells from these same instances.
        blank = BitmapFactory.decodeResource(getActivity().getResources(),android.R.color.transparent);
        seatIcon = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.seat_availlable_new);
        seatSelect = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.seat_selected);
        seatBooked = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.seat_booked_new);



        // Coach number and departure time are taken from the stored SeatDetailResponseDAO object,
        // not from the seatDetailResponse field; an empty string stands in for a null value.
        if(new SeatDetailResponseDAO().getSeatDetailResponseObject() !=null && new SeatDetailResponseDAO().getSeatDetailResponseObject().getBody() != null) {
           couchNo.setText(new SeatDetailResponseDAO().getSeatDetailResponseObject().getBody().getCoachNo() != null ? new SeatDetailResponseDAO().getSeatDetailResponseObject().getBody().getCoachNo() : "");
            try {
                journeyTime.setText(AppUtils.getTime24to12Hour((Activity) context, new SeatDetailResponseDAO().getSeatDetailResponseObject().getBody().getDepartureTime() != null ? new SeatDetailResponseDAO().getSeatDetailResponseObject().getBody().getDepartureTime() : ""));
            }
            catch (Exception e){
                e.printStackTrace();
                // Conversion of the departure time failed; the alert reports the message and its
                // Yes button hides the progress dialog.
                AppUtils.customAlertDialog((Activity) context, headerTitle, "Error: " + e.getMessage(), true, false, false, new IDialogClickListener() {
                    @Override
                    public void onClickYes() {

                        try {

                            AppUtils.hideCustomProgressDialog(progressDialog);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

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
        initGridview();
        txtQuantity.setText(AppUtils.AmountInTKFormat(price));


        // Refresh re-requests the seat plan for the same journey; the progress dialog stays up
        // until successResult or the error alert hides it.
        btnRefreshSeatsInFragmentSeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.showCustomProgressDialog(progressDialog);
                // Header and meta come from ParibahanRequestModelCreator and the body from
                // getBodyForSeatDataRequest; a result goes to successResult, which may rebuild the
                // whole grid.
                new AppUtils.AsyncTaskApiCall(ParibahanURL.PARIBAHAN_GET_SEAT_DETAIL, ParibahanRequestModelCreator.getHeaderForParibahanSeatDataRequest(context).toString(),
                        ParibahanRequestModelCreator.getMetaForParibahanSeatDataRequest().toString(), getBodyForSeatDataRequest(), new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        successResult(result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {


                        // The progress dialog is hidden only once the user taps Yes on this alert.
                        AppUtils.customAlertDialog((Activity) context, "Error", msg, true, false, false, new IDialogClickListener() {
                            @Override
                            public void onClickYes() {

                                AppUtils.hideCustomProgressDialog(progressDialog);


                            }

                            @Override
                            public void onClickNo() {

                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });


                    }
                }).execute();

            }
        });

        gridView.setOnItemClickListener(this);
    }

    /**
     * Rebuilds the grid from column, totalRows, seats and bookedSeat; it must run after
     * initialiseUIControls has bound txtPrice and txtSeats and after onAttach has set the
     * listener.
     */
    private void initGridview() {
        gridView = (GridView) v.findViewById(R.id.gridView1);
        gridView.setNumColumns(column);
        gridArray = new ArrayList<Item>();
        totalSeat(seats);
        // Extra cells beyond the grid size are dropped: column 3, totalRows 3, seats 10 gives 16
        // cells with column now 4, so only the first 12 stay.
        if(gridArray.size() > column * totalRows){
            ArrayList<Item> gridArrayTemp = new ArrayList<>();
            for (int i=0; i < column * totalRows; i++){
                gridArrayTemp.add(gridArray.get(i));
            }
            gridArray = gridArrayTemp;
        }
        seatAdapter = new SeatAdapter(context, R.layout.seatrow_grid, gridArray);
        gridView.setAdapter(seatAdapter);
        // Booked seats are marked after the adapter is attached, so seatBooked's
        // notifyDataSetChanged refreshes the grid.
        bookedSeat(bookedSeat,gridArray);
        // A rebuild discards the current selection. Clearing txtPrice fires its TextWatcher, which
        // locks paging again when a seat is mandatory; the rebuilt plan has no seat chosen, so
        // neither has the booking.
        counter = 0;
        txtPrice.setText("");
        txtSeats.setText("");
        sb = new StringBuilder("");
        seatSelectionListener.onSeatSelected(0, "");
    }
    /**
     * Builds the JSON body for the refresh request from the route and transport fields of
     * seatDetailResponse plus bus, date, route and departure id from the stored journey
     * information, then passes the string through AppUtils.replaceStrings.
     */
    public String getBodyForSeatDataRequest() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("serviceProviderName", seatDetailResponse.getBody().getServiceProviderName());
        jsonObject.addProperty("transportId", seatDetailResponse.getBody().getTransportId());
        jsonObject.addProperty("transportName", seatDetailResponse.getBody().getTransportName());
        jsonObject.addProperty("sourceId",seatDetailResponse.getBody().getSourceId());
        jsonObject.addProperty("sourceName", seatDetailResponse.getBody().getSourceName());
        jsonObject.addProperty("destinationId", seatDetailResponse.getBody().getDestinationId()); ;
        jsonObject.addProperty("destinationName", seatDetailResponse.getBody().getDestinationName());
        jsonObject.addProperty("busId", new JourneyInformationDAO().getJourneyInformationObject().getBusId());
        jsonObject.addProperty("departureDate", new JourneyInformationDAO().getJourneyInformationObject().getDate());
        jsonObject.addProperty("departureTime", seatDetailResponse.getBody().getDepartureTime());
        jsonObject.addProperty("route", new JourneyInformationDAO().getJourneyInformationObject().getRoute());
        jsonObject.addProperty("departureId", new JourneyInformationDAO().getJourneyInformationObject().getDepartureId());
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    String headerTitle;
    /**
     * Appends n seat cells to gridArray, titled by a row letter and a number from 1, with a new
     * letter after each full row.
     */
    private void totalSeat(int n){

        char rowLetter ='A';
        int seatNumber =  1;
        if(column == 3){
            // For a three-column coach the layout becomes a four-column grid with an aisle in the
            // second column. Example: n=9 gives 3 rows of 4, that is 12 cells, so
            // the rows are A1, aisle, A2, A3, then B1, and so on.
            n = ((n + column - 1) / column) * 4;
            // From here on column is 4, which also changes the cap initGridview applies and the
            // modulus used below.
            column = 4;
            gridView.setNumColumns(4);
            for (int i = 1; i <= n; i++){
                // The fourth cell of a row reads its number as seatNumber-1 because the aisle cell also
                // advanced seatNumber. In row A, seatNumber is 4 here and the title is A3.
                if (i%4 == 0)
                    gridArray.add(new Item(seatIcon,  rowLetter +""+(seatNumber-1)));
                else if (i%2 == 0) {
                    gridArray.add(new Item(blank, "", true));
                }else {
                    // The first cell keeps seatNumber as 1; the third cell uses seatNumber-1 to skip the aisle, so
                    // seatNumber=3 gives A2.
                    gridArray.add(new Item(seatIcon,  rowLetter +""+(seatNumber==1?seatNumber:(seatNumber-1))));
                }
                // After the last cell of a row, the row letter moves on (A to B) and numbering
                // restarts at 1 once the seatNumber++ below runs.
                if(i%column==0){
                    rowLetter ++;
                    seatNumber=0;
                }
                seatNumber++;
            }
        }else {
            // Plain layout, one seat per cell: column 4 and n 8 give A1 to A4, then B1 to B4.
            for (int i = 1; i <= n; i++) {
                gridArray.add(new Item(seatIcon,  rowLetter +""+seatNumber));
                if(i%column==0){
                    rowLetter ++;
                    seatNumber=0;
                }
                seatNumber++;
            }
        }
    }
    /**
     * Restores the plan values only when bookedSeat is null, which means the no-argument
     * constructor created this instance; values passed to the other constructor are kept.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && bookedSeat == null) {
            headerTitle = savedInstanceState.getString("headerTitle");
            column = savedInstanceState.getInt("column");
            totalRows = savedInstanceState.getInt("totalRows");
            seats = savedInstanceState.getInt("seats");
            bookedSeat = savedInstanceState.getStringArrayList("bookedSeat");
            price = savedInstanceState.getDouble("price");
            isMandatory = savedInstanceState.getString("isMandatory");
        }
    }

    /**
     * Stores the plan values onCreate reads back; column is saved as it stands, which is 4 after a
     * three-column plan was reshaped.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("headerTitle", headerTitle);
        outState.putInt("column", column);
        outState.putInt("totalRows", totalRows);
        outState.putInt("seats", seats);
        outState.putStringArrayList("bookedSeat", bookedSeat);
        outState.putDouble("price", price);
        outState.putString("isMandatory", isMandatory);
    }
    /**
     * Applies the booked marks again; marking a cell already booked just replaces it with an equal
     * booked item.
     */
    public void onViewCreated(View view,Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        bookedSeat(bookedSeat,gridArray);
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
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * Replaces the cell with a selected-seat item of the same title; the fragment tracks selection
     * only through this bitmap swap.
     */
    public void seatSelected(int pos, Item item){
        gridArray.remove(pos);
        gridArray.add(pos, new Item(seatSelect, item.getTitle()));
        seatAdapter.notifyDataSetChanged();
    }
    public void seatBooked(int pos, Item item){
        gridArray.remove(pos);
        // Booked cells are built with the seatBooked bitmap, so onItemClick answers a later tap
        // with the "Seat Already Booked" alert.
        gridArray.add(pos, new Item(seatBooked, item.getTitle(),true));
        seatAdapter.notifyDataSetChanged();
    }
    public void seatDeselected(int pos, Item item){
        gridArray.remove(pos);
        gridArray.add(pos, new Item(seatIcon, item.getTitle()));
        seatAdapter.notifyDataSetChanged();
    }
    /**
     * Marks every cell whose title equals any entry of variable, ignoring case; entries without a
     * match, such as "_", change nothing.
     */
    public void bookedSeat(ArrayList<String> variable, ArrayList<Item> gridArray){
        for (int i = 0; i < variable.size(); i++) {
            for (int j = 0; j < gridArray.size(); j++) {
                if(variable.get(i).compareToIgnoreCase(gridArray.get(j).getTitle())==0){
                    seatBooked(j, gridArray.get(j));
                }
            }
        }
    }

    /**
     * Chooses its action from the tapped cell's bitmap instance: with 10 seats already chosen it
     * only allows deselection, otherwise it selects a free seat, warns on a booked one, deselects
     * a chosen one and ignores aisle cells.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Item item = gridArray.get(position);

        Bitmap seatCompare = item.getImage();

        // At the cap only a selected seat responds, going back to free and lowering the count; any
        // other tap shows the 10-ticket alert.
        if(counter >= 10){
            if(seatCompare == seatSelect){
                seatDeselected(position, item);


                counter--;
                sb = deleteLastThing(item.getTitle(), sb);

                txtPrice.setText("" + counter);
                txtSeats.setText(AppUtils.AmountInTKFormat(price* counter));
                seatSelectionListener.onSeatSelected(counter, sb.toString());
            }else {
                AppUtils.customAlertDialog(getActivity(), headerTitle, "Can't Purchase More Than 10 tickets.", true, false, false, new IDialogClickListener() {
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
        } else {

            // Once ParibahanBuffer reports a successful booking, taps below the cap only show a
            // message and leave the selection unchanged.
            if(ParibahanBuffer.isParibahanBookSeatsSuccess){
                AppUtils.showMessagebtnOK(context,headerTitle, "Not possible to change after reservation");
            }

           else if (seatCompare == seatIcon) {
                // Selecting adds the seat title and a comma to sb and raises counter before the
                // views and listener are updated.
                seatSelected(position, item);

                counter++;
                sb.append(item.getTitle() + ",");
                // The second setText overwrites the first, so txtPrice ends holding only the
                // count, and the watcher runs for each write; txtSeats shows price times count,
                // e.g. 500 x 3 gives AmountInTKFormat(1500.0).
                txtPrice.setText(counter + " x");
                txtPrice.setText(""+counter);

                txtSeats.setText(""+AppUtils.AmountInTKFormat(price * counter));
                seatSelectionListener.onSeatSelected(counter, sb.toString());
            }

            else if(seatCompare == seatBooked){
                AppUtils.customAlertDialog(getActivity(), headerTitle, "Seat Already Booked", true, false, false, new IDialogClickListener() {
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
            else if(seatCompare != blank){
                // Reached only for the selected bitmap, since free, booked and aisle bitmaps were
                // handled above; it frees the seat and removes its title from sb.
                seatDeselected(position, item);

                counter--;
                sb = deleteLastThing(item.getTitle(), sb);

                txtPrice.setText(counter + " x");
                txtPrice.setText(""+counter);
                txtSeats.setText(""+AppUtils.AmountInTKFormat(price * counter));
                seatSelectionListener.onSeatSelected(counter, sb.toString());
            }
        }

    }
    /**
     * Removes the last occurrence of the given text from the builder and returns that same
     * builder; the comma after it stays, and nothing changes when the text is absent.
     */
    private static StringBuilder deleteLastThing(String thingToDelete, StringBuilder stringBuilder){
        int lastIndex = stringBuilder.lastIndexOf(thingToDelete);
        if (lastIndex >= 0)
            stringBuilder.delete(lastIndex, lastIndex + thingToDelete.length());
        return stringBuilder;
    }
    /**
     * The getters below parse string fields of the response body with parseDouble or parseInt.
     */
    private double getPrice( SeatDetailResponse seatDetailResponse){
        return Double.parseDouble(seatDetailResponse.getBody().getFare());
    }
    private int getColumn(SeatDetailResponse seatDetailResponse){
        return  Integer.parseInt(seatDetailResponse.getBody().getTotalColumns());
    }
    /**
     * Seat count is columns times rows, e.g. 3 columns and 10 rows give 30.
     */
    private int  getSeats(SeatDetailResponse  seatDetailResponse){
        return getColumn(seatDetailResponse)*Integer.parseInt(seatDetailResponse.getBody().getTotalRows());
    }
    private int getTotalRows( SeatDetailResponse seatDetailResponse){
       return  Integer.parseInt(seatDetailResponse.getBody().getTotalRows());
    }

    /**
     * Converts the response's seat-status strings to integers; when the list is null it returns a
     * single 0.
     */
    private ArrayList<Integer> getSeatStatus( SeatDetailResponse seatDetailResponse){
        ArrayList<String> seatStatus = (ArrayList<String>) seatDetailResponse.getBody().getSeatStatus();
        if (seatStatus == null) {
            seatStatus =  new ArrayList<>();
            seatStatus.add("0");
            ArrayList<Integer> s =new ArrayList<>();
            for (String str : seatStatus){
                s.add(Integer.parseInt(str));
            }
            return s;
        }else {
            ArrayList<Integer> s =new ArrayList<>();
            for (String str : seatStatus){
                s.add(Integer.parseInt(str));
            }
            return s;
        }
    }
    /**
     * Looks up each status number in the allowed-seat map to get booked seat titles; numbers not
     * in the map are skipped.
     */
    private ArrayList<String> getBookedSeatsData(SeatDetailResponse seatDetailResponse ){
        ArrayList<String> bookedSeats = new ArrayList<>();
        Map<Integer,String> allowedSeats = seatDetailResponse.getBody().getAllowedSeatNumbers();
        ArrayList<Integer> seatStatus = getSeatStatus(seatDetailResponse);
        for (Integer i : seatStatus){
            if (allowedSeats.containsKey(i)) {
                bookedSeats.add(allowedSeats.get(i));
            }
        }

        // With one or no title found, "_" is appended, e.g. ["A3"] becomes ["A3", "_"] and none
        // becomes ["_"]; "_" matches no cell title.
        if (bookedSeats.size()  > 1){
            return bookedSeats;
        }else {
            bookedSeats.add("_");
            return bookedSeats;
        }

    }





    /**
     * Handles the refresh response: it reads header.responseCode and header.responseMessage, and
     * on "200" parses the whole result with Gson and rebuilds the grid.
     */
    private void successResult(String result) {
        try {

            JSONObject jsonObject = new JSONObject(result);

            LoggerUtils.d(TAG, "succsessResultForParibahan: " + result);


            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");


            // Only the exact string "200" counts as success; other codes show responseCode and
            // responseMessage in an alert.
            if (responseCode.equals("200")) {
                AppUtils.hideCustomProgressDialog(progressDialog);
                Gson gson = new GsonBuilder().create();
                SeatDetailResponse reservationResponse =  gson.fromJson(result, SeatDetailResponse.class);

                // The new values replace the plan fields before initGridview runs, since it reads
                // them and clears the current selection.
                column = getColumn(reservationResponse);
                totalRows = getTotalRows(reservationResponse);
                seats = getSeats(reservationResponse);
                price =  getPrice(reservationResponse);
                bookedSeat =  getBookedSeatsData(reservationResponse);
                initGridview();

            } else {



                // On a failure code the progress dialog stays visible until Yes is tapped on this
                // alert.
                AppUtils.customAlertDialog((Activity) context, responseCode, responseMessage, true, false, false, new IDialogClickListener() {
                    @Override
                    public void onClickYes() {

                        try {

                            AppUtils.hideCustomProgressDialog(progressDialog);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onClickNo() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });

            }


        } catch (JSONException e) {
            // A response that is not JSON or lacks the header fields ends here, and the progress
            // dialog is hidden at once.
            e.printStackTrace();
            AppUtils.hideCustomProgressDialog(progressDialog);
            AppUtils.customAlertDialog((Activity) context, "ERROR", "Request Failed", true, false, false, new IDialogClickListener() {
                @Override
                public void onClickYes() {

                    try {

                        AppUtils.hideCustomProgressDialog(progressDialog);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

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

    /**
     * Text that decides whether a seat must be chosen before paging on; both paging checks compare
     * it without a null check.
     */
    String isMandatory;
    /**
     * Re-applies the mandatory-seat paging rule while the page is visible, using the last count
     * the txtPrice watcher stored.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);

        // isVisible is false before the view exists or while the fragment is hidden, so calls at
        // those times leave paging as it is.
        if (this.isVisible()) {

            if(isMandatory.compareToIgnoreCase("isMandatory")==0){

                // no seat has been picked yet when selectedSeatCount was never set
                if(selectedSeatCount == null || selectedSeatCount==0) {
                    baseViewPager.setPagingEnable(false);
                }else {
                    baseViewPager.setPagingEnable(true);
                }

            }else{
                baseViewPager.setPagingEnable(true);
            }

        }
    }




}
