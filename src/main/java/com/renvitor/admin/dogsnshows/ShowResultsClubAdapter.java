/*
 * Shows a list of ShowResults as cards in a RecyclerView, with the award, dog, breed, owner and
 * points of each result. Rows are inflated and given the bold asset font in onCreateViewHolder,
 * their views are looked up once in the holder, and onBindViewHolder fills them per position and
 * picks the colour of the row's band and level image from the divisors of the position. Row clicks
 * go through a listener held in a static field that every instance of this adapter shares.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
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

public class ShowResultsClubAdapter extends RecyclerView.Adapter<ShowResultsClubAdapter.DataObjectHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<ShowResults> mDataset;
    /**
     * Read at click time, so a listener set after rows are built still receives their clicks.
     */
    private static MyClickListener myClickListener;
    private Context mContext;

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder, and the colours set on it, stays with one
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView award_name, dog_name, breed_name, owner_name,
                points;
        CardView cardView;
        LinearLayout linearLayout;
        ImageView imageView;

        public DataObjectHolder(View itemView) {
            super(itemView);


            award_name = (TextView) itemView.findViewById(R.id.txt_award_name);
            dog_name = (TextView) itemView.findViewById(R.id.txt_dog_name);
            breed_name = (TextView) itemView.findViewById(R.id.txt_breed_name);
            owner_name = (TextView) itemView.findViewById(R.id.txt_owner_name);
            points = (TextView) itemView.findViewById(R.id.txt_points);


            cardView = (CardView) itemView.findViewById(R.id.cardview);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_colour);
            imageView = (ImageView) itemView.findViewById(R.id.levelImage);

            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's current adapter position, which can be RecyclerView.NO_POSITION
            // (-1) while an update is pending.
            if (myClickListener != null) {
                myClickListener.onItemClick(getAdapterPosition(), v);
            }

        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public ShowResultsClubAdapter(Context context, ArrayList<ShowResults> myDataset) {
        mDataset = myDataset;
        mContext = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_results_club_item, parent, false);
        ViewGroup viewGroup = (ViewGroup) view;
        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(), "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts(viewGroup);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {

        // Only the text before the first "-" is shown: "best puppy-2" becomes "BEST PUPPY", and an
        // award with no "-" is shown whole in capitals.
        String[] awardParts = mDataset.get(position).getAward().split("-");
        holder.award_name.setText(awardParts[0].toUpperCase());

        holder.dog_name.setText(mDataset.get(position).getDogName().toUpperCase());
        // Capitalises only the first letter and leaves the rest as given: "labrador retriever"
        // becomes "Labrador retriever". The breed name needs at least one character, or
        // substring(0,1) throws.
        holder.breed_name.setText(mDataset.get(position).getBreedName().substring(0,1).toUpperCase()+mDataset.get(position).getBreedName().substring(1));
        holder.owner_name.setText(mDataset.get(position).getOwnerName());
        holder.points.setText(mDataset.get(position).getPoints());


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // mutate gives this view its own drawable state before it is recoloured; the levelImage
        // background must be a GradientDrawable, since every colour branch below calls setColor on
        // it.
        Drawable background = holder.imageView.getBackground();
        GradientDrawable shapeDrawable = null;
        if (background instanceof GradientDrawable) {
            shapeDrawable = (GradientDrawable) background.mutate();
        }


        // The body runs once per item in the list, and every pass makes the same choice, because
        // that choice depends only on position and not on i.
        for (int i = 0; i < mDataset.size(); i++) {
            // The first matching divisor wins, and only 2, 3, 5, 7 and 11 can ever match first:
            // every multiple of 4, 6, 8, 10 or 12 is even, and every multiple of 9 is a multiple
            // of 3. So position 0 or 4 gets the first colour, 9 the %3 colour, 25 the %5 colour,
            // 49 the %7 colour and 11 the %11 colour, while positions such as 1 or 13 match no
            // branch and keep the colours they already had.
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
    public int getItemCount() {
        // The list is held by reference, so the caller must notify the adapter after changing it.
        return mDataset.size();
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

}
