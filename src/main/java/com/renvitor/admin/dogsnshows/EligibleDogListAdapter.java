/*
 * Shows eligible dogs as RecyclerView cards and lets the user add a dog with chosen classes to an
 * event cart. Items of type 0 get a single-choice Spinner card, and items of type 1 get a
 * MultiSelectionSpinner card. Tapping a card's overflow icon calls makeCall, which builds a JSON
 * body with Dog_id, breed_id and a Class_id array. It sends the body to
 * "addeventcart/<user_id>/<event_id>" through APIService_Volley_JSON, and an inner result handler
 * then updates the cart icon and notifies OnCartAdded. The fields selectedClass, selectedName and
 * selectedNamesJson pass selections from spinner listeners to makeCall, so for type 1
 * selectedNamesJson must be set before makeCall runs.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.guna.libmultispinner.MultiSelectionSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EligibleDogListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements MultiSelectionSpinner.OnMultipleItemsSelectedListener{

    /**
     * Replaced by setFilter, and indexed by position throughout: view types, ids, binding and
     * makeCall.
     */
    private ArrayList<EligbleDogDetails> dogList;
    private Context mContext;
    /**
     * Used as the background of each card's view_colour strip.
     */
    private int colour;
    private OnCartAdded onCartAdded;
    private String club_msg;
    /**
     * Position of the last tapped card. It is handed to the result handler, which reports it to
     * OnCartAdded.
     */
    private int added_position;
    /**
     * Written by every type-0 spinner, so it holds the last choice made on any card. The type-0
     * click reads its own spinner instead, and the type-1 click passes this value, which makeCall
     * does not use for a type-1 item.
     */
    String selectedClass;
    /**
     * Class names at the same indices as the multi-select items; selectedIndices looks indices up
     * in it.
     */
    ArrayList<String> selectedName;
    /**
     * Class names sent as Class_id for a type-1 item. It is rebuilt by selectedIndices and
     * replaced from the card's tag on each click.
     */
    ArrayList<String> selectedNamesJson;

    public EligibleDogListAdapter(Context context, ArrayList<EligbleDogDetails> dogList, int colour, OnCartAdded onCartAdded, String club_msg) {
        mContext = context;
        this.dogList = dogList;
        this.colour = colour;
        this.onCartAdded = onCartAdded;
        this.club_msg = club_msg;
        // Stable ids come from getItemId, which returns the position.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Ids match positions, so they stay tied to a dog only while the list keeps its order and
        // size.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // For TYPE_FCI and TYPE_OBC the view type equals mType. Any other mType yields the position
        // as the view type, and onCreateViewHolder builds holders only for those two.
        switch (dogList.get(position).mType) {
            case EligbleDogDetails.TYPE_FCI:
                return EligbleDogDetails.TYPE_FCI;
            case EligbleDogDetails.TYPE_OBC:
                return EligbleDogDetails.TYPE_OBC;
            default:
                return position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case EligbleDogDetails.TYPE_FCI:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dog_card, parent, false);
                // Fonts are replaced once per created holder; later binds of a recycled card keep
                // them.
                FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(), "CaviarDreams_Bold.ttf");
                fontChanger.replaceFonts((ViewGroup)itemView);
                return  new MyViewHolder(itemView);
            case EligbleDogDetails.TYPE_OBC:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dog_card_obidience, parent, false);
                FontChangeCrawler fontChanger1 = new FontChangeCrawler(mContext.getAssets(), "CaviarDreams_Bold.ttf");
                fontChanger1.replaceFonts((ViewGroup)itemView);
                return new MyViewHolderMultiSelect(itemView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        EligbleDogDetails det = dogList.get(position);
        if(det != null){
            switch (det.mType){
                case EligbleDogDetails.TYPE_FCI:
                    ArrayList<DogClassDetails> dogClassDetails = dogList.get(position).getDogClassDetails();
                    DogClassAdapter dogClassAdapter = new DogClassAdapter(
                            mContext, R.layout.row_class, R.id.lbl_class, dogClassDetails);
                    ((MyViewHolder) holder).view_colour.setBackgroundColor(colour);
                    // Status "A" shows the added-cart icon; any other status shows the plain one.
                    if (dogList.get(position).getCart_status().equals("A"))
                        ((MyViewHolder) holder).cart.setImageResource(R.drawable.shopping_cart_added);
                    else
                        ((MyViewHolder) holder).cart.setImageResource(R.drawable.shopping_cart);
                    ((MyViewHolder) holder).dog_name.setText(det.getDog_name());
                    // Any sex code other than "D" shows "Bitch".
                    if (dogList.get(position).getDog_sex().equals("D"))
                        ((MyViewHolder) holder).dog_sex.setText("Dog");
                    else
                        ((MyViewHolder) holder).dog_sex.setText("Bitch");
                    ((MyViewHolder) holder).dog_breed.setText(det.getBreed_name());

                    // An empty class list hides the spinner, so the card shows no class to pick.
                    if (dogClassDetails.size() > 0 && dogClassDetails != null) {
                        ((MyViewHolder) holder).dog_class.setAdapter(dogClassAdapter);
                        ((MyViewHolder) holder).dog_class.setVisibility(View.VISIBLE);
                    } else {
                        ((MyViewHolder) holder).dog_class.setVisibility(View.GONE);
                    }
                    // Each class flagged "yes" overwrites the selection, so the last flagged one
                    // wins. For example, with flags at indices 1 and 3, the spinner shows index 3.
                    for(int i = 0; i < dogClassDetails.size(); i++){
                        if (dogClassDetails.get(i).getClassSelected().equals("yes"))
                            ((MyViewHolder) holder).dog_class.setSelection(i);

                    }
                    ((MyViewHolder) holder).overflow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is captured at bind time. The class sent is the one
                            // shown in this card's own spinner.
                            added_position = position;
                            // For a type-0 item this overload sends the one class name. A name of
                            // "NO" sends nothing and shows "Select a valid class".
                            makeCall(position,((DogClassDetails) ((MyViewHolder) holder).dog_class.getSelectedItem()).getClassName(),(MyViewHolder) holder,added_position);
                        }
                    });

                    ((MyViewHolder) holder).dog_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            DogClassDetails dogClassDetails1 = (DogClassDetails) adapterView.getAdapter().getItem(i);
                            // Stored adapter-wide, not per card.
                            selectedClass = dogClassDetails1.getClassName();
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                    break;
                case EligbleDogDetails.TYPE_OBC:
                    ArrayList<DogClassDetails> dogClassDetailsOBC = dogList.get(position).getDogClassDetails();

                    DogClassAdapter dogClassAdapterOBC = new DogClassAdapter(
                            mContext, R.layout.row_class, R.id.lbl_class, dogClassDetailsOBC);
                    // dogClassList holds the display values and classList the class names, index
                    // for index. Choosing item 2 in the spinner sends classList[2].
                    ArrayList<String> dogClassList = new ArrayList<String>();
                    ArrayList<String> classList = new ArrayList<String>();
                    // Rebuilt on every bind of a type-1 card; the card's listener below sets it
                    // back to that card's names (classList) before selectedIndices maps the
                    // spinner indices into it, at the same indices as the displayed class values.
                    selectedName = new ArrayList<>();
                    for(int i = 0; i < dogClassDetailsOBC.size(); i++){
                        String className = dogClassDetailsOBC.get(i).getClassName();

                        dogClassList.add(i,dogClassDetailsOBC.get(i).getClassValue());
                        classList.add(i,className);
                        selectedName.add(i,className);
                    }
                    ((MyViewHolderMultiSelect) holder).view_colour.setBackgroundColor(colour);
                    if (dogList.get(position).getCart_status().equals("A"))
                        ((MyViewHolderMultiSelect) holder).cart.setImageResource(R.drawable.shopping_cart_added);
                    else
                        ((MyViewHolderMultiSelect) holder).cart.setImageResource(R.drawable.shopping_cart);
                    ((MyViewHolderMultiSelect) holder).dog_name.setText(det.getDog_name());
                    if (dogList.get(position).getDog_sex().equals("D"))
                        ((MyViewHolderMultiSelect) holder).dog_sex.setText("Dog");
                    else
                        ((MyViewHolderMultiSelect) holder).dog_sex.setText("Bitch");
                    ((MyViewHolderMultiSelect) holder).dog_breed.setText(det.getBreed_name());

                    // The card's spinner keeps, as its tag, the class names last ticked on this
                    // card; a new bind starts with the names of the classes flagged "yes".
                    ArrayList<String> tickedNames = new ArrayList<>();
                    ((MyViewHolderMultiSelect) holder).dog_class.setTag(tickedNames);
                    // The spinner shows class values, while the listener below turns ticked
                    // indices into class names.
                    if (dogClassDetailsOBC.size() > 0 && dogClassDetailsOBC != null) {
                        ((MyViewHolderMultiSelect) holder).dog_class.setItems(dogClassList);
                        ((MyViewHolderMultiSelect) holder).dog_class.setVisibility(View.VISIBLE);
                        // Each card maps the chosen indices through its own class names.
                        ((MyViewHolderMultiSelect) holder).dog_class.setListener(new MultiSelectionSpinner.OnMultipleItemsSelectedListener() {
                            @Override
                            public void selectedIndices(List<Integer> indices) {
                                // Points selectedName at this card's names before the shared
                                // mapper runs, then saves the mapped names as the tag. If that
                                // order changes, indices would map through another card's names.
                                selectedName = classList;
                                EligibleDogListAdapter.this.selectedIndices(indices);
                                ((MyViewHolderMultiSelect) holder).dog_class.setTag(selectedNamesJson);
                            }
                            @Override
                            public void selectedStrings(List<String> strings) {
                            }
                        });
                    } else {
                        ((MyViewHolderMultiSelect) holder).dog_class.setVisibility(View.GONE);
                    }
                    // arrayList collects the values flagged "yes" to tick them, and tickedNames
                    // gets the matching names, so the tag agrees with the ticks shown. For
                    // example, flags at 0 and 2 give a tag of [name0, name2].
                    ArrayList<String> arrayList = new ArrayList<>();
                    for(int i = 0; i < dogClassDetailsOBC.size(); i++){
                        if (dogClassDetailsOBC.get(i).getClassSelected().equals("yes")){
                            arrayList.add(dogClassDetailsOBC.get(i).getClassValue());
                            tickedNames.add(dogClassDetailsOBC.get(i).getClassName());
                            ((MyViewHolderMultiSelect) holder).dog_class.setSelection(arrayList);
                        }

                    }
                    ((MyViewHolderMultiSelect) holder).overflow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            added_position = position;
                            // This card sends the classes last ticked on it.
                            selectedNamesJson = (ArrayList<String>) ((MyViewHolderMultiSelect) holder).dog_class.getTag();
                            makeCall(position,selectedClass,(MyViewHolderMultiSelect) holder,added_position);
                            // Rebinding rebuilds the card from its data, so its ticks and tag
                            // return to the classes flagged "yes".
                            notifyItemChanged(position);
                        }
                    });

                    ((MyViewHolderMultiSelect) holder).dog_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {}
                    });
                    break;
            }
        }
    }

    /**
     * Copies the given items into a new list, so later changes to the argument do not reach the
     * adapter; every card is rebound and the position-based ids are reassigned.
     */
    public void setFilter(List<EligbleDogDetails> countryModels) {
        dogList = new ArrayList<>();
        dogList.addAll(countryModels);
        notifyDataSetChanged();
    }

    public void setImage() {

    }

    /**
     * Chooses the request by the item's mType, not by the holder type. A type-1 item sends all of
     * selectedNamesJson; any other item sends the one selectedClass unless it is "NO". Creating
     * RegisteredDogList starts the request, and no reference to it is kept here.
     */
    public void makeCall(int i, String selectedClass, MyViewHolder holder, int added_position){
        EligbleDogDetails eligbleDogDetails = dogList.get(i);
        if (eligbleDogDetails.mType == EligbleDogDetails.TYPE_OBC){
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            try {
                object.put("Dog_id", eligbleDogDetails.getDog_id());
                object.put("breed_id", eligbleDogDetails.getBreed_id());
                // selectedNamesJson holds the classes ticked on the card whose add icon was tapped,
                // at first those flagged "yes".
                for (int a = 0; a<selectedNamesJson.size();a++){
                    jsonArray.put(selectedNamesJson.get(a));
                }
                object.put("Class_id", jsonArray);
                // With user_id 12 and event id 7 the path is "addeventcart/12/7". The event comes
                // from the static showDetails of ActivityEligibleDogList.
                String url1 = "addeventcart/" + SessionSave.getSession("user_id", mContext) + "/" +
                        ActivityEligibleDogList.showDetails.getEvent_id();
                new RegisteredDogList(url1, object, holder, added_position);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                object.put("Dog_id", eligbleDogDetails.getDog_id());
                object.put("breed_id", eligbleDogDetails.getBreed_id());
                jsonArray.put(selectedClass);
                object.put("Class_id", jsonArray);
                // The body is built before this check, and selectedClass must be non-null for
                // equals.
                if (selectedClass.equals("NO"))
                    ActivityEligibleDogList.ShowSnakBar("Select a valid class");
                else {
                    String url1 = "addeventcart/" + SessionSave.getSession("user_id", mContext) + "/" +
                            ActivityEligibleDogList.showDetails.getEvent_id();
                    new RegisteredDogList(url1, object, holder, added_position);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as the MyViewHolder overload, but results go to RegisteredDogListOBC, which
     * updates a multi-select card.
     */
    public void makeCall(int i, String selectedClass, MyViewHolderMultiSelect holder, int added_position){
        EligbleDogDetails eligbleDogDetails = dogList.get(i);
        if (eligbleDogDetails.mType == EligbleDogDetails.TYPE_OBC){
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            try {
                object.put("Dog_id", eligbleDogDetails.getDog_id());
                object.put("breed_id", eligbleDogDetails.getBreed_id());
                for (int a = 0; a<selectedNamesJson.size();a++){
                    jsonArray.put(selectedNamesJson.get(a));
                }
                object.put("Class_id", jsonArray);
                String url1 = "addeventcart/" + SessionSave.getSession("user_id", mContext) + "/" +
                        ActivityEligibleDogList.showDetails.getEvent_id();
                new RegisteredDogListOBC(url1, object, holder, added_position);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                object.put("Dog_id", eligbleDogDetails.getDog_id());
                object.put("breed_id", eligbleDogDetails.getBreed_id());
                jsonArray.put(selectedClass);
                object.put("Class_id", jsonArray);
                if (selectedClass.equals("NO"))
                    ActivityEligibleDogList.ShowSnakBar("Select a valid class");
                else {
                    String url1 = "addeventcart/" + SessionSave.getSession("user_id", mContext) + "/" +
                            ActivityEligibleDogList.showDetails.getEvent_id();
                    new RegisteredDogListOBC(url1, object, holder, added_position);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void selectedIndices(List<Integer> indices) {
        selectedNamesJson = new ArrayList<>();
        for (int a = 0; a<indices.size();a++){
            selectedNamesJson.add(selectedName.get(indices.get(a)));
        }
    }

    @Override
    public void selectedStrings(List<String> strings) {

    }

    /**
     * Result handler for a type-0 card. The constructor starts the request and keeps the holder
     * and position for getResult.
     */
    private class RegisteredDogList implements APIResult {

        int position;
        MyViewHolder myViewHolder;

        public RegisteredDogList(String url1, JSONObject jsonObject, MyViewHolder holder, int added_position) {
            APIService_Volley_JSON mAuthTask = new APIService_Volley_JSON(mContext, this, jsonObject, false);
            mAuthTask.execute(url1);
            myViewHolder = holder;
            position = added_position;
        }

        @Override
        public void getResult(boolean response, String message) {
            // On success with "error" false it reports one added dog and shows the added icon.
            // With "error" true it shows the server's message, and a failed call shows the raw
            // message.
            if (response) {
                try {
                    JSONObject j = new JSONObject(message);
                    if (!j.getBoolean("error")) {

                        Log.e("Message",message.toString());
                        // getJSONObject throws when "message" is missing or not an object; the
                        // catch then skips the cart update.
                        JSONObject jsonObject = j.getJSONObject("message");
                        onCartAdded.cartAdded(1, position);
                        // Updates the holder captured at tap time, not a freshly looked-up one.
                        myViewHolder.cart.setImageResource(R.drawable.shopping_cart_added);
                    } else {
                        ActivityEligibleDogList.ShowSnakBar(j.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            } else {
                ActivityEligibleDogList.ShowSnakBar(message.toString());
                Log.e("Message",message.toString());
            }

        }
    }

    /**
     * Same handling as RegisteredDogList, for a multi-select card holder.
     */
    private class RegisteredDogListOBC implements APIResult {

        int position;
        MyViewHolderMultiSelect myViewHolder;

        public RegisteredDogListOBC(String url1, JSONObject jsonObject, MyViewHolderMultiSelect holder, int added_position) {
            APIService_Volley_JSON mAuthTask = new APIService_Volley_JSON(mContext, this, jsonObject, false);
            mAuthTask.execute(url1);
            myViewHolder = holder;
            position = added_position;
        }

        @Override
        public void getResult(boolean response, String message) {
            if (response) {
                try {
                    JSONObject j = new JSONObject(message);
                    if (!j.getBoolean("error")) {

                        Log.e("Message",message.toString());
                        JSONObject jsonObject = j.getJSONObject("message");
                        // The count is 1 for each successful add; the position is the card tapped.
                        onCartAdded.cartAdded(1, position);
                        myViewHolder.cart.setImageResource(R.drawable.shopping_cart_added);
                    } else {
                        ActivityEligibleDogList.ShowSnakBar(j.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            } else {
                ActivityEligibleDogList.ShowSnakBar(message.toString());
                Log.e("Message",message.toString());
            }

        }
    }

    @Override
    public int getItemCount() {
        return dogList.size();
    }
    /**
     * Called once per successful add with count 1 and the tapped card's position.
     */
    public interface OnCartAdded {
        void cartAdded(int count, int position);
    }


    /**
     * Views are looked up once when the holder is made and reused across binds.
     */
    public static final class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView dog_name;
        public final TextView dog_sex;
        public final TextView dog_breed;
        public final Spinner dog_class;
        public ImageView thumbnail;
        public ImageView overflow;
        public ImageView cart;
        public View view_colour;

        public MyViewHolder(View view) {
            super(view);
            dog_name = (TextView) view.findViewById(R.id.dog_name);
            // A TextView must be selected for its marquee to scroll, so long names move instead of
            // being cut off.
            dog_name.setSelected(true);
            dog_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            dog_sex = (TextView) view.findViewById(R.id.dog_sex);
            dog_breed = (TextView) view.findViewById(R.id.dog_breed);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            overflow = (ImageView) view.findViewById(R.id.overflow);
            cart = (ImageView) view.findViewById(R.id.cart);
            dog_class = (Spinner) view.findViewById(R.id.dog_class);
            view_colour = view.findViewById(R.id.view);
        }
    }


    /**
     * Same layout fields as MyViewHolder, with a multi-select spinner for the classes.
     */
    public static final class MyViewHolderMultiSelect extends RecyclerView.ViewHolder {
        public final TextView dog_name;
        public final TextView dog_sex;
        public final TextView dog_breed;
        public final MultiSelectionSpinner dog_class;
        public final ImageView thumbnail;
        public final ImageView overflow;
        public final ImageView cart;
        public View view_colour;

        public MyViewHolderMultiSelect(View view) {
            super(view);
            dog_name = (TextView) view.findViewById(R.id.dog_name);
            dog_name.setSelected(true);
            dog_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            dog_sex = (TextView) view.findViewById(R.id.dog_sex);
            dog_breed = (TextView) view.findViewById(R.id.dog_breed);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            overflow = (ImageView) view.findViewById(R.id.overflow);
            cart = (ImageView) view.findViewById(R.id.cart);
            dog_class = (MultiSelectionSpinner) view.findViewById(R.id.dog_class);
            view_colour = view.findViewById(R.id.view);
        }
    }

}
