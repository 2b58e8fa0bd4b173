package com.quaverex.guidetourbex;

import android.content.Context;

import com.quaverex.guidetourbex.models.PlaceModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the own location lists: one file a list in the app's storage, in the layout of
 * secret-places.json, so that import and export need no conversion.
 */
public class LocationListFiles {

    static File file(Context context, String name) {
        File folder = new File(context.getFilesDir(), "lists");
        folder.mkdirs();
        return new File(folder, name + ".json");
    }

    /**
     * The names of the own lists, sorted.
     */
    static ArrayList<String> names(Context context) {
        ArrayList<String> names = new ArrayList<>();
        for (String fileName : file(context, "").getParentFile().list())
            names.add(fileName.substring(0, fileName.length() - ".json".length()));
        Collections.sort(names);
        return names;
    }

    static String read(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null)
            stringBuilder.append(line).append('\n');
        bufferedReader.close();
        return stringBuilder.toString();
    }

    static String read(Context context, String name) throws IOException {
        return read(new FileInputStream(file(context, name)));
    }

    static void write(Context context, String name, String text) throws IOException {
        FileWriter fileWriter = new FileWriter(file(context, name));
        fileWriter.write(text);
        fileWriter.close();
    }

    /**
     * The places of a list's text. "lastVisit" and "placeId" get the asset loaders' defaults; any
     * other missing field, or text in another layout, throws JSONException.
     */
    static ArrayList<PlaceModel> places(String text) throws JSONException {
        JSONObject type = new JSONObject(text).getJSONObject("places").getJSONObject("abandoned_places");
        ArrayList<PlaceModel> places = new ArrayList<>();
        Iterator<String> keys = type.keys();
        while (keys.hasNext()) {
            JSONObject place = type.getJSONObject(keys.next());
            places.add(new PlaceModel(place.getString("id"), place.getString("access"), place.getString("attribute"),
                    place.getString("description"), place.getDouble("latitude"), place.getDouble("longitude"),
                    place.getString("link"), place.getString("title"), place.optString("lastVisit", "21.04.2020"),
                    place.optString("placeId", "SSSSS")));
        }
        return places;
    }

    /**
     * Adds the place under its id to the named list, which is made if it is new.
     */
    static void add(Context context, String name, JSONObject place) throws IOException, JSONException {
        JSONObject list = file(context, name).exists() ? new JSONObject(read(context, name))
                : new JSONObject().put("places", new JSONObject().put("abandoned_places", new JSONObject()));
        list.getJSONObject("places").getJSONObject("abandoned_places").put(place.getString("id"), place);
        write(context, name, list.toString(2));
    }
}
