/*
 * A RadioGroup whose children share a horizontal row in equal widths. Both layout-parameter
 * factories delegate to helpers that set zero width and weight 1 when the orientation is
 * horizontal. onFinishInflate runs its pending-children check only once, then calls the
 * superclass.
 */
package com.almelin.wastat.statistics.ui.statistics.daynightcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.Iterator;

import registry.Registry;

public final class SegmentedControl_ extends RadioGroup {
    public final Registry pendingChildren;
    /**
     * Set on the first onFinishInflate call so the pending-children check runs at most once per
     * instance.
     */
    public boolean inflated;


    public SegmentedControl_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflated = false;
        this.pendingChildren = new Registry();
    }

    @Override
    public final void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            final Iterator iter = this.pendingChildren.items.iterator();
            // The first pending entry, if any, ends inflation with an exception.
            if (iter.hasNext()) {
                iter.next();
                throw null;
            }
        }
        super.onFinishInflate();
    }



    public final LinearLayout.LayoutParams createDefaultLayoutParams() {
        LinearLayout.LayoutParams layoutParams = super.generateDefaultLayoutParams();

        // Zero width plus weight 1 on each child makes LinearLayout split the row evenly: three
        // children in a 300-pixel row get 100 pixels each. Vertical groups keep the superclass
        // defaults.
        if(this.getOrientation() == LinearLayout.HORIZONTAL) {
            layoutParams.width = 0;
            layoutParams.weight = 1;
        }

        return layoutParams;
    }

    public final RadioGroup.LayoutParams createLayoutParams(AttributeSet attrs) {
        RadioGroup.LayoutParams layoutParams = super.generateLayoutParams(attrs);

        // Replaces any width read from XML attributes when horizontal, so inflated children get
        // the same equal split as default params.
        if(this.getOrientation() == LinearLayout.HORIZONTAL) {
            layoutParams.width = 0;
            layoutParams.weight = 1;
        }

        return layoutParams;
    }

    /**
     * Both overrides delegate so that children added in code and children inflated from XML are
     * sized the same way.
     */
    @Override
    public final RadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return this.createLayoutParams(attrs);
    }

    @Override
    public final LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return this.createDefaultLayoutParams();
    }
}
