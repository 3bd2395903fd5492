/*
 * Static input helpers: rule-based text checks, birth-date checks, launchers for the date and
 * month picker screens, and several kinds of pick dialog. Every list dialog comes from one private
 * builder that puts an adapter in a ListView and forwards each row click, together with the
 * dialog, to a SelectionListener. The searchable pickers wrap the caller's data so that a pick
 * reports its place in the caller's own list. Nothing is kept between calls: each dialog is built
 * fresh and, once shown, is left to its listener.
 */
package net.lorvorix.android.abs.commons.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountenrollment.personal.interfaces.ServicePointSelectionListener;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.adapters.WidgetListAdapter;
import net.lorvorix.android.abs.commons.adapters.WidgetListAdapterTwoItem;
import net.lorvorix.android.abs.commons.utils.contextsearch.SelectionDialog;
import net.lorvorix.android.abs.commons.utils.contextsearch.Showable;
import net.lorvorix.android.abs.transaction.corporateservices.interfaces.CorporateDepositorSelectionListener;
import net.lorvorix.android.collector.billcollection.reb.activities.DateMonthYearSelectorActivity;
import net.lorvorix.android.collector.billcollection.reb.activities.MonthsSelectorActivity;

/**
 * Shared input helpers of the screens: rule checks for the input widget, the date and month
 * pickers (started for a result under the "WIDGET_COM_DATA_EXTRA" key) and the selection dialogs.
 * The list dialogs cannot be cancelled unless a flag says so; their listeners close them.
 */
public class WidgetUtilities {

    /**
     * Matches a comma-separated list of whole numbers with optional spaces, such as "10, 13,17".
     * isValid and maxFrom use it to tell a length list from a regular expression.
     */
    private static final String LENGTH_LIST = "[0-9]+(\\s*,\\s*[0-9]+)*";

    /**
     * Gets the dialog along with the clicked row so that the listener can dismiss it; position and
     * id are those of the ListView row.
     */
    public interface SelectionListener {
        void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * selectionDialogWithAddAction calls onClickAddNew from its positive button and passes the
     * dialog, so the listener decides whether to close it.
     */
    public interface SelectionListenerAddAction extends SelectionListener {
        void onClickAddNew(AlertDialog selectionDialog, View view);
    }

    /**
     * For the searchable lists: the six-argument form gets the picked name, and the position in the
     * full list. The search dialog closes itself, so no dialog is passed.
     */
    public interface SelectionListenerB extends SelectionListener {
        /**
         * contextSearch passes null for parent and view too, and gives the list index as both
         * position and id.
         */
        void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id, String name);
    }

    /**
     * Adds nothing to WidgetActivity's listener; it lets callers of materialInputDialogue name the
     * type through this class.
     */
    public interface MaterialInputDialogueListener extends WidgetActivity.MaterialInputDialogueListener {
    }

    /**
     * decisionDialog calls one of these methods per button. onYesClick gets the trimmed input
     * text, which is empty when the dialog has no input field.
     */
    public interface DecisionListener {
        void onYesClick(View v, Dialog decisionDialog, String inputData);

        void onNoClick(View v, Dialog decisionDialog);

        void onCancelClick(View v, Dialog decisionDialog);
    }

    /**
     * A widget rule is either a list of allowed lengths ("10, 13, 17") or a regular expression that
     * the whole value must match.
     */
    public static boolean isValid(String value, String rule) {
        // A null value fails before the rule is looked at, so it fails even a rule that would
        // accept anything.
        if (value == null) {
            return false;
        }
        // For example, the rule "10, 13" accepts any value of length 10 or 13 whatever its
        // characters, and nothing else.
        if (rule.matches(LENGTH_LIST)) {
            for (String length : rule.split(",")) {
                if (value.length() == Integer.parseInt(length.trim())) {
                    return true;
                }
            }
            return false;
        }
        // String.matches must match the whole value, so the rule "[0-9]+" rejects "12a".
        return value.matches(rule);
    }

    /**
     * The largest number of a length list, else the upper bound of the rule's last {min,max} or
     * {n}; screens add the length of any fixed prefix themselves. A rule with no upper bound gives
     * 36, the input widget's default.
     */
    public static int maxFrom(String rule) {
        int max = 0;
        if (rule.matches(LENGTH_LIST)) {
            for (String length : rule.split(",")) {
                max = Math.max(max, Integer.parseInt(length.trim()));
            }
            return max;
        }
        // Each found quantifier overwrites max, so the last one wins: "[A-Z]{2}[0-9]{4,8}" gives 2
        // and then 8, and 8 is returned. An open bound such as {4,} does not match the pattern, so
        // a rule with only such bounds falls back to 36.
        Matcher bound = Pattern.compile("\\{(?:[0-9]*,)?([0-9]+)\\}").matcher(rule);
        while (bound.find()) {
            max = Integer.parseInt(bound.group(1));
        }
        return max > 0 ? max : 36;
    }

