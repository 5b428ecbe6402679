/*
 * Shows a list of Source rows, each a name label plus a checkbox, and keeps every source's
 * selected flag in step across the Source object, the checkbox and SessionManager. setItems copies
 * the given list into the adapter's own list. onBindViewHolder paints the name green or black2
 * from the flag. A checkbox change writes the new flag to SessionManager and to the Source, then
 * recolours the label. A tap anywhere on the row flips the checkbox, so it runs through that same
 * path.
 */
package com.garbedex.sport.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbedex.sport.Objects.Source;
import com.garbedex.sport.R;
import com.garbedex.sport.Utils.SessionManager;

import java.util.ArrayList;

public class SourceAdapter extends RecyclerView.Adapter<SourceAdapter.ViewHolder> {

    /**
     * Final and owned by the adapter: setItems refills it in place instead of keeping the caller's
     * list, so later changes to that list are not seen until setItems is called again.
     */
    private final ArrayList<Source> sourceArrayList = new ArrayList<>();
    private final Context mContext;
    private SessionManager sessionManager;
    private OnItemClickListener mListener;

    public SourceAdapter(Context context) {
        mContext = context;
        // Built from the same context, this receives every selection change keyed by the source's
        // type string.
        this.sessionManager = new SessionManager(context);
    }

    public void setListener(OnItemClickListener mListener){
        this.mListener = mListener;
    }

    /**
     * A null list throws in addAll after clear, leaving the adapter empty. No notify call is made
     * here, so callers set items before attaching the adapter or refresh it themselves.
     */
    public void setItems(ArrayList<Source> items) {
        try {
            sourceArrayList.clear();
            sourceArrayList.addAll(items);
        }catch (Exception e){
        }
    }


    @Override
    public SourceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_source, parent, false);
        return new SourceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // A position past the end of the list, such as a bind after the list shrank, leaves the
        // row as it was.
        if (sourceArrayList.size() <= position) {
            return;
        }

        final Source item = sourceArrayList.get(position);

        holder.txtSourceName.setText(item.getType());

        if (item.isSelected()) {
            holder.txtSourceName.setTextColor(mContext.getResources().getColor(R.color.green));
        }else{
            holder.txtSourceName.setTextColor(mContext.getResources().getColor(R.color.black2));
        }

        // The listener of the source this row showed before is dropped first, so setting the
        // checkbox for the new item does not write to the old one.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isSelected());

        // The listener captures this row's item and holder, so a change updates that Source and
        // its session entry, then recolours the same label.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                try {
                    sessionManager.setSourceSelected(item.getType(), b);
                    item.setSelected(b);
                    if (b) {
                        holder.txtSourceName.setTextColor(mContext.getResources().getColor(R.color.green));
                    } else {
                        holder.txtSourceName.setTextColor(mContext.getResources().getColor(R.color.black2));
                    }
                } catch (Exception e) {
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips from the item's flag rather than from the checkbox: a selected item
                // becomes unchecked, which fires the listener above and stores false.
                holder.checkBox.setChecked(!item.isSelected());
            }
        });
        // The bound Source travels with the row view as its tag.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return sourceArrayList.size();
    }


    /**
     * The views are looked up with findViewById before ButterKnife.bind runs on the same holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtSourceName;
        CheckBox checkBox;
        View myView;

        ViewHolder(View itemView) {
            super(itemView);
            this.txtSourceName = itemView.findViewById(R.id.txt_source_name);
            this.checkBox = itemView.findViewById(R.id.btn_check_source);
            this.myView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }


    public interface OnItemClickListener {
        void onItemSelected(Source source);
    }
}
