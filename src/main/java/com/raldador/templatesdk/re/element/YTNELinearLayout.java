/*
 * Lays out child views in one row or column with a set spacing, a cross-axis alignment and one of
 * three ways to share the main-axis length. addChild and addChildAt set each view's margin params
 * and record it both in children, in add order, and in sortedChildren, ordered by the given index.
 * Each measure pass first lets the distribution rewrite the children's params, then measures in
 * sortedChildren order, while onLayout places views in add order. The distribution code reads
 * sizes from the previous layout, and EqualSpacing overwrites spacing, so values carry into later
 * passes.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class YTNELinearLayout extends LinearLayout
{
    public Alignment alignment;
    /**
     * Views added through addChild or addChildAt, in add order. onLayout pairs entry i with
     * getChildAt(i), so the two match only while views are added through those methods.
     */
    public final List<ChildEntry> children;
    /**
     * Scratch rects reused by onLayout: contentRect is the space still free and childRect the box
     * worked out for one child.
     */
    public final Rect childRect;
    public final Rect contentRect;
    public Distribution distribution;
    public int gravity;
    /**
     * Cap in pixels on the measured main-axis length; 0 or less means no cap.
     */
    public int maxLength;
    public Orientation orientation;
    /**
     * This layout's own padding, read by onMeasure and onLayout.
     */
    public Padding padding;
    /**
     * Replaced by a new sorted copy on every add; onMeasure walks this list.
     */
    public List<ChildEntry> sortedChildren;
    /**
     * Gap between neighbours. spaceEvenly and an EqualSpacing measure replace it with a computed
     * value.
     */
    public int spacing;
    
    public YTNELinearLayout(final Context context, final Orientation orientation, final Distribution distribution, final Alignment alignment, final int spacing) {
        super(context);
        this.maxLength = 0;
        this.padding = Padding.EMPTY;
        this.gravity = 0;
        this.children = new ArrayList<ChildEntry>();
        this.sortedChildren = new ArrayList<ChildEntry>();
        this.contentRect = new Rect();
        this.childRect = new Rect();
        this.orientation = orientation;
        this.distribution = distribution;
        this.alignment = alignment;
        this.spacing = spacing;
        // Alignment sets gravity on the cross axis. Horizontal maps to TOP, CENTER_VERTICAL or
        // BOTTOM. Vertical maps to START, CENTER_HORIZONTAL or END. Fill leaves gravity at 0.
        int gravity = 0;
        switch (orientation) {
            default: {
                gravity = 0;
                break;
            }
            case Horizontal: {
                this.setOrientation(LinearLayout.HORIZONTAL);
                switch (alignment) {
                    // Fill needs no gravity, because applyLayoutParams stretches the child across
                    // the layout.
                    case Fill: {
                        break;
                    }
                    case Leading: {
                        gravity = Gravity.TOP;
                        break;
                    }
                    case Center: {
                        gravity = Gravity.CENTER_VERTICAL;
                        break;
                    }
                    case Trailing: {
                        gravity = Gravity.BOTTOM;
                        break;
                    }
                }
                break;
            }
            case Vertical: {
                this.setOrientation(LinearLayout.VERTICAL);
                switch (alignment) {
                    default: {
                        break;
                    }
                    case Leading: {
                        gravity = Gravity.START;
                        break;
                    }
                    case Center: {
                        gravity = Gravity.CENTER_HORIZONTAL;
                        break;
                    }
                    case Trailing: {
                        gravity = Gravity.END;
                        break;
                    }
                }
                break;
            }
        }
        // Kept in the field and handed to LinearLayout, whose getGravity is what onLayout reads.
        this.setGravity(this.gravity = gravity);
    }
    
    /**
     * Position 0 gets no leading gap, and every later child gets spacing as its start margin
     * (horizontal) or top margin (vertical). Fill makes the child MATCH_PARENT across the layout
     * and clears those margins. Center leaves the cross margins unchanged.
     */
    public final void applyLayoutParams(final ChildEntry childEntry, final int position) {
        final View view = childEntry.view;
        // This may be a new params object not yet attached to the view, which is why the final
        // setLayoutParams is needed.
        final ViewGroup.MarginLayoutParams marginParams = this.getMarginParams(view);
        int spacing;
        if (position == 0) {
            spacing = 0;
        }
        else {
            spacing = this.spacing;
        }
        switch (this.orientation) {
            case Horizontal: {
                marginParams.setMarginStart(spacing);
                // Leading and Trailing each clear the cross margin on the edge the child aligns
                // to: top for Leading, bottom for Trailing.
                switch (this.alignment) {
                    case Trailing: {
                        marginParams.bottomMargin = 0;
                        break;
                    }
                    case Fill: {
                        marginParams.topMargin = 0;
                        marginParams.bottomMargin = 0;
                        marginParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        break;
                    }
                    case Leading: {
                        marginParams.topMargin = 0;
                        break;
                    }
                }
                break;
            }
            case Vertical: {
                marginParams.topMargin = spacing;
                // As for rows, Leading clears the start margin and Trailing the end margin.
                switch (this.alignment) {
                    case Trailing: {
                        marginParams.setMarginEnd(0);
                        break;
                    }
                    case Fill: {
                        marginParams.setMarginStart(0);
                        marginParams.setMarginEnd(0);
                        marginParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        break;
                    }
                    case Leading: {
                        marginParams.setMarginStart(0);
                        break;
                    }
                }
                break;
            }
        }
        view.setLayoutParams(marginParams);
    }
    
    /**
     * Each child gets (length - (count - 1) * spacing) / count, truncated. For example, 300 px, 3
     * children and spacing 10 give (300 - 20) / 3 = 93. With no children both loops do nothing.
     */
    public final void distributeEqually(final int length) {
        // Float division and then the cast truncate toward zero; the spacing term counts only the
        // gaps between children.
        final int size = (int)((length - (this.children.size() - 1) * this.spacing) / (float)this.children.size());
        for (int i = 0; i < this.children.size(); ++i) {
            // Only the main-axis size is set here; cross size and margins come from the second
            // loop.
            final View view = this.children.get(i).view;
            final ViewGroup.MarginLayoutParams marginParams = this.getMarginParams(view);
            switch (this.orientation) {
                case Horizontal: {
                    marginParams.width = size;
                    break;
                }
                case Vertical: {
                    marginParams.height = size;
                    break;
                }
            }
            view.setLayoutParams(marginParams);
        }
        // Re-applies margins after sizing. The params were attached in the first loop, so
        // getMarginParams returns that same object and the size just set is kept.
        for (int j = 0; j < this.children.size(); ++j) {
            this.applyLayoutParams(this.children.get(j), j);
        }
    }
    
    /**
     * Shares length in index order. Each child keeps its last laid-out size if that fits the room
     * left, otherwise it is cut to the room left, and room never drops below 0. For example,
     * length 200, spacing 10 and widths 100, 100, 50 leave 180: the first keeps 100, the second is
     * cut to 80 and the third to 0. getWidth and getHeight stay 0 until a view has been laid out,
     * so nothing is cut before the first layout.
     */
    public final void fillDistribution(final int length) {
        int remaining = length - (this.children.size() - 1) * this.spacing;
        // When the gaps alone exceed the length, no size changes and margins are not re-applied.
        if (remaining < 0) {
            return;
        }
        for (int i = 0; i < this.sortedChildren.size(); ++i) {
            final View view = this.sortedChildren.get(i).view;
            final ViewGroup.MarginLayoutParams marginParams = this.getMarginParams(view);
            switch (this.orientation) {
                case Horizontal: {
                    if (view.getWidth() > remaining) {
                        marginParams.width = remaining;
                    }
                    // Subtracts the old size, not the cut one. A cut child takes room to 0 or
                    // below, and the clamp to 0 then cuts every later child to 0.
                    remaining -= view.getWidth();
                    if (remaining < 0) {
                        remaining = 0;
                        break;
                    }
                    break;
                }
                case Vertical: {
                    if (view.getHeight() > remaining) {
                        marginParams.height = remaining;
                    }
                    remaining -= view.getHeight();
                    if (remaining < 0) {
                        remaining = 0;
                        break;
                    }
                    break;
                }
            }
            view.setLayoutParams(marginParams);
        }
        // Margins follow add order here, while the cutting above followed index order.
        for (int j = 0; j < this.children.size(); ++j) {
            this.applyLayoutParams(this.children.get(j), j);
        }
    }
    
    /**
     * Sort key used by sortChildren.
     */
    public static int getChildIndex(final ChildEntry childEntry) {
        return childEntry.index;
    }
    
    /**
     * Existing margin params are returned as the same object, so edits apply in place. New params,
     * WRAP_CONTENT when the view has none, take effect only once set on the view.
     */
    public final ViewGroup.MarginLayoutParams getMarginParams(final View view) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams)layoutParams;
        }
        return new ViewGroup.MarginLayoutParams(layoutParams);
    }
    
    /**
     * Builds a new list rather than sorting in place, so children keeps add order. The sort is
     * stable, so entries with equal index, such as every view added by addChild, stay in add
     * order.
     */
    public final void sortChildren() {
        (this.sortedChildren = new ArrayList<ChildEntry>(this.children)).sort(Comparator.comparingInt(childEntry -> getChildIndex(childEntry)));
    }
    
    /**
     * Picks a spacing so that the children's last laid-out sizes plus the gaps span this view's
     * current size. For example, width 320 and widths 100, 80, 40 give (320 - 220) / 2 = 50. When
     * there is no room left or at most one child, spacing becomes 0.
     */
    public final void spaceEvenly() {
        int spacing;
        // Only the height in this view's params is tested, in either orientation. With no params
        // or a WRAP_CONTENT height, margins are re-applied and spacing is left as it is.
        if (this.getLayoutParams() == null || this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            for (int i = 0; i < this.children.size(); ++i) {
                this.applyLayoutParams(this.children.get(i), i);
            }
            return;
        }
        int childrenLength = 0;
        for (int j = 0; j < this.children.size(); ++j) {
            final View view = this.children.get(j).view;
            switch (this.orientation) {
                case Horizontal: {
                    childrenLength += view.getWidth();
                    break;
                }
                case Vertical: {
                    childrenLength += view.getHeight();
                    break;
                }
            }
        }
        switch (this.orientation) {
            default: {
                spacing = 0;
                break;
            }
            case Horizontal: {
                if (this.getWidth() <= childrenLength || this.children.size() <= 1) {
                    spacing = 0;
                    break;
                }
                spacing = (int)((this.getWidth() - childrenLength) / (float)(this.children.size() - 1));
                break;
            }
            case Vertical: {
                if (this.getHeight() <= childrenLength || this.children.size() <= 1) {
                    spacing = 0;
                    break;
                }
                spacing = (int)((this.getHeight() - childrenLength) / (float)(this.children.size() - 1));
                break;
            }
        }
        // Overwrites the configured spacing for good; later passes start from this value.
        this.spacing = spacing;
        for (int k = 0; k < this.children.size(); ++k) {
            this.applyLayoutParams(this.children.get(k), k);
        }
    }
    
    /**
     * Appends the view with sort key 0.
     */
    public void addChild(final View view) {
        this.addChildAt(view, 0);
    }
    
    /**
     * index is only the ordering key for sortedChildren. Margins use the current child count as
     * position, so the first child added gets no leading gap. The sorted list is rebuilt after
     * every add.
     */
    public void addChildAt(final View view, final int index) {
        final ChildEntry childEntry = new ChildEntry(view, index);
        // Margins are set before addView, so the view joins the layout with them already attached.
        this.applyLayoutParams(childEntry, this.children.size());
        this.children.add(childEntry);
        this.addView(view);
        this.sortChildren();
    }
    
    /**
     * Children are placed in getChildAt order, which is add order, not sortedChildren order. The
     * content rect is in local coordinates inside the padding. After each visible child its
     * leading edge moves by that child's measured size plus spacing. GONE children take no space.
     */
    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        this.contentRect.left = this.padding.left;
        this.contentRect.top = this.padding.top;
        // right - left is this view's width, so the rect is in local coordinates.
        this.contentRect.right = right - left - this.padding.right;
        this.contentRect.bottom = bottom - top - this.padding.bottom;
        for (int i = 0; i < this.children.size(); ++i) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();
                // Gravity.apply places the child's measured box inside the free rect using this
                // layout's gravity; child margins play no part here.
                Gravity.apply(this.getGravity(), width, height, this.contentRect, this.childRect);
                child.layout(this.childRect.left, this.childRect.top, this.childRect.right, this.childRect.bottom);
                switch (this.orientation) {
                    case Horizontal: {
                        this.contentRect.left += this.spacing + width;
                        break;
                    }
                    case Vertical: {
                        this.contentRect.top += this.spacing + height;
                        break;
                    }
                }
            }
        }
    }
    
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Without layout params the main-axis size counts as WRAP_CONTENT.
        final List<ChildEntry> list = this.sortedChildren;
        // These start at the padding and grow along the main axis. They are also the used space
        // passed to measureChildWithMargins.
        int widthUsed = this.padding.left + this.padding.right;
        int heightUsed = this.padding.top + this.padding.bottom;
        final ViewGroup.LayoutParams layoutParams = this.getLayoutParams() != null ? this.getLayoutParams() : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int layoutParamsSize;
        int available;
        switch (this.orientation) {
            case Horizontal: {
                // Room on the main axis after padding, taken from the spec size whatever the spec
                // mode.
                available = View.MeasureSpec.getSize(widthMeasureSpec) - widthUsed;
                layoutParamsSize = layoutParams.width;
                break;
            }
            case Vertical: {
                available = View.MeasureSpec.getSize(heightMeasureSpec) - heightUsed;
                layoutParamsSize = layoutParams.height;
                break;
            }
            default: {
                layoutParamsSize = 0;
                available = 0;
                break;
            }
        }
        // The distribution edits child params before measuring, so this same pass already measures
        // with them.
        if (this.distribution == Distribution.FillEqually) {
            this.distributeEqually(available);
        }
        else if (this.distribution == Distribution.EqualSpacing) {
            this.spaceEvenly();
        }
        else if (this.distribution == Distribution.Fill) {
            this.fillDistribution(available);
        }
        // With no visible child, both sizes stay 0 and the padding is not counted.
        int visibleCount = 0;
        int measuredHeight = 0;
        int measuredWidth = 0;
        int childState = 0;
        int contentLength = 0;
        for (int j = 0; j < list.size(); ++j) {
            final View view = list.get(j).view;
            if (view.getVisibility() != View.GONE) {
                ++visibleCount;
                // Each child's spec is the parent spec minus the space already used, so later
                // children in sortedChildren order get less room.
                this.measureChildWithMargins(view, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
                switch (this.orientation) {
                    case Horizontal: {
                        // The first visible child adds no gap: padding 0, widths 50 and 70 and
                        // spacing 8 give 50 + 8 + 70 = 128.
                        widthUsed += view.getMeasuredWidth() + (visibleCount == 1 ? 0 : this.spacing);
                        contentLength += view.getMeasuredWidth();
                        // Cross size is the largest child plus cross padding; child margins are
                        // not counted.
                        measuredHeight = Math.max(measuredHeight, view.getMeasuredHeight() + this.padding.top + this.padding.bottom);
                        measuredWidth = widthUsed;
                        break;
                    }
                    case Vertical: {
                        heightUsed += view.getMeasuredHeight() + (visibleCount == 1 ? 0 : this.spacing);
                        contentLength += view.getMeasuredHeight();
                        measuredWidth = Math.max(measuredWidth, view.getMeasuredWidth() + this.padding.left + this.padding.right);
                        measuredHeight = heightUsed;
                        break;
                    }
                }
                // Collects the children's too-small flags for resolveSizeAndState.
                childState = View.combineMeasuredStates(childState, view.getMeasuredState());
            }
        }
        // Spread the leftover length evenly between the visible children.
        if (layoutParamsSize > 0 && available > contentLength && visibleCount > 1 && this.distribution == Distribution.EqualSpacing) {
            // Example: available 300, content 180, 3 visible children give 120 / 2 = 60. The new
            // spacing is used by onLayout and later measures.
            this.spacing = (int)((available - contentLength) / (float)(visibleCount - 1));
        }
        // Only the main axis is capped, and the cap applies to the total with padding included.
        if (this.maxLength > 0) {
            switch (this.orientation) {
                case Horizontal: {
                    measuredWidth = Math.min(measuredWidth, this.maxLength);
                    break;
                }
                case Vertical: {
                    measuredHeight = Math.min(measuredHeight, this.maxLength);
                    break;
                }
            }
        }
        // getMeasuredState keeps the height flags 16 bits lower, so the shift moves them back to
        // where resolveSizeAndState expects a height state.
        this.setMeasuredDimension(View.resolveSizeAndState(measuredWidth, widthMeasureSpec, childState), View.resolveSizeAndState(measuredHeight, heightMeasureSpec, childState << 16));
    }
    
    /**
     * Stores the value only; it takes effect at the next measure, which this method does not
     * request.
     */
    public void setMaxLength(final int maxLength) {
        this.maxLength = maxLength;
    }
    
    /**
     * An overload taking a Padding object. It leaves the View's own padding, set through the int
     * setPadding, unchanged.
     */
    public void setPadding(final Padding padding) {
        this.padding = padding;
    }
    
    /**
     * Cross-axis placement: the constructor turns it into gravity, and applyLayoutParams uses it
     * for margins and stretching.
     */
    public enum Alignment
    {
        Fill, 
        Leading, 
        Center, 
        Trailing;
    }
    
    /**
     * How onMeasure shares the main-axis length: Fill cuts children to fit, FillEqually gives each
     * the same size, and EqualSpacing stretches the gaps.
     */
    public enum Distribution
    {
        Fill, 
        FillEqually, 
        EqualSpacing;
    }
    
    public enum Orientation
    {
        Horizontal, 
        Vertical;
    }
    
    public static final class Padding
    {
        public static final Padding EMPTY;
        public final int bottom;
        public final int left;
        public final int right;
        public final int top;
        
        static {
            EMPTY = new Padding(0, 0, 0, 0);
        }
        
        /**
         * Arguments run top, left, bottom, right, unlike the View setPadding order of left, top,
         * right, bottom.
         */
        public Padding(final int top, final int left, final int bottom, final int right) {
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
        }
        
        @Override
        public final String toString() {
            return "Padding{top=" + this.top + ", left=" + this.left + ", bottom=" + this.bottom + ", right=" + this.right + '}';
        }
    }
    
    /**
     * Pairs a view with its sort key; the key is not the view's position in the view group.
     */
    public static final class ChildEntry
    {
        public final int index;
        public final View view;
        
        public ChildEntry(final View view, final int index) {
            this.view = view;
            this.index = index;
        }
    }
}
