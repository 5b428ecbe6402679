/*
 * Hosts a HackyViewPager of category pages under a horizontal strip of six tab labels, and keeps
 * the two in step. Tapping a label restyles the strip, scrolls it and moves the pager to that
 * label's index. Swiping the pager calls the matching label's click handler through callOnClick. A
 * static TextView lets other code switch tabs by setting its text to a Constants type key, and a
 * static int records the last selected page. Because clicks and page changes trigger each other,
 * each click calls setCurrentItem only when the pager is not already on that page, which stops the
 * cycle after one round.
 */
package com.garbedex.sport.Fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbedex.sport.Adapters.HomePagerAdapter;
import com.garbedex.sport.R;
import com.garbedex.sport.Utils.Constants;
import com.garbedex.sport.Utils.HackyViewPager;

public class MainFragment extends Fragment {

    private HackyViewPager mainPager;
    private HomePagerAdapter homePagerAdapter;
    public static final String TAG = "MainActivity/MainFragment";
    private TextView btnAll, btnEgypt, btnEurope, btnArab, btnMatch, btnOther;
    private Context context;
    private HorizontalScrollView scrollView;
    private int mCurrentPosition = 0;
    /**
     * Written on every page selection; because it is static, it is shared by all instances and
     * readable without a fragment reference.
     */
    public static  int position;
    /**
     * Static, so it is created anew on each onViewCreated and is null before the first one.
     */
    public  static TextView scrollingPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getContext();
        scrollView = view.findViewById(R.id.horizontalScrollView);
        mainPager = view.findViewById(R.id.pager_main);
        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than to the activity.
        homePagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        mainPager.setAdapter(homePagerAdapter);

        btnAll = view.findViewById(R.id.btn_all);
        btnArab = view.findViewById(R.id.btn_arab);
        btnMatch = view.findViewById(R.id.btn_match);
        btnEurope = view.findViewById(R.id.btn_europe);
        btnOther = view.findViewById(R.id.btn_other);
        btnEgypt = view.findViewById(R.id.btn_egypt);

        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClick(view);
                // Breaks the cycle: setCurrentItem fires onPageSelected, which clicks this label
                // again, and on that second pass the pager is already at 0, so nothing more
                // happens.
                if (mainPager.getCurrentItem() != 0)
                    mainPager.setCurrentItem(0);

            }
        });
        btnEgypt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClick(view);
                if (mainPager.getCurrentItem() != 1)
                    mainPager.setCurrentItem(1);
            }
        });
        btnArab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClick(view);
                if (mainPager.getCurrentItem() != 2)
                    mainPager.setCurrentItem(2);
            }
        });
        btnEurope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClick(view);
                if (mainPager.getCurrentItem() != 3)
                    mainPager.setCurrentItem(3);
            }
        });
        btnOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClick(view);
                if (mainPager.getCurrentItem() != 4)
                    mainPager.setCurrentItem(4);
            }
        });
        btnMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClick(view);
                if (mainPager.getCurrentItem() != 5)
                    mainPager.setCurrentItem(5);
            }
        });

        mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page-to-label map: 1 Egypt, 2 Arab, 3 Europe, 4 Other, 5 Match; 0 and any other
                // index fall to the default, All.
                position = i;
                switch (i){

                    case 1 :
                        btnEgypt.callOnClick();

                        break;

                    case 2 :
                        btnArab.callOnClick();

                        break;

                    case 3 :
                        btnEurope.callOnClick();

                        break;

                    case 4 :
                        btnOther.callOnClick();

                        break;

                    case 5 :
                        btnMatch.callOnClick();

                        break;

                    default :
                        btnAll.callOnClick();

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Posted so it runs after layout, when the strip has real widths; it starts the strip
        // scrolled to its right end.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
        // A TextView that is never added to a layout and serves only as a signal: setting its text
        // from elsewhere fires the watcher below, which clicks the matching tab.
        scrollingPager = new TextView(context);
        scrollingPager.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Appending "" turns the CharSequence into a String for the switch, and text
                // matching no type key is ignored.
                String key = scrollingPager.getText()  +"";
                switch (key){
                    case Constants.TYPE_ALL:
                        btnAll.callOnClick();
                        break;
                    case Constants.TYPE_EGYPT:
                        btnEgypt.callOnClick();
                        break;
                    case Constants.TYPE_ARAB:
                        btnArab.callOnClick();
                        break;
                    case Constants.TYPE_EUROPE:
                        btnEurope.callOnClick();
                        break;
                    case Constants.TYPE_OTHER:
                        btnOther.callOnClick();
                        break;
                    case Constants.TYPE_MATCH:
                        btnMatch.callOnClick();
                        break;
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Resets a label to the unselected look: grey, regular weight, and the dimen_normal_12 size
     * applied as raw pixels, since getDimension already returns pixels.
     */
    private void initTxt(TextView tab) {
        tab.setTextColor(context.getResources().getColor(R.color.grey));
        tab.setTypeface(Typeface.DEFAULT);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_normal_12));
    }


    /**
     * Marks every label unselected, then styles the tapped one white, bold and larger, and scrolls
     * the strip toward it; the view must be a TextView or the cast throws.
     */
    public void onBtnClick(final View view) {
        initTxt(btnAll);
        initTxt(btnEgypt);
        initTxt(btnArab);
        initTxt(btnEurope);
        initTxt(btnOther);
        initTxt(btnMatch);

        TextView textView = (TextView) view;
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_normal_20));
        // The try covers only the post call; run() executes later on the UI thread, outside this
        // block.
        try {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // left sums the widths of the strip's children before the tapped label; if the
                    // label is not found, it sums all of them.
                    int left = 0;
                    int count = ((LinearLayout) scrollView.getChildAt(0)).getChildCount();
                    for (int i = 0; i < count; i++) {
                        View v = ((LinearLayout) scrollView.getChildAt(0)).getChildAt(i);
                        if (v == view) {
                            break;
                        } else {
                            left += v.getWidth();
                        }
                    }
                    // Example: six labels 100 px wide with the third tapped give left 200 and a
                    // target of 200 - 6*100 = -400, which HorizontalScrollView clamps to its left
                    // edge.
                    scrollView.scrollTo(left - (count * view.getWidth()), 0);
                }
            });
        } catch (Exception e) {

        }

    }


}
