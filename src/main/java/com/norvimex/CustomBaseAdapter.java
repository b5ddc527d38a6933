package com.norvimex;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for Taco rows. Each row has a checkbox whose state is kept per position in itemChecked,
 * apart from the recycled views.
 */
public class CustomBaseAdapter extends BaseAdapter {
    Context context;
    List<Taco> tacoList;
    int layoutToInflate;
    private boolean[] itemChecked;

    public CustomBaseAdapter(Context context, List<Taco> tacoListGiven, int resource){
        this.context = context;
        this.tacoList = tacoListGiven;
        this.layoutToInflate = resource;
        // The array is sized once, from the list size at construction. Positions at or past that
        // size have no stored state. A list that grows later is not reflected here.
        itemChecked = new boolean[tacoList.size()];
    }

    @Override
    public int getCount() {
        return tacoList.size();
    }

    @Override
    public Taco getItem(int position) {
        return tacoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift if the list order changes.
        return position;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for a position at or past the size the list had at
     * construction.
     */
    public boolean itemIsChecked(int position) {
        return itemChecked[position];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        MyViewHolder holder;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Inflated with a null parent, so the row's root layout params are not resolved
            // against the ListView.
            row = inflater.inflate(layoutToInflate, null);
            holder = new MyViewHolder();
            holder.name = (TextView)row.findViewById(R.id.name);
            holder.phone = (TextView)row.findViewById(R.id.phone);
            holder.rating = (TextView)row.findViewById(R.id.rating);
            holder.cb = (CheckBox)row.findViewById(R.id.checkBox);
            row.setTag(holder);
        }
        else{
            // Recycled rows carry the holder tagged on them when they were first inflated.
            holder = (MyViewHolder)row.getTag();
        }

        Taco cafe = getItem(position);
        holder.name.setText(cafe.getName());
        holder.phone.setText("Phone: " + cafe.getPhone());
        holder.rating.setText("Rating: " + cafe.getStars());

        // I need to track the position of the CheckBox based on the state of the data model
        // the block below is how we independently keep track of the check box positions
        // in the itemChecked[] array which is the data model for the checkboxes

        // disable the CheckedChange listener in the holder else looping as we scroll
        holder.cb.setOnCheckedChangeListener(null);

        // now, we just check the system to see if our checkbox is checked
        // and label it according to our data model for the checkboxes
        try {
            // A position with no stored state leaves the recycled box showing the previous row's
            // value.
            holder.cb.setChecked(itemChecked[position]);
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            // position outside the checkbox model; leave the box as it is
        }

        // set the tag to position so we can track it across CB click events
        holder.cb.setTag(position);
        // now the listener on CB invoking contoller
        holder.cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // store the new state in the checkbox model for this row
                itemChecked[position] = isChecked;
            }
        });

        return row;
    }


    /**
     * Caches the row's looked-up views, so findViewById runs once per inflated row, not once per
     * bind.
     */
    public class MyViewHolder {
        TextView name;
        TextView phone;
        TextView rating;
        CheckBox cb;
    }
}
