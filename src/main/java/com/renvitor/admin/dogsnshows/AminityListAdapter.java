/*
 * Shows amenities in a RecyclerView, each row with a fee, an editable count and a checkbox, and
 * reports choices to the host through OnAmenityAdded. Each bind fills the row from its Amenities
 * entry, then attaches a new count watcher and checkbox listener. Typing a count recomputes the
 * line total, stores it in the entry, reports it through amenityUpdated and unchecks the row.
 * Checking a row with a non-zero count reports it as added, and unchecking reports it as removed.
 * getTotalAmount sums the stored counts of the selected entries, and the static totals are shared
 * by every instance.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AminityListAdapter extends RecyclerView.Adapter<AminityListAdapter.DataObjectHolder> {
    /**
     * Static, so every instance of this adapter shares one listener, and setOnItemClickListener on
     * any instance replaces it for all of them.
     */
    private static MyClickListener myClickListener;
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<Amenities> mDataset;
    private Context mContext;
    private OnAmenityAdded onAmenityAdded;

    /**
     * Public static and shared by all instances: mTotal and mTotalAmount hold the last line total
     * any count watcher computed, and mCheckoutAmount holds the last sum from getTotalAmount.
     */
    public static int mTotal;
    public static String mTotalAmount;
    public static int mCheckoutAmount;

    /**
     * Caches one row's views, plus the watcher currently on its count field so that the next bind
     * can detach it.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView amenity_name;
        TextView amenity_type;
        TextView amenity_accomodation;
        TextView amenity_fees;
        TextView amenity_total;
        CheckBox amenity_check;
        EditText amenity_count;
        CardView cardview;
        MyTextWatcher countWatcher;

        public DataObjectHolder(View itemView) {
            super(itemView);
            amenity_name = (TextView) itemView.findViewById(R.id.txt_amenity_name);
            amenity_type = (TextView) itemView.findViewById(R.id.txt_amenity_type);
            amenity_accomodation = (TextView) itemView.findViewById(R.id.txt_amenity_accom_count);
            amenity_fees = (TextView) itemView.findViewById(R.id.txt_amenity_fees);
            amenity_count = (EditText) itemView.findViewById(R.id.edt_amenity_count);
            amenity_total = (TextView) itemView.findViewById(R.id.txt_amenity_total);
            amenity_check = (CheckBox) itemView.findViewById(R.id.check_amenity);
            cardview = (CardView) itemView.findViewById(R.id.cardview);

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


    public AminityListAdapter(Context context, ArrayList<Amenities> myDataset, OnAmenityAdded onAmenityAdded) {
        mDataset = myDataset;
        mContext = context;
        this.onAmenityAdded = onAmenityAdded;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_aminities, parent, false);
        // A new row's text views are passed to FontChangeCrawler with the bold asset font; a
        // recycled row keeps what was applied here.
        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(),
                "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) view);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // A recycled view still carries its previous row's watcher and listener: they are dropped
        // before this row's count and selection are set.
        holder.amenity_count.removeTextChangedListener(holder.countWatcher);
        holder.amenity_check.setOnCheckedChangeListener(null);
        holder.amenity_name.setText(mDataset.get(position).getProduct_name());
        holder.amenity_type.setText(mDataset.get(position).getProduct_type());
        holder.amenity_accomodation.setText(mDataset.get(position).getAccom_count());
        holder.amenity_fees.setText(mDataset.get(position).getAmount());
        holder.amenity_count.setText(mDataset.get(position).getItems_count());
        // A row with no fee shows an empty total rather than its stored total.
        if (mDataset.get(position).getAmount() == null){
            holder.amenity_total.setText("");
        }else {
            holder.amenity_total.setText(mDataset.get(position).getTotal_amount());
        }

        // A row already marked selected, for example one scrolled back into view, is checked while
        // the listener is detached, so no add or remove callback fires. Its count becomes
        // items_count times amount (items "3" and fee "250" give "750"), and its amenity object is
        // reported added again on every such bind.
        if (mDataset.get(position).getSelected().equals("true")) {
            holder.amenity_check.setChecked(true);
            mDataset.get(position).setCount(String.valueOf(Integer.parseInt(mDataset.get(position).getItems_count()) * Integer.parseInt(mDataset.get(position).getAmount())));

            JSONObject objAmenity = new JSONObject();
            try {
                objAmenity.put("amenity_id", mDataset.get(position).getId());
                objAmenity.put("items_count", holder.amenity_count.getText().toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            onAmenityAdded.amenityObjectAdded(objAmenity);
        } else {
            holder.amenity_check.setChecked(false);
        }


        // Attached only after the count text and check state above are set, so filling the row
        // neither recomputes its total nor unchecks it.
        holder.countWatcher = new MyTextWatcher(holder.amenity_total, mDataset.get(position).getAmount(), position, holder.amenity_check);
        holder.amenity_count.addTextChangedListener(holder.countWatcher);

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Fires for user toggles and also for the programmatic unchecks made by the zero-count
        // check below and by the count watcher; the count is always read from the field, not from
        // the entry.
        holder.amenity_check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    // An empty count or the exact text "0" is rejected. Unchecking here fires this
                    // listener again with false, which reports the row as removed.
                    if (holder.amenity_count.getText().toString().equals("0") || holder.amenity_count.getText().length() == 0){
                        holder.amenity_check.setChecked(false);
                        Toast.makeText(mContext, "Count should be more than zero", Toast.LENGTH_SHORT).show();
                    }else {
                        JSONObject objAmenity = new JSONObject();
                        try {
                            objAmenity.put("amenity_id", mDataset.get(position).getId());
                            objAmenity.put("items_count", holder.amenity_count.getText().toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // This row's line total: its fee times the count in its field.
                        onAmenityAdded.amenityAdded(Integer.parseInt(mDataset.get(position).getAmount()) * Integer.parseInt(holder.amenity_count.getText().toString()), position);
                        onAmenityAdded.amenityObjectAdded(objAmenity);
                        // Marked selected only after a valid count, so getTotalAmount includes
                        // this row from then on, using its stored count.
                        mDataset.get(position).setSelected("true");
                    }

                } else {
                    // Every uncheck, including one caused by editing the count, marks the entry
                    // unselected and reports its id with the count now in the field.
                    mDataset.get(position).setSelected("false");
                    JSONObject objAmenity = new JSONObject();
                    try {
                        objAmenity.put("amenity_id", mDataset.get(position).getId());
                        objAmenity.put("items_count", holder.amenity_count.getText().toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    onAmenityAdded.amenityObjectRemoved(objAmenity);

                }
            }
        });

        holder.amenity_count.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Recomputes one row's line total while its count is typed; each bind builds a new watcher
     * carrying that row's fee, position, total view and checkbox.
     */
    public class MyTextWatcher implements TextWatcher {


        private TextView textView;
        private int position;
        private String mAmount;
        private CheckBox checkBox;

        public MyTextWatcher(TextView textView, String mAmount, int pos, CheckBox checkBox) {
            this.textView = textView;
            this.mAmount = mAmount;
            this.position = pos;
            this.checkBox = checkBox;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With fee "150" and text "4" this gives 600, which is shown in the total view, sent
            // to amenityUpdated and stored as the entry's count and total_amount. Both fee and
            // text must parse as whole numbers.
            if (s.length() > 0) {
                mTotal = Integer.parseInt(mAmount) * Integer.parseInt(s.toString());
                mTotalAmount = String.valueOf(mTotal);
                textView.setText(mTotalAmount);
                onAmenityAdded.amenityUpdated(mTotal);
                mDataset.get(position).setCount(mTotalAmount);
                // Kept in the row's data too, so that a view bound to the row again shows them.
                mDataset.get(position).setItems_count(s.toString());
                mDataset.get(position).setTotal_amount(mTotalAmount);
                // Any count change unchecks the row, so a checked row is reported removed by the
                // checkbox listener and must be checked again to be added with the new count.
                checkBox.setChecked(false);
            } else {
                // An emptied field only clears the shown total; the entry's stored count and
                // totals keep their last values.
                textView.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    /**
     * Restarts from 0 on each call and adds the stored count of each entry whose selected flag is
     * "true". Selected counts "400" and "750" give 1150, and an empty list gives 0.
     */
    public  int getTotalAmount() {
        mCheckoutAmount = 0;
        for (int i = 0; i < mDataset.size(); i++) {
            if (mDataset.get(i).getSelected().equals("true")) {
                mCheckoutAmount = mCheckoutAmount + Integer.parseInt(mDataset.get(i).getCount());
            }
        }
        return mCheckoutAmount;
    }



    /**
     * Host callbacks: amenityAdded gets a line total and position on check, amenityUpdated gets
     * each total recomputed while typing, and the object pair carries amenity_id and items_count.
     */
    public interface OnAmenityAdded{
        public void amenityAdded(int Total, int position);
        public void amenityUpdated(int Total);
        public void amenityObjectAdded(JSONObject objAmenity);
        public void amenityObjectRemoved(JSONObject objAmenity);
    }


}
