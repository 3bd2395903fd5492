/*
 * Ordered, growable list of URL path segments that callers append with addSegment and read back in
 * insertion order. The returned iterator works on the internal list itself, so its remove or set
 * changes the list.
 */
package net.lorvorix.android.abs.commons.utils.apiutil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class PathSegmentList {

    private List<String> listOfPathSegments;

    public PathSegmentList() {

        listOfPathSegments = new ArrayList<>();
    }

    public void addSegment(String segment) {

        listOfPathSegments.add(segment);
    }

    public ListIterator<String> getIterator( ) {

        return listOfPathSegments.listIterator();
    }
}
