/*
 * Static checks for form input: regex helpers for single values, and a batch check that gathers
 * the messages of every failing field before showing any. Most single-value checks return false
 * for null instead of throwing.
 */
package net.lorvorix.android.abs.commons.validators;

import android.content.Context;
import android.util.Patterns;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

/**
 * Input checks. validateFields shows the messages of the fields that fail in one dialog.
 */
public class Validators {

    /**
     * Called when the user closes the dialog listing the failed fields.
     */
    public interface FieldValidatorCallback extends MaterialDialog.SingleButtonCallback {
    }

    /**
     * Every value must be non-blank; values[i] pairs with errorMessages[i].
     */
    public static boolean validateFields(Context context, String[] values, String[] errorMessages, FieldValidatorCallback callback) {
        // Passes null patterns, so only blankness is checked.
        return validateFields(context, values, errorMessages, null, callback);
    }

    /**
     * Every value must be non-blank and, when patterns are given, match patterns[i].
     */
    public static boolean validateFields(Context context, String[] values, String[] errorMessages, String[] patterns,
                                         FieldValidatorCallback callback) {
        StringBuilder messages = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // patterns[i] is tried only when values[i] is not blank, because || stops at the first
            // true. patterns must be at least as long as values, and errorMessages likewise.
            if (AppUtils.isNullOrEmpty(values[i]) || (patterns != null && !values[i].matches(patterns[i]))) {
                // Messages are joined with newlines in field order; failures at fields 0 and 2
                // give message 0, a newline, then message 2.
                messages.append(messages.length() > 0 ? "\n" : "").append(errorMessages[i]);
            }
        }
        if (messages.length() > 0) {
            // The method returns false right after showing the dialog; callback runs later, when
            // the user closes it.
            AppUtils.showOkButtonMaterialMessageDialog(context, "Alert", messages.toString(), callback, R.color.light_red);
            return false;
        }
        return true;
    }

    public static boolean isValidByRegex(String text, String regex) {
        // matches requires the whole text to fit the regex.
        return text != null && text.matches(regex);
    }

    /**
     * An 11-digit Bangladeshi mobile number, e.g. 01712345678.
     */
    public static boolean isMobileNumberValid(String number) {
        // The prefix 01 is followed by a digit from 3 to 9 and eight more digits, so 01212345678
        // fails on its third digit.
        return isValidByRegex(number, "01[3-9][0-9]{8}");
    }

    /**
     * A Bangladeshi mobile number, with or without the country code 88.
     */
    public static boolean isBDMobileNumberValid(String number) {
        // Accepts 8801712345678 and +8801712345678 as well as the bare form; a lone + or a single
        // 8 before 01 is rejected.
        return isValidByRegex(number, "(\\+?88)?01[3-9][0-9]{8}");
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNameValid(String name) {
        // From 3 to 35 letters, dots or spaces; digits and hyphens fail.
        return isValidByRegex(name, "[A-Za-z. ]{3,35}");
    }

    public static boolean isHumanAgeValid(String age) {
        return AppUtils.isValidByNotNullAndValueRange(age, 1, 120);
    }

    public static boolean isAccountNoValid(String accountNo) {
        // Exactly 13 digits, with no separators.
        return isValidByRegex(accountNo, "[0-9]{13}");
    }

    public static boolean isOtpValid(String otp) {
        // Exactly six digits.
        return isValidByRegex(otp, "[0-9]{6}");
    }
}
