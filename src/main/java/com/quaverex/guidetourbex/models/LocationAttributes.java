package com.quaverex.guidetourbex.models;

import com.quaverex.guidetourbex.R;

/**
 * Maps the attribute key of a place to the string resource of its label.
 */
public class LocationAttributes {

    /**
     * Any key not listed here gets the unknown label.
     */
    public int getResourceString(String attribute) {
        switch (attribute) {
            case "industry":
                return R.string.attribute_industry;
            case "military":
                return R.string.attribute_military;
            case "underground":
                return R.string.attribute_underground;
            case "castle":
                return R.string.attribute_castle;
            case "mine":
                return R.string.attribute_mine;
            case "restaurant":
                return R.string.attribute_restaurant;
            case "hospital":
                return R.string.attribute_hospital;
            case "house":
                return R.string.attribute_house;
            default:
                return R.string.attribute_unknown;
        }
    }
}
