/*
 * Runs a date picker in three steps: the user taps a day, then a month, then a century button and
 * two year digits. The caller passes JSON settings in the "WIDGET_COM_DATA_EXTRA" intent extra,
 * and the chosen date comes back as JSON under the same key. onCreate must call loadData,
 * initializeUIControls and registerUIControlActionEvents in that order, because the listeners and
 * the first keypad state use views and arrays that initializeUIControls looks up. Two fields carry
 * state across handlers: yearOneTwoPosition records which year slot the next key fills, and
 * datasetEnability lets the day keypad disable month keys. setKeyboardVisibility and
 * setBottomAnimation together decide which keypad is shown and which slot's underline animates.
 */
package net.lorvorix.android.collector.billcollection.nesco.activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.collector.billcollection.reb.adapters.DaySelectionAdapter;
import net.lorvorix.android.collector.billcollection.reb.adapters.MonthSelectionAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class DateMonthYearSelectorActivity extends BaseActivity {

    private static final String SUB_TAG = DateMonthYearSelectorActivity.class.getSimpleName();

    private Button btnInputDone;
    private TextView txtHelperText;

    /**
     * Day labels built by AppUtils for 1 to 31. The day listener reads the tapped value from this
     * array by its position.
     */
    private String[] dayKeypadDataset;
    private RecyclerView dayKeypadRecyclerView;
    private RecyclerView.Adapter dayKeypadAdapter;
    private RecyclerView.LayoutManager dayKeypadLayoutManager;
    private LinearLayout dayAreaLayout;
    private TextView txtDayLabel;
    private TextView txtDayValue;
    private TextView txtDayBottom;

    /**
     * Month labels for 1 to 12. Index i here lines up with datasetEnability[i] and with the month
     * adapter's key at position i.
     */
    private String[] monthKeypadDataset;
    private RecyclerView monthKeypadRecyclerView;
    private RecyclerView.Adapter monthKeypadAdapter;
    private RecyclerView.LayoutManager monthKeypadLayoutManager;
    private LinearLayout monthAreaLayout;
    private TextView txtMonthLabel;
    private TextView txtMonthValue;
    private TextView txtMonthBottom;

    private LinearLayout yearAreaLayout;
    private TextView txtYearLabel;
    private LinearLayout yearCenturyAreaLayput;
    private LinearLayout yearCenturyValueAreaLayout;
    private TextView txtCenturyFirst;
    private TextView txtCenturySecond;
    private TextView txtYearCenturyValue;
    private TextView txtYearCenturyBottom;
    private LinearLayout yearOneValueAreaLayout;
    private TextView txtYearOneValue;
    private TextView txtYearOneBottom;
    private LinearLayout yearTwoValueAreaLayout;
    private TextView txtYearTwoValue;
    private TextView txtYearTwoBottom;
    /**
     * Eleven year keypad labels. Index i is shown on txtYearKeypadValueX[i], and the last entry is
     * the backspace arrow.
     */
    private String[] yearKeypadDataset;
    private TextView[] txtYearKeypadValueX;
    private LinearLayout yearKeypadRecyclerView;

    private String title;
    private String inputTextHint;
    private String helperText;

    /**
     * View ids in key order. Index i is key i, and the final id is the backspace key, which
     * matches the arrow placed last in yearKeypadDataset.
     */
    private int[] txtYearKeypadValueXReIds = {R.id.txtYearKeypadValue0, R.id.txtYearKeypadValue1,
            R.id.txtYearKeypadValue2, R.id.txtYearKeypadValue3, R.id.txtYearKeypadValue4,
            R.id.txtYearKeypadValue5, R.id.txtYearKeypadValue6, R.id.txtYearKeypadValue7,
            R.id.txtYearKeypadValue8, R.id.txtYearKeypadValue9, R.id.txtYearKeypadValueX};

    private String widgetType;
    private String widgetName;
    private String widgetMessage;
    TextView txtMessage;
    LinearLayout txtMessageAreaLayout;
    /**
     * Holds the underline animation started most recently, so the next setBottomAnimation call can
     * stop it before starting another.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Holds one flag per month key, 12 in all. A false flag marks a month that the chosen day
     * cannot fall in, and the whole array is handed to MonthSelectionAdapter.
     */
    private boolean[] datasetEnability;
    /**
     * Year entry state: 0 waits for a century button, 1 sends the next digit key to the first year
     * digit, and 2 sends it to the second. Digit keys do nothing while the value is 0.
     */
    private int yearOneTwoPosition = 0;
    /**
     * Labels for the two century buttons. initializeUIControls fills them by joining two digit
     * string resources.
     */
    private String nineteen = "";
    private String twenty = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before loadData, because loadData looks up the message views with
        // findViewById.
        setContentView(R.layout.activity_date_selector);

        loadData();
        initializeUIControls();
        // Listeners are attached only after initializeUIControls has found every view they use.
        registerUIControlActionEvents();

        // The picker opens on the day keypad with the day underline animating.
        setKeyboardVisibility(View.VISIBLE, View.GONE, View.GONE);
        setBottomAnimation(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, txtDayBottom);
    }

    private void loadData() {
        JSONObject widgetMetaPropertyJsonObject;
        try {
            // getString throws JSONException when a key is missing. The catch below then leaves
            // that field and every later one null.
            String widgetDataExtra = getIntent().getStringExtra("WIDGET_COM_DATA_EXTRA");
            widgetMetaPropertyJsonObject = new JSONObject(widgetDataExtra);
            title = widgetMetaPropertyJsonObject.getString("title");
            inputTextHint = widgetMetaPropertyJsonObject.getString("inputTextHint");
            helperText = widgetMetaPropertyJsonObject.getString("helperText");
            widgetType = widgetMetaPropertyJsonObject.getString("widgetType");
            widgetName = widgetMetaPropertyJsonObject.getString("widgetName");

            // The message is optional, and its views are looked up only in this branch. Without
            // the key, txtMessage stays null and the message view keeps its layout text.
            if (widgetMetaPropertyJsonObject.has("txtMessage")) {
                txtMessageAreaLayout = findViewById(R.id.txtMessageAreaLayout);
                txtMessage = findViewById(R.id.txtMessage);
                String message  = widgetMetaPropertyJsonObject.getString("txtMessage");
                widgetMessage = message;
                if (message != null) txtMessage.setText(message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // setTitle runs even after an exception, so title may be null here.
        setTitle(title);
    }

    private void initializeUIControls() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        btnInputDone = findViewById(R.id.btnInputDone);
        txtHelperText = findViewById(R.id.txtHelperText);

        dayKeypadDataset = AppUtils.getSerialDataStringArray(1, 31);
        dayKeypadRecyclerView = findViewById(R.id.day_keypad);
        dayAreaLayout = findViewById(R.id.dayAreaLayout);
        txtDayLabel = findViewById(R.id.txtDayLabel);
        txtDayValue = findViewById(R.id.txtDayValue);
        txtDayBottom = findViewById(R.id.txtDayBottom);

        monthKeypadDataset = AppUtils.getSerialDataStringArray(1, 12);
        monthKeypadRecyclerView = findViewById(R.id.month_keypad);
        monthAreaLayout = findViewById(R.id.monthAreaLayout);
        txtMonthLabel = findViewById(R.id.txtMonthLabel);
        txtMonthValue = findViewById(R.id.txtMonthValue);
        txtMonthBottom = findViewById(R.id.txtMonthBottom);

        // The first eleven entries of the resource array are kept. The eleventh is then replaced
        // by the left arrow, so keys 0 to 9 show resource entries and key 10 becomes backspace.
        yearKeypadDataset = getResources().getStringArray(R.array.serial);
        yearKeypadDataset = Arrays.copyOfRange(yearKeypadDataset, 0, 11);
        yearKeypadDataset[yearKeypadDataset.length-1] = getString(R.string.left_arrow_character);
        // There are eleven views, the same count as the id table and the dataset.
        // setYearRecycelViewAdapter indexes the views by the dataset's length.
        txtYearKeypadValueX = new TextView[11];
        for (int i = 0; i < txtYearKeypadValueX.length; i++) {
            txtYearKeypadValueX[i] = findViewById(txtYearKeypadValueXReIds[i]);
        }

        // All twelve months start enabled. This must run before setMonthRecycelViewAdapter, which
        // passes this array to the first month adapter.
        datasetEnability = AppUtils.getSerialDataBooleanArray(12, true);

        yearKeypadRecyclerView = findViewById(R.id.year_keypad);
        yearAreaLayout = findViewById(R.id.yearAreaLayout);

        yearCenturyValueAreaLayout = findViewById(R.id.yearCenturyValueAreaLayout);
        yearOneValueAreaLayout = findViewById(R.id.yearOneValueAreaLayout);
        yearTwoValueAreaLayout = findViewById(R.id.yearTwoValueAreaLayout);

        txtCenturyFirst = findViewById(R.id.txtCenturyFirst);
        txtCenturySecond = findViewById(R.id.txtCenturySecond);
        txtYearLabel = findViewById(R.id.txtYearLabel);
        txtYearCenturyValue = findViewById(R.id.txtYearCenturyValue);
        txtYearCenturyBottom = findViewById(R.id.txtYearCenturyBottom);
        txtYearOneValue = findViewById(R.id.txtYearOneValue);
        txtYearOneBottom = findViewById(R.id.txtYearOneBottom);
        txtYearTwoValue = findViewById(R.id.txtYearTwoValue);
        txtYearTwoBottom = findViewById(R.id.txtYearTwoBottom);

        // The same strings label the century buttons and are later written into the century slot
        // after AppUtils.bangleToEnglishNumber.
        nineteen = getString(R.string.one) + getString(R.string.nine);
        twenty = getString(R.string.two) + getString(R.string.zero);
        txtCenturyFirst.setText(nineteen);
        txtCenturySecond.setText(twenty);

        // The keypads are wired last because they need the datasets and value views found above.
        setDayRecycelViewAdapter();
        setMonthRecycelViewAdapter();
        setYearRecycelViewAdapter();
    }

    /**
     * Every caller in this class passes VISIBLE for exactly one keypad, so only one keypad shows
     * at a time.
     */
    private void setKeyboardVisibility(int dayVisibility, int monthVisibility, int yearVisibility) {
        dayKeypadRecyclerView.setVisibility(dayVisibility);
        monthKeypadRecyclerView.setVisibility(monthVisibility);
        yearKeypadRecyclerView.setVisibility(yearVisibility);
    }

    /**
     * Every caller passes VISIBLE for exactly one underline and passes that same underline as
     * animationView. The background of animationView is cast to AnimationDrawable, so it must be
     * one.
     */
    private void setBottomAnimation(int dayVisibility, int monthVisibility, int yearCenturyVisibility, int yearOneVisibility, int yearTwoVisibility, TextView animationView) {
        txtDayBottom.setVisibility(dayVisibility);
        txtMonthBottom.setVisibility(monthVisibility);
        txtYearCenturyBottom.setVisibility(yearCenturyVisibility);
        txtYearOneBottom.setVisibility(yearOneVisibility);
        txtYearTwoBottom.setVisibility(yearTwoVisibility);

        // The previous animation is stopped before its reference is replaced. Otherwise it would
        // keep running with no handle left to stop it.
        if (animationDrawable != null && animationDrawable.isRunning())
            animationDrawable.stop();
        animationDrawable = (AnimationDrawable) animationView.getBackground();
        animationDrawable.start();
    }

    private void setYearRecycelViewAdapter() {
        // The loop gives all eleven keys a digit listener, including the arrow key. The arrow
        // key's listener is replaced below.
        for (int i = 0; i < yearKeypadDataset.length; i++) {
            txtYearKeypadValueX[i].setText(yearKeypadDataset[i]);
            final int finalI = i;
            txtYearKeypadValueX[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At slot 1 the key fills the first year digit and moves entry on to slot 2.
                    if (yearOneTwoPosition == 1) {
                        yearOneTwoPosition = 2;
                        txtHelperText.setText("");
                        // The key text is parsed as an int and written back as that number in
                        // decimal.
                        txtYearOneValue.setText("" + Integer.parseInt(yearKeypadDataset[finalI]));
                        setBottomAnimation(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, txtYearTwoBottom);
                    } else if (yearOneTwoPosition == 2) {
                        txtHelperText.setText("");
                        txtYearTwoValue.setText("" + Integer.parseInt(yearKeypadDataset[finalI]));
                        setBottomAnimation(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, txtYearTwoBottom);
                    }
                }
            });
        }

        // The last key acts as backspace between the year digit positions
        txtYearKeypadValueX[txtYearKeypadValueX.length-1].setOnClickListener(new View.OnClickListener() {
            // This replaces the digit listener set on the same view in the loop, because a view
            // keeps only its last click listener. Registering it before the loop would let the
            // digit listener win.
            @Override
            public void onClick(View v) {
                // Backspace moves back one slot, from 2 to 1 or from 1 to 0, and leaves any digit
                // text already entered in place. At 0 it does nothing.
                if (yearOneTwoPosition == 2) {
                    yearOneTwoPosition = 1;
                    txtHelperText.setText("");
                    setKeyboardVisibility(View.GONE, View.GONE, View.VISIBLE);
                    setBottomAnimation(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, txtYearOneBottom);
                } else if (yearOneTwoPosition == 1) {
                    yearOneTwoPosition = 0;
                    txtHelperText.setText("");
                    setKeyboardVisibility(View.GONE, View.GONE, View.VISIBLE);
                    setBottomAnimation(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, txtYearCenturyBottom);
                }
            }
        });
    }

    private void setDayRecycelViewAdapter() {
        dayKeypadRecyclerView.setHasFixedSize(true);
        // Seven columns lay out the 31 day keys in five rows.
        dayKeypadRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        dayKeypadRecyclerView.setAdapter(new DaySelectionAdapter(dayKeypadDataset, new DaySelectionAdapter.RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position) {
                // The flags are reset on every day tap so that months disabled for an earlier day
                // become selectable again.
                datasetEnability = AppUtils.getSerialDataBooleanArray(12, true);
                // Day 31 disables positions 1, 3, 5, 8 and 10, which are the second, fourth,
                // sixth, ninth and eleventh month keys.
                if (dayKeypadDataset[position].equalsIgnoreCase("31")) {
                    datasetEnability[1] = false;
                    datasetEnability[3] = false;
                    datasetEnability[5] = false;
                    datasetEnability[8] = false;
                    datasetEnability[10] = false;
                } else if (dayKeypadDataset[position].equalsIgnoreCase("30")) {
                    datasetEnability[1] = false;
                } else if (dayKeypadDataset[position].equalsIgnoreCase("29")) {

                } else if (dayKeypadDataset[position].equalsIgnoreCase("28")) {

                }

                // A month chosen earlier is cleared if the new day disables it.
                String selectedMonth = txtMonthValue.getText().toString().trim();
                // Example: the second key's label is shown as the month and day 31 is tapped.
                // datasetEnability[1] is now false, so the month text is cleared and the month
                // must be picked again.
                for (int i = 0; i < monthKeypadDataset.length; i++) {
                    if (monthKeypadDataset[i].equals(selectedMonth) && !datasetEnability[i]) {
                        txtMonthValue.setText("");
                    }
                }

                // datasetEnability now points at a new array, so the month keypad gets a new
                // adapter built around it. Its listener repeats the one in
                // setMonthRecycelViewAdapter, so a change to one must be made in both.
                monthKeypadRecyclerView.setAdapter(new MonthSelectionAdapter(DateMonthYearSelectorActivity.this, monthKeypadDataset, null, datasetEnability, new MonthSelectionAdapter.RecyclerViewClickListener() {
                    @Override
                    public void recyclerViewListClicked(View v, int position) {
                        txtMonthValue.setText(monthKeypadDataset[position]);
                        yearOneTwoPosition = 0;
                        txtHelperText.setText("");
                        setKeyboardVisibility(View.GONE, View.GONE, View.VISIBLE);
                        setBottomAnimation(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, txtYearCenturyBottom);
                        updateActionEnable(yearOneTwoPosition);
                    }
                }));
                // The day is written only after the month check, and then the month keypad takes
                // over.
                txtDayValue.setText(dayKeypadDataset[position]);
                txtHelperText.setText("");
                setKeyboardVisibility(View.GONE, View.VISIBLE, View.GONE);
                setBottomAnimation(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, txtMonthBottom);
            }
        }));
    }

    private void setMonthRecycelViewAdapter() {
        monthKeypadRecyclerView.setHasFixedSize(true);
        // Four columns place the twelve month keys in three rows.
        monthKeypadRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        monthKeypadRecyclerView.setAdapter(new MonthSelectionAdapter(this, monthKeypadDataset, null, datasetEnability, new MonthSelectionAdapter.RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position) {
                txtMonthValue.setText(monthKeypadDataset[position]);
                // Picking a month restarts year entry at the century slot and shows the year
                // keypad.
                yearOneTwoPosition = 0;
                txtHelperText.setText("");
                setKeyboardVisibility(View.GONE, View.GONE, View.VISIBLE);
                setBottomAnimation(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, txtYearCenturyBottom);
                updateActionEnable(yearOneTwoPosition);
            }
        }));
    }

    private void updateActionEnable(int yearOneTwoPosition) {
    }

    private void registerUIControlActionEvents() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns RESULT_CANCELED with an empty JSON object.
                finishActivityWithResult(RESULT_CANCELED, "{}");
            }
        });

        btnInputDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is built as year, month and day joined by dashes. Example: century
                // "20", digits "2" and "4", month "03" and day "15" give "2024-03-15".
                String result = txtYearCenturyValue.getText().toString().trim() + txtYearOneValue.getText().toString().trim() + txtYearTwoValue.getText().toString().trim() + "-" + txtMonthValue.getText().toString().trim() + "-" + txtDayValue.getText().toString().trim();
                result = AppUtils.bangleToEnglishNumber(result);
                // Ten characters means four year characters, two dashes and two characters each
                // for month and day. An empty slot or a one-character month or day falls short,
                // and the caller's helper text is shown instead.
                if (result.length() == 10) {
                    finishActivityWithResult(RESULT_OK, "{\"widgetType\":\"" + widgetType + "\",\"selectedDate\":\"" + result + "\"}");
                } else txtHelperText.setText(helperText);
            }
        });

        // Tapping the day label reopens the day keypad. The day value and its underline forward
        // their taps here, so all three share one handler.
        txtDayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setKeyboardVisibility(View.VISIBLE, View.GONE, View.GONE);
                setBottomAnimation(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, txtDayBottom);
            }
        });

        txtDayValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtDayLabel.performClick();
            }
        });

        txtDayBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtDayLabel.performClick();
            }
        });

        // Tapping the month label reopens the month keypad without changing the enabled flags. The
        // month value and underline forward their taps here.
        txtMonthLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setKeyboardVisibility(View.GONE, View.VISIBLE, View.GONE);
                setBottomAnimation(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, txtMonthBottom);
            }
        });

        txtMonthValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtMonthLabel.performClick();
            }
        });

        txtMonthBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtMonthLabel.performClick();
            }
        });

        txtYearLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every year view forwards its tap here, and this handler always resets entry to
                // the century slot.
                yearOneTwoPosition = 0;
                setKeyboardVisibility(View.GONE, View.GONE, View.VISIBLE);
                setBottomAnimation(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, txtYearCenturyBottom);
                updateActionEnable(yearOneTwoPosition);
            }
        });

        yearAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearLabel.performClick();
            }
        });

        yearCenturyValueAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The following performClick resets the position to 0 and sets the century
                // underline again.
                setBottomAnimation(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, txtYearCenturyBottom);
                txtYearLabel.performClick();
            }
        });

        yearOneValueAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year label click that follows sets the position back to 0 and moves the
                // underline to the century slot. The net state after this tap is therefore the
                // century slot.
                setBottomAnimation(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, txtYearOneBottom);
                updateActionEnable(yearOneTwoPosition);
                txtYearLabel.performClick();
            }
        });

        yearTwoValueAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBottomAnimation(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, txtYearTwoBottom);
                updateActionEnable(yearOneTwoPosition);
                txtYearLabel.performClick();
            }
        });

        txtYearCenturyValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearLabel.performClick();
            }
        });

        txtYearCenturyBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearLabel.performClick();
            }
        });

        txtYearOneBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearLabel.performClick();
            }
        });

        txtYearOneValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearLabel.performClick();
            }
        });

        txtYearTwoBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearLabel.performClick();
            }
        });

        txtYearTwoValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearLabel.performClick();
            }
        });

        txtCenturyFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Century buttons act only at slot 0. Afterwards entry moves to the first digit,
                // and further century taps are ignored until the year label or backspace returns
                // the position to 0.
                if (yearOneTwoPosition == 0) {
                    txtYearCenturyValue.setText(AppUtils.bangleToEnglishNumber(nineteen));
                    yearOneTwoPosition = 1;
                    txtHelperText.setText("");
                    setBottomAnimation(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, txtYearOneBottom);
                }
            }
        });

        txtCenturySecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yearOneTwoPosition == 0) {
                    txtYearCenturyValue.setText(AppUtils.bangleToEnglishNumber(twenty));
                    yearOneTwoPosition = 1;
                    txtHelperText.setText("");
                    setBottomAnimation(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, txtYearOneBottom);
                }
            }
        });
    }

    private void finishActivityWithResult(int resultCode, String returnResult) {
        // The result goes under the same extra key the caller used for input, and the activity
        // then finishes.
        Intent resultData = new Intent();
        resultData.putExtra("WIDGET_COM_DATA_EXTRA", returnResult);
        setResult(resultCode, resultData);
        finish();
    }

    /**
     * The lifecycle overrides from here down only call the superclass and add no behavior.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
