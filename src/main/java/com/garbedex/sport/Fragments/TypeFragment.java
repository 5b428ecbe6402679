/*
 * Shows stored posts for one category as a list, plus an image slider that advances on its own;
 * both are filled from the local database. The host calls setFragType before the view is built.
 * onViewCreated picks the toolbar colour from that type and wires pull-to-refresh. onResume
 * reloads posts through fetchRss, attaches a new slider adapter and starts a one-second timer that
 * advances the slider. fetchRss refills postArrayList in place and passes it to onRssItemsLoaded;
 * that same list instance is handed to the slider adapter. onPause stops the timer, and tapping a
 * post opens DetailActivity.
 */
package com.garbedex.sport.Fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garbedex.sport.Activities.DetailActivity;
import com.garbedex.sport.Adapters.RssItemsAdapter;
import com.garbedex.sport.Adapters.SliderAdapter;
import com.garbedex.sport.Data.DatabaseHelper;
import com.garbedex.sport.Objects.Post;
import com.garbedex.sport.R;
import com.garbedex.sport.Utils.Constants;
import com.garbedex.sport.Utils.SessionManager;

import java.util.ArrayList;

public class TypeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RssItemsAdapter.OnItemClickListener {

    RecyclerView mRecyclerView;

    SwipeRefreshLayout mSwRefresh;
    public DatabaseHelper mDatabase;
    RelativeLayout toolbar;
    SessionManager sessionManager;
    private Context context;
    /**
     * Category key matched against the Constants types; null loads every post and gets the black
     * toolbar.
     */
    private String fragType;
    private RssItemsAdapter mAdapter;
    /**
     * Refilled in place by fetchRss and given as the same instance to each SliderAdapter built in
     * onResume; the field itself is never reassigned.
     */
    private ArrayList<Post> postArrayList = new ArrayList<>();
    private ViewPager viewPager;
    private SliderAdapter sliderAdapter;

    private Handler handler = new Handler();
    /**
     * scrolling counts down once per timer tick. It is reset to time whenever the user moves the
     * pager or a slide advances, so time is the length of each countdown.
     */
    private int scrolling = 10, time = 10;
    /**
     * The timer task of the current resume, kept so onPause and the next onResume can remove it
     * from handler.
     */
    private Runnable runnable = null;

    public String getFragType() {
        return fragType;
    }

    public void setFragType(String fragType) {
        this.fragType = fragType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_type, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        sessionManager = new SessionManager(context);
        mDatabase = new DatabaseHelper(context);
        mAdapter = new RssItemsAdapter(getActivity());
        mAdapter.setListener(this);
        mSwRefresh = view.findViewById(R.id.swRefresh);
        toolbar = view.findViewById(R.id.toolbar);
        // The colour depends on fragType, so setFragType must be called before the view is created
        // to have any effect here; null and unknown types both get the black colour.
        if (fragType == null)
            toolbar.setBackgroundResource(R.color.black4);
        else
            switch (fragType) {
                case Constants.TYPE_MATCH:
                    toolbar.setBackgroundResource(R.color.red);
                    break;
                case Constants.TYPE_EGYPT:
                    toolbar.setBackgroundResource(R.color.green);
                    break;
                case Constants.TYPE_ARAB:
                    toolbar.setBackgroundResource(R.color.purple);
                    break;
                case Constants.TYPE_EUROPE:
                    toolbar.setBackgroundResource(R.color.grey);
                    break;
                case Constants.TYPE_OTHER:
                    toolbar.setBackgroundResource(R.color.yellow);
                    break;
                default:
                    toolbar.setBackgroundResource(R.color.black4);
                    break;
            }
        mSwRefresh.setOnRefreshListener(this);
        // Deferred to the view's message queue, so the recycler view gets its layout manager and
        // adapter only after this method returns; until then mRecyclerView is still null on first
        // creation, which onRssItemsLoaded checks for.
        view.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView = view.findViewById(R.id.recyclerView);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRecyclerView.setAdapter(mAdapter);
            }
        });

        viewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown, so the first automatic advance waits a full period after
        // returning to the screen.
        scrolling = time;
        // Runs before this resume builds its SliderAdapter, so onRssItemsLoaded notifies the
        // previous resume's adapter, or none on the first resume.
        fetchRss();
        // A fresh adapter over the shared list, which fetchRss has just filled, is set on every
        // resume.
        sliderAdapter = new SliderAdapter(getContext(), postArrayList);
        viewPager.setAdapter(sliderAdapter);
        // The listener of an earlier onResume is dropped, so the pager holds one at a time.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrolling = time;
            }

            @Override
            public void onPageSelected(int position) {
                scrolling = time;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Removes any timer still queued, so two tasks never tick the same countdown.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                // With time 10, the ticks after a reset take scrolling to 9, 8 ... 0 and then -1.
                // The slider therefore advances on the eleventh tick, about 11 seconds later,
                // unless a page change resets the count first.
                scrolling--;
                if (scrolling < 0) {
                    // With no pages laid out, the countdown is left below zero, so the next tick
                    // that finds pages advances at once.
                    if (viewPager.getChildCount() > 0) {
                        scrolling = time;
                        // Wraps to 0 after the adapter's last page.
                        if (viewPager.getCurrentItem() < sliderAdapter.getCount() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else
                            viewPager.setCurrentItem(0);
                    }
                }
                // Reposts itself every second until onPause or the next onResume removes it.
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    /**
     * Copies the list into the adapter and tells the slider, which shares it, of the change. On
     * the first onResume the recycler view is not wired yet; it shows the adapter once it is.
     */
    public void onRssItemsLoaded(ArrayList<Post> postArrayList) {
        mAdapter.setItems(postArrayList);
        mAdapter.notifyDataSetChanged();
        if (sliderAdapter != null)
            sliderAdapter.notifyDataSetChanged();
        if (mRecyclerView != null && mRecyclerView.getVisibility() != View.VISIBLE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        mSwRefresh.setRefreshing(true);
    }

    public void hideLoading() {
        mSwRefresh.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        fetchRss();
    }

    /**
     * Queries posts for fragType, or all posts when it is null, converts each row into a Post, and
     * hands the result to onRssItemsLoaded. Any exception, including a missing column, is caught
     * and ignored.
     */
    private void fetchRss() {
        try {
            Cursor cursor;
            if (fragType != null)
                cursor = mDatabase.getAllPostsType(fragType);
            else
                cursor = mDatabase.getAllPosts();
            // On an empty result the old list stays and the refresh spinner stops.
            if (cursor.getCount() == 0) {
                hideLoading();
                cursor.close();
                return;
            }
            postArrayList.clear();
            while (cursor.moveToNext()) {
                Post post = new Post();
                post.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                post.setOrder(cursor.getLong(cursor.getColumnIndexOrThrow("data_order")));
                post.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                post.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                post.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                post.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                post.setLink(cursor.getString(cursor.getColumnIndexOrThrow("link")));
                post.setSource(cursor.getString(cursor.getColumnIndexOrThrow("source")));
                post.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                // Drops posts whose source the user has turned off. A source that was never set
                // counts as on, because getSourceSelected defaults to true. If every row is
                // filtered out, an empty list is still delivered.
                if (sessionManager.getSourceSelected(post.getSource()))
                    postArrayList.add(post);
            }
            onRssItemsLoaded(postArrayList);
            hideLoading();
            cursor.close();
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemSelected(Post post) {
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra(DetailActivity.RSS_ITEM_KEY, post);
        startActivity(intent);
    }

}
