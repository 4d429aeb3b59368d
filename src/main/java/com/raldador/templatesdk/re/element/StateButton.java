/*
 * Button that shows an image, then a title, in a horizontal row, with title, title color,
 * background color and image stored per state. The state comes from enabled and selected, and
 * whichever of setEnabled or setSelected runs last decides it: disabling while selected gives
 * DISABLED, selecting while disabled gives SELECTED. Each refresh reads the entry for the current
 * state and falls back to NORMAL. With neither, the image and colors stay as they were, but the
 * title is cleared. setState only stores the state, so it shows at the next setter that refreshes.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;


import style.ColorSpec;

public class StateButton extends FrameLayout
{
    public final Map<State, ColorSpec> backgrounds;
    public final Map<State, Integer> images;
    public YTNELinearLayout layout;
    /**
     * These fields stand in for the View's own flags: isEnabled and isSelected return them, and
     * the setters below never call super, so the View's built-in enabled and selected state is
     * left unchanged.
     */
    public boolean enabled;
    public boolean selected;
    public ImageView imageView;
    public TextView textView;
    public State state;
    public final Map<State, ColorSpec> titleColors;
    public final Map<State, String> titles;
    
    public StateButton(final Context context) {
        super(context);
        this.titles = new HashMap<State, String>();
        this.titleColors = new HashMap<State, ColorSpec>();
        this.backgrounds = new HashMap<State, ColorSpec>();
        this.images = new HashMap<State, Integer>();
        this.state = State.NORMAL;
        this.enabled = true;
        this.selected = false;
        this.initViews();
    }
    
    public StateButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.titles = new HashMap<State, String>();
        this.titleColors = new HashMap<State, ColorSpec>();
        this.backgrounds = new HashMap<State, ColorSpec>();
        this.images = new HashMap<State, Integer>();
        this.state = State.NORMAL;
        this.enabled = true;
        this.selected = false;
        this.initViews();
    }
    
    public StateButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.titles = new HashMap<State, String>();
        this.titleColors = new HashMap<State, ColorSpec>();
        this.backgrounds = new HashMap<State, ColorSpec>();
        this.images = new HashMap<State, Integer>();
        this.state = State.NORMAL;
        this.enabled = true;
        this.selected = false;
        this.initViews();
    }
    
    /**
     * Called by every constructor once the maps exist. The row has spacing 0 and Center alignment,
     * so both children are centred vertically; the image is added first and so comes first.
     */
    public final void initViews() {
        this.layout = new YTNELinearLayout(this.getContext(), YTNELinearLayout.Orientation.Horizontal, YTNELinearLayout.Distribution.Fill, YTNELinearLayout.Alignment.Center, 0);
        this.layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.addView(this.layout);
        this.imageView = new ImageView(this.getContext());
        this.layout.addChild(this.imageView);
        this.textView = new TextView(this.getContext());
        this.layout.addChild(this.textView);
    }
    
    public final void refreshBackground() {
        ColorSpec background = this.backgrounds.get(this.state);
        if (this.state != State.NORMAL && background == null) {
            background = this.backgrounds.get(State.NORMAL);
        }
        if (background != null) {
            // Calls the platform int setter; this class's own setBackgroundColor takes a ColorSpec
            // and stores it for NORMAL instead.
            super.setBackgroundColor(background.getColor());
        }
    }
    
    public final void refreshImage() {
        Integer image = this.images.get(this.state);
        if (this.state != State.NORMAL && image == null) {
            image = this.images.get(State.NORMAL);
        }
        if (image != null) {
            this.imageView.setImageResource(image);
        }
    }
    
    public final void refreshTitle() {
        String text = this.titles.get(this.state);
        if (this.state != State.NORMAL && text == null) {
            text = this.titles.get(State.NORMAL);
        }
        // When neither the state nor NORMAL has a title, null is passed and the text is cleared.
        this.textView.setText(text);
        ColorSpec titleColor = this.titleColors.get(this.state);
        if (this.state != State.NORMAL && titleColor == null) {
            titleColor = this.titleColors.get(State.NORMAL);
        }
        if (titleColor != null) {
            this.textView.setTextColor(titleColor.getColor());
        }
    }
    
    public State getCurrentState() {
        return this.state;
    }
    
    public ImageView getImageView() {
        return this.imageView;
    }
    
    public TextView getTextView() {
        return this.textView;
    }
    
    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
    
    @Override
    public boolean isSelected() {
        return this.selected;
    }
    
    /**
     * An overload, not an override: it records the color for NORMAL and repaints it only if the
     * current state has no color of its own.
     */
    public void setBackgroundColor(final ColorSpec backgroundForState) {
        this.setBackgroundForState(backgroundForState, State.NORMAL);
    }
    
    public void setBackgroundForState(final ColorSpec colorSpec, final State state) {
        this.backgrounds.put(state, colorSpec);
        this.refreshBackground();
    }
    
    @Override
    public void setEnabled(final boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        // Disabled wins over selected here; re-enabling restores SELECTED if selected is still
        // set.
        if (!this.enabled) {
            this.state = State.DISABLED;
        }
        else if (this.selected) {
            this.state = State.SELECTED;
        }
        else {
            this.state = State.NORMAL;
        }
        this.refreshImage();
        this.refreshTitle();
        this.refreshBackground();
    }
    
    /**
     * resId is an Android drawable resource id, stored under the given state.
     */
    public void setImageForState(final int resId, final State state) {
        this.images.put(state, resId);
        this.refreshImage();
    }
    
    public void setImageResource(final int resId) {
        this.setImageForState(resId, State.NORMAL);
    }
    
    @Override
    public void setSelected(final boolean selected) {
        if (this.selected == selected) {
            return;
        }
        // Assigns the new flag, then branches on it; selecting gives SELECTED even on a disabled
        // button.
        if (this.selected = selected) {
            this.state = State.SELECTED;
        }
        else if (this.enabled) {
            this.state = State.NORMAL;
        }
        else {
            this.state = State.DISABLED;
        }
        this.refreshImage();
        this.refreshTitle();
        this.refreshBackground();
    }
    
    /**
     * Nothing is redrawn here, and a later setEnabled or setSelected overwrites the value.
     */
    public void setState(final State state) {
        this.state = state;
    }
    
    public void setTitle(final String title) {
        this.setTitleForState(title, State.NORMAL);
    }
    
    public void setTitleColor(final ColorSpec colorSpec) {
        this.setTitleColorForState(colorSpec, State.NORMAL);
    }
    
    public void setTitleColorForState(final ColorSpec colorSpec, final State state) {
        this.titleColors.put(state, colorSpec);
        this.refreshTitle();
    }
    
    public void setTitleForState(final String title, final State state) {
        this.titles.put(state, title);
        this.refreshTitle();
    }
    
    public enum State
    {
        NORMAL, 
        DISABLED, 
        SELECTED;
    }
}
