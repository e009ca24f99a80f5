/*
 * Shows a list of ads as cards, each with its title, breed and city in upper case and its front
 * image loaded by Glide. Tapping the card or the thumbnail opens ActivityLitterDetails with the
 * item's id as "LitterID" and its breed name. A separate listener, set through
 * setOnItemClickListener, is told of taps on the whole row.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvitor.admin.dogsnshows.Models.AddList;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AddAdapter extends RecyclerView.Adapter<AddAdapter.DataObjectHolder> {

    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<AddList> mDataset;
    /**
     * Static, so one listener is shared by every AddAdapter and every holder; setting it on any
     * instance replaces it for all of them.
     */
    private static MyClickListener myClickListener;
    private Context mContext;

    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView add_title, add_location, add_breed;
        ImageView add_image;
        CardView cardview;

        public DataObjectHolder(View itemView) {
            super(itemView);

            add_image=(ImageView)itemView.findViewById(R.id.thumbnail);

            add_title = (TextView) itemView.findViewById(R.id.add_title);
            add_breed = (TextView) itemView.findViewById(R.id.add_breed);
            add_location = (TextView) itemView.findViewById(R.id.add_location);

            cardview=(CardView)itemView.findViewById(R.id.card_view);

            Log.i(LOG_TAG, "Adding Listener");

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set. getAdapterPosition is read at tap time, so
            // it gives the row's current position, or RecyclerView.NO_POSITION (-1) if the row no
            // longer maps to an item.
            if (myClickListener != null) {
                myClickListener.onItemClick(getAdapterPosition(), v);
            }

        }
    }
    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }
    public static interface MyClickListener {
        public void onItemClick(int position, View v);
    }
    public AddAdapter(Context context,ArrayList<AddList> myDataset) {
        mDataset = myDataset;
        mContext=context;
    }
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_add, parent, false);
        // The bold font is applied once per inflated row, not on every bind, because recycled rows
        // keep the fonts already set on them.
        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(), "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) view);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {


        // Each getter's result is upper-cased before display, so none of the three getters may
        // return null here.
        holder.add_title.setText(mDataset.get(position).getAd_title().toUpperCase());

        holder.add_breed.setText(mDataset.get(position).getBreed_name().toUpperCase());

        holder.add_location.setText(mDataset.get(position).getCity().toUpperCase());
        Glide.with(mContext)
                .load(mDataset.get(position).getFront_image())
                .into(holder.add_image);
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound. The thumbnail's handler
                // below builds the same intent.
                mContext.startActivity(new Intent(mContext, ActivityLitterDetails.class).putExtra("LitterID", mDataset.get(position).getId())
                        .putExtra("breed_name", mDataset.get(position).getBreed_name()));
            }
        });
        holder.add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ActivityLitterDetails.class).putExtra("LitterID", mDataset.get(position).getId())
                        .putExtra("breed_name", mDataset.get(position).getBreed_name()));
            }
        });
    }
    @Override
    public int getItemCount() {
        // The list given to the constructor is kept by reference, so later changes to it show up
        // after a notify call.
        return mDataset.size();
    }


}
