package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvitor.admin.dogsnshows.Models.EntryDogList;

import java.util.ArrayList;

/**
 * The dogs entered for one show, each with its KCI number, sex, breed, class and whether the entry
 * is paid. It gets the Application context, so it only shows rows and starts nothing.
 */
public class UserEntriesListAdapter extends RecyclerView.Adapter<UserEntriesListAdapter.DataObjectHolder> {

    private ArrayList<EntryDogList> mDataset;
    private Context mContext;

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView dog_name;
        TextView kci_number;
        TextView dog_sex;
        TextView breed_name;
        TextView class_name;
        TextView paid_status;

        public DataObjectHolder(View itemView) {
            super(itemView);
            dog_name = (TextView) itemView.findViewById(R.id.txt_dog_name);
            kci_number = (TextView) itemView.findViewById(R.id.txt_kci_number);
            dog_sex = (TextView) itemView.findViewById(R.id.txt_dog_sex);
            breed_name = (TextView) itemView.findViewById(R.id.txt_breed_name);
            class_name = (TextView) itemView.findViewById(R.id.txt_class_name);
            paid_status = (TextView) itemView.findViewById(R.id.txt_paid_status);
        }
    }

    public UserEntriesListAdapter(Context context, ArrayList<EntryDogList> myDataset) {
        mDataset = myDataset;
        mContext = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the list's own context, so the rows get the activity's theme.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_entries_list_item, parent, false);
        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(), "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) view);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        EntryDogList dog = mDataset.get(position);
        holder.dog_name.setText(dog.getDog_name().toUpperCase());
        holder.kci_number.setText("KCI No: " + dog.getDog_kci_number());
        // Any sex code other than "D" is a bitch, as on the eligible dog cards.
        if (dog.getDog_sex().equals("D"))
            holder.dog_sex.setText("Dog");
        else
            holder.dog_sex.setText("Bitch");
        holder.breed_name.setText(dog.getBreed_name());
        holder.class_name.setText("Class: " + dog.getClass_name());
        if (isPaid(dog.getPaid())) {
            holder.paid_status.setText("PAID");
            holder.paid_status.setTextColor(Color.parseColor("#1B7F2A"));
        } else {
            holder.paid_status.setText("UNPAID");
            holder.paid_status.setTextColor(Color.parseColor("#C62828"));
        }
    }

    /**
     * A dog's paid flag counts as paid when it is "1", "Y", "yes" or "paid" (any case).
     */
    private boolean isPaid(String paid) {
        return "1".equals(paid) || "y".equalsIgnoreCase(paid) || "yes".equalsIgnoreCase(paid)
                || "paid".equalsIgnoreCase(paid);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
