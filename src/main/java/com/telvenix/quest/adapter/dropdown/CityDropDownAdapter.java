/*
 * Adds nothing to ListDropDownAdapter; it only gives the class filter its own type, used for the
 * first drop-down menu.
 */
package com.telvenix.quest.adapter.dropdown;

import android.content.Context;

/**
 * The class filter list ("不限" and the class names), highlighted like the other filters.
 */
public class CityDropDownAdapter extends ListDropDownAdapter {
    public CityDropDownAdapter(Context context, String[] list) {
        super(context, list);
    }
}
