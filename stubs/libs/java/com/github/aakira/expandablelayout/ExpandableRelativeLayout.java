// Stand-in for ExpandableLayout (com.github.aakira:expandable-layout): a RelativeLayout inflated
// from XML that starts expanded (unless the XML makes it gone); collapsing hides it (GONE) and expanding shows it (VISIBLE), at
// once, without animation. XML attributes are not read.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {
    private boolean expanded;

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        expanded = getVisibility() != GONE;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    public void collapse() {
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }
}
