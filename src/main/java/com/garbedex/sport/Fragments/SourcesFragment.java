/*
 * Lists each distinct post source from the database in a RecyclerView, marking each with the
 * selected flag stored for it in SessionManager. getData runs synchronously in onViewCreated and
 * fills the adapter. The RecyclerView is looked up and bound in a posted Runnable, so by then the
 * adapter already holds its items. The fragment registers itself as the adapter's item listener.
 */
package com.garbedex.sport.Fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbedex.sport.Adapters.SourceAdapter;
import com.garbedex.sport.Data.DatabaseHelper;
import com.garbedex.sport.Objects.Source;
import com.garbedex.sport.R;
import com.garbedex.sport.Utils.SessionManager;

import java.util.ArrayList;

public class SourcesFragment extends Fragment implements SourceAdapter.OnItemClickListener {

    private Context context;
    private SessionManager sessionManager;
    private SourceAdapter sourceAdapter;
    private ArrayList<Source> sourceArrayList = new ArrayList<>();
    RecyclerView mRecyclerView;
    public DatabaseHelper mDatabase;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sources, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        sessionManager = new SessionManager(context);
        mDatabase = new DatabaseHelper(context);
        sourceAdapter = new SourceAdapter(getActivity());
        sourceAdapter.setListener(this);


        // Finding and binding the list is deferred until the view has been attached and laid out.
        view.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView = view.findViewById(R.id.recyclerView);

                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRecyclerView.setAdapter(sourceAdapter);

            }
        });
        getData();
    }

    private void getData() {
        // Any exception from the query or the copy is swallowed, and the list stays as it was.
        try {
            Cursor cursor = mDatabase.getAllSources();
            // An empty result returns early, leaving the previous list contents and the adapter
            // untouched.
            if (cursor.getCount() == 0) {
                cursor.close();
                return;
            }
            // Cleared before refilling so that a repeated call does not duplicate sources.
            sourceArrayList.clear();
            while (cursor.moveToNext()) {
                Source source = new Source();
                source.setType(cursor.getString(cursor.getColumnIndexOrThrow("source")));
                // Each source's selected state is looked up by its name, so two entries with the
                // same name share one flag.
                source.setSelected(sessionManager.getSourceSelected(source.getType()));
                sourceArrayList.add(source);
            }
            sourceAdapter.setItems(sourceArrayList);
            // The same list instance is handed to the adapter and then refreshed in full.
            sourceAdapter.notifyDataSetChanged();
            cursor.close();
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemSelected(Source source) {

    }
}
