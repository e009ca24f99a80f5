/*
 * Lists the user's saved addresses as cards showing the door number, first street line and "city :
 * pincode". Tapping a card opens ActivityManageAddress with the whole UserAddress in the intent as
 * "Address_Details". Each card also gets a colour strip picked only from its list position, so the
 * same position always gets the same colour.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Public and held by reference, so code holding the adapter can change this list directly; a
     * notify call afterwards is what makes the RecyclerView show the change.
     */
    public List<UserAddress> addresstList;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView doorNumber, address, city, pincode;
        public RelativeLayout viewBackground;
        public LinearLayout viewForeground,linearLayout;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            doorNumber = (TextView) view.findViewById(R.id.txt_doornumber);
            address = (TextView) view.findViewById(R.id.txt_address);
            city = (TextView) view.findViewById(R.id.txt_city);
            viewForeground = (LinearLayout) view.findViewById(R.id.view_foreground);
            cardView = (CardView) view.findViewById(R.id.cardview);
            // The strip whose background colour onBindViewHolder sets from the row's position.
            linearLayout = (LinearLayout) view.findViewById(R.id.layout_colour);

        }
    }


    public AddressListAdapter(Context context, List<UserAddress> addresstList) {
        this.context = context;
        this.addresstList = addresstList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_list_item, parent, false);
        // The bold font is applied once per inflated row, not on every bind.
        FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(), "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) itemView);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        UserAddress address = addresstList.get(position);

        holder.doorNumber.setText(address.getUserAddress());
        holder.address.setText(address.getStreet1());
        // For example, city "Springfield" and pin "100001" show as "Springfield : 100001".
        holder.city.setText(address.getCity()+" : "+address.getPinCode());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at tap time with the bound position, so it must still hold an
                // item there. The object goes in as a Serializable or Parcelable extra, as
                // putExtra accepts only those for objects.
                context.startActivity(new Intent(context, ActivityManageAddress.class)
                        .putExtra("Address_Details", addresstList.get(position)));

            }
        });
        // The choice depends only on position, never on i, so each pass sets the same colour and
        // the result equals a single pass.
        for (int i=0;i<addresstList.size();i++){
        // The first matching divisor decides the colour. Every even position takes the first
        // colour; for example, position 15 matches 3 before 5. Positions with no matching divisor,
        // such as 1 or 13, take the row layout's own, none, so a recycled row drops its old one.
        if(position % 2 == 0){
            holder.linearLayout.setBackgroundColor(Color.parseColor("#f7b816"));
        }
        else if(position % 3 == 0){
            // Reached for odd multiples of 3, such as 9, where 9 % 2 is 1 and 9 % 3 is 0; position
            // 25 instead falls past 2, 3 and 4 to the 5 branch, and position 0 takes the first
            // colour.
            holder.linearLayout.setBackgroundColor(Color.parseColor("#f79d0c"));
        }
        else if(position % 4 == 0){
            holder.linearLayout.setBackgroundColor(Color.parseColor("#05afe8"));
        }
            else if(position % 5 == 0){
            holder.linearLayout.setBackgroundColor(Color.parseColor("#d1243b"));
        }
        else if(position % 6 == 0){
            holder.linearLayout.setBackgroundColor(Color.parseColor("#fa9c05"));
        }
            else if(position % 7 == 0){
            holder.linearLayout.setBackgroundColor(Color.parseColor("#004f8f"));
        }
        else if(position % 8 == 0){
            holder.linearLayout.setBackgroundColor(Color.parseColor("#43008f"));
        }
            else if(position % 9 == 0){
            holder.linearLayout.setBackgroundColor(Color.parseColor("#e002d9"));
        }
            else if(position % 10 == 0){
            holder.linearLayout.setBackgroundColor(Color.parseColor("#000000"));
        }
            else if(position % 11 == 0){
            holder.linearLayout.setBackgroundColor(Color.parseColor("#ff5900"));
        }
        else if(position % 12 == 0){
            holder.linearLayout.setBackgroundColor(Color.parseColor("#29e652"));
        }
        else {
            holder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        }
    }

    @Override
    public int getItemCount() {
        return addresstList.size();
    }
}
