/*
 * Gson target for asset picker data: getPickerViewText supplies each entry's label, and
 * getCityList supplies the nested cities. Each city exposes its name and its list of areas.
 */
package com.mellevan.children.model;

import java.util.List;

/**
 * One entry of the pickers read from assets: in relation.json only name is used; in
 * province.json name is the province and cityList its cities, each with its areas.
 */
public class JsonBean {

    private String name;
    private List<CityBean> cityList;

    public List<CityBean> getCityList() {
        return cityList;
    }

    /**
     * The text the pickers show for this entry.
     */
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {

        private String name;
        /**
         * A plain list of area names, with no further nesting.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
