/*
 * Binds a list of DogResults to rows of the year_list_item layout in a RecyclerView and applies a
 * bundled font to each inflated row. onCreateViewHolder inflates a row and looks up its views, and
 * onBindViewHolder fills them from the list entry, colours the row by its position and sets a card
 * tap that starts ActivityShowResults with the dog's details and the trophy id. Row taps also go
 * to a listener kept in a static field, so every instance of this adapter shares it. Because
 * getItemViewType returns the position, each position counts as its own view type.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class YearResultsAdapter extends RecyclerView.Adapter<YearResultsAdapter.DataObjectHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<DogResults> mDataset;
    /**
     * Static, so setting it through one adapter replaces it for all adapters and holders; null
     * means row taps are ignored.
     */
    private static MyClickListener myClickListener;
    /**
     * Not used for display; it is only forwarded as the trophy_id extra when a card is tapped.
     */
    private String mTrophyId;
    /**
     * Used both to load the font from assets and to start the results activity, so it must be able
     * to start activities.
     */
    private Context mContext;

    /**
     * Caches the row's child views so binding does not search the layout again; every id must
     * exist in year_list_item or the fields stay null.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView dog_name;
        TextView breed_name;
        TextView owner_name;
        TextView rank;
        CardView cardView;
        LinearLayout linearLayout;
        ImageView imageView;

        public DataObjectHolder(View itemView) {
            super(itemView);
            dog_name = (TextView) itemView.findViewById(R.id.txt_dog_name);
            breed_name = (TextView) itemView.findViewById(R.id.txt_breed_name);
            owner_name = (TextView) itemView.findViewById(R.id.txt_owner_name);
            rank = (TextView) itemView.findViewById(R.id.txt_rank);
            cardView = (CardView) itemView.findViewById(R.id.cardview);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_colour);
            imageView = (ImageView) itemView.findViewById(R.id.levelImage);

            Log.i(LOG_TAG, "Adding Listener");
            // The whole row view reports taps to onClick below, separately from the card listener
            // set during binding.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myClickListener != null) {
                // getAdapterPosition is read at tap time, so it reflects moves since binding and
                // can be RecyclerView.NO_POSITION while the layout is being updated.
                myClickListener.onItemClick(getAdapterPosition(), v);
            }

        }
    }

    /**
     * Writes the static field, so the most recently set listener wins across all adapter
     * instances.
     */
    public void setOnItemClickListener(MyClickListener myClickListener) {
        YearResultsAdapter.myClickListener = myClickListener;
    }

    /**
     * Keeps the caller's list itself, not a copy. The fragment passes its own copy of
     * CommonData.dogResults, so another page refilling that list leaves this adapter's rows.
     */
    public YearResultsAdapter(Context mContext, ArrayList<DogResults> myDataset, String mTrophyId) {
        this.mDataset = myDataset;
        this.mContext = mContext;
        this.mTrophyId = mTrophyId;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.year_list_item, parent, false);
        FontChangeCrawler fontChangeCrawler = new FontChangeCrawler(mContext.getAssets(), "CaviarDreams_Bold.ttf");
        // The cast needs the root of year_list_item to be a ViewGroup; the font is applied once
        // per created holder, not on every bind.
        fontChangeCrawler.replaceFonts((ViewGroup) view);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // Upper-cases only the first character and keeps the rest, so "rex" becomes "Rex"; an
        // empty dog name would throw from substring(0, 1).
        holder.dog_name.setText(mDataset.get(holder.getAdapterPosition()).getDog_name().substring(0, 1).toUpperCase() + mDataset.get(holder.getAdapterPosition()).getDog_name().substring(1));
        holder.breed_name.setText(mDataset.get(position).getBreed_name());
        holder.owner_name.setText(mDataset.get(position).getOwner_name());
        holder.rank.setText(mDataset.get(position).getRank());

        // A new listener replaces the old one on every bind, so a reused card never opens an
        // earlier row's dog.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so the extras come from the entry that was
                // bound to this card; award_id is always the literal "1".
                mContext.startActivity(new Intent(mContext, ActivityShowResults.class)
                        .putExtra("dog_kci", mDataset.get(position).getKci_number())
                        .putExtra("dog_name", mDataset.get(position).getDog_name())
                        .putExtra("breed_name", mDataset.get(position).getBreed_name())
                        .putExtra("owner_name", mDataset.get(position).getOwner_name())
                        .putExtra("trophy_id", mTrophyId)
                        .putExtra("award_id", "1")
                );
            }
        });

        int i;
        Drawable drawable = holder.imageView.getBackground();
        GradientDrawable gradientDrawable = null;
        if (drawable instanceof GradientDrawable) {
            // mutate() gives this view its own drawable state, so recolouring it does not change
            // other views that share the same background resource.
            gradientDrawable = (GradientDrawable) drawable.mutate();
        }

        // Row and level image colour are picked from the item position
        for (i = 0; i < mDataset.size(); i++) {
            if (position % 2 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#f7b816"));
                gradientDrawable.setColor(Color.parseColor("#f7b816"));
            } else if (position % 3 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#f79d0c"));
                gradientDrawable.setColor(Color.parseColor("#f79d0c"));
            } else if (position % 4 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#05afe8"));
                gradientDrawable.setColor(Color.parseColor("#05afe8"));

            } else if (position % 5 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#d1243b"));
                gradientDrawable.setColor(Color.parseColor("#d1243b"));
            } else if (position % 6 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#fa9c05"));
                gradientDrawable.setColor(Color.parseColor("#fa9c05"));
            } else if (position % 7 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#004f8f"));
                gradientDrawable.setColor(Color.parseColor("#004f8f"));
            } else if (position % 8 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#43008f"));
                gradientDrawable.setColor(Color.parseColor("#43008f"));
            } else if (position % 9 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#e002d9"));
                gradientDrawable.setColor(Color.parseColor("#e002d9"));
            } else if (position % 10 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#000000"));
                gradientDrawable.setColor(Color.parseColor("#000000"));
            } else if (position % 11 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#ff5900"));
                gradientDrawable.setColor(Color.parseColor("#ff5900"));
            } else if (position % 12 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#29e652"));
                gradientDrawable.setColor(Color.parseColor("#29e652"));
            }
        }
    }


    @Override
    public int getItemCount() {
        // Counts the list held by reference, so it stays in step only if the caller changes that
        // list and then notifies the adapter.
        return mDataset.size();
    }

    /**
     * Receives the adapter position and the tapped row view.
     */
    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only ever
        // reused for the same position and onCreateViewHolder runs at least once per position
        // shown.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it changes whenever rows shift.
        return position;
    }

}
