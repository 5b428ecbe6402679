/*
 * Shows one row per source type, each with a title and a nested list filled by a new SourceAdapter
 * from that type's Source list. Row order comes from indexes, a snapshot of the map's keys taken
 * by initIndexes. The row count comes from the map itself, so initIndexes must be called with the
 * same map before any row binds.
 */
package com.garbedex.sport.Adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbedex.sport.Objects.Source;
import com.garbedex.sport.R;

import java.util.ArrayList;
import java.util.Map;

public class SourceMapAdapter extends RecyclerView.Adapter<SourceMapAdapter.MyViewHolder> {

    public static final String TAG = "Act" + SourceMapAdapter.class.getSimpleName();
    private Context mContext;
    private Map<String, ArrayList<Source>> listMap;
    private ArrayList<String> indexes;


    /**
     * Takes a raw Map, so its key and value types are not checked at compile time.
     */
    public SourceMapAdapter(Context context, Map listMaps) {
        this.mContext = context;
        this.listMap = listMaps;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_source_type, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // A failure here, such as indexes not yet set, is swallowed and leaves the row showing
            // its previous content.
            final String keyValue = indexes.get(position);
            // Concatenating with an empty string turns a null key into the text "null".
            holder.txtTypeName.setText("" + keyValue);
            SourceAdapter sourceAdapter = new SourceAdapter(mContext);
            // A key missing from the map yields null, which setItems absorbs, so that row's nested
            // list is empty.
            sourceAdapter.setItems(listMap.get(keyValue));
            // A one-column grid lays the sources out as a single vertical list. A new adapter and
            // layout manager are made on every bind.
            GridLayoutManager mLayoutManager1 = new GridLayoutManager(mContext, 1);
            holder.recyclerView.setLayoutManager(mLayoutManager1);
            holder.recyclerView.setAdapter(sourceAdapter);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return listMap.size();
    }

    public void initIndexes(Map<String, ArrayList<Source>> items) {
        // Row order follows the map's own iteration order, for example insertion order for a
        // LinkedHashMap.
        indexes = new ArrayList<>(items.keySet());
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTypeName;
        public RecyclerView recyclerView;
        public View myView;


        public MyViewHolder(View view) {
            super(view);
            this.myView = view;
            this.txtTypeName = view.findViewById(R.id.txt_source_type);
            this.recyclerView = view.findViewById(R.id.recyclerView);
        }
    }
}
