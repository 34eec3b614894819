/*
 * LinearLayout that, after setTouchable(true), can be dragged to the right by a horizontal swipe.
 * It hides itself when dragged far enough and otherwise snaps back. onInterceptTouchEvent records
 * the down position and takes the gesture from child views once horizontal motion clearly
 * dominates. onTouchEvent then moves the layout with the finger and decides on release. With
 * touchable false, both methods defer to LinearLayout.
 */
package com.drarono.qaforadviser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;

public class MyLinearLayout extends LinearLayout {

    private int startX;
    private int startLeft;
    private int startY;
    private int lastX;
    private int left;
    private int left_ll;
    private boolean touchable = false;

    public MyLinearLayout(Context context) {
        super(context);
        init();
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The release threshold starts at a quarter of the screen width; on a 1080-pixel screen
        // left_ll is 270, so release hides the view once left passes 350.
        left_ll = ApplicationQaForAdviser.getInstance().getDisplayParams().widthPixels / 4;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!touchable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = (int) ev.getX();
                    startY = (int) ev.getY();
                    // Raw X is measured on the screen, and onTouchEvent takes its deltas from it,
                    // because getX changes as the layout itself moves.
                    lastX = (int) ev.getRawX();
                    startLeft = getLeft();
                    break;

                case MotionEvent.ACTION_UP:
                    startX = 0;
                    startY = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) ev.getX();
                    int moveY = (int) ev.getY();

                    int disX = Math.abs(moveX - startX);
                    int disY = Math.abs(moveY - startY);
                    // Intercepts only when horizontal distance beats vertical distance by more
                    // than 15 px: dx 40 and dy 20 intercepts, dx 30 and dy 20 does not, so
                    // vertical scrolling of child views still works.
                    if (disX > disY + 15)
                        return true;
                    else
                        return false;
            }

            return false;
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (left > left_ll + 80) {
                        Animation myAnimation_Translate = AnimationUtils.loadAnimation(
                                getContext(), R.anim.outtoright);
                        setAnimation(myAnimation_Translate);
                        setVisibility(View.GONE);

                    } else {

                        // Animates from the current offset back to the start offset, both taken
                        // relative to left_ll, then layout() puts the view back at startLeft.
                        TranslateAnimation myAnimation_Translate = new TranslateAnimation(getLeft() - left_ll, startLeft - left_ll, 0, 0);
                        myAnimation_Translate.setDuration(100);
                        setAnimation(myAnimation_Translate);
                        layout(startLeft, getTop(), getRight(), getBottom());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) event.getRawX();
                    int disX = moveX - lastX;
                    // left is kept for the ACTION_UP check; the view only moves while left stays
                    // to the right of startLeft, so it cannot be dragged left of where it started.
                    left = getLeft() + disX;
                    int right = getRight() + disX;
                    lastX = (int) event.getRawX();
                    if (startLeft < left) {
                        layout(left, getTop(), right, getBottom());
                    }

                    break;
            }
            return true;
        }
    }

}
