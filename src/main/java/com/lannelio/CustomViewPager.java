/*
 * A ViewPager that turns down all touch input, so pages change only when code calls
 * setCurrentItem. Both constructors make the pager's mScroller field accessible through
 * reflection.
 */
package com.lannelio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
        enableScrollerAccess();
    }

    // Makes the pager's private field "mScroller" accessible through reflection
    private void enableScrollerAccess() {
        Field mScroller = null;
        try {
            // If the lookup fails, the stack trace is printed and construction goes on.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableScrollerAccess();
    }


    // Swiping is disabled; pages change only from code
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false does not consume the event, so it passes back to the parent and no drag
        // ever starts.
        return false;
    }
}
