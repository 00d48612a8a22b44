/*
 * Works out one offset per child on each layout pass, from the child's adapter position and the
 * state's item count.
 */
package sk.beltaro.reminder.activities.settings;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves spacingPx of space after every row but the last one: below it for
 * RecyclerView.VERTICAL (1), to its right for RecyclerView.HORIZONTAL (0).
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacingPx;
    private final int orientation;

    public SpacingItemDecoration(int spacingPx, int orientation) {
        this.spacingPx = spacingPx;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, only position 4 gets 0. A child whose adapter position is NO_POSITION (-1)
        // gets the spacing unless the count is 0.
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        int space = last ? 0 : spacingPx;

        // Any value other than VERTICAL, not only HORIZONTAL, takes the right edge.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = space;
        } else {
            outRect.right = space;
        }
    }
}
