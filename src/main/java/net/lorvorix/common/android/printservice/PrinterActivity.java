/*
 * Reads the receipt type, receipt JSON and printer settings from the starting intent, then runs a
 * connect flow. chooseDevice checks the adapter and the address, and asks for Bluetooth to be
 * switched on when needed, with the answer coming back through onActivityResult. It then opens a
 * PrinterInstance, whose connection outcome arrives as a message on connectionHandler. On success
 * the handler prints, closes the connection and finishes with RESULT_OK; every failure lands in
 * showConnectionError, whose Retry re-enters chooseDevice. printReceipt flattens the JSON into
 * "Label: value" lines through the recursive appendFields and sends them as text or, for the
 * ESC/POS model, as a bitmap drawn by receiptBitmap.
 */
package net.lorvorix.common.android.printservice;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.print.sdk.PrinterConstants;
import com.android.print.sdk.PrinterInstance;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.commons.utils.receiptprint.TransactionType;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;
import net.lorvorix.common.android.printservice.configs.PrintDeviceModel;
import net.lorvorix.common.android.printservice.configs.PrinterStatus;
import net.lorvorix.common.android.printservice.escpos.driver.IPrinterOpertion;
import net.lorvorix.common.android.printservice.escpos.utils.EscPosPrintUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Started by ReceiptPrintManager with the extras ReceiptType, JsonData and JsonConfig
 * {printDeviceModelID, printDeviceBTAddress}. Connects to the Bluetooth printer, prints the receipt
 * laid out for its type and returns RESULT_OK; a printer that cannot be reached gives an error with
 * Retry and Cancel, and Cancel returns RESULT_CANCELED.
 */
public class PrinterActivity extends Activity {

    private static final String SUB_TAG = PrinterActivity.class.getSimpleName();

    /**
     * Key under which chooseDevice passes the printer address to open inside a fresh Intent; only
     * open reads it back.
     */
    private static final String EXTRA_DEVICE_ADDRESS = "device_address";

    /**
     * Set once in onCreate. When parsing JsonConfig throws, both printer fields stay null and
     * chooseDevice goes straight to the error dialog. A config without the keys gives empty
     * strings from optString, which checkBluetoothAddress rejects the same way.
     */
    private String receiptType, jsonData, printDeviceModel, printDeviceBTAddress;
    /**
     * Assigned in onCreate before the first chooseDevice call; showConnectionError and the handler
     * both reach the printer through it, so it must exist before any connection attempt.
     */
    private IPrinterOpertion printerOperation;
    /**
     * Shown once per connection attempt in chooseDevice and dismissed by the handler when the
     * outcome arrives.
     */
    private MaterialLoadingAlert loadingAlert;

