/*
 * An expandable action button that slides its container in and then toggles between a collapsed
 * pill and an expanded panel showing a label, an action button and a close button. The constructor
 * reads the label and color from XML and inflates one of two layouts. updateExpanded is the one
 * place that changes state: it sets the expanded flag and the child visibility, rebinds the button
 * listeners and swaps the container background. animateOnly and animateAndExpand start the slide
 * and install the container tap toggle. The action button collapses the view and then calls the
 * controller, so setController must be called first.
 */
package sk.beltaro.expandablefab;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import g4.Controller;
import v4.NullControllerException;
import sk.beltaro.reminder.R;

public class ExpandableFAB extends LinearLayout {

    private TextView label;
    private Button actionButton;
    private Button closeButton;
    private LinearLayout container;

    /**
     * Both are read once in the constructor; a colorName of "red" in any case picks the red layout
     * and red backgrounds, and any other value or null picks the default ones.
     */
    private String labelText;
    private String colorName;

    /**
     * The container tap toggles against this flag, so it must always match the last state passed
     * to updateExpanded.
     */
    private boolean expanded;
    private Controller controller;

    public ExpandableFAB(Context context, AttributeSet attrs) {
        super(context, attrs);

        // retrieve xml attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableFAB);
        // getString returns null when the attribute is absent; colorName then picks the default
        // layout.
        labelText = a.getString(R.styleable.ExpandableFAB_labelText);
        colorName = a.getString(R.styleable.ExpandableFAB_colorName);
        a.recycle();

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The literal comes first in equalsIgnoreCase, so a null colorName simply selects the
        // default layout.
        View view = layoutInflater.inflate("red".equalsIgnoreCase(colorName) ? R.layout.expandable_fab_red : R.layout.expandable_fab, this);
        container = view.findViewById(R.id.container);
        label = view.findViewById(R.id.label);
        actionButton = view.findViewById(R.id.actionButton);
        closeButton = view.findViewById(R.id.closeButton);

        // No updateExpanded call happens here, so the children keep their inflated visibility
        // until the first expand, collapse or container tap.
        this.expanded = false;
    }

    private boolean isApiAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    private void updateExpanded(final boolean expanding) {
        // The flag follows the state asked for, so a delayed expand after a click that already
        // expanded the view leaves it expanded.
        expanded = expanding;

        // The transition must begin before the visibility changes below so ChangeBounds can
        // animate the resulting bounds change on the container's parent; below KitKat the change
        // is applied at once.
        if(isApiAtLeast(Build.VERSION_CODES.KITKAT)) {
            Transition transition = new ChangeBounds();
            transition.setInterpolator(new OvershootInterpolator());
            TransitionManager.beginDelayedTransition((ViewGroup) container.getParent(), transition);
        }

        label.setVisibility(expanding ? VISIBLE : GONE);
        closeButton.setVisibility(expanding ? VISIBLE : GONE);
        actionButton.setVisibility(expanding ? VISIBLE : GONE);

        label.setText(labelText);
        label.setVisibility(expanding ? VISIBLE : GONE);

        actionButton.setVisibility(expanding ? VISIBLE : GONE);
        // A new listener replaces the previous one on each call, so only one is ever attached.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view collapses before the controller check, so with no controller it still
                // closes and then throws.
                updateExpanded(false);

                if (controller == null){
                    throw new NullControllerException();
                }
                controller.onActionClick();
            }
        });

        closeButton.setVisibility(expanding ? VISIBLE : GONE);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateExpanded(false);
            }
        });

        //bg
        if (isApiAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            if ("red".equalsIgnoreCase(colorName)) {
                container.setBackground(getResources().getDrawable(expanding
                        ? R.drawable.fab_red_expanded : R.drawable.fab_red_collapsed));
            } else {
                container.setBackground(getResources().getDrawable(expanding
                        ? R.drawable.fab_expanded : R.drawable.fab_collapsed));
            }
        } else {
            if ("red".equalsIgnoreCase(colorName)) {
                container.setBackgroundDrawable(getResources().getDrawable(expanding
                        ? R.drawable.fab_red_expanded : R.drawable.fab_red_collapsed));
            } else {
                container.setBackgroundDrawable(getResources().getDrawable(expanding
                        ? R.drawable.fab_expanded : R.drawable.fab_collapsed));
            }
        }
    }

    /**
     * A fresh Animation is loaded on each call, so setting its start offset does not affect other
     * callers.
     */
    private Animation loadOffsetAnimation(Context context, int animId, int offset){
        Animation anim = AnimationUtils.loadAnimation(context, animId);
        anim.setStartOffset(offset);
        return anim;
    }

    private void animateContainer(final boolean expanding, int offset){
        container.startAnimation(loadOffsetAnimation(getContext(), R.anim.container_slide, offset));

        //expand
        if (expanding){
            // The expand is posted on the calling thread's looper, offset + 1000 ms later; for
            // example, an offset of 300 expands the panel 1300 ms after the call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateExpanded(true);
                }
            }, offset + 1000);
        }

        //collapse/expand
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateExpanded(!expanded);
            }
        });
    }

    /**
     * Slides the container in but leaves it collapsed until the user taps it.
     */
    public void animateOnly(int offset){
        animateContainer(false, offset);
    }

    public void animateAndExpand(int offset){
        animateContainer(true, offset);
    }

    public void setController(Controller controller){
        this.controller = controller;
    }
}
