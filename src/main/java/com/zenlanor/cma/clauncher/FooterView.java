/*
 * Footer shown beneath a scrolling grid that tracks a three-step pull-to-load flow: normal, ready
 * to release, and loading. It inflates its layout once. After that, setState swaps the arrow for a
 * progress bar, turns the arrow with a pair of half-turn rotations, and changes the hint text for
 * each state. While setState runs, the field still holds the previous state, so each transition
 * can pick which animation to play. getContainerHeight reports the inflated content height, which
 * is zero until layout.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FooterView extends LinearLayout {

    private LinearLayout container;
    /**
     * One of the STATE_ constants; both constructors set it to STATE_NORMAL, and afterwards it
     * changes only in setState.
     */
    private int state;

    private TextView hintView;
    private ImageView arrowView;
    private ProgressBar progressBar;

    private Animation expandAnimation;
    private Animation collapseAnimation;

    /**
     * Length in milliseconds of each arrow half-turn.
     */
    private final int rotationDuration = 180;

    public FooterView(Context context) {
        super(context);

        state = STATE_NORMAL;
        initView(context);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        state = STATE_NORMAL;
        initView(context);
    }

    private void initView(Context context) {
        LayoutParams containerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Inflated without a parent so that the MATCH_PARENT by WRAP_CONTENT params passed to
        // addView below apply.
        container = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.gridview_footerview, null);
        addView(container, containerParams);
        setGravity(Gravity.BOTTOM);

        arrowView = (ImageView) findViewById(R.id.footerview_arrow);
        hintView = (TextView) findViewById(R.id.footerview_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.footerview_progressbar);

        expandAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setDuration(rotationDuration);
        // Keeps the arrow at its final angle after the rotation ends, so it stays flipped for as
        // long as the footer is in the ready state.
        expandAnimation.setFillAfter(true);

        collapseAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        collapseAnimation.setDuration(rotationDuration);
        collapseAnimation.setFillAfter(true);
    }

    public final int getState() {
        return state;
    }

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    public final void setState(int state) {
        // Setting the current state again does nothing, which also keeps an animation from
        // restarting.
        if (state == this.state)
            return;

        if (state == STATE_LOADING) {

            arrowView.clearAnimation();
            arrowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);

        } else {

            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
        case STATE_NORMAL:

            // Only a return from ready turns the arrow back from -180 to 0 degrees; coming from
            // loading, the arrow's animation was already cleared.
            if (this.state == STATE_READY)
                arrowView.startAnimation(collapseAnimation);

            if (this.state == STATE_LOADING)
                arrowView.clearAnimation();

            hintView.setText(R.string.footerview_hint_normal);
            break;

        case STATE_READY:

            if (this.state != STATE_READY) {
                arrowView.clearAnimation();
                arrowView.startAnimation(expandAnimation);
                hintView.setText(R.string.footerview_hint_ready);
            }
            break;

        case STATE_LOADING:

            hintView.setText(R.string.footerview_hint_loading);
            break;

        default:
            break;
        }

        // Saved last because the switch above compares against the previous state in this.state.
        this.state = state;
    }

    public final int getContainerHeight() {
        return container.getHeight();
    }
}
