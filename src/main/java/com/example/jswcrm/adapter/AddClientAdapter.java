/*
 * Shows customer search results as a list and lets the user either open a customer's details or
 * hand the chosen customer back to the calling screen. Callers append result pages with
 * setArrayList, which also sets the search term, and wipe them with close. Each bind fills a
 * static holder with the name (search term highlighted), legal representative, start date and a
 * colored status badge. The tap action depends on the types string fixed at construction.
 */
package com.example.jswcrm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.control_library.csstextview.CSSTextView;
import com.example.jswcrm.R;
import com.example.jswcrm.json.SearchCustomersContent;
import com.example.jswcrm.ui.ComapnyDetailsActivity;

import java.util.ArrayList;

public class AddClientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter and only ever appended to or cleared, so successive result pages pile
     * up in one list until close is called.
     */
    ArrayList<SearchCustomersContent> arrayList = new ArrayList<>();

    Activity mContext;

    /**
     * Only "0" opens the details screen on tap; every other value makes the tap return the
     * customer as a result and close the activity.
     */
    String types;

    /**
     * A single term shared by all rows, so each setArrayList call changes the highlight for rows
     * added earlier too.
     */
    String search ;

    public AddClientAdapter(Activity context, String types){
        mContext = context;
        this.types = types;
    }

    /**
     * Returns the live list, not a copy; a caller that changes it must trigger a refresh itself.
     */
    public ArrayList<SearchCustomersContent> getArrayList() {
        return arrayList;
    }

    /**
     * Appends rather than replaces: with 20 rows shown and 10 new results, the list holds 30
     * afterwards.
     */
    public void setArrayList(ArrayList<SearchCustomersContent> arrayList,String search) {
        this.search = search;
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void close() {
        if (arrayList != null) {
            arrayList.clear();
            notifyDataSetChanged();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_client_item,parent,false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The holder is static, so the activity, search term and mode are passed in on every bind
        // instead of being read from adapter fields.
        myViewHolder.initViews(arrayList.get(position),position,search,mContext,types);
    }

    @Override
    public int getItemCount() {
        return  arrayList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView client_legal_representative,client_date;
        TextView client_marked;
        CSSTextView client_company_name;
        RippleView client_company_details;

        public MyViewHolder(View itemView) {
            super(itemView);
            client_company_name = (CSSTextView) itemView.findViewById(R.id.client_company_name);
            client_legal_representative = (TextView) itemView.findViewById(R.id.client_legal_representative);
            client_date = (TextView) itemView.findViewById(R.id.client_date);
            client_marked = (TextView) itemView.findViewById(R.id.client_marked);
            client_company_details = (RippleView) itemView.findViewById(R.id.client_company_details);
        }

        public void initViews(final SearchCustomersContent content, final int position, final String search, final Activity mContext, final String types){
            client_company_name.setText(content.getName());
            // highlight the search term within the company name
            client_company_name.setTextArrColor(search, Color.parseColor("#F69600"));
            client_legal_representative.setText(content.getOperName());
            // Keeps only the part before the first "T", so a timestamp shaped like
            // "yyyy-MM-ddTHH:mm:ss" shows as "yyyy-MM-dd"; a value without "T" is shown whole.
            String[] times = content.getStartDate().split("T");
            client_date.setText(times[0]);
            // The raw status is shown first; the checks below run in order, and the first keyword
            // found inside it replaces the text with just that keyword and sets its own background
            // and text color.
            client_marked.setText(content.getStatus());
            if (content.getStatus() != null && (content.getStatus().contains("存续"))) {
                client_marked.setBackgroundResource(R.drawable.client_item_xc);
                client_marked.setText("存续");
                client_marked.setTextColor(Color.parseColor("#FFB747"));
            } else if (content.getStatus() != null && (content.getStatus().contains("在营"))) {
                client_marked.setBackgroundResource(R.drawable.client_item_zy);
                client_marked.setText("在营");
                client_marked.setTextColor(Color.parseColor("#23D292"));
            } else if (content.getStatus() != null && (content.getStatus().contains("吊销"))) {
                client_marked.setBackgroundResource(R.drawable.client_item_dx);
                client_marked.setText("吊销");
                client_marked.setTextColor(Color.parseColor("#FC5E36"));
            }
            //添加详情
            client_company_details.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if(types.equals("0")) {
                        // The details screen gets the whole customer object as a Serializable
                        // extra plus a fixed type of "1".
                        Intent intent = new Intent(mContext, ComapnyDetailsActivity.class);
                        Bundle bundle  = new Bundle();
                        bundle.putSerializable("content",content);
                        bundle.putString("type","1");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else{
                        // No target class: the intent only carries the customer back to whichever
                        // activity started this one, under result code 102.
                        Intent intent = new Intent();
                         Bundle bundle  = new Bundle();
                        bundle.putSerializable("content", content);
                        intent.putExtras(bundle);
                        mContext.setResult(102, intent);
                        mContext.finish();

                    }
                }
            });
        }
    }
}
