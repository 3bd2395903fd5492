/*
 * Draws a bus seat plan in a GridView, marks booked seats, and lets the user pick up to 10 seats,
 * reporting a comma-separated list and a count to the host. A seat's state is kept only as its
 * image. Each Item's Bitmap is compared by reference with seatIcon, seatSelect, seatBooked and
 * blank to decide what a tap does, and a state change replaces the Item in gridArray and refreshes
 * SeatAdapter. The plan's column, seat count, booked seats and price come through the constructor
 * and are carried across re-creation by onSaveInstanceState and onCreate. The host activity must
 * implement OnBusSeatSelection, which onAttach enforces.
 */
package net.lorvorix.android.collector.paribahan.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.interfaces.IDialogClickListener;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.CustomProgressDialog;
import net.lorvorix.android.collector.paribahan.adapters.SeatAdapter;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponse;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponseDAO;
import net.lorvorix.android.collector.paribahan.utils.Item;

public class FragmentBusSeatSelection extends Fragment implements AdapterView.OnItemClickListener{

    /**
     * Number of seats currently selected, kept between 0 and 10 by onItemClick and reset when the
     * grid is built.
     */
    private int counter=0;
    public int column ;
    private int seats;
    private ArrayList<String> bookedSeat ;
    GridView gridView;
    View v;
    ArrayList <Item>gridArray;
    /**
     * Decoded once in initializeUI. The state Items reuse these same instances, which is what
     * makes the reference comparisons in onItemClick work.
     */
    public Bitmap seatIcon ;
    public Bitmap seatSelect ;
    public Bitmap blank ;
    public Bitmap seatBooked ;
    TextView txtSearchResultTitleInSeatBookingInformation;
    CustomProgressDialog progressDialog;
    SeatAdapter seatAdapter;
    private double price;
    /**
     * Selected seat titles, each followed by a comma, for example "A1,B2,".
     */
    StringBuilder sb;
    private SeatDetailResponse seatDetailResponse;

    /**
     * Used by the system when it re-creates the fragment: the seat details are read back from the
     * store the host took them from, and onCreate reads the seat plan back from the saved state.
     */
    public FragmentBusSeatSelection() {
        this.seatDetailResponse = new SeatDetailResponseDAO().getSeatDetailResponseObject();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the values were not already supplied through the constructor.
        if (savedInstanceState != null && bookedSeat == null) {
            column = savedInstanceState.getInt("column");
            seats = savedInstanceState.getInt("seats");
            bookedSeat = savedInstanceState.getStringArrayList("bookedSeat");
            price = savedInstanceState.getDouble("price");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("column", column);
        outState.putInt("seats", seats);
        outState.putStringArrayList("bookedSeat", bookedSeat);
        outState.putDouble("price", price);
    }

    public FragmentBusSeatSelection(int column, int seats, ArrayList<String> bookedSeats, double price,
                                    SeatDetailResponse seatDetailResponse) {
        this.column = column;
        this.seats = seats;
        this.bookedSeat = bookedSeats;
        this.price = price;
        this.seatDetailResponse = seatDetailResponse;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_bus_seat_selection, container, false);
        initializeUI();
        loadData();
        registerUI();
        return v ;
    }

    private void registerUI() {
    }

    private void loadData() {
    }

