/*
 * Supplies breed suggestions for a filterable text field. The filter matches the typed text
 * against a full copy of the breed list and replaces the adapter's contents with the matches.
 * getView shows each entry's name in a row_breed layout, and convertResultToString turns a chosen
 * suggestion back into its breed name.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BreedAdapter extends ArrayAdapter<BreedList> {
    Context context;
    int resource, textViewResourceId;
    /**
     * items is the list handed to the superclass and read by getView, tempItems is the full copy
     * that filtering searches, and suggestions holds the latest matches.
     */
    List<BreedList> items, tempItems, suggestions;

    public BreedAdapter(Context context, int resource, int textViewResourceId, List<BreedList> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        tempItems = new ArrayList<BreedList>(items); // separate copy, since filtering clears the adapter's list
        suggestions = new ArrayList<BreedList>();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated and given the asset font only when no view is recycled; a reused view
        // keeps its font and only gets the new name.
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_breed, parent, false);
            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(),
                    "CaviarDreams.ttf");
            fontChanger.replaceFonts((ViewGroup) view);
        }
        BreedList breedList = items.get(position);
        if (breedList != null) {
            TextView lblName = (TextView) view.findViewById(R.id.lbl_name);
            if (lblName != null)
                lblName.setText(breedList.getBreed_name());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((BreedList) resultValue).getBreed_name();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Case-insensitive substring match over the full copy: typing "shep" keeps "German
            // Shepherd". A null constraint returns empty results, whose count of 0 leaves the
            // shown list unchanged.
            if (constraint != null) {
                // Each run, on the Filter's worker thread, fills a new suggestions list, so a list
                // that publishResults is still reading is never changed.
                suggestions = new ArrayList<BreedList>();
                for (BreedList breedList : tempItems) {
                    if (breedList.getBreed_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(breedList);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<BreedList> filterList = (ArrayList<BreedList>) results.values;
            // Only a non-empty result replaces the contents, so text that matches nothing keeps
            // the previous suggestions showing.
            if (results != null && results.count > 0) {
                clear();
                for (BreedList breedList : filterList) {
                    add(breedList);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
