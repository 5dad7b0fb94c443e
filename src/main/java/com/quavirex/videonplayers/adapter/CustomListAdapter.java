/*
 * Feeds a list-style widget the same video rows as the RecyclerView adapter, and filters them by
 * title. orig keeps the full list and mArrayList is the list shown. Each filter searches orig and
 * publishes its matches into mArrayList, and getCount, getItem and getView all read mArrayList.
 */
package com.quavirex.videonplayers.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirex.videonplayers.R;
import com.quavirex.videonplayers.lazy.Bluechip_ImageLoader;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter implements Filterable {
    Bluechip_ImageLoader imageLoader;
    private ArrayList<Bluechip_Video> mArrayList;
    /**
     * This is an instance field, unlike the static list in the RecyclerView adapter, so each
     * adapter filters its own full list.
     */
    private ArrayList<Bluechip_Video> orig;
    private Context context;
    private Bluechip_Utilitiesdd utils=new Bluechip_Utilitiesdd();


    public CustomListAdapter(Context context, ArrayList<Bluechip_Video> arrayList) {
        this.context = context;
        mArrayList = arrayList;
        // Both fields refer to the caller's list until the first filter replaces mArrayList.
        orig=arrayList;
        imageLoader=new Bluechip_ImageLoader(context,50,false);
    }



    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults oReturn = new Filter.FilterResults();
                ArrayList<Bluechip_Video> results = new ArrayList<>();

                if(orig == null)
                    orig = mArrayList;

                if (constraint != null) {
                    if(orig != null && orig.size() > 0)
                    {
                        // Searching the full list, not the shown one, lets a shorter query widen
                        // the results again.
                        for(Bluechip_Video vid : orig )
                        {
                            if(vid.title.toLowerCase().contains(constraint.toString().toLowerCase()))
                            {
                                results.add(vid);
                            }
                        }
                    }
                    oReturn.values = results;
                } else {
                    // No constraint shows the full list again.
                    oReturn.values = orig;
                }
                return oReturn;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // Replaces the shown list with the matches, or with the full list when the
                // constraint is null.
                mArrayList = (ArrayList<Bluechip_Video>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Gives the shown item's index in the full list: with full [A,B,C] and shown [B,C],
        // getItemId(0) is 1. A video that appears twice gets the index of its first copy.
        return orig != null ? orig.indexOf(mArrayList.get(position)) : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused, but its child views are looked up again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.blue_item_layout, parent, false);
        }
        Bluechip_Video item = mArrayList.get(position);

        CardView cardView = convertView.findViewById(R.id.cardView);
        TextView tvTitle = convertView.findViewById(R.id.tvVideoTitle);
        TextView tvTime = convertView.findViewById(R.id.tvVideoTime);
        ImageView ivImage = convertView.findViewById(R.id.lvVideoImage);

        tvTitle.setText(item.getTitle());
        // An empty duration shows "0:0". Any other value is parsed as milliseconds, and
        // non-numeric text throws NumberFormatException.
        if ("".equals(item.getDuration())){
            tvTime.setText("0:0");
        }else {
            tvTime.setText(utils.milliSecondsToTimer(Long.parseLong(item.getDuration())));
        }
        if (ivImage != null) {
            imageLoader.DisplayImage(item.getId(), ivImage);
        }
        return convertView;
    }
}
