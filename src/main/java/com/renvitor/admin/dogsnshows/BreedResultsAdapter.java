/*
 * Lists dog results in a RecyclerView, each row showing the dog's name with its first letter
 * upper-cased, its breed, owner and rank. Each row also gets a strip and badge colour picked from
 * its position. Tapping a row's card starts ActivityShowResults with that dog's details, the
 * trophy id given to the constructor and an award_id of "2". The row view's own clicks go to a
 * static listener set through setOnItemClickListener.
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

public class BreedResultsAdapter extends RecyclerView.Adapter<BreedResultsAdapter.DataObjectHolder> {
    /**
     * Static because DataObjectHolder is a static nested class that reads it directly; setting it
     * on one adapter sets it for all.
     */
    private static MyClickListener myClickListener;
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<DogResults> mDataset;
    private Context mContext;
    private String mTrophyId;

    /**
     * Looks up the row's views once, when the holder is created.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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
        this.myClickListener = myClickListener;
    }

    public BreedResultsAdapter(Context context, ArrayList<DogResults> myDataset, String trohyId) {
        mDataset = myDataset;
        mContext = context;
        mTrophyId = trohyId;
    }

    @Override
    public BreedResultsAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.year_list_item, parent, false);
        // Each new row's text views go through FontChangeCrawler with the bold asset font.
        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(),
                "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) view);

        BreedResultsAdapter.DataObjectHolder dataObjectHolder = new BreedResultsAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(BreedResultsAdapter.DataObjectHolder holder, final int position) {
        // The name needs at least one character, so that "bella" shows as "Bella".
        holder.dog_name.setText(mDataset.get(holder.getAdapterPosition()).getDog_name().
                substring(0,1).toUpperCase() + mDataset.get(holder.getAdapterPosition()).getDog_name().substring(1));
        holder.breed_name.setText(mDataset.get(position).getBreed_name());
        holder.owner_name.setText(mDataset.get(position).getOwner_name());
        holder.rank.setText(mDataset.get(position).getRank());

        // The listener captures this bind's position and reads the extras from mDataset at tap
        // time, not at bind time.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ActivityShowResults.class).putExtra("dog_kci", mDataset.get(position).getKci_number()).putExtra("dog_name", mDataset.get(position).getDog_name()).putExtra("breed_name", mDataset.get(position).getBreed_name())
                        .putExtra("owner_name", mDataset.get(position).getOwner_name()).putExtra("trophy_id", mTrophyId).putExtra("award_id", "2"));
            }
        });

        Drawable drawable = holder.imageView.getBackground();
        GradientDrawable gradientDrawable = null;
        // mutate() gives this view its own drawable state, so the setColor calls below do not
        // recolour other views that share the same background resource.
        if (drawable instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) drawable.mutate();
        }

        for (int i = 0; i < mDataset.size(); i++) {
            // The first matching test wins, so every even position (0, 2, 4…) takes the first
            // colour and never reaches the later tests. Odd positions fall to the %3, %5, %7, %9
            // or %11 tests: 9 takes the %3 colour and 25 the %5 colour. An odd position that
            // matches none, such as 1 or 13, keeps the colours it already has.
            if (position % 2 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#f7b816"));
                gradientDrawable.setColor(Color.parseColor("#f7b816"));
            }else if (position % 3 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#f79d0c"));
                gradientDrawable.setColor(Color.parseColor("#f79d0c"));
            }else if (position % 4 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#05afe8"));
                gradientDrawable.setColor(Color.parseColor("#05afe8"));
            }else if (position % 5 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#d1243b"));
                gradientDrawable.setColor(Color.parseColor("#d1243b"));
            }else if (position % 6 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#fa9c05"));
                gradientDrawable.setColor(Color.parseColor("#fa9c05"));
            }else if (position % 7 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#004f8f"));
                gradientDrawable.setColor(Color.parseColor("#004f8f"));
            }else if (position % 8 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#43008f"));
                gradientDrawable.setColor(Color.parseColor("#43008f"));
            }else if (position % 9 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#e002d9"));
                gradientDrawable.setColor(Color.parseColor("#e002d9"));
            }else if (position % 10 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#000000"));
                gradientDrawable.setColor(Color.parseColor("#000000"));
            }else if (position % 11 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#ff5900"));
                gradientDrawable.setColor(Color.parseColor("#ff5900"));
            }else if (position % 12 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#29e652"));
                gradientDrawable.setColor(Color.parseColor("#29e652"));
            }
        }

    }

    /**
     * Each position is its own view type, so a holder is only reused for that same position, and
     * any colours it keeps belong to it.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The row id is its position, so ids change whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
