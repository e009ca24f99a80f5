/*
 * Binds a list of Cart_details to cart cards and handles deleting a cart entry. onBindViewHolder
 * fills in the texts and shows "Free" for zero amounts. It also wires a delete icon that asks for
 * confirmation and then sends the cart id to the server through DeleteCartList. When the server
 * confirms, DeleteCartList updates the static list, adapter and layouts held by ActivityCartList,
 * not this adapter's own mDataset, and notifies the OnCartDeleted listener. Row clicks go to a
 * static MyClickListener shared by every instance.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.DataObjectHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * Static, so calling setOnItemClickListener on any instance replaces the listener for all
     * instances.
     */
    private static MyClickListener myClickListener;
    private OnCartDeleted onCartDeleted;
    /**
     * The row of the deletion whose reply DeleteCartList is handling.
     */
    private int deleted_position;
    private Context mContext;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        CartListAdapter.myClickListener = myClickListener;
    }

    /**
     * The caller's own list, not a copy, so addItem and deleteItem change it for the caller as
     * well.
     */
    private ArrayList<Cart_details> mDataset;

    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView dog_name, dog_sex, dog_class, dog_amount, dog_tax, dog_total;
        View view_colour;
        ImageView img_delete;

        CardView cardView;

        public DataObjectHolder(View itemView) {
            super(itemView);
            dog_name = (TextView) itemView.findViewById(R.id.dog_name);
            // A TextView scrolls as a marquee only while it is selected, so long dog names scroll
            // instead of being cut off.
            dog_name.setSelected(true);
            dog_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            dog_sex = (TextView) itemView.findViewById(R.id.dog_sex);
            dog_class = (TextView) itemView.findViewById(R.id.dog_class);
            dog_amount = (TextView) itemView.findViewById(R.id.amont);
            dog_tax = (TextView) itemView.findViewById(R.id.tax);
            dog_total = (TextView) itemView.findViewById(R.id.total);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
            view_colour = itemView.findViewById(R.id.view_colour);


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

    public CartListAdapter(Context context, ArrayList<Cart_details> myDataset, OnCartDeleted onCartDeleted) {
        mDataset = myDataset;
        mContext = context;
        this.onCartDeleted = onCartDeleted;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_card, parent, false);
        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(), "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) view);


        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {

        holder.dog_name.setText(mDataset.get(position).getDog_name());
        holder.dog_sex.setText(mDataset.get(position).getDog_sex());
        holder.dog_class.setText(mDataset.get(position).getClass_name());

        // Exact string comparison: "0" shows as Free, while "0.00" or " 0" is shown as written;
        // the same rule applies to tax and total below.
        if (mDataset.get(position).getDog_price().equals("0")) {
            holder.dog_amount.setText("Free");

        } else {
            holder.dog_amount.setText(mDataset.get(position).getDog_price());
        }

        if (mDataset.get(position).getDog_tax().equals("0")) {
            holder.dog_tax.setText("Free");

        } else {
            holder.dog_tax.setText(mDataset.get(position).getDog_tax());
        }

        // The total comes from getDog_amount, while the amount column above uses getDog_price.
        if (mDataset.get(position).getDog_amount().equals("0")) {
            holder.dog_total.setText("Free");

        } else {
            holder.dog_total.setText(mDataset.get(position).getDog_amount());
        }


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The builder needs mContext to be an Activity context, because an AlertDialog
                // cannot be shown from an application context.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure you want to delete");
                builder.setTitle("Delete");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The body is {"Cart_id":[id]}, an array holding this row's single cart
                        // id.
                        JSONObject jsonObject = new JSONObject();
                        JSONArray array_cart = new JSONArray();
                        try {

                            array_cart.put(mDataset.get(position).getCart_id());
                            jsonObject.put("Cart_id", array_cart);

                            // The path uses the user id from the session and the event id of
                            // ActivityCartList.showDetails; for example, user 7 and event 3 give
                            // /deleteeventcart/7/3.
                            String detete_url = "/deleteeventcart/" + SessionSave.getSession("user_id", mContext) + "/" + ActivityCartList.showDetails.getEvent_id();

                            // The Cart_details object itself is kept, so the reply handler can
                            // find its index at reply time, which may differ from the bound
                            // position by then.
                            new DeleteCartList(detete_url, jsonObject, mDataset.get(position));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                android.support.v7.app.AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });


        // Colour strip chosen by the first divisor of the position
        for (int i = 0; i < mDataset.size(); i++) {
            // The test uses only position, checking divisors 2 to 12 in order: 9 fails %2 and
            // passes %3, giving #f79d0c; every even position, 0 included, takes #f7b816; positions
            // such as 1 or 13 match no branch and keep their current background.
            if (position % 2 == 0) {
                holder.view_colour.setBackgroundColor(Color.parseColor("#f7b816"));

            } else if (position % 3 == 0) {
                holder.view_colour.setBackgroundColor(Color.parseColor("#f79d0c"));

            } else if (position % 4 == 0) {

                holder.view_colour.setBackgroundColor(Color.parseColor("#05afe8"));

            } else if (position % 5 == 0) {

                holder.view_colour.setBackgroundColor(Color.parseColor("#d1243b"));

            } else if (position % 6 == 0) {

                holder.view_colour.setBackgroundColor(Color.parseColor("#fa9c05"));

            } else if (position % 7 == 0) {
                holder.view_colour.setBackgroundColor(Color.parseColor("#004f8f"));


            } else if (position % 8 == 0) {
                holder.view_colour.setBackgroundColor(Color.parseColor("#43008f"));

            } else if (position % 9 == 0) {
                holder.view_colour.setBackgroundColor(Color.parseColor("#e002d9"));

            } else if (position % 10 == 0) {
                holder.view_colour.setBackgroundColor(Color.parseColor("#000000"));

            } else if (position % 11 == 0) {
                holder.view_colour.setBackgroundColor(Color.parseColor("#ff5900"));

            } else if (position % 12 == 0) {

                holder.view_colour.setBackgroundColor(Color.parseColor("#29e652"));
            }


        }

    }

    /**
     * index may range from 0 to the current size; notifyItemInserted lets RecyclerView animate
     * just the new row.
     */
    public void addItem(Cart_details dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * Removes the row from the same list the caller passed in and animates only that row.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    /**
     * DeleteCartList calls this once the server confirms a deletion, passing the constant 1 rather
     * than an index.
     */
    public interface OnCartDeleted {
        public void cartDeleted(int deleted_position);
    }

    /**
     * Handles one delete request and its reply, keeping the deleted Cart_details so it can be
     * looked up when the reply arrives.
     */
    private class DeleteCartList implements APIResult {
        private Cart_details deleted;

        public DeleteCartList(String url, JSONObject jsonObj, Cart_details deleted) {
            this.deleted = deleted;
            APIService_Volley_JSON apiService = new APIService_Volley_JSON(mContext, this, jsonObj, false);
            apiService.execute(url);


        }

        @Override
        public void getResult(boolean isSuccess, String result) {


            if (isSuccess) {
                try {

                    JSONObject object = new JSONObject(result);
                    if (!object.getBoolean("error")) {
                        // indexOf compares with equals, which Cart_details leaves as identity, so
                        // this finds the very object given to the constructor within
                        // ActivityCartList.mCartdetails.
                        deleted_position = ActivityCartList.mCartdetails.indexOf(deleted);
                        Log.e("Message", result.toString());
                        onCartDeleted.cartDeleted(1);
                        ActivityCartList.ShowSnakBar(object.getString("message"));
                        // showNoItemsLayout and mDeletedPosition receive the index before the row
                        // is removed from mCartdetails on the next lines.
                        ActivityCartList.showNoItemsLayout(deleted_position);
                        ActivityCartList.mDeletedPosition = deleted_position;
                        ActivityCartList.mCartdetails.remove(deleted_position);
                        // The refresh goes to the adapter held by ActivityCartList, which need not
                        // be this instance.
                        ActivityCartList.cartListAdapter.notifyDataSetChanged();
                    } else {
                        ActivityCartList.ShowSnakBar(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException nde) {
                    nde.printStackTrace();
                } catch (Exception e) {
                }

            } else {
                // On a failed call, result is the error text, which is shown in the activity's
                // Snackbar and logged.
                ActivityCartList.ShowSnakBar(result.toString());
                Log.e("Message", result.toString());


            }


        }

    }


}
