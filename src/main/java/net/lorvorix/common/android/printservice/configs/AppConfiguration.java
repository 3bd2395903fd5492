/*
 * Chooses per-bank print settings once, when the class loads. A static block switches on a fixed
 * serial number and copies that bank's name, version and HTML template paths into static fields.
 * The getters then return those fields unchanged. No shown code writes the fields afterwards, so
 * every caller sees the same values.
 */
package net.lorvorix.common.android.printservice.configs;

public class AppConfiguration {

    private static final int BANK_SERIAL_NO = 1;

    // Values for bank serial 1
    private static final String BANK_NAME_FOR_AGRANI = "agrani";
    private static final String APP_VERSION_FOR_AGRANI = "";
    private static final String TEMPLATE_HTML_FOR_AGRANI = "agrani/template_common.html";
    private static final String TEMPLATE_HTML_FOR_AGRANI_ACCOUNT_CREATION = "agrani/template_account_opening.html";
    private static final String MINI_STATEMENT_TEMPLATE_HTML_FOR_AGRANI = "agrani/template_mini_statement.html";

    /**
     * These static fields hold the selected bank's values, and only the static block below assigns
     * them.
     */
    private static String APP_VERSION = "";
    private static String BANK_NAME = "";
    private static String TEMPLATE_HTML = "";
    private static String TEMPLATE_HTML_ACCOUNT_CREATION = "";
    private static String MINI_STATEMENT_TEMPLATE_HTML = "";
    private static String BILL_COLLECTION_TEMPLATE_HTML = "";

    static {
        // With the serial fixed at 1, only the first case runs; any other number would leave each
        // field at its initial value.
        switch (BANK_SERIAL_NO) {
            case 1: {
                BANK_NAME = BANK_NAME_FOR_AGRANI;
                APP_VERSION = APP_VERSION_FOR_AGRANI;
                TEMPLATE_HTML = TEMPLATE_HTML_FOR_AGRANI;
                TEMPLATE_HTML_ACCOUNT_CREATION = TEMPLATE_HTML_FOR_AGRANI_ACCOUNT_CREATION;
                MINI_STATEMENT_TEMPLATE_HTML = MINI_STATEMENT_TEMPLATE_HTML_FOR_AGRANI;
                break;
            }
        }
    }

    public static String getAppVersion() {
        return APP_VERSION;
    }

    public static String getBankName() {
        return BANK_NAME;
    }

    public static String getTemplateHtml() {
        return TEMPLATE_HTML;
    }

    public static String getTemplateHtmlAcc() {
        return TEMPLATE_HTML_ACCOUNT_CREATION;
    }

    public static String getMiniStatementTemplateHtml() {
        return MINI_STATEMENT_TEMPLATE_HTML;
    }

    public static String getBillCollectionTemplateHtml() {
        return BILL_COLLECTION_TEMPLATE_HTML;
    }
}
