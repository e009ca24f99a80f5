/*
 * Supplies the rows of a class list widget, such as a spinner, from a list of DogClassDetails. The
 * closed view and each drop-down row are drawn from the same row_class layout. getView and
 * getDropDownView share one rendering: reuse or inflate a row, apply the CaviarDreams font to a
 * freshly built row, then fill the lbl_class label from the item at the requested position.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class DogClassAdapter extends ArrayAdapter<DogClassDetails> {
Context context;
    int resource, textViewResourceId;
    /**
     * items holds the list given to the constructor, the same list handed to the ArrayAdapter
     * superclass, so both read the same entries.
     */
    List<DogClassDetails> items, tempItems, suggestions;

    public DogClassAdapter(Context context, int resource, int textViewResourceId, List<DogClassDetails> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Fonts are replaced only on freshly inflated rows; a recycled convertView already carries
        // the font from when it was first built.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_class, parent, false);

            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(), "CaviarDreams.ttf");
            fontChanger.replaceFonts((ViewGroup) view);
        }
        DogClassDetails dogClass = items.get(position);
        if (dogClass != null) {
            TextView lblName = (TextView) view.findViewById(R.id.lbl_class);
            if (lblName != null) {
                // The "Select Class" placeholder is shown as is; any other entry reads
                // name-dash-value, e.g. name "Open" and value "A" give "Open-A". classValue must
                // not be null, since equals is called on it.
                if (dogClass.getClassValue().equals("Select Class")){
                    lblName.setText(dogClass.getClassValue());
                }
                else {
                    lblName.setText(dogClass.getClassName() + "-" + dogClass.getClassValue());
                }

            }


        }

        return view;
    }

    /**
     * Draws each drop-down row exactly as getView draws the closed view, so the open list and the
     * chosen item read the same.
     */
    @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_class, parent, false);

            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(), "CaviarDreams.ttf");
            fontChanger.replaceFonts((ViewGroup) view);
        }
        DogClassDetails dogClass = items.get(position);
        if (dogClass != null) {
            TextView lblName = (TextView) view.findViewById(R.id.lbl_class);
            if (lblName != null) {
                if (dogClass.getClassValue().equals("Select Class")){
                    lblName.setText(dogClass.getClassValue());
                }
                else {
                    lblName.setText(dogClass.getClassName() + "-" + dogClass.getClassValue());
                }
            }


        }

        return view;
    }
}
