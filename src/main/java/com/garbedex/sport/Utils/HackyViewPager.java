/*
 * A ViewPager whose swiping can be switched off with setPagingEnabled. When paging is disabled, or
 * when the base touch handling throws, both touch methods return false, so touches are not
 * consumed. setCurrentItem calls still change the page.
 */
package com.garbedex.sport.Utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

        /**
         * Starts true, so the pager behaves like a plain ViewPager until paging is turned off.
         */
        private boolean enabled = true;

        public HackyViewPager(Context context) {
            super(context);
        }

        public HackyViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            try {
                if (this.enabled) {
                    return super.onTouchEvent(event);
                }
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            try {
                if (this.enabled) {
                    return super.onInterceptTouchEvent(event);
                }
            } catch (Exception e) {
            }
            return false;
        }

        public void setPagingEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
