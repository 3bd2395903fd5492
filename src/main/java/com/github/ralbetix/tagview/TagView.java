/*
 * Lays out one TextView label per list item in wrapping rows, taking each label's look from the
 * DataTransform. setTags rebuilds every label. Each label's click handler reads the listener field
 * only when clicked, so setClickListener may come before or after setTags, and while no listener
 * is set, clicks are ignored.
 */
package com.github.ralbetix.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.internal.FlowLayout;

import java.util.List;

/**
 * A tag cloud: one label per item, wrapped onto as many lines as needed. A DataTransform gives each
 * label's text, colours and left drawable; a click on a label reports its item.
 */
public class TagView<T> extends FlowLayout {

    public interface TagClickListener<T> {
        void onTagClick(T item);
    }

    private TagClickListener<T> clickListener;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp converted to pixels (12 px at density 2), used both between labels and between
        // rows.
        int spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
        setItemSpacing(spacing);
        setLineSpacing(spacing);
    }

    public void setTags(List<T> items, DataTransform<T> transform) {
        // Clearing first makes each call replace the labels rather than add to them.
        removeAllViews();
        // 8 dp across and half of it up and down, e.g. 16 px and 8 px at density 2.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (final T item : items) {
            TextView tag = new TextView(getContext());
            tag.setId(transform.transferId(item));
            tag.setText(transform.transferName(item));
            tag.setPadding(padding, padding / 2, padding, padding / 2);
            tag.setBackgroundResource(transform.transferBackgroundColorId(item));
            tag.setTextColor(getResources().getColor(transform.transferTextColorId(item)));
            // A resource id of 0 leaves the label without a left drawable.
            tag.setCompoundDrawablesWithIntrinsicBounds(transform.transferLeftDrawableId(item), 0, 0, 0);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onTagClick(item);
                    }
                }
            });
            addView(tag);
        }
    }

    public void setClickListener(TagClickListener<T> clickListener) {
        this.clickListener = clickListener;
    }
}
