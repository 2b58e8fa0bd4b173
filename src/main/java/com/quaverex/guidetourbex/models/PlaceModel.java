/*
 * Immutable holder of one place's fields, with getters only. LocationListFiles.places builds it
 * from list JSON, and the adapters read it to show rows and to fill the "selectedLocation"
 * preferences. Coordinates are doubles, and every other field keeps the text found in the list.
 */
package com.quaverex.guidetourbex.models;

/**
 * One place of a location list, as read from an entry of "places" / "abandoned_places".
 */
public class PlaceModel {

    /**
     * Key under which the place is filed in its list; AddLocationActivity makes it from the
     * current time in milliseconds.
     */
    private final String id;
    private final String access;
    private final String attribute;
    private final String description;
    private final double latitude;
    private final double longitude;
    private final String link;
    private final String title;
    /**
     * Kept as text, not parsed as a date; lists without it get the loader's default.
     */
    private final String lastVisit;
    private final String placeId;

    /**
     * Stores the values as given, without checks. Callers must pass them in this order: latitude
     * before longitude, and link before title.
     */
    public PlaceModel(String id, String access, String attribute, String description, double latitude, double longitude,
                      String link, String title, String lastVisit, String placeId) {
        this.id = id;
        this.access = access;
        this.attribute = attribute;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.link = link;
        this.title = title;
        this.lastVisit = lastVisit;
        this.placeId = placeId;
    }

    public String getId() {
        return id;
    }

    public String getAccess() {
        return access;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getDescription() {
        return description;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getLastVisit() {
        return lastVisit;
    }

    public String getPlaceId() {
        return placeId;
    }
}
