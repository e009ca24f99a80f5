/*
 * Lists the shows the user has entered, one card for each UserEntries in the list the caller
 * passes in. onCreateViewHolder inflates a card and swaps its fonts, and the holder keeps the
 * card's views. onBindViewHolder fills those views and sets the card's tap. The tap passes the
 * tapped entry and its position as extras to the entries screen.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvitor.admin.dogsnshows.Models.UserEntries;

import java.util.ArrayList;

/**
 * One row per show the user has entered: club, show, venue, show date and the paid and unpaid
 * counts. A tap opens ActivityUserEntriesList with that show's entry.
 */
public class UserGivenEntriesAdapter extends RecyclerView.Adapter<UserGivenEntriesAdapter.DataObjectHolder> {

    /**
     * Kept as passed, not copied, so getItemCount, each bind and each tap read the caller's
     * current list.
     */
    private ArrayList<UserEntries> mDataset;
    /**
     * Gives the font assets and starts the next screen when a card is tapped.
     */
    private Context mContext;

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView club_name;
        TextView show_name;
        TextView location;
        TextView show_date;
        TextView paid;
        TextView unpaid;
        CardView cardview;

        public DataObjectHolder(View itemView) {
            super(itemView);
            club_name = (TextView) itemView.findViewById(R.id.txt_club_name);
            show_name = (TextView) itemView.findViewById(R.id.txt_show_name);
            location = (TextView) itemView.findViewById(R.id.txt_location);
            show_date = (TextView) itemView.findViewById(R.id.txt_show_date);
            paid = (TextView) itemView.findViewById(R.id.txt_paid);
            unpaid = (TextView) itemView.findViewById(R.id.txt_unpaid);
            cardview = (CardView) itemView.findViewById(R.id.cardview);
        }
    }

    public UserGivenEntriesAdapter(Context context, ArrayList<UserEntries> myDataset) {
        mDataset = myDataset;
        mContext = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_entries_item, parent, false);
        // Fonts are swapped once for each new card, not on every bind, because RecyclerView reuses
        // holders.
        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(), "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) view);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        UserEntries entries = mDataset.get(position);
        holder.club_name.setText(entries.getClub_name().toUpperCase());
        holder.show_name.setText(entries.getShow_name().toUpperCase());
        holder.location.setText(entries.getEvent_venue().toUpperCase());
        // The show date comes as "yyyy-MM-dd" and is shown as d-M-y, like the show list's
        // closing date; any other form is shown as it came.
        String[] date = entries.getEvent_showdate().split(" ")[0].split("-");
        // For example, "2019-03-15 10:00:00" keeps "2019-03-15", splits into three parts and shows
        // "15-03-2019". A value without exactly two dashes in its first word keeps its raw text.
        if (date.length == 3)
            holder.show_date.setText(date[2] + "-" + date[1] + "-" + date[0]);
        else
            holder.show_date.setText(entries.getEvent_showdate());
        holder.paid.setText("Paid: " + entries.getPaid());
        holder.unpaid.setText("Unpaid: " + entries.getUnpaid());

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry travels as an Intent extra, so UserEntries must be Serializable or
                // Parcelable. The position is the one captured when this card was bound.
                mContext.startActivity(new Intent(mContext, ActivityUserEntriesList.class)
                        .putExtra("EntryList", mDataset.get(position)).putExtra("position", position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
