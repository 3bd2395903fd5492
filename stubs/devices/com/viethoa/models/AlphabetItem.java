// Stand-in for the RecyclerViewFastScroller library's model (not served by Maven Central): one
// index letter and the list position it jumps to.
package com.viethoa.models;

public class AlphabetItem {
    public int index;
    public String word;
    public boolean isActive;
    public int position;

    public AlphabetItem(int index, String word, boolean isActive) {
        this.index = index;
        this.word = word;
        this.isActive = isActive;
    }
}
