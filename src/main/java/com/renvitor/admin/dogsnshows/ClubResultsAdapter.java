/*
 * Shows a list of ClubResults as cards and opens ActivityShowResultsClub for the tapped show.
 * onCreateViewHolder inflates a row and applies the bold asset font. onBindViewHolder turns the
 * show date into a month abbreviation and day, writes the venue, club, show and judge, colours a
 * strip by position, and sets the card's tap handler. Because every position is its own view type,
 * a holder is only ever reused for the same position.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ClubResultsAdapter extends RecyclerView.Adapter<ClubResultsAdapter.DataObjectHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";

    /**
     * Held by reference from the constructor, so the caller's list is the one indexed by position.
     */
    private ArrayList<ClubResults> mDataset;
    /**
     * Static and shared by every instance: the last listener set through any ClubResultsAdapter
     * receives the item-view taps, and null turns them off.
     */
    private static MyClickListener myClickListener;
    private Context mContext;

    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView show_date;
        TextView show_location;
        TextView show_club_name;
        TextView judge_name;
        TextView show_name;
        CardView cardView;
        LinearLayout linearLayout;

        public DataObjectHolder(View itemView) {
            super(itemView);
            show_date = (TextView) itemView.findViewById(R.id.txt_date);
            show_location = (TextView) itemView.findViewById(R.id.txt_show_location);
            show_club_name = (TextView) itemView.findViewById(R.id.txt_club_name);
            judge_name = (TextView) itemView.findViewById(R.id.txt_judge_name);
            show_name = (TextView) itemView.findViewById(R.id.txt_show_name);
            cardView = (CardView) itemView.findViewById(R.id.cardview);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_colour);

            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, not at bind time.
            if (myClickListener != null) {
                myClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        ClubResultsAdapter.myClickListener = myClickListener;
    }

    public ClubResultsAdapter(Context context, ArrayList<ClubResults> myDataset) {
        mDataset = myDataset;
        mContext = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clubresultsitem, parent, false);
        // Font replacement runs once per created holder; with one view type per position, that
        // means once per position shown.
        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(), "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) view);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // Part 1 must be a two-digit month from 01 to 12 and part 2 the day; for example, month
        // part 03 and day part 07 show as "MAR 07". Any other month matches no branch, and the
        // date text is left unset.
        String date[] = mDataset.get(position).getShowDate().split("-");
        if (date[1].equals("01"))
            holder.show_date.setText("JAN " + date[2]);
        else if (date[1].equals("02"))
            holder.show_date.setText("FEB " + date[2]);
        else if (date[1].equals("03"))
            holder.show_date.setText("MAR " + date[2]);
        else if (date[1].equals("04"))
            holder.show_date.setText("APR " + date[2]);
        else if (date[1].equals("05"))
            holder.show_date.setText("MAY " + date[2]);
        else if (date[1].equals("06"))
            holder.show_date.setText("JUN " + date[2]);
        else if (date[1].equals("07"))
            holder.show_date.setText("JUL " + date[2]);
        else if (date[1].equals("08"))
            holder.show_date.setText("AUG " + date[2]);
        else if (date[1].equals("09"))
            holder.show_date.setText("SEP " + date[2]);
        else if (date[1].equals("10"))
            holder.show_date.setText("OCT " + date[2]);
        else if (date[1].equals("11"))
            holder.show_date.setText("NOV " + date[2]);
        else if (date[1].equals("12"))
            holder.show_date.setText("DEC " + date[2]);
        holder.show_location.setText(mDataset.get(position).getShowVenue());
        // The first character is upper-cased with the default locale and the rest is kept as is;
        // an empty club name throws StringIndexOutOfBoundsException.
        holder.show_club_name.setText(mDataset.get(holder.getAdapterPosition()).getClubName().substring(0, 1).toUpperCase() + mDataset.get(holder.getAdapterPosition()).getClubName().substring(1));
        holder.show_name.setText(mDataset.get(position).getShowName());
        // Both title and name must be non-empty; each gets its first letter upper-cased, and the
        // two are joined by one space. If either is empty, the judge text is not set.
        if (!mDataset.get(position).getJudgeTitle().equals("") && !mDataset.get(position).getJudgeName().equals("")) {
            holder.judge_name.setText(mDataset.get(position).getJudgeTitle().substring(0, 1).toUpperCase() + mDataset.get(position).getJudgeTitle().substring(1) + " " + mDataset.get(position).getJudgeName().substring(0, 1).toUpperCase() + mDataset.get(position).getJudgeName().substring(1));
        }

        // The tap opens ActivityShowResultsClub with the show id, club name, show name and venue
        // as string extras, looked up with the position this bind was given.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ActivityShowResultsClub.class)
                        .putExtra("show_id", mDataset.get(position).getShowId())
                        .putExtra("club_name", mDataset.get(position).getClubName())
                        .putExtra("show_name", mDataset.get(position).getShowName())
                        .putExtra("venue", mDataset.get(position).getShowVenue()));
            }
        });

        // Even positions, 0 included, take the first colour; odd ones take the first divisor that
        // matches among 3, 5, 7, 9 and 11, for example 15 → 3 and 35 → 5; others, such as 1 or 13,
        // get no colour from this block.
        for (int i = 0; i < mDataset.size(); i++) {
            if (position % 2 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#f7b816"));
            } else if (position % 3 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#f79d0c"));
            } else if (position % 4 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#05afe8"));
            } else if (position % 5 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#d1243b"));
            } else if (position % 6 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#fa9c05"));
            } else if (position % 7 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#004f8f"));
            } else if (position % 8 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#43008f"));
            } else if (position % 9 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#e002d9"));
            }
            else if (position % 10 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#000000"));
            } else if (position % 11 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#ff5900"));
            } else if (position % 12 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#29e652"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView hands a recycled
     * holder back only to the same position; onCreateViewHolder ignores viewType and always builds
     * the same layout.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * The id is just the position, so it changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Callback for taps on a row's item view; it receives the row's adapter position and the view.
     */
    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
