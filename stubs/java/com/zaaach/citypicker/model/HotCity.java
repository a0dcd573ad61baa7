// Stand-in for the com.zaaach.citypicker library, which no registry serves: a city in the picker's hot list.
package com.zaaach.citypicker.model;

public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, code);
    }
}