    private void initializeUI() {
        progressDialog = new CustomProgressDialog(getContext());
        blank = BitmapFactory.decodeResource(getActivity().getResources(), android.R.color.transparent);//Assign the images
        seatIcon = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.available);
        seatSelect = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.selecting_seat);
        seatBooked = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.block_seat);
        initGridView();
        gridView.setOnItemClickListener(this);
    }

    private void initGridView() {

        gridView = (GridView) v.findViewById(R.id.gridView1);
        // totalSeat may override this with 4 for a three-column plan.
        gridView.setNumColumns(column);
        gridArray = new ArrayList<Item>();
        totalSeat(seats);
        seatAdapter = new SeatAdapter(getContext(), R.layout.seatrow_grid, gridArray);
        gridView.setAdapter(seatAdapter);
        // Booked seats are marked after the adapter is attached, so each replacement is redrawn
        // through notifyDataSetChanged.
        bookedSeat(bookedSeat,gridArray); //Shows the seat as a non clickable object
        counter = 0;
        sb = new StringBuilder("");
    }

    private void totalSeat(int n ){
        char row= 'A';
        int j = 1;

        // For a 3-column bus, the grid uses 4 columns and puts a blank aisle cell in the second
        // column. For example, n=39 gives 13 rows of 4 cells, that is 52.
        if (column == 3){
            // Rounds up to whole rows. For example, n=40 gives 14 rows and 56 cells, which hold 42
            // seats.
            int totalGrid= ((n + column - 1) / column) * 4;
            gridView.setNumColumns(4);
            for (int i =1; i<=totalGrid; i++){

                // Per row, the cells are seat, aisle, seat, seat. Tracing the first row: at i=1,
                // j=1 gives "A1"; at i=2 the aisle; at i=3, j-1=2 gives "A2"; at i=4, j-1=3 gives
                // "A3". The row then advances to B and j restarts at 1.
                if (i%4 == 0) {
                    gridArray.add(new Item(seatIcon, (row + "" + (j - 1))));
                }
                else if(i%2==0){
                    gridArray.add(new Item(blank, "", true));
                }
                else{
                    int getJ = j;
                    if(j != 1) getJ = j-1;
                    gridArray.add(new Item(seatIcon, (row + "" + getJ)));
                }

                if ((i%4)==0){
                    row++;
                    j = 0 ;
                }
                j++;
            }
        }
        else {
            // Fills n seats row by row, with numbers restarting in each row. For example, column=4
            // and n=10 gives A1–A4, B1–B4, C1, C2.
            for (int i = 1; i <= n; i++) {

                gridArray.add(new Item(seatIcon, row + "" + j));

                if ((i % column) == 0) {
                    row++;
                    j = 0;
                }
                j++;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBusSeatSelection) {
            mListener = (OnBusSeatSelection) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Matches each booked title against every cell, ignoring case. Replacing a cell keeps the list
     * size, so the inner indices stay valid.
     */
    public void bookedSeat(ArrayList<String> data , ArrayList<Item> itemArrayList){

        for (int i = 0; i<data.size(); i++){
            for (int j = 0; j<itemArrayList.size(); j++){
                if (data.get(i).compareToIgnoreCase(itemArrayList.get(j).getTitle())==0){
                    seatBooked(j, itemArrayList.get(j));
                }
            }
        }
    }

    /**
     * Removing and re-adding at the same index keeps the seat's position, and the whole grid is
     * then redrawn.
     */
    public void seatSelected( int pos,Item item){

        gridArray.remove(pos);
        gridArray.add(pos, new Item(seatSelect, item.getTitle()));
        seatAdapter.notifyDataSetChanged();
    }
    public void seatBooked( int pos,Item item){

        gridArray.remove(pos);
        gridArray.add(pos, new Item(seatBooked, item.getTitle(), true));
        seatAdapter.notifyDataSetChanged();
    }

    public void seatDeselected( int pos,Item item){

        gridArray.remove(pos);;
        gridArray.add(pos, new Item(seatIcon, item.getTitle()));
        seatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks booked seats again. Titles do not change when a seat is marked, so this pass only
        // swaps booked Items for equal ones.
        bookedSeat(bookedSeat,gridArray);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = gridArray.get(position);
        Bitmap seatCompare = item.getImage();
        // At the limit, only a selected seat can be tapped, to deselect it. With 10 selected,
        // tapping one drops the count to 9; tapping any other seat shows the alert.
        if (counter >= 10) {
            if (seatCompare == seatSelect){
                seatDeselected(position, item);
                counter-=1;
                sb = deleteLastThing(item.getTitle(), sb);
                mListener.onBusSeatSelected(sb.toString(), counter);
            } else AppUtils.customAlertDialog(getActivity(), getString(R.string.buses), "Cannot Purchase More Than 10 tickets.", true, false, false, new IDialogClickListener() {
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
        } else {

            // Below the limit, an available seat becomes selected, a booked seat shows an alert,
            // and the aisle cell is ignored.
            if (seatCompare == seatIcon) {
                seatSelected(position, item);
                counter += 1;
                // Each title is appended with a trailing comma. deleteLastThing removes the
                // title together with its trailing comma.
                sb.append(item.getTitle() + ",");
                mListener.onBusSeatSelected(sb.toString(), counter);

            } else if (seatCompare == seatBooked) {
                AppUtils.customAlertDialog(getActivity(), getString(R.string.buses), "Seat Already Booked", true, false, false, new IDialogClickListener() {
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
            } else if (seatCompare != blank) {
                seatDeselected(position, item);
                counter -= 1;
                sb = deleteLastThing(item.getTitle(), sb);
                mListener.onBusSeatSelected(sb.toString(), counter);
            }
        }
    }

    /**
     * Removes the last occurrence of the title plus the character after it, which is its comma.
     * For example, "A1,B2," with "A1" becomes "B2,", and an absent title leaves the builder
     * unchanged.
     */
    private static StringBuilder deleteLastThing(String title, StringBuilder sb) {
        int startPos = sb.lastIndexOf(title);
        if (startPos >= 0) {
            sb.delete(startPos, startPos + title.length() + 1);
        }
        return sb;
    }

    private OnBusSeatSelection mListener;
    public interface OnBusSeatSelection {
        void onBusSeatSelected(String seats, int count);
    }
}