    /**
     * Bound to the main looper, so the dialog, the printing and finish() all run on the UI thread.
     */
    private final Handler connectionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Every outcome message first clears the connecting alert that chooseDevice showed.
            loadingAlert.dismiss();
            if (msg.what == PrinterConstants.Connect.SUCCESS) {
                // Printing must come before close(), since printReceipt writes through the
                // connection that getPrinter() returns.
                printReceipt();
                printerOperation.close();
                setResult(RESULT_OK);
                finish();
            } else {
                // Any code other than SUCCESS, whatever it reports, is handled as not connected.
                showConnectionError();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // receiptType picks the title resource and, read as a number, the TransactionType
        // fallback; jsonData holds the fields to print.
        receiptType = getIntent().getStringExtra("ReceiptType");
        jsonData = getIntent().getStringExtra("JsonData");
        try {
            JSONObject jsonConfig = new JSONObject(getIntent().getStringExtra("JsonConfig"));
            printDeviceModel = jsonConfig.optString("printDeviceModelID");
            printDeviceBTAddress = jsonConfig.optString("printDeviceBTAddress");
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingAlert = new MaterialLoadingAlert(this);

        printerOperation = new IPrinterOpertion() {
            // Holds the instance from the latest open(); each retry replaces it, and close() only
            // acts on the current one.
            private PrinterInstance mPrinter;

            @Override
            public void open(Intent data) {
                // getRemoteDevice gets an address that chooseDevice has already checked with
                // checkBluetoothAddress; connectionHandler is given the connect result.
                mPrinter = new PrinterInstance(PrinterActivity.this,
                        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(data.getStringExtra(EXTRA_DEVICE_ADDRESS)),
                        connectionHandler);
                // Returns before the outcome is known; the result comes back later as a message to
                // connectionHandler.
                mPrinter.openConnection();
            }

            @Override
            public void close() {
                // Null when no connection was ever opened, for example when the address was
                // rejected.
                if (mPrinter != null) {
                    mPrinter.closeConnection();
                }
            }

            /**
             * The printer is the one set for the agent: Bluetooth is turned on first if needed.
             */
            @Override
            public void chooseDevice() {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // A missing adapter or a missing or malformed address is not helped by enabling
                // Bluetooth, so the error dialog is shown at once; Retry from there comes back to
                // this same check.
                if (adapter == null || printDeviceBTAddress == null || !BluetoothAdapter.checkBluetoothAddress(printDeviceBTAddress)) {
                    showConnectionError();
                } else if (!adapter.isEnabled()) {
                    // The answer to the system prompt returns through onActivityResult under
                    // PrinterStatus.ENABLE_BT, which calls chooseDevice again.
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), PrinterStatus.ENABLE_BT);
                } else {
                    loadingAlert.show(getString(R.string.lbl_printer), getString(R.string.lbl_printer_connecting));
                    // The alert shown just above stays up until connectionHandler receives the
                    // outcome of this open.
                    open(new Intent().putExtra(EXTRA_DEVICE_ADDRESS, printDeviceBTAddress));
                }
            }

            @Override
            public PrinterInstance getPrinter() {
                return mPrinter;
            }
        };
        // Starts the flow as soon as the activity is created; nothing is printed unless a SUCCESS
        // message follows.
        printerOperation.chooseDevice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Bluetooth enable request is handled; a refusal goes to the same Retry/Cancel
        // dialog, where Retry asks again.
        if (requestCode == PrinterStatus.ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                printerOperation.chooseDevice();
            } else {
                showConnectionError();
            }
        }
    }

    private void showConnectionError() {
        // Retry re-runs chooseDevice from its first check; Cancel is the only path that finishes
        // with RESULT_CANCELED. The message names the configured model and address.
        AppUtils.showButtonMaterialMessageDialog(this,
                getString(R.string.lbl_printer),
                getString(R.string.lbl_printer_not_connected, printDeviceModel, printDeviceBTAddress),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        printerOperation.chooseDevice();
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                },
                getString(R.string.lbl_retry), getString(R.string.lbl_cancel), R.color.light_red);
    }

    /**
     * The receipt of a type: its title, then a "Label: value" line for every field of the receipt
     * JSON, under the label its "<field>Lable" key holds if sent and not empty (a nested receipt, also one sent as
     * a JSON string, under its label, field by field). The
     * ESC/POS model prints it as an image, the others as text.
     */
    private void printReceipt() {
        StringBuilder receipt = new StringBuilder();
        // getIdentifier returns 0 when no string named receipt_title_<type> exists. For example,
        // type "12" with no receipt_title_12 falls back to TransactionType code 12, and a
        // non-numeric type becomes code 0 through parseCode.
        int titleId = getResources().getIdentifier("receipt_title_" + receiptType, "string", getPackageName());
        String title = titleId != 0 ? getString(titleId) : AppUtils.getStringByCamelCase(TransactionType.getStringByCode(parseCode(receiptType)), "_");
        receipt.append(title.toUpperCase()).append("\n\n");
        try {
            // When jsonData is not valid JSON, or a nested part fails to parse, the catch appends
            // the raw jsonData below whatever lines appendFields had already written.
            appendFields(receipt, new JSONObject(jsonData));
        } catch (JSONException e) {
            e.printStackTrace();
            receipt.append(jsonData).append("\n");
        }
        // These are sent as they are on the text path, but split("\n") drops trailing empty
        // strings, so they add no rows to the bitmap.
        receipt.append("\n\n");
        LoggerUtils.d(SUB_TAG, "receipt: " + receipt);

        // An exact match with ESC_POS_PRINTER's value prints a bitmap of the lines; any other
        // model value, including null or empty, prints plain text.
        if (PrintDeviceModel.ESC_POS_PRINTER.getValue().equals(printDeviceModel)) {
            EscPosPrintUtils.printImageEpsolon(receiptBitmap(receipt.toString().split("\n")), printerOperation.getPrinter(), false, true);
        } else {
            EscPosPrintUtils.printText(receipt.toString(), printerOperation.getPrinter());
        }
    }

    private static void appendFields(StringBuilder receipt, JSONObject json) throws JSONException {
        // Lines follow the JSONObject's own key iteration order, not a fixed layout.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // A key ending in Lable only carries the label of another key, which is read below, so
            // it never prints as a field of its own.
            if (key.endsWith("Lable")) {
                continue;
            }
            Object value = json.get(key);
            String label = json.optString(key + "Lable");
            if (label.isEmpty()) {
                // Without a label, the key is split at case boundaries: a space goes between a
                // lower-case and an upper-case letter, and before the last capital of a run that
                // is followed by a lower-case letter. For example, "traceIDNumber" becomes "trace
                // ID Number"; unmatched groups add nothing. The result then goes through
                // AppUtils.getStringByCamelCase.
                label = AppUtils.getStringByCamelCase(key.replaceAll("([a-z])([A-Z])|([A-Z])([A-Z][a-z])", "$1$3 $2$4"), " ");
            }
            // A string value beginning with "{" is parsed as a nested receipt; if it is not valid
            // JSON, the JSONException propagates to printReceipt's fallback.
            if (value instanceof String && ((String) value).startsWith("{")) {
                value = new JSONObject((String) value);
            }
            if (value instanceof JSONObject) {
                receipt.append(label).append(":\n");
                appendFields(receipt, (JSONObject) value);
            } else if (value instanceof JSONArray && ((JSONArray) value).optJSONObject(0) != null) {
                receipt.append(label).append(":\n");
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    appendFields(receipt, ((JSONArray) value).getJSONObject(i));
                }
            } else {
                if (value instanceof JSONArray) {
                    // A scalar array prints on one line: join(", ") quotes string values, and the
                    // regex strips every double quote and square bracket, so the values A and B
                    // print as A, B. Quotes or brackets inside the values are removed too.
                    value = ((JSONArray) value).join(", ").replaceAll("[\"\\[\\]]", "");
                }
                receipt.append(label).append(": ").append(value).append("\n");
            }
        }
    }

    /**
     * Null or non-numeric receipt types map to code 0 instead of throwing.
     */
    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The printable width of 58 mm paper, in dots. */
    private static final int PAPER_WIDTH_DOTS = 384;

    /**
     * The lines drawn black on white, PAPER_WIDTH_DOTS wide; a line wider than that goes on over
     * the next lines.
     */
    private static Bitmap receiptBitmap(String[] lines) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        List<String> wrapped = new ArrayList<>();
        for (String line : lines) {
            int start = 0;
            // A do-while, so an empty line still adds one empty entry and keeps its blank row.
            do {
                // Counts how many characters from start fit within PAPER_WIDTH_DOTS, measured
                // forwards.
                int count = paint.breakText(line, start, line.length(), true, PAPER_WIDTH_DOTS, null);
                // A single character wider than the paper would give 0 every time; forcing 1 puts
                // it alone on a row, so the loop always advances.
                if (count == 0 && start < line.length()) {
                    count = 1;
                }
                wrapped.add(line.substring(start, start + count));
                start += count;
            } while (start < line.length());
        }
        lines = wrapped.toArray(new String[0]);
        // 26 pixels per row plus 10 below the last baseline; for example, 3 rows give a bitmap 88
        // pixels high with baselines at 26, 52 and 78.
        Bitmap bitmap = Bitmap.createBitmap(PAPER_WIDTH_DOTS, 26 * lines.length + 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < lines.length; i++) {
            // The y value is the baseline, so each row's glyphs sit above 26*(i+1), and the
            // descenders of the last row fall in the 10 extra pixels.
            canvas.drawText(lines[i], 0, 26 * (i + 1), paint);
        }
        return bitmap;
    }
}
