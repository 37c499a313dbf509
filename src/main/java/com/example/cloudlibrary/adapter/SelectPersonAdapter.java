/*
 * Holds a growing list of colleagues for a person picker and binds each one into a
 * SelectPersonHolder from a single layout. setContents appends a batch to the list and clear
 * empties it. refreshItem flips one entry's selection flag and redraws the list, so the flags can
 * be read back through getContents.
 */
package com.example.cloudlibrary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.cloudlibrary.R;
import com.example.cloudlibrary.json.colleague.ColleagueContent;
import com.example.cloudlibrary.viewHolder.SelectPersonHolder;

import java.util.ArrayList;

public class  SelectPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    ArrayList<ColleagueContent> contents=new ArrayList<>();
    String type;
    Activity activity;

    public SelectPersonAdapter(String type, Activity activity){
        this.type=type;
        this.activity=activity;
    }

    /**
     * This returns the live list, not a copy, so changes made through it affect what the adapter
     * shows.
     */
    public ArrayList<ColleagueContent> getContents() {
        return contents;
    }
    public void clear(){
        contents.clear();
        notifyDataSetChanged();
    }
    public void setContents(ArrayList<ColleagueContent> contents) {
        // Appends rather than replaces. With 10 entries and 5 new ones, start is 10 and end is 14,
        // so 5 rows from index 10 are reported inserted; an empty batch gives a count of 0.
        int start=this.contents.size();
        this.contents.addAll(contents);
        int end=this.contents.size()-1;
        notifyItemRangeInserted(start,end-start+1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHiester;
            View mHeaderView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_person_item, viewGroup, false);
            viewHiester=new SelectPersonHolder(mHeaderView);
        return viewHiester;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SelectPersonHolder holder= (SelectPersonHolder) viewHolder;
        // The holder receives the position, the activity and this adapter.
        holder.initData(contents.get(i),i,activity,this);
    }

    public void refreshItem(int position){

        // Flips the flag, so a selected entry becomes unselected and the reverse;
        // notifyDataSetChanged then redraws all rows, not just this one.
        if (contents.get(position).getSelect()){
            contents.get(position).setSelect(false);
        }else {
            contents.get(position).setSelect(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }
}
