/*
 * Builds its whole view tree in code from a Builder: a vertical layout of title, content, a hidden
 * spinner, the input field and counter when an input callback is set, and a right-aligned button
 * row. The Builder is kept after construction, so callbacks, autoDismiss and the input range are
 * read from it at click or edit time. Action buttons go through onButtonClick, which picks the
 * callback by DialogAction, and typing goes through checkInputRange, which gates the positive
 * button.
 */
package net.lorvorix.common.android.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain dialog with a title, a content text, an optional text input, a progress spinner and up to
 * three action buttons (neutral, negative, positive). A button shows while it has a text (also one
 * given later through getActionButton(..).setText), unless the app set its visibility itself.
 * Clicking a button runs its callback (the positive one also hands the input text to the input
 * callback) and then closes the dialog unless autoDismiss(false) was set. A listener set later with
 * getActionButton(..).setOnClickListener replaces that default.
 */
public class MaterialDialog extends Dialog {

    /**
     * Receives the dialog and the button pressed, so one callback can serve several buttons.
     */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /**
     * Gets the field's live text at the moment the positive button is clicked.
     */
    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    /**
     * Builder changes made after build still affect later clicks and range checks, because those
     * read the settings from here.
     */
    private final Builder builder;
    private final TextView titleView;
    private final TextView contentView;
    private final ProgressBar progressBar;
    private final EditText inputView;
    private final TextView inputCounter;
    private final Button positiveButton;
    private final Button negativeButton;
    private final Button neutralButton;

