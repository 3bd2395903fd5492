// Stand-in for the RecyclerViewFastScroller library (not served by Maven Central): a column of
// index letters; tapping one scrolls the attached RecyclerView to that letter's position.
package com.viethoa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.viethoa.models.AlphabetItem;

import java.util.List;

public class RecyclerViewFastScroller extends LinearLayout {

    private RecyclerView recyclerView;

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setUpAlphabet(List<AlphabetItem> items) {
        removeAllViews();
        for (final AlphabetItem item : items) {
            TextView letter = new TextView(getContext());
            letter.setText(item.word);
            letter.setGravity(Gravity.CENTER);
            // Only a tap scrolls in this stub; the library's scroller also scrolls the list as a
            // finger drags along the letters.
            letter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerView.scrollToPosition(item.position);
                }
            });
            addView(letter, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        }
    }
}
