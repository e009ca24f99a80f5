/*
 * Adapts a list of UserAddress objects to a selection widget, such as a spinner, that has both a
 * closed view and a drop-down. Both views use the row_class layout and print the address as one
 * comma-joined line ending in "-pincode".
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class AddressAdapter extends ArrayAdapter<UserAddress> {
    Context context;
    int resource, textViewResourceId;
    List<UserAddress> items, tempItems,  suggestions;

    /**
     * Keeps its own reference to the same list passed to ArrayAdapter, and both views read their
     * rows from it.
     */
    public AddressAdapter(Context context, int resource, int textViewResourceId, List<UserAddress> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row gets the custom font only when first inflated; a recycled row already has it.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_class, parent, false);
            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(),
                    "CaviarDreams.ttf");
            fontChanger.replaceFonts((ViewGroup) view);

        }
        UserAddress address = items.get(position);
        if (address != null) {
            TextView lblName = (TextView) view.findViewById(R.id.lbl_class);
            // For example, door "12", streets "First Street" and "", city "Springfield" and pin
            // "100001" give "12,First Street,,Springfield-100001", so an empty part still leaves
            // its comma.
            if (lblName != null)
                lblName.setText(address.getUserAddress()+","+address.getStreet1()+","+address.getStreet2()+","+address.getCity()
                +"-"+address.getPinCode());


        }
        return view;
    }


    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_class, parent, false);
        }

        UserAddress address = items.get(position);

        // A null address leaves the label untouched, so a recycled row keeps whatever text it
        // showed before.
        final TextView lblName = ((address != null)) ? (TextView) view.findViewById(R.id.lbl_class) : null;
        if (lblName != null) {
            lblName.setText(address.getUserAddress()+","+address.getStreet1()+","+address.getStreet2()+","+address.getCity()
                +"-"+address.getPinCode());
            // setSingleLine(false) is posted to the label's message queue, so it runs after this
            // call returns and lets a long address wrap in the drop-down.
            lblName.post(new Runnable() {
                @Override
                public void run() {
                    lblName.setSingleLine(false);
                }
            });
        }



        return view;
    }
}
