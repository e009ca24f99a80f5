/*
 * Shows a list of WinningList results as cards in a RecyclerView and colours each row green or red
 * by whether its award was taken. onCreateViewHolder inflates the row layout and applies the bold
 * asset font, the holder looks up its views once and forwards row clicks to a listener kept in a
 * static field, and onBindViewHolder fills the texts and colours for one position. A not-taken row
 * starts a repeating blink whose animator is stored on the holder, so the next bind of that holder
 * must cancel it first. The awardId given at construction decides whether pointed results get a
 * "+5" suffix.
 */
package com.renvitor.admin.dogsnshows;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

public class ShowResultsAdapter extends RecyclerView.Adapter<ShowResultsAdapter.DataObjectHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<WinningList> mDataset;
    /**
     * Static, so every instance of this adapter shares one listener: setting it through any
     * adapter replaces it for all of them.
     */
    private static MyClickListener myClickListener;
    private Context mContext;
    /**
     * Compared against "2" and "3" on every bind, so it must not be null.
     */
    private String awardId;

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position and
     * onCreateViewHolder runs at least once for every position shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView award_name, club_show_name, show_type, judge_name,
                points,show_type_taken,txt_points;
        CardView cardView;

        LinearLayout linearLayout;
        ImageView imageView,cross;
        /** The label's blink, cancelled when the holder is bound again. */
        ObjectAnimator colorFade;

        public DataObjectHolder(View itemView) {
            super(itemView);

            award_name = (TextView) itemView.findViewById(R.id.txt_award_name);
            club_show_name = (TextView) itemView.findViewById(R.id.txt_club_show_name);
            show_type = (TextView) itemView.findViewById(R.id.txt_show_type);
            show_type_taken = (TextView) itemView.findViewById(R.id.txt_show_type_taken);
            judge_name = (TextView) itemView.findViewById(R.id.txt_judge_name);
            points = (TextView) itemView.findViewById(R.id.txt_points);
            txt_points = (TextView) itemView.findViewById(R.id.txt_pts);

            cardView = (CardView) itemView.findViewById(R.id.cardview);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_colour);
            imageView = (ImageView) itemView.findViewById(R.id.levelImage);
            cross = (ImageView) itemView.findViewById(R.id.cross);
            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
        }

        /**
         * getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an adapter update waits
         * for layout, and that value is passed on unchanged.
         */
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

    public ShowResultsAdapter(Context context, ArrayList<WinningList> myDataset, String awardId) {
        mDataset = myDataset;
        mContext = context;
        this.awardId = awardId;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_results_item, parent, false);
        // The root of the row layout must be a ViewGroup for this cast to hold.
        ViewGroup viewGroup = (ViewGroup) view;
        // A new crawler is built for each created holder and applied over the whole inflated tree,
        // using the asset manager of the adapter's context and the named font file.
        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(), "CaviarDreams_Bold.ttf");

        fontChanger.replaceFonts(viewGroup);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        holder.award_name.setText(mDataset.get(position).getAward());
        holder.club_show_name.setText(mDataset.get(position).getClub_name() + "-" + mDataset.get(position).getShow_name());
        // Only an exact "P" counts as pointed; any other value shows NON POINTED, and a null show
        // type throws here.
        if (mDataset.get(position).getShow_type().equals("P")) {
            holder.show_type.setText("POINTED");
        } else {
            holder.show_type.setText("NON POINTED");
        }
        holder.judge_name.setText(mDataset.get(position).getJudge_name());

        // The suffix is joined as text, not added: with awardId "2" and a pointed show whose
        // points are "10", the label reads "10+5".
        if ((awardId.equals("2") || awardId.equals("3")) && mDataset.get(position).getShow_type().equals("P") ){
            holder.points.setText(mDataset.get(position).getPoints() + "+5");
        }else {
            holder.points.setText(mDataset.get(position).getPoints());
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // mutate gives this view its own copy of the drawable's state, so recolouring does not
        // change other views built from the same resource. The levelImage background must be a
        // GradientDrawable, because both branches below call setColor on it.
        Drawable background = holder.imageView.getBackground();
        GradientDrawable shapeDrawable = null;
        if (background instanceof GradientDrawable) {
            shapeDrawable = (GradientDrawable) background.mutate();
        }

        // Stops any blink left from an earlier bind of this holder before the row's state is set
        // again.
        if (holder.colorFade != null) {
            holder.colorFade.cancel();
        }
        // The null check comes first; taken must be exactly "yes" (case-sensitive) for green, and
        // null or any other value gives red.
        if (mDataset.get(position).getTaken() != null && mDataset.get(position).getTaken().equals("yes")) {
            holder.linearLayout.setBackgroundColor(Color.parseColor("#03a711"));
            shapeDrawable.setColor(Color.parseColor("#03a711"));

        } else {
            holder.linearLayout.setBackgroundColor(Color.parseColor("#FF0000"));
            shapeDrawable.setColor(Color.parseColor("#FF0000"));
            // A not-taken row hides the cross, the image and both points views, and shows the
            // taken label instead.
            holder.cross.setVisibility(View.GONE);
            holder.show_type_taken.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.txt_points.setVisibility(View.GONE);
            holder.points.setVisibility(View.GONE);
            // Blink the "not taken" label between white and red
            ObjectAnimator colorFade = ObjectAnimator.ofInt(holder.show_type_taken,"backgroundColor",Color.WHITE,Color.RED,Color.WHITE);
            colorFade.setDuration(1500);
            colorFade.setEvaluator(new ArgbEvaluator());
            // REVERSE makes every other repeat run backwards, but since the colours go white, red,
            // white, each pass looks the same.
            colorFade.setRepeatMode(ValueAnimator.REVERSE);
            // Repeats with no end, at 1500 ms per pass, until the holder is bound again.
            colorFade.setRepeatCount(ValueAnimator.INFINITE);
            colorFade.start();
            // Kept so the next bind of this holder can cancel it.
            holder.colorFade = colorFade;
            }
    }

    /**
     * The list is held by reference, so the caller must notify the adapter after changing it.
     */
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

}
