/*
 * Shows a list of DogResults in a RecyclerView, one card each with dog name, breed, owner and
 * rank, plus a colour chosen from the row position. Rows are bound from the list given to the
 * constructor. Tapping a card opens ActivityShowResults with that dog's details and the trophy id
 * supplied at construction. A separate whole-row click path goes through a static MyClickListener,
 * which is shared by every instance of this adapter.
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

public class IndianBreedResultsAdapter extends RecyclerView.Adapter<IndianBreedResultsAdapter.DataObjectHolder> {
    private ArrayList<DogResults> mDataset;
    /**
     * Static, so setting it on any adapter replaces it for all adapters and for every holder they
     * have created.
     */
    private static MyClickListener myClickListener;
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private Context mContext;
    private String mTrophyId;

    /**
     * Holds the views of one year_list_item row. The row forwards its own clicks to
     * myClickListener with the holder's current adapter position, which is
     * RecyclerView.NO_POSITION (-1) while the row is being removed.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView dog_name,breed_name,owner_name,rank;
        CardView cardView;
        LinearLayout linearLayout;
        ImageView imageView;

        public DataObjectHolder(View itemView) {
            super(itemView);
            dog_name = (TextView) itemView.findViewById(R.id.txt_dog_name);
            breed_name = (TextView) itemView.findViewById(R.id.txt_breed_name);
            owner_name = (TextView) itemView.findViewById(R.id.txt_owner_name);
            rank = (TextView) itemView.findViewById(R.id.txt_rank);
            cardView = (CardView)itemView.findViewById(R.id.cardview);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_colour);
            imageView = (ImageView) itemView.findViewById(R.id.levelImage);

            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myClickListener != null) {
                myClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        // Assigns the static field through the instance, so the listener applies to every adapter.
        this.myClickListener = myClickListener;
    }

    public IndianBreedResultsAdapter(Context context, ArrayList<DogResults> myDataset, String trophyId) {
        mDataset = myDataset;
        this.mContext = context;
        this.mTrophyId = trophyId;
    }

    @Override
    public IndianBreedResultsAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.year_list_item, parent, false);

        // Fonts are applied once, when the row is inflated; later binds reuse this view and keep
        // them.
        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(),"CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup)view);

        IndianBreedResultsAdapter.DataObjectHolder dataObjectHolder = new IndianBreedResultsAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(IndianBreedResultsAdapter.DataObjectHolder holder, final int position) {
        // Upper-cases only the first character, so "rex" becomes "Rex". An empty dog name makes
        // substring(0, 1) throw StringIndexOutOfBoundsException.
        holder.dog_name.setText(mDataset.get(holder.getAdapterPosition()).getDog_name().substring(0, 1).toUpperCase() + mDataset.get(holder.getAdapterPosition()).getDog_name().substring(1));
        holder.breed_name.setText(mDataset.get(holder.getAdapterPosition()).getBreed_name());
        holder.owner_name.setText(mDataset.get(holder.getAdapterPosition()).getOwner_name());
        holder.rank.setText(mDataset.get(holder.getAdapterPosition()).getRank());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the position captured at bind time, while the texts above use
                // getAdapterPosition; the two match until the list changes without a rebind. The
                // award id sent is always "3".
                mContext.startActivity(new Intent(mContext, ActivityShowResults.class)
                        .putExtra("dog_kci", mDataset.get(position).getKci_number())
                        .putExtra("dog_name", mDataset.get(position).getDog_name())
                        .putExtra("breed_name", mDataset.get(position).getBreed_name())
                        .putExtra("owner_name", mDataset.get(position).getOwner_name())
                        .putExtra("trophy_id", mTrophyId)
                        .putExtra("award_id", "3"));

            }
        });

        Drawable background = holder.imageView.getBackground();
        GradientDrawable shapeDrawable = null;
        if (background instanceof GradientDrawable) {
            // mutate gives this row its own drawable state, so changing its colour does not
            // recolour other rows built from the same resource.
            shapeDrawable = (GradientDrawable) background.mutate();
        }
        for (int i = 0; i < mDataset.size(); i++) {
            // The first matching rule wins, and the choice depends only on position. Even
            // positions always take the first colour; 3 and 9 take the second; 25 takes the %5
            // colour; 7 the %7 colour; 11 the %11 colour. Positions such as 1 or 13 match no rule,
            // so no colour is set for them here.
            if (position % 2 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#f7b816"));
                shapeDrawable.setColor(Color.parseColor("#f7b816"));
            } else if (position % 3 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#f79d0c"));
                shapeDrawable.setColor(Color.parseColor("#f79d0c"));
            } else if (position % 4 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#05afe8"));
                shapeDrawable.setColor(Color.parseColor("#05afe8"));
            } else if (position % 5 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#d1243b"));
                shapeDrawable.setColor(Color.parseColor("#d1243b"));
            } else if (position % 6 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#fa9c05"));
                shapeDrawable.setColor(Color.parseColor("#fa9c05"));
            } else if (position % 7 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#004f8f"));
                shapeDrawable.setColor(Color.parseColor("#004f8f"));
            } else if (position % 8 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#43008f"));
                shapeDrawable.setColor(Color.parseColor("#43008f"));
            } else if (position % 9 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#e002d9"));
                shapeDrawable.setColor(Color.parseColor("#e002d9"));
            } else if (position % 10 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#000000"));
                shapeDrawable.setColor(Color.parseColor("#000000"));
            } else if (position % 11 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#ff5900"));
                shapeDrawable.setColor(Color.parseColor("#ff5900"));
            } else if (position % 12 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#29e652"));
                shapeDrawable.setColor(Color.parseColor("#29e652"));
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position, and onCreateViewHolder runs once for each distinct position shown.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Callback for whole-row clicks; position is the holder's adapter position at the moment of
     * the click.
     */
    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
