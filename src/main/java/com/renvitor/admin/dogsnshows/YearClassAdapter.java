/*
 * Supplies rows for a list or spinner of YearDetails, showing each entry's year name in one text
 * view from R.layout.row_year for both the normal and drop-down views.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class YearClassAdapter extends ArrayAdapter<YearDetails> {

    Context context;
    /**
     * These ids reach only the superclass; both overrides below always inflate R.layout.row_year
     * and fill R.id.lbl_text.
     */
    int resource, textViewResourceId;
    List<YearDetails> items, tempItems, suggestions;


    public YearClassAdapter(Context context, int resource, int textViewResourceId, List<YearDetails> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
    }

    /**
     * Reuses convertView when given, and the font is applied only to newly inflated rows. A null
     * item or a layout without lbl_text leaves the text untouched, so a recycled row keeps its
     * previous year name.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_year, parent, false);
            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(), "CaviarDreams.ttf");
            fontChanger.replaceFonts((ViewGroup) view);
        }
        YearDetails yearDetails = items.get(position);
        if (yearDetails != null) {
            TextView yearNameView = (TextView) view.findViewById(R.id.lbl_text);
            if (yearNameView != null) {
                yearNameView.setText(yearDetails.getYear_name());
            }
        }
        return view;
    }

    /**
     * Same steps as getView, so drop-down rows look identical to the selected row.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_year, parent, false);
            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(), "CaviarDreams.ttf");
            fontChanger.replaceFonts((ViewGroup) view);
        }
        YearDetails yearDetails = items.get(position);
        if (yearDetails != null) {

            TextView yearNameView = (TextView) view.findViewById(R.id.lbl_text);
            if (yearNameView != null) {
                yearNameView.setText(yearDetails.getYear_name());
            }
        }
        return view;
    }
}