    private MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Must precede setContentView; the dialog draws its own title view instead of the
        // window's.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        // 20 dp in pixels: at density 2.0 this gives 40 px on the sides and top and 20 px at the
        // bottom.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setText(builder.title);
        // Hidden when there is no title, so the content sits at the top.
        titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        // Zero means no colour was set, so the default stays; the same rule holds for every colour
        // below.
        if (builder.titleColor != 0) titleView.setTextColor(builder.titleColor);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(16);
        contentView.setPadding(0, pad / 2, 0, 0);
        contentView.setText(builder.content);
        if (builder.contentColor != 0) contentView.setTextColor(builder.contentColor);
        root.addView(contentView);

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar);

        // Both views are always created, so the fields are never null, but they join the layout
        // only when an input callback exists.
        inputView = new EditText(context);
        inputCounter = new TextView(context);
        inputCounter.setGravity(Gravity.END);
        if (builder.inputCallback != null) {
            // -1 marks inputType as unset, so the EditText keeps its default type.
            if (builder.inputType != -1) inputView.setInputType(builder.inputType);
            if (builder.inputHint != 0) inputView.setHint(builder.inputHint);
            if (builder.inputPrefill != 0) inputView.setText(builder.inputPrefill);
            if (builder.widgetColor != 0) inputView.setBackgroundTintList(ColorStateList.valueOf(builder.widgetColor));
            root.addView(inputView);
            root.addView(inputCounter);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // Added in this order, so with END gravity the positive button sits rightmost and the
        // neutral one leftmost.
        neutralButton = addButton(buttons, DialogAction.NEUTRAL, builder.neutralText, builder.neutralColor);
        negativeButton = addButton(buttons, DialogAction.NEGATIVE, builder.negativeText, builder.negativeColor);
        positiveButton = addButton(buttons, DialogAction.POSITIVE, builder.positiveText, builder.positiveColor);
        root.addView(buttons);

        setContentView(root);
        // Governs back presses and outside taps; button clicks close the dialog through
        // autoDismiss instead.
        setCancelable(builder.cancelable);

        // positiveButton and inputCounter already exist at this point, which checkInputRange
        // needs; the direct call sets the starting state, so a minimum of 3 disables the positive
        // button on an empty field.
        if (builder.inputCallback != null) {
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkInputRange();
                }
            });
            checkInputRange();
        }
    }

    /**
     * An ActionButton, so an empty text hides it; every button sends its click through
     * onButtonClick with its own DialogAction.
     */
    private Button addButton(LinearLayout parent, final DialogAction action, CharSequence text, int color) {
        Button button = new ActionButton(builder.context);
        button.setText(text);
        if (color != 0) button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(action);
            }
        });
        parent.addView(button);
        return button;
    }

    /** A button that shows or hides with its text until the app sets its visibility. */
    private static class ActionButton extends Button {
        /**
         * Set once setVisibility is called from outside; after that, text changes no longer show
         * or hide the button.
         */
        private boolean visibilitySet;

        ActionButton(Context context) {
            super(context);
        }

        @Override
        public void setText(CharSequence text, BufferType type) {
            super.setText(text, type);
            // Calls super so this automatic change does not mark the visibility as set by the app.
            if (!visibilitySet) super.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void setVisibility(int visibility) {
            visibilitySet = true;
            super.setVisibility(visibility);
        }
    }

    private void onButtonClick(DialogAction action) {
        // Any action other than POSITIVE or NEGATIVE is treated as NEUTRAL.
        SingleButtonCallback callback = action == DialogAction.POSITIVE ? builder.onPositive
                : action == DialogAction.NEGATIVE ? builder.onNegative : builder.onNeutral;
        // The button's callback runs before the input callback, and both run before dismiss, so
        // they still read the field's text while the dialog is up.
        if (callback != null) callback.onClick(this, action);
        if (action == DialogAction.POSITIVE && builder.inputCallback != null) {
            builder.inputCallback.onInput(this, inputView.getText());
        }
        if (builder.autoDismiss) dismiss();
    }

    /**
     * With an input range, the counter shows "length/max" in the error colour and the positive
     * button is disabled while the length is outside min..max (a max of 0 or less has no upper
     * bound).
     */
    private void checkInputRange() {
        // Without a range the counter stays hidden and the positive button is left untouched here,
        // so its enabled state is up to the caller.
        if (builder.inputMaxLength <= 0 && builder.inputMinLength <= 0) {
            inputCounter.setVisibility(View.GONE);
            return;
        }
        int length = inputView.getText().length();
        // With min 2 and max 10, length 1 shows "1/10" in the error colour and disables the
        // positive button, and length 5 shows "5/10"; with max 0 and min 3, length 5 shows "5" and
        // is in range.
        boolean inRange = length >= builder.inputMinLength
                && (builder.inputMaxLength <= 0 || length <= builder.inputMaxLength);
        inputCounter.setText(builder.inputMaxLength > 0 ? length + "/" + builder.inputMaxLength : String.valueOf(length));
        if (inRange) {
            // Copies the content text's colours, so a valid count matches the body text.
            inputCounter.setTextColor(contentView.getTextColors());
        } else {
            // The stored value is a colour resource id, resolved here, not a colour.
            inputCounter.setTextColor(builder.context.getResources().getColor(builder.inputRangeErrorColorRes));
        }
        positiveButton.setEnabled(inRange);
    }

    /**
     * Any value other than NEUTRAL or NEGATIVE returns the positive button.
     */
    public Button getActionButton(DialogAction which) {
        switch (which) {
            case NEUTRAL:
                return neutralButton;
            case NEGATIVE:
                return negativeButton;
            default:
                return positiveButton;
        }
    }

    public TextView getContentView() {
        return contentView;
    }

    /**
     * Changes only the text; the colour set at construction stays.
     */
    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Follows the constructor's rule: an empty title hides the title view.
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and goes through the text form above, so the same hiding
        // rule applies.
        setTitle(builder.context.getString(titleId));
    }

    /**
     * Shows the progress spinner under the content; it runs until stopAnimProgress(). The step
     * value callers pass has no effect on the indeterminate spinner.
     */
    public void startAnimProgress(int step) {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopAnimProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Collects settings; every setter returns the builder for chaining, and nothing is checked
     * until build.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private int titleColor;
        private int contentColor;
        private int positiveColor;
        private int negativeColor;
        private int neutralColor;
        private int widgetColor;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private SingleButtonCallback onNeutral;
        /**
         * Dialogs start cancelable and close after any button click.
         */
        private boolean cancelable = true;
        private boolean autoDismiss = true;
        private InputCallback inputCallback;
        private int inputHint;
        private int inputPrefill;
        private int inputType = -1;
        private int inputMinLength;
        /**
         * 0 at both ends means no range, which hides the counter.
         */
        private int inputMaxLength;
        private int inputRangeErrorColorRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getString(titleRes));
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getString(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder neutralColor(int color) {
            this.neutralColor = color;
            return this;
        }

        public Builder widgetColor(int color) {
            this.widgetColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        /**
         * errorColorRes must be a colour resource, since checkInputRange resolves it with getColor
         * whenever the length leaves the range.
         */
        public Builder inputRangeRes(int minLength, int maxLength, int errorColorRes) {
            this.inputMinLength = minLength;
            this.inputMaxLength = maxLength;
            this.inputRangeErrorColorRes = errorColorRes;
            return this;
        }

        /**
         * hint and prefill are string resources; 0 leaves the field without one.
         */
        public Builder input(int hint, int prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            // Builds the views now but does not show the dialog.
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            // Same as build followed by show; the returned dialog is already visible.
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
