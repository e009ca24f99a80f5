/*
 * Shows a list of RegisteredDog records in a RecyclerView, one card per dog with its name, breed,
 * sex and age, and a background colour chosen from the row's position. onCreateViewHolder inflates
 * a row and applies a font from assets. onBindViewHolder fills the row and sets a card tap that
 * opens DogDetailsActivity with the dog and its index, and stores that index in
 * ManageDogActivity.deletePosition. The adapter keeps the caller's list itself, so addItem and
 * deleteItem change that list, while setFilter switches to a new copy.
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
import java.util.List;

public class RegisteredDogAdapter extends RecyclerView.Adapter<RegisteredDogAdapter.DataObjectHolder> {

    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<RegisteredDog> mDataset;
    private Context mContext;
    /**
     * Static, so one listener is shared by every instance of this adapter. Setting it through any
     * instance replaces it for all of them, and the reference stays set after the adapter is gone.
     */
    private static MyClickListener myClickListener;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        RegisteredDogAdapter.myClickListener = myClickListener;
    }

    /**
     * Looks up the row's views once, when the row is created, so binding does not repeat the
     * findViewById calls. The row itself is registered as the click target that forwards to
     * myClickListener.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView dog_name;
        TextView breed_name;
        TextView dog_sex;
        TextView dog_age;
        LinearLayout linearLayout;
        CardView cardview;

        public DataObjectHolder(View itemView) {
            super(itemView);
            dog_name = (TextView) itemView.findViewById(R.id.dog_name);
            breed_name = (TextView) itemView.findViewById(R.id.dog_breed_name);
            dog_sex = (TextView) itemView.findViewById(R.id.dog_sex);
            dog_age = (TextView) itemView.findViewById(R.id.dog_age);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_colour);
            cardview = (CardView) itemView.findViewById(R.id.cardview);

            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, a tap on the row is ignored.
            if (myClickListener != null) {
                myClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public RegisteredDogAdapter(Context context, ArrayList<RegisteredDog> myDataset) {
        mDataset = myDataset;
        mContext = context;
    }

    @Override
    public RegisteredDogAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.registereddogitem, parent, false);
        // Runs only when a row is created, not on each bind, so recycled rows keep the font
        // without repeating the work. The cast requires the root of registereddogitem to be a
        // ViewGroup.
        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(), "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) view);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final RegisteredDogAdapter.DataObjectHolder holder, final int position) {
        // toUpperCase() with no argument uses the device's default locale.
        holder.dog_name.setText(mDataset.get(position).getDog_name().toUpperCase());
        holder.breed_name.setText(mDataset.get(position).getBreed_name().toUpperCase());
        if (mDataset.get(position).getDog_sex().equals("D")) {
            holder.dog_sex.setText("Dog".toUpperCase());
        } else {
            holder.dog_sex.setText("Bitch".toUpperCase());
        }
        // age is stored as "months.days"
        String datearry[] = mDataset.get(position).getDog_age().split("\\.");
        // datearry needs at least two parts, and any parts after the second are ignored. For
        // example, "7.21" gives ["7", "21"] and shows "7M 21D".
        String dateText = datearry[0] + "M " + datearry[1] + "D";
        holder.dog_age.setText(dateText);
        // A new listener replaces the old one on each bind, so a recycled card never keeps the
        // handler of the row it showed before.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time: rows added or removed since binding move it.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The dog is passed as a Parcelable extra under "DogDetails", and its index under
                // "position".
                mContext.startActivity(new Intent(mContext, DogDetailsActivity.class).putExtra("DogDetails", mDataset.get(position)).putExtra("position", position));
                ManageDogActivity.deletePosition = position;
            }
        });
        // The colour depends only on position, and the first matching modulus wins. Every even
        // position takes the %2 colour, so the %4, %6, %8, %10 and %12 branches are never reached,
        // and 9 takes the %3 colour. Positions such as 1, 13 and 17 match nothing and have no
        // colour.
        for (int i= 0;i < mDataset.size();i++) {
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
            } else if (position % 9== 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#e002d9"));
            } else if (position % 10 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#000000"));
            } else if (position % 11 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#ff5900"));
            } else if (position % 12 == 0) {
                holder.linearLayout.setBackgroundColor(Color.parseColor("#29e652"));
            } else {
                // A recycled holder may still carry the colour of its previous row, so rows that
                // match no modulus must reset it here.
                holder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }



    /**
     * index must be between 0 and size, otherwise ArrayList throws IndexOutOfBoundsException.
     * notifyItemInserted refreshes only the affected rows instead of rebinding the whole list.
     */
    public void addItem(RegisteredDog dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }
    /**
     * Copies addbreed into a new list, so later addItem and deleteItem calls no longer change the
     * list passed to the constructor. notifyDataSetChanged rebinds every visible row.
     */
    public void setFilter(List<RegisteredDog> addbreed) {
        mDataset = new ArrayList<>();
        mDataset.addAll(addbreed);
        notifyDataSetChanged();
    }
    /**
     * Rows after index move up by one position. Their position-based colours change when they are
     * rebound.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }
    @Override
    public int getItemCount() {
        // RecyclerView requests positions 0 to size minus 1 of the current list.
        return mDataset.size();
    }

    /**
     * Receives the adapter position and the tapped row view for taps anywhere on a row.
     */
    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
