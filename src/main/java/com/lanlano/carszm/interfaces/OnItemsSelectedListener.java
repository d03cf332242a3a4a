/*
 * A callback through which a picker hands its final selection back, tagged with a string that
 * names the picker.
 */
package com.lanlano.carszm.interfaces;

import java.util.ArrayList;

public interface OnItemsSelectedListener {

    /**
     * The tag tells which picker replied (the province sheet sends "location_provinces"). The
     * list's element type is left open, so the receiver casts according to the tag.
     */
    void onItemsSelected(String viewFlagIdentifier, ArrayList<?> selectedItems);
}
