/*
 * The row type comes from typeVersion, and getItemViewType returns the layout id itself, which
 * onCreateViewHolder inflates. One ViewHolder class therefore serves both layouts. Version rows
 * read versions and features at the row's index. Picture rows read imgSrc, imgTitleTxt,
 * imgDescriptionTxt and usedPlaces at that index and open the place through
 * LocationListAdapter.openPlace.
 */
package com.quaverex.guidetourbex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaverex.guidetourbex.R;
import com.quaverex.guidetourbex.models.PlaceModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The home feed. Row i is described by index i of every list: a version row when typeVersion is
 * true, else a picture row.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    ArrayList<String> versions;
    ArrayList<String> features;
    ArrayList<String> imgSrc;
    ArrayList<String> imgTitleTxt;
    ArrayList<String> imgDescriptionTxt;
    /**
     * Its size is the row count. For each index, the lists that row's type reads must reach that
     * index: the version lists for version rows, and the picture lists plus usedPlaces for picture
     * rows.
     */
    ArrayList<Boolean> typeVersion;
    Context context;
    ArrayList<PlaceModel> usedPlaces;

    public MainAdapter(ArrayList<String> versions, ArrayList<String> features, ArrayList<String> imgSrc, ArrayList<String> imgTitleTxt,
                       ArrayList<String> imgDescriptionTxt, ArrayList<Boolean> typeVersion, Context context, ArrayList<PlaceModel> usedPlaces) {
        this.versions = versions;
        this.features = features;
        this.imgSrc = imgSrc;
        this.imgTitleTxt = imgTitleTxt;
        this.imgDescriptionTxt = imgDescriptionTxt;
        this.typeVersion = typeVersion;
        this.context = context;
        this.usedPlaces = usedPlaces;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the layout id as the view type gives RecyclerView separate holder pools for the
        // two layouts, so a holder is only rebound to rows of its own layout.
        return typeVersion.get(position) ? R.layout.item_version : R.layout.item_picture;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (typeVersion.get(position)) {
            holder.version.setText(versions.get(position));
            holder.feature.setText(features.get(position));
            // Returns early, so version rows never touch the picture lists and never get a click
            // listener.
            return;
        }
        // Picasso shows the placeholder while the image loads and also when loading fails.
        Picasso.with(context).load(imgSrc.get(position)).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.image);
        holder.title.setText(imgTitleTxt.get(position));
        holder.description.setText(imgDescriptionTxt.get(position));
        // usedPlaces is indexed by row position, not by picture count, so it holds an entry,
        // possibly null, at each picture row's index. Passing null below also removes a listener
        // left from an earlier bind of the recycled row.
        PlaceModel placeModel = usedPlaces.get(position);
        // A picture row whose place was not found does nothing on a tap.
        holder.itemView.setOnClickListener(placeModel == null ? null : v -> LocationListAdapter.openPlace(context, placeModel, "main"));
    }

    @Override
    public int getItemCount() {
        return typeVersion.size();
    }

    /**
     * Looks up all five views whatever the layout; views the inflated layout lacks stay null and
     * are used only by the row type that has them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView version;
        TextView feature;
        ImageView image;
        TextView title;
        TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            version = itemView.findViewById(R.id.version);
            feature = itemView.findViewById(R.id.feature);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
        }
    }
}
