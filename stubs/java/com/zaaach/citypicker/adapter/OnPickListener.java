// Stand-in for the com.zaaach.citypicker library, which no registry serves: the picker's callbacks.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    /**
     * @param position row of the picked city: 0 the located city, then the hot cities from 1
     */
    void onPick(int position, City data);

    /**
     * The picker wants the device's city; answer with CityPicker.locateComplete.
     */
    void onLocate();
}
