/*
 * Pages through the first four posts as slides, each showing title, source, time and image.
 * Tapping a slide opens DetailActivity with the post in the "rss_post" extra. The list reference
 * from the constructor is used directly, so later changes to that list show up on slides created
 * afterward; the page count follows the list's size, so a change needs notifyDataSetChanged.
 */
package com.garbedex.sport.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbedex.sport.Activities.DetailActivity;
import com.garbedex.sport.Objects.Post;
import com.garbedex.sport.R;
import com.garbedex.sport.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class SliderAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;

    private ArrayList<Post> postArrayList = new ArrayList<>();

    public SliderAdapter(Context context, ArrayList<Post> postArrayList) {
        this.context = context;
        this.postArrayList = postArrayList;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of slide_layout to be a RelativeLayout; destroyItem relies on
        // the same cast.
        return view == ((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        // At most four pages, matching the four posts that RssItemsAdapter leaves out of its list.
        return Math.min(4, postArrayList.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.slide_layout, container, false);
        try {
            final Post post = postArrayList.get(position);

            final TextView textTitle = (TextView) v.findViewById(R.id.txt_title_post);
            TextView textTime = (TextView) v.findViewById(R.id.txt_time_post);
            TextView textSource = (TextView) v.findViewById(R.id.txt_source);
            ImageView imageThumb = (ImageView) v.findViewById(R.id.img_post);

            textTitle.setText(post.getTitle());
            textSource.setText(post.getSource());
            try {
                // Only the time is shown on slides; a date that Date cannot parse leaves the time
                // field empty.
                textTime.setText(Utils.getFormattedTime(new Date(post.getDate())));
            } catch (Exception ex) {
            }

            if (post.getImage() != null) {
                Picasso.with(context)
                        .load(post.getImage())
                        .fit()
                        .placeholder(R.color.transparent)
                        .into(imageThumb);
            } else {
                // A post without an image gets a transparent background instead of keeping
                // whatever the layout showed.
                imageThumb.setImageResource(R.color.transparent);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra(DetailActivity.RSS_ITEM_KEY, post);
                    context.startActivity(intent);
                }
            });
        } catch (Exception ex) {
        }

        // The inflated view is both added to the container and returned as the page key, which
        // isViewFromObject compares by reference.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
