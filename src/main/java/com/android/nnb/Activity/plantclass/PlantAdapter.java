/*
 * Shows plant names as selectable chips and highlights the one at index with a different
 * background and the selected state. A tap records the new index, redraws every row so only one
 * chip stays highlighted, and tells PlantClassActivity through updateData to show that plant's
 * entries. The list is shared by reference with EncyclopediaFragment's plants.
 */
package com.android.nnb.Activity.plantclass;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nnb.R;

import java.util.List;

public class PlantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private PlantClassActivity activity;
    private List<String> list;

    /**
     * Starts at 0, so the first plant appears selected before any tap.
     */
    private int index = 0;
    String maxHint ="";
    /**
     * Changes only the stored position, so the caller must refresh the rows for the highlight to
     * move.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setMaxHint(String maxHint) {
        this.maxHint = maxHint;
    }

    public PlantAdapter(PlantClassActivity activity, List<String> list)
    {
        this.activity = activity;
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_plant, parent, false);
        return new ViewContentHolder(v);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewContentHolder viewHolder = (ViewContentHolder)holder;
        String plantName = list.get(position);


        viewHolder.plantname.setText(plantName);
        // Every chip receives the same hint, the longest name supplied by the fragment.
        viewHolder.plantname.setHint(maxHint);
        if(index == position){
            viewHolder.plantname.setBackgroundResource(R.drawable.box_base_color3);
        }else{
            viewHolder.plantname.setBackgroundResource(R.drawable.corner_view2);
        }
        viewHolder.plantname.setSelected(index == position);
        viewHolder.plantname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = position;
                // Redraws all rows rather than two, because the previously selected position isn't
                // kept.
                notifyDataSetChanged();
                activity.updateData(position);
            }
        });
    }
    public class ViewContentHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView plantname;
        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            plantname = (TextView)itemView.findViewById(R.id.tv_plantname);
        }
    }
    @Override
    public int getItemCount()
    {
        return list.size();
    }
}
