/*
 * Binds stored posts to RecyclerView rows and skips the first four posts, so adapter position p
 * shows list index p + 4. The row layout is chosen from SessionManager's read type. When the
 * shifted index is a multiple of 3, the row shows its AdView and loads a banner, reloading it
 * after a failure or after the ad is closed. Row clicks are passed to an optional listener.
 */
package com.garbedex.sport.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garbedex.sport.Objects.Post;
import com.garbedex.sport.R;
import com.garbedex.sport.Utils.SessionManager;
import com.garbedex.sport.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class RssItemsAdapter extends RecyclerView.Adapter<RssItemsAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemSelected(Post post);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textTitle;
        TextView textPubDate;
        TextView textSource;
        TextView textTime;
        ImageView imageThumb;
        TextView llTextContainer;
        ViewGroup layImg;
        AdView mAdView;

        ViewHolder(View itemView) {
            super(itemView);

            textTitle = (TextView) itemView.findViewById(R.id.txt_title_post);
            textPubDate = (TextView) itemView.findViewById(R.id.txt_date_post);
            textTime = (TextView) itemView.findViewById(R.id.txt_time_post);
            textSource = (TextView) itemView.findViewById(R.id.txt_source);
            imageThumb = (ImageView) itemView.findViewById(R.id.img_post);
            layImg = (ViewGroup) itemView.findViewById(R.id.lay_img);
            mAdView = (AdView) itemView.findViewById(R.id.adView);

            ButterKnife.bind(this, itemView);
        }
    }

    private final Context mContext;
    /**
     * setItems clears this list and copies the given items into it, so the adapter owns its own
     * list; the caller still needs to notify the adapter of the change.
     */
    private final ArrayList<Post> postArrayList = new ArrayList<>();
    private SessionManager sessionManager;

    private OnItemClickListener mListener;

    public RssItemsAdapter(Context context) {
        mContext = context;
        sessionManager = new SessionManager(mContext);
    }

    public void setListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public void setItems(ArrayList<Post> items) {
        try {
            postArrayList.clear();
            postArrayList.addAll(items);
        } catch (Exception ex) {
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;

        // Read type 1 uses the plain row layout, 2 uses the card layout, and any other value uses
        // the magazine layout; every layout must contain all the ids looked up in ViewHolder.
        if (sessionManager.getReadType() == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_rss_item, parent, false);
        } else if (sessionManager.getReadType() == 2) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_rss_item_card, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_rss_item_magazine, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RssItemsAdapter.ViewHolder holder, int position) {

        // The first four posts are shown in the slider
        position += 4;
        // Guards against indexes past the end of the list after the shift.
        if (postArrayList.size() <= position)
            return;

        // Uses the shifted index. For example, with 10 posts, adapter positions 0 to 5 show
        // indexes 4 to 9, and the ad is shown at indexes 6 and 9, which are adapter positions 2
        // and 5.
        if (position > 0 &&
                position % 3 == 0) {
            holder.mAdView.setVisibility(View.VISIBLE);
            initPub(holder.mAdView);
        } else {
            holder.mAdView.setVisibility(View.GONE);
        }

        final Post item = postArrayList.get(position);
        holder.textTitle.setText(item.getTitle());
        holder.textSource.setText(item.getSource());
        try {
            holder.textPubDate.setText(Utils.getFormattedDate(new Date(item.getDate())));
            holder.textTime.setText(Utils.getFormattedTime(new Date(item.getDate())));
        } catch (Exception ex) {
        }

        // Apply image
        if (item.getImage() != null && sessionManager.getReadType() != 1) {
            Picasso.with(mContext)
                    .load(item.getImage())
                    .fit()
                    .placeholder(R.color.transparent)
                    .into(holder.imageThumb);
            holder.layImg.setVisibility(View.VISIBLE);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.no_img)
                    .fit()
                    .placeholder(R.color.transparent)
                    .into(holder.imageThumb);
            holder.layImg.setVisibility(View.VISIBLE);
        }

        // The listener is read when the row is clicked, not when it is bound, so a listener set
        // after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemSelected(item);
                }
            }
        });

        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        // For example, 10 stored posts give 6 rows, because the first four are left out; four or
        // fewer give none.
        return Math.max(0, this.postArrayList.size() - 4);
    }

    /**
     * Every request is marked with the device id string resource as a test device. A failure or a
     * closed ad starts a new request for the same view.
     */
    private void initPub(final AdView mAdView) {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(mContext.getString(R.string.device_id))
                .build();
        mAdView.loadAd(adRequest);

        // Ads listener
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("Ads", "onAdFailedToLoad");
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(mContext.getString(R.string.device_id))
                        .build();
                mAdView.loadAd(adRequest);
            }

            @Override
            public void onAdOpened() {
                Log.d("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.d("Ads", "onAdClosed");
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(mContext.getString(R.string.device_id))
                        .build();
                mAdView.loadAd(adRequest);
            }
        });
    }
}
