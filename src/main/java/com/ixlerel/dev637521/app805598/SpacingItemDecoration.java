/*
 * RecyclerView decoration that spaces items evenly. Each item gets half the requested spacing on
 * every side, and the RecyclerView gets the same half as padding, so gaps between items and at the
 * edges all equal the full spacing.
 */
package com.ixlerel.dev637521.app805598;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int padding;

    public SpacingItemDecoration(Context context, float paddingDp) {
        // Example: 16dp gives 8dp per side, so two neighbors are 8 + 8 = 16dp apart, and an edge
        // item is 8dp of padding + 8dp of offset = 16dp from the edge.
        this.padding = DisplayUtils.dpToPx(context, paddingDp / 2f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The left padding serves as a check, so setPadding runs only when the padding differs,
        // not on every item layout.
        if (parent.getPaddingLeft() != padding) {
            parent.setPadding(padding, padding, padding, padding);
            // Lets items draw into the padding while scrolling instead of being cut off at it.
            parent.setClipToPadding(false);
        }
        outRect.top = padding;
        outRect.bottom = padding;
        outRect.left = padding;
        outRect.right = padding;
    }
}
