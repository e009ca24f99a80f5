/*
 * Shows a list of ShowDetails as cards, one row per show, and decides where a tap on a card leads.
 * onCreateViewHolder inflates a row and applies the bold asset font once per holder.
 * onBindViewHolder then writes the club, show, venue, prices and dates, colours the date and title
 * blocks by position, and installs the card's tap handler. A tap reads the title block's colour
 * back into the shared color field, checks the registration opening date and the club message, and
 * then either shows a notice or opens ActivityEligibleDogList with the show and that colour.
 */
package com.renvitor.admin.dogsnshows;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ClubListAdapter extends RecyclerView.Adapter<ClubListAdapter.DataObjectHolder> {
    /**
     * Tag for the log line written each time a holder is built.
     */
    private static String LOG_TAG = "MyRecyclerViewAdapter";

    /**
     * Held by reference from the constructor, so the caller's list and this adapter share every
     * insert and removal, and positions index straight into it.
     */
    private ArrayList<ShowDetails> mDataset;
    /**
     * Static, so the listener set through any ClubListAdapter is the one that every holder of
     * every instance calls; while it is null, taps on the item view do nothing.
     */
    private static MyClickListener myClickListener;
    /**
     * Used to load the font asset, build dialogs and start the next activity, so it must be a
     * context that can show dialogs, such as an activity.
     */
    private Context mContext;
    /**
     * Colour of the most recently tapped card's title block, written by the tap handler and sent
     * as the "colour" extra; it starts at 0 and keeps its last value when a title background is
     * not a plain colour.
     */
    private int color = 0;

    /**
     * Looks up the row's views once per holder so that binding does no lookups; its own click
     * handler forwards item-view taps to the static listener.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView club_name;
        TextView show_name;
        TextView location;
        TextView show_closing_date;
        TextView price_indian;
        TextView price_all_breed;
        TextView month;
        TextView day;
        TextView year;
        LinearLayout mLayoutMonth;
        LinearLayout mLayoutDay;
        LinearLayout mLayoutYear;
        RelativeLayout mLayoutTitle;
        CardView cardview;

        public DataObjectHolder(View itemView) {
            super(itemView);
            club_name = (TextView) itemView.findViewById(R.id.txt_club_name);
            show_name = (TextView) itemView.findViewById(R.id.txt_show_name);
            location = (TextView) itemView.findViewById(R.id.txt_location);
            show_closing_date = (TextView) itemView.findViewById(R.id.txt_show_closing_date);
            price_indian = (TextView) itemView.findViewById(R.id.txt_price_indian);
            price_all_breed = (TextView) itemView.findViewById(R.id.txt_price_all_breed);
            month = (TextView) itemView.findViewById(R.id.txt_month);
            day = (TextView) itemView.findViewById(R.id.txt_day);
            year = (TextView) itemView.findViewById(R.id.txt_year);
            mLayoutMonth = (LinearLayout) itemView.findViewById(R.id.layout_month);
            mLayoutDay = (LinearLayout) itemView.findViewById(R.id.layout_day);
            mLayoutYear = (LinearLayout) itemView.findViewById(R.id.layout_year);
            mLayoutTitle = (RelativeLayout) itemView.findViewById(R.id.layout_title);
            cardview = (CardView) itemView.findViewById(R.id.cardview);

            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so the listener gets the row's current index,
            // which can be RecyclerView.NO_POSITION while that index is not yet known.
            if (myClickListener != null)
                myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    /**
     * Replaces the listener for all instances, since the field is static; passing null stops the
     * forwarding.
     */
    public void setOnItemClickListener(MyClickListener myClickListener) {
        ClubListAdapter.myClickListener = myClickListener;
    }

    public ClubListAdapter(Context context, ArrayList<ShowDetails> myDataset) {
        mDataset = myDataset;
        mContext = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_club_row, parent, false);
        // A new FontChangeCrawler is run over each freshly inflated row with the
        // CaviarDreams_Bold.ttf asset; this happens once per created holder, not once per bind,
        // and the cast needs the root of the row layout to be a ViewGroup.
        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(), "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) view);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // Each text is upper-cased with the default locale; a null club name, show name or venue
        // throws here.
        holder.club_name.setText(mDataset.get(position).getClub_name().toUpperCase());
        holder.show_name.setText(mDataset.get(position).getShow_name().toUpperCase());

        holder.location.setText(mDataset.get(position).getEvent_venue().toUpperCase());
        // Only the first payment entry is read, so the payment list must hold at least one. The
        // Indian price shows "Free" only for the exact string "0"; "00" or "0.00" would show as
        // "Rs 00" or "Rs 0.00".
        if (mDataset.get(position).getPayment().get(0).getInd_dog_price().equals("0"))
            holder.price_indian.setText("Free");
        else
            holder.price_indian.setText("Rs " + mDataset.get(position).getPayment().get(0).getInd_dog_price().toUpperCase());
        // The all-breed price is shown as given, with no "Free" case and no currency prefix.
        holder.price_all_breed.setText(mDataset.get(position).getPayment().get(0).getDog_price().toUpperCase());

        // The closing date is cut at its first space and its dashed parts are reversed, so a value
        // shaped yyyy-MM-dd HH:mm:ss shows as dd-MM-yyyy; a date part with fewer than two dashes
        // throws ArrayIndexOutOfBoundsException.
        String[] date_temp = mDataset.get(position).getEvent_registration_closing_date().split(" ");
        String[] date = date_temp[0].split("-");
        holder.show_closing_date.setText((date[2]+"-"+date[1]+"-"+date[0]));

        // Part 1 of the show date must be a two-digit month from 01 to 12; any other value matches
        // no branch and leaves the month text as it was.
        String[] date_temp1 = mDataset.get(position).getEvent_showdate().split("-");
        if (date_temp1[1].equals("01"))
            holder.month.setText("JAN");
        else if (date_temp1[1].equals("02"))
            holder.month.setText("FEB");
        else if (date_temp1[1].equals("03"))
            holder.month.setText("MAR");
        else if (date_temp1[1].equals("04"))
            holder.month.setText("APR");
        else if (date_temp1[1].equals("05"))
            holder.month.setText("MAY");
        else if (date_temp1[1].equals("06"))
            holder.month.setText("JUN");
        else if (date_temp1[1].equals("07"))
            holder.month.setText("JUL");
        else if (date_temp1[1].equals("08"))
            holder.month.setText("AUG");
        else if (date_temp1[1].equals("09"))
            holder.month.setText("SEP");
        else if (date_temp1[1].equals("10"))
            holder.month.setText("OCT");
        else if (date_temp1[1].equals("11"))
            holder.month.setText("NOV");
        else if (date_temp1[1].equals("12"))
            holder.month.setText("DEC");

        // Day and year are shown exactly as written in the string, so a zero-padded day keeps its
        // leading zero.
        holder.day.setText(date_temp1[2]);
        holder.year.setText(date_temp1[0]);

        // The listener is replaced on each bind. A tap reads the holder's position at that time, so
        // rows inserted or removed since the bind do not shift it onto another show.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This position is captured when the card is tapped and is used again if Proceed
                // is pressed later.
                final int position = holder.getAdapterPosition();
                // Bind sets the title block with setBackgroundColor, which leaves a ColorDrawable,
                // so the colour chosen for this position is normally the one read back here.
                Drawable background = holder.mLayoutTitle.getBackground();
                if (background instanceof ColorDrawable)
                    color = ((ColorDrawable) background).getColor();
                // The pattern has no time part, and parse reads from the start of the string, so
                // trailing text such as a time is ignored and the result is midnight in the
                // device's time zone. On the opening day itself that midnight has already passed,
                // so the card opens.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = format.parse(mDataset.get(position).getEvent_registration_opening_date());
                    System.out.println(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // An opening date later than now blocks navigation and only shows a notice; an
                // empty or unreadable one does not.
                if (date != null && date.after(new Date())) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    alertDialogBuilder.setMessage("Registration not opened yet");
                    alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // The dialog is not cancellable, so it closes only through its button; Ok has
                    // an empty handler because tapping the button by itself dismisses the dialog.
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                } else {
                    // A non-empty club message is shown first and navigation waits for Proceed,
                    // while Cancel only closes the dialog. A null or empty message opens the next
                    // screen at once.
                    if (mDataset.get(position).getClub_msg()!=null&& mDataset.get(position).getClub_msg().length()>0) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                        alertDialogBuilder.setMessage(mDataset.get(position).getClub_msg());
                        alertDialogBuilder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Putting the ShowDetails object as an extra requires it to be
                                // Serializable or Parcelable; the next screen receives it under
                                // "club_details" and the colour under "colour".
                                mContext.startActivity(new Intent(mContext, ActivityEligibleDogList.class).putExtra("club_details", mDataset.get(position)).putExtra("colour", color));
                            }
                        });
                        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else {
                        // Same target and extras as Proceed above, without the message step.
                        mContext.startActivity(new Intent(mContext, ActivityEligibleDogList.class).putExtra("club_details", mDataset.get(position)).putExtra("colour", color));
                    }
                }
            }
        });

        for (int i = 0; i < mDataset.size(); i++) {
            // Even positions, 0 included, always take the first colour; an odd position takes the
            // first matching divisor among 3, 5, 7, 9 and 11, e.g. 9 → 3, 25 → 5, 49 → 7; any other,
            // such as 1 or 13, takes the row layout's own colour, so a recycled row drops its old one.
            if (position % 2 == 0) {
                // The four date and title blocks always get the same colour together; the title
                // block's colour is the one a later tap reads into color.
                holder.mLayoutMonth.setBackgroundColor(Color.parseColor("#f7b816"));
                holder.mLayoutDay.setBackgroundColor(Color.parseColor("#f7b816"));
                holder.mLayoutYear.setBackgroundColor(Color.parseColor("#f7b816"));
                holder.mLayoutTitle.setBackgroundColor(Color.parseColor("#f7b816"));
            } else if (position % 3 == 0) {
                holder.mLayoutMonth.setBackgroundColor(Color.parseColor("#f79d0c"));
                holder.mLayoutDay.setBackgroundColor(Color.parseColor("#f79d0c"));
                holder.mLayoutYear.setBackgroundColor(Color.parseColor("#f79d0c"));
                holder.mLayoutTitle.setBackgroundColor(Color.parseColor("#f79d0c"));
            } else if (position % 4 == 0) {
                holder.mLayoutMonth.setBackgroundColor(Color.parseColor("#05afe8"));
                holder.mLayoutDay.setBackgroundColor(Color.parseColor("#05afe8"));
                holder.mLayoutYear.setBackgroundColor(Color.parseColor("#05afe8"));
                holder.mLayoutTitle.setBackgroundColor(Color.parseColor("#05afe8"));
            } else if (position % 5 == 0) {
                holder.mLayoutMonth.setBackgroundColor(Color.parseColor("#d1243b"));
                holder.mLayoutDay.setBackgroundColor(Color.parseColor("#d1243b"));
                holder.mLayoutYear.setBackgroundColor(Color.parseColor("#d1243b"));
                holder.mLayoutTitle.setBackgroundColor(Color.parseColor("#d1243b"));
            } else if (position % 6 == 0) {
                holder.mLayoutMonth.setBackgroundColor(Color.parseColor("#fa9c05"));
                holder.mLayoutDay.setBackgroundColor(Color.parseColor("#fa9c05"));
                holder.mLayoutYear.setBackgroundColor(Color.parseColor("#fa9c05"));
                holder.mLayoutTitle.setBackgroundColor(Color.parseColor("#fa9c05"));
            } else if (position % 7 == 0) {
                holder.mLayoutMonth.setBackgroundColor(Color.parseColor("#004f8f"));
                holder.mLayoutDay.setBackgroundColor(Color.parseColor("#004f8f"));
                holder.mLayoutYear.setBackgroundColor(Color.parseColor("#004f8f"));
                holder.mLayoutTitle.setBackgroundColor(Color.parseColor("#004f8f"));
            } else if (position % 8 == 0) {
                holder.mLayoutMonth.setBackgroundColor(Color.parseColor("#43008f"));
                holder.mLayoutDay.setBackgroundColor(Color.parseColor("#43008f"));
                holder.mLayoutYear.setBackgroundColor(Color.parseColor("#43008f"));
                holder.mLayoutTitle.setBackgroundColor(Color.parseColor("#43008f"));
            } else if (position % 9 == 0) {
                holder.mLayoutMonth.setBackgroundColor(Color.parseColor("#e002d9"));
                holder.mLayoutDay.setBackgroundColor(Color.parseColor("#e002d9"));
                holder.mLayoutYear.setBackgroundColor(Color.parseColor("#e002d9"));
                holder.mLayoutTitle.setBackgroundColor(Color.parseColor("#e002d9"));
            }
            else if (position % 10 == 0) {
                holder.mLayoutMonth.setBackgroundColor(Color.parseColor("#4D4D4D"));
                holder.mLayoutDay.setBackgroundColor(Color.parseColor("#4D4D4D"));
                holder.mLayoutYear.setBackgroundColor(Color.parseColor("#4D4D4D"));
                holder.mLayoutTitle.setBackgroundColor(Color.parseColor("#4D4D4D"));
            } else if (position % 11 == 0) {
                holder.mLayoutMonth.setBackgroundColor(Color.parseColor("#ff5900"));
                holder.mLayoutDay.setBackgroundColor(Color.parseColor("#ff5900"));
                holder.mLayoutYear.setBackgroundColor(Color.parseColor("#ff5900"));
                holder.mLayoutTitle.setBackgroundColor(Color.parseColor("#ff5900"));
            } else if (position % 12 == 0) {
                holder.mLayoutMonth.setBackgroundColor(Color.parseColor("#29e652"));
                holder.mLayoutDay.setBackgroundColor(Color.parseColor("#29e652"));
                holder.mLayoutYear.setBackgroundColor(Color.parseColor("#29e652"));
                holder.mLayoutTitle.setBackgroundColor(Color.parseColor("#29e652"));
            } else {
                holder.mLayoutMonth.setBackgroundColor(Color.parseColor("#05afe8"));
                holder.mLayoutDay.setBackgroundColor(Color.parseColor("#05afe8"));
                holder.mLayoutYear.setBackgroundColor(Color.parseColor("#05afe8"));
                holder.mLayoutTitle.setBackgroundColor(Color.parseColor("#05afe8"));
            }
        }
    }

    /**
     * index must be from 0 to the list size. Only the new row is announced, so rows below it shift
     * without being rebound and keep the colours chosen for their old positions until they are
     * bound again.
     */
    public void addItem(ShowDetails dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * Removes the item from the shared list and then announces the removal; index must be a valid
     * position.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Callback for taps on a row's item view; it receives the adapter position and the tapped
     * view.
     */
    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
