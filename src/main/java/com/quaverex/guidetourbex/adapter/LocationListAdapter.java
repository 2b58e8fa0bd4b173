/*
 * Binds each PlaceModel of the given list to an item_location row. Distances are computed on every
 * bind from the Location passed in, which callers get from lastLocation. openPlace is shared with
 * MainAdapter: it copies the place into the "selectedLocation" preferences that UniversalLocation
 * reads, then starts that page.
 */
package com.quaverex.guidetourbex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaverex.guidetourbex.R;
import com.quaverex.guidetourbex.UniversalLocation;
import com.quaverex.guidetourbex.models.LocationAttributes;
import com.quaverex.guidetourbex.models.PlaceModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One row a place: title, attribute label and distance in km from currentLocation. A tap opens the
 * place page.
 */
public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.ViewHolder> {

    /**
     * Kept by reference and shown in list order; the screens shown set a new adapter for each new
     * result rather than changing this list.
     */
    ArrayList<PlaceModel> places;
    Location currentLocation;
    Context context;
    /**
     * Tag of the screen that made the adapter, such as "search" or "ownList"; it is stored with
     * each place opened from a row.
     */
    String startedType;

    /**
     * ownList is passed by the callers but no screen needs it here.
     */
    public LocationListAdapter(ArrayList<PlaceModel> places, Location currentLocation, Context context, boolean ownList, String startedType) {
        this.places = places;
        this.currentLocation = currentLocation;
        this.context = context;
        this.startedType = startedType;
    }

    /**
     * The last fix that LocationListActivity saved, or 51.0 / 14.0 if none was ever saved.
     */
    public static Location lastLocation(Context context) {
        // Coordinates are stored as strings, so a stored text that is not a number makes
        // parseDouble throw.
        SharedPreferences locationSharedPreferences = context.getSharedPreferences("location", Context.MODE_PRIVATE);
        Location location = new Location("last");
        location.setLatitude(Double.parseDouble(locationSharedPreferences.getString("lastLat", "51.0")));
        location.setLongitude(Double.parseDouble(locationSharedPreferences.getString("lastLon", "14.0")));
        return location;
    }

    /**
     * Stores the place in "selectedLocation" with the keys MapsActivity.markerClick uses and opens
     * UniversalLocation.
     */
    public static void openPlace(Context context, PlaceModel placeModel, String startedType) {
        // apply updates the in-memory preferences at once, so UniversalLocation's onCreate, which
        // runs after startActivity, already reads the new values.
        context.getSharedPreferences("selectedLocation", Context.MODE_PRIVATE).edit()
                .putString("lat", String.valueOf(placeModel.getLatitude()))
                .putString("lon", String.valueOf(placeModel.getLongitude()))
                .putString("attribute", placeModel.getAttribute())
                .putString("access", placeModel.getAccess())
                .putString("title", placeModel.getTitle())
                .putString("link", placeModel.getLink())
                .putString("description", placeModel.getDescription())
                .putString("id", placeModel.getId())
                .putString("lastVisit", placeModel.getLastVisit())
                .putString("placeId", placeModel.getPlaceId())
                .putString("startedType", startedType)
                .apply();
        context.startActivity(new Intent(context, UniversalLocation.class));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_location, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlaceModel placeModel = places.get(position);
        // The provider name only labels the Location; distanceTo uses just the latitude and
        // longitude set here.
        Location placeLocation = new Location("place");
        placeLocation.setLatitude(placeModel.getLatitude());
        placeLocation.setLongitude(placeModel.getLongitude());

        holder.title.setText(placeModel.getTitle());
        holder.attribute.setText(new LocationAttributes().getResourceString(placeModel.getAttribute()));
        // distanceTo gives metres as a float, which is divided by 1000 and shown with one decimal;
        // Locale.US keeps a dot as the decimal sign. Example: 12340 m shows as "12.3 km".
        holder.distance.setText(String.format(Locale.US, "%.1f km", currentLocation.distanceTo(placeLocation) / 1000));
        // The listener is set again on every bind, so a recycled row always opens the place it now
        // shows.
        holder.itemView.setOnClickListener(v -> openPlace(context, placeModel, startedType));
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    /**
     * Looks up the three text views once per row, so binding does no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView attribute;
        TextView distance;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            attribute = itemView.findViewById(R.id.attribute);
            distance = itemView.findViewById(R.id.distance);
        }
    }
}
