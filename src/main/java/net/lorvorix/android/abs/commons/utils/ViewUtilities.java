/*
 * Fills in a reusable row layout and wires its footer buttons, each method looking up child views
 * by resource id on the View it is given and casting them to the expected widget type. The passed
 * view must contain every id a method uses, or the lookup returns null and the following call
 * throws. Button clicks are forwarded to the caller's ButtonActions or SingleButtonActions, which
 * receive the clicked View; since a button holds one click listener, calling a controller again on
 * the same view replaces the earlier callbacks.
 */
package net.lorvorix.android.abs.commons.utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ralbetix.tagview.DataTransform;
import com.github.ralbetix.tagview.TagView;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.models.Item;

public class ViewUtilities {
    /**
     * Log tag, the class's simple name, used by the tag callbacks below.
     */
    private static final String SUB_TAG = ViewUtilities.class.getSimpleName();

    /**
     * Each is* flag shows its area as VISIBLE or removes it as GONE, so a hidden area takes no
     * space. Texts are set whether or not their area is shown, so a later visibility change
     * reveals the values given here. imvAudioRes is applied as a background resource, where 0
     * removes the background.
     */
    public static void addRowItem(View view,
                                  String txtIndex, String txtHighLightHint, String txtHint, int imvAudioRes,
                                  String txtHighLightText, String txtText, String txtHelperText,
                                  boolean isHintArea, boolean isTextArea, boolean isHelperArea) {

        if (isHintArea) {
            ((LinearLayout) view.findViewById(R.id.llHintArea)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) view.findViewById(R.id.llHintArea)).setVisibility(View.GONE);
        }
        if (isTextArea) {
            ((LinearLayout) view.findViewById(R.id.llTextArea)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) view.findViewById(R.id.llTextArea)).setVisibility(View.GONE);
        }
        if (isHelperArea) {
            ((LinearLayout) view.findViewById(R.id.llHelperArea)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) view.findViewById(R.id.llHelperArea)).setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.txtIndex)).setText(txtIndex);

        ((TextView) view.findViewById(R.id.txtHighLightHint)).setText(txtHighLightHint);
        ((TextView) view.findViewById(R.id.txtHint)).setText(txtHint);
        ((ImageView) view.findViewById(R.id.imvAutio)).setBackgroundResource(imvAudioRes);

        ((TextView) view.findViewById(R.id.txtHighLightText)).setText(txtHighLightText);
        ((TextView) view.findViewById(R.id.txtText)).setText(txtText);

        ((TextView) view.findViewById(R.id.txtHelperText)).setText(txtHelperText);
    }

    /**
     * Same layout as addRowItem, but the text area holds the TagView with id tagview instead of
     * two text fields, and isTextArea still toggles llTextArea around it. tagClickListener must be
     * non-null, because every tag click is passed straight to it.
     */
    public static void addRowItemTagView(View view,
                                         String txtIndex, String txtHighLightHint, String txtHint, int imvAudioRes,
                                         final List<Item> list, String txtHelperText,
                                         boolean isHintArea, boolean isTextArea, boolean isHelperArea
            , final TagView.TagClickListener tagClickListener) {

        if (isHintArea) {
            ((LinearLayout) view.findViewById(R.id.llHintArea)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) view.findViewById(R.id.llHintArea)).setVisibility(View.GONE);
        }
        if (isTextArea) {
            ((LinearLayout) view.findViewById(R.id.llTextArea)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) view.findViewById(R.id.llTextArea)).setVisibility(View.GONE);
        }
        if (isHelperArea) {
            ((LinearLayout) view.findViewById(R.id.llHelperArea)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) view.findViewById(R.id.llHelperArea)).setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.txtIndex)).setText(txtIndex);

        ((TextView) view.findViewById(R.id.txtHighLightHint)).setText(txtHighLightHint);
        ((TextView) view.findViewById(R.id.txtHint)).setText(txtHint);
        ((ImageView) view.findViewById(R.id.imvAutio)).setBackgroundResource(imvAudioRes);


        TagView<Item> tags = view.findViewById(R.id.tagview);

        // Maps each Item to the id, label, colors and left drawable the tag view asks for, logging
        // the item on every lookup.
        tags.setTags(list, new DataTransform<Item>() {
            @Override
            public int transferId(Item item) {
                LoggerUtils.d(SUB_TAG, "s::item: " + item.getId() + ", " + item.getName());
                return item.getId();
            }

            @Override
            public String transferName(Item item) {
                LoggerUtils.d(SUB_TAG, "s::item: " + item.getId() + ", " + item.getName());
                return item.getName();
            }

            @Override
            public int transferBackgroundColorId(Item item) {
                LoggerUtils.d(SUB_TAG, "s::item: " + item.getId() + ", " + item.getName());
                return item.getBackgroundColorId();
            }

            @Override
            public int transferTextColorId(Item item) {
                LoggerUtils.d(SUB_TAG, "s::item: " + item.getId() + ", " + item.getName());
                return item.getTextColorId();
            }

            @Override
            public int transferLeftDrawableId(Item item) {
                LoggerUtils.d(SUB_TAG, "s::item: " + item.getId() + ", " + item.getName());
                return item.getLeftDrawableId();
            }
        });

        // Wraps the caller's listener so each click is logged before the clicked Item is handed
        // on.
        tags.setClickListener(new TagView.TagClickListener<Item>() {
            @Override
            public void onTagClick(Item item) {
                LoggerUtils.d(SUB_TAG, "c::item: " + item.getId() + ", " + item.getName());
                tagClickListener.onTagClick(item);
            }
        });

        ((TextView) view.findViewById(R.id.txtHelperText)).setText(txtHelperText);
    }

    /**
     * Binds btnPrev, makes it visible and sets its label; the other buttons are left as they are.
     */
    public static void prevButtonController(View view, final SingleButtonActions singleButtonActions, String singleButtonText) {
        ((Button) view.findViewById(R.id.btnPrev)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleButtonActions.onClick(v);
            }
        });
        ((Button) view.findViewById(R.id.btnPrev)).setVisibility(View.VISIBLE);
        ((Button) view.findViewById(R.id.btnPrev)).setText(singleButtonText);
    }

    /**
     * Turns the footer into one button: btnNext gets the callback and label and btnCancel is set
     * to GONE, while btnNext's own visibility stays as the layout or an earlier call left it.
     */
    public static void singleButtonController(View view, final SingleButtonActions singleButtonActions, String singleButtonText) {
        ((Button) view.findViewById(R.id.btnNext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleButtonActions.onClick(v);
            }
        });

        ((Button) view.findViewById(R.id.btnNext)).setText(singleButtonText);
        ((Button) view.findViewById(R.id.btnCancel)).setVisibility(View.GONE);
    }

    /**
     * Only attaches the listener to btnDone; its label and visibility come from the layout.
     */
    public static void doneButtonController(View view, final SingleButtonActions singleButtonActions) {
        ((Button) view.findViewById(R.id.btnDone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleButtonActions.onClick(v);
            }
        });


    }


    /**
     * btnNext carries the positive action and btnCancel the negative one. Visibility is not
     * changed, so a btnCancel hidden by singleButtonController stays hidden until the six-argument
     * overload shows it.
     */
    public static void buttonController(View view, final ButtonActions buttonActions, String positiveButtonText, String negativeButtonText) {
        ((Button) view.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonActions.onNegativeClick(v);
            }
        });

        ((Button) view.findViewById(R.id.btnNext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonActions.onPositiveClick(v);
            }
        });

        ((Button) view.findViewById(R.id.btnCancel)).setText(negativeButtonText);
        ((Button) view.findViewById(R.id.btnNext)).setText(positiveButtonText);
    }

    /**
     * Like the four-argument overload, but also applies the two visibility values, which are
     * passed to setVisibility and so should be View.VISIBLE, View.INVISIBLE or View.GONE; passing
     * View.VISIBLE and View.GONE leaves a single labeled btnNext.
     */
    public static void buttonController(View view, final ButtonActions buttonActions, String positiveButtonText, String negativeButtonText,int visilibityIndicatorPositive,int visilibityIndicatorNegative) {
        ((Button) view.findViewById(R.id.btnNext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonActions.onPositiveClick(v);
            }
        });

        ((Button) view.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonActions.onNegativeClick(v);
            }
        });

        ((Button) view.findViewById(R.id.btnNext)).setText(positiveButtonText);
        ((Button) view.findViewById(R.id.btnCancel)).setText(negativeButtonText);

        ((Button) view.findViewById(R.id.btnNext)).setVisibility(visilibityIndicatorPositive);
        ((Button) view.findViewById(R.id.btnCancel)).setVisibility(visilibityIndicatorNegative);
    }
    /**
     * Attaches both callbacks without changing labels or visibility, so the buttons keep the text
     * set in the layout or by an earlier call.
     */
    public static void buttonController(View view, final ButtonActions buttonActions) {
        ((Button) view.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonActions.onNegativeClick(v);
            }
        });

        ((Button) view.findViewById(R.id.btnNext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonActions.onPositiveClick(v);
            }
        });
    }

    /**
     * Callbacks for the two-button footer: btnNext fires onPositiveClick and btnCancel fires
     * onNegativeClick.
     */
    public interface ButtonActions {
        void onPositiveClick(View v);

        void onNegativeClick(View v);
    }

    /**
     * Callback for a single button, used for btnPrev, btnNext and btnDone by the controllers
     * above.
     */
    public interface SingleButtonActions {
        void onClick(View v);

    }

}