    /**
     * True when the date, in the given pattern, is at least 18 years before today.
     */
    public static boolean isAdult(String date, String pattern) {
        // An unparsable or null date is never counted as adult.
        Date birth = parse(date, pattern);
        if (birth == null) {
            return false;
        }
        Calendar adultFrom = Calendar.getInstance();
        adultFrom.setTime(birth);
        adultFrom.add(Calendar.YEAR, 18);
        // Only a limit still in the future fails, so the eighteenth birthday itself already counts
        // as adult.
        return !adultFrom.getTime().after(new Date());
    }

    /**
     * True when the date parses in the given pattern and is not before 1 January 1950.
     */
    public static boolean isValidDate(String date, String pattern) {
        Date parsed = parse(date, pattern);
        if (parsed == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        // Only the year is compared, so every day of 1950 passes.
        return calendar.get(Calendar.YEAR) >= 1950;
    }

    private static Date parse(String date, String pattern) {
        // Locale.ENGLISH keeps month names in patterns like MMM independent of the device
        // language. Non-lenient parsing rejects values such as day 31 in a 30-day month instead of
        // rolling them into the next month.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        try {
            return format.parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * The result comes back to the activity's onActivityResult under requestCode.
     */
    public static void newDateSelectionMethod(Activity activity, String json, int requestCode) {
        Intent intent = new Intent(activity, DateMonthYearSelectorActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", json);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started through the fragment, so the result goes to the fragment's onActivityResult; context
     * is used only to build the intent.
     */
    public static void newDateSelectionMethod(Fragment fragment, Context context, String json, int requestCode) {
        Intent intent = new Intent(context, DateMonthYearSelectorActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", json);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Works like the fragment date launcher, but opens MonthsSelectorActivity.
     */
    public static void monthsSelectionMethod(Fragment fragment, Context context, String json, int requestCode) {
        Intent intent = new Intent(context, MonthsSelectorActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", json);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * This method and the next two hand their work to WidgetActivity unchanged, so their dialogs
     * follow WidgetActivity's rules, not listDialog's.
     */
    public static void selectionDialog(Context context, String[] values, SelectionListener listener) {
        WidgetActivity.selectionDialog(context, values, listener);
    }

    public static void selectionDialogWithAllAlphabet(Activity context, List<String> values, SelectionListener listener) {
        WidgetActivity.selectionDialogWithAllAlphabet(context, values, listener);
    }

    public static void materialInputDialogue(Context context, String title, String content, MaterialInputDialogueListener listener) {
        WidgetActivity.materialInputDialogue(context, title, content, listener);
    }

    public static void selectionDialogWithTitle(Context context, String[] values, String title, SelectionListener listener) {
        listDialog(context, title, new WidgetListAdapter(context, values), false, listener).show();
    }

    public static void selectionDialogWithTitle(Context context, String[] values, String[] subValues, String[] subValues2, String title, SelectionListener listener) {
        listDialog(context, title, new WidgetListAdapterTwoItem(context, values, subValues, subValues2), false, listener).show();
    }

    /**
     * Same dialog as the one-array selectionDialogWithTitle, except that the caller decides
     * whether back or an outside tap may close it.
     */
    public static void searchResultDialog(Context context, String[] values, boolean cancelable, String title, SelectionListener listener) {
        listDialog(context, title, new WidgetListAdapter(context, values), cancelable, listener).show();
    }

    /**
     * Built exactly like searchResultDialog; the choices shown come wholly from values.
     */
    public static void selectionYesNoDialog(Context context, String[] values, boolean cancelable, String title, SelectionListener listener) {
        listDialog(context, title, new WidgetListAdapter(context, values), cancelable, listener).show();
    }

    /**
     * Lists values with their subValues; with showAddNew an "Add new" button hands the dialog to
     * onClickAddNew.
     */
    public static void selectionDialogWithAddAction(Context context, String[] values, String[] subValues, boolean showAddNew, final SelectionListenerAddAction listener) {
        // No title is passed, so this dialog has none.
        final AlertDialog dialog = listDialog(context, null, new WidgetListAdapterTwoItem(context, values, subValues), false, listener);
        if (showAddNew) {
            // The null listener only reserves the positive button; the real handler is attached
            // after show.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.lbl_widget_add_new), (DialogInterface.OnClickListener) null);
        }
        dialog.show();
        // The button exists only once the dialog is shown. A listener set on the button view
        // replaces AlertDialog's own, which would otherwise dismiss the dialog on click.
        if (showAddNew) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickAddNew(dialog, v);
                }
            });
        }
    }

    private static AlertDialog listDialog(Context context, String title, ListAdapter adapter, boolean cancelable, final SelectionListener listener) {
        // The list is the dialog's custom view rather than setItems, so any ListAdapter fits and a
        // row click does not close the dialog by itself.
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        // create() rather than show() lets callers add buttons before the dialog appears.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(listView)
                .setCancelable(cancelable)
                .create();
        // Attached after create because the click handler must capture the dialog it reports.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(dialog, parent, view, position, id);
            }
        });
        return dialog;
    }

    /**
     * Asks for a choice, and with isInput for a text that must match regex (errorText is shown
     * otherwise). A button whose text is empty is not shown. The listener closes the dialog.
     */
    public static void decisionDialog(Context context, final boolean isInput, String title, String message, final String regex, final String errorText,
                                      String hint, String yesText, String noText, String cancelText, final DecisionListener listener) {
        // The EditText is always created so that the yes handler can read it; without isInput it
        // is never attached and stays empty.
        final EditText input = new EditText(context);
        input.setHint(hint);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);
        if (isInput) {
            builder.setView(input);
        }
        // Buttons are added with null listeners only so that they exist; their handlers are
        // replaced after show so that a click does not close the dialog by itself.
        if (!yesText.isEmpty()) builder.setPositiveButton(yesText, null);
        if (!noText.isEmpty()) builder.setNegativeButton(noText, null);
        if (!cancelText.isEmpty()) builder.setNeutralButton(cancelText, null);
        // builder.show() both creates and shows the dialog, and getButton finds the buttons only
        // after that.
        final AlertDialog dialog = builder.show();
        if (!yesText.isEmpty()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = input.getText().toString().trim();
                    // The text is trimmed before matching. For example, with regex "[0-9]{6}" the
                    // text "12345" puts errorText on the field, the listener is not called and the
                    // dialog stays open.
                    if (isInput && !text.matches(regex)) {
                        input.setError(errorText);
                        return;
                    }
                    listener.onYesClick(v, dialog, text);
                }
            });
        }
        if (!noText.isEmpty()) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNoClick(v, dialog);
                }
            });
        }
        if (!cancelText.isEmpty()) {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancelClick(v, dialog);
                }
            });
        }
    }

    /**
     * The three public searches differ only by name; all go through contextSearch.
     */
    public static <T extends Showable> void contextSearchBank(Activity context, List<T> banks, SelectionListenerB listener) {
        contextSearch(context, banks, listener);
    }

    public static <T extends Showable> void contextSearchDistricts(Activity context, List<T> districts, SelectionListenerB listener) {
        contextSearch(context, districts, listener);
    }

    public static <T extends Showable> void contextSearchBranch(Activity context, List<T> branches, SelectionListenerB listener) {
        contextSearch(context, branches, listener);
    }

    private static <T extends Showable> void contextSearch(Activity context, final List<T> values, final SelectionListenerB listener) {
        // The contextsearch listener is named in full because the nested
        // WidgetUtilities.SelectionListener would otherwise shadow it.
        new SelectionDialog<>(context, values, new net.lorvorix.android.abs.commons.utils.contextsearch.SelectionListener<T>() {
            @Override
            public void onValueSelected(T value) {
                // indexOf returns the first equal element, so when the list holds duplicates a
                // pick maps to the first of them; the same position is also passed as id.
                int position = values.indexOf(value);
                listener.onItemClick(null, null, null, position, position, value.getShowableValue());
            }
        }).show();
    }

    public static void contextSearchCorporateDeposit(Activity context, final CorporateDepositorSelectionListener listener, List<String> accounts) {
        // Each string is wrapped with its index, so the callback gets the index carried by the
        // picked item and no search of the list is needed.
        new SelectionDialog<>(context, indexed(accounts), new net.lorvorix.android.abs.commons.utils.contextsearch.SelectionListener<IndexedValue>() {
            @Override
            public void onValueSelected(IndexedValue value) {
                listener.onSelectionDone(value.index);
            }
        }).show();
    }

    /**
     * Same wrapping as the corporate deposit search, reporting the service point's index.
     */
    public static void contextSearchServicePoint(Activity context, final ServicePointSelectionListener listener, List<String> servicePoints) {
        new SelectionDialog<>(context, indexed(servicePoints), new net.lorvorix.android.abs.commons.utils.contextsearch.SelectionListener<IndexedValue>() {
            @Override
            public void onValueSelected(IndexedValue value) {
                listener.onSelectionDone(value.index);
            }
        }).show();
    }

    /**
     * Builds a new list and leaves the caller's list as it is; entry i holds index i and
     * values.get(i).
     */
    private static List<IndexedValue> indexed(List<String> values) {
        List<IndexedValue> list = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            list.add(new IndexedValue(i, values.get(i)));
        }
        return list;
    }

    /**
     * A listed text with its position in the caller's list, so a pick in the filtered view maps
     * back to that list.
     */
    private static class IndexedValue extends Showable {
        /**
         * Set once at construction and read directly by the outer class's callbacks.
         */
        private final int index;
        private final String value;

        IndexedValue(int index, String value) {
            this.index = index;
            this.value = value;
        }

        @Override
        public String getShowableValue() {
            return value;
        }
    }
}
