/*
 * RecyclerView decoration that reserves space around each item and paints it in two colours.
 * getItemOffsets finds each item's column (span index and size) and row from the
 * GridLayoutManager's SpanSizeLookup. Under any other manager it treats each item as a single
 * column in its own row. It then splits the side thickness across columns and sets the row gaps.
 * onDraw recomputes the same offsets for every attached child and fills those strips. Instances
 * come only from Builder, where an unset side thickness falls back to the main one.
 */
package com.braronix.sdk.widget.recyclerview.itemDecoration.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表和网格的分割线. With VERTICAL orientation the divider runs between rows (and above the
 * first / below the last row when asked), the side divider between columns (and at the left and
 * right edges when asked); HORIZONTAL swaps the two axes. Every column gets the same width.
 */
public class GridLayoutDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final boolean drawTopEdge;
    private final boolean drawBottomEdge;
    private final boolean drawLREdges;
    private final int dividerThickness;
    private final int sideDividerThickness;
    private final Paint dividerPaint = new Paint();
    private final Paint sidePaint = new Paint();
    /**
     * Scratch rectangle reused for every child in onDraw, so drawing allocates nothing.
     */
    private final Rect offsets = new Rect();

    private GridLayoutDivider(Builder builder) {
        orientation = builder.orientation;
        drawTopEdge = builder.drawTopEdge;
        drawBottomEdge = builder.drawBottomEdge;
        drawLREdges = builder.drawLREdges;
        dividerThickness = builder.dividerThickness;
        // 未设置侧边厚度时与分割线同厚
        sideDividerThickness = builder.sideDividerThickness < 0 ? builder.dividerThickness : builder.sideDividerThickness;
        dividerPaint.setColor(builder.dividerColor);
        sidePaint.setColor(builder.sideDividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child with no adapter position, such as one being removed, gets no space.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int lastPosition = state.getItemCount() - 1;
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        int row = position;
        int lastRow = lastPosition;
        // Other layout managers keep the defaults: one column, and row equal to position, so every
        // item is its own row and the last item is the last row.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            spanCount = manager.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spanCount);
            lastRow = lookup.getSpanGroupIndex(lastPosition, spanCount);
        }

        // 列间距平分到各列两侧
        int side = sideDividerThickness;
        int start;
        int end;
        if (drawLREdges) {
            // With edges, spanCount 3 and side 12: column 0 gets start 12 and end 4, column 1 gets
            // 8 and 8, column 2 gets 4 and 12. Every item is 16 wide, and neighbours leave 4 + 8 =
            // 12 between them.
            start = side - spanIndex * side / spanCount;
            end = (spanIndex + spanSize) * side / spanCount;
        } else {
            // Without edges, with the same numbers: column 0 gets 0 and 8, column 1 gets 4 and 4,
            // column 2 gets 8 and 0. Every item is 8, and neighbours leave 12. Integer division
            // can be off by a pixel when side is not a multiple of spanCount.
            start = spanIndex * side / spanCount;
            end = side - (spanIndex + spanSize) * side / spanCount;
        }
        int before = (row == 0 && drawTopEdge) ? dividerThickness : 0;
        // Each row carries the gap below it, so neighbouring rows share a single divider and never
        // get a doubled one.
        int after = row == lastRow ? (drawBottomEdge ? dividerThickness : 0) : dividerThickness;

        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(start, before, end, after);
        } else {
            // For HORIZONTAL the column split moves to top and bottom, and the row gaps move to
            // left and right.
            outRect.set(before, start, after, end);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean vertical = orientation == RecyclerView.VERTICAL;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Offsets are recomputed instead of cached, so the painted strips match exactly the
            // space getItemOffsets reserved.
            getItemOffsets(offsets, child, parent, state);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // Row gaps always use dividerPaint and column gaps sidePaint. In VERTICAL the row gaps
            // lie above and below the child, and HORIZONTAL swaps this.
            Paint topBottom = vertical ? dividerPaint : sidePaint;
            Paint leftRight = vertical ? sidePaint : dividerPaint;
            // The top and bottom strips span the side offsets as well, so the corners are filled.
            // The left and right strips cover only the child's height.
            c.drawRect(left - offsets.left, top - offsets.top, right + offsets.right, top, topBottom);
            c.drawRect(left - offsets.left, bottom, right + offsets.right, bottom + offsets.bottom, topBottom);
            c.drawRect(left - offsets.left, top, left, bottom, leftRight);
            c.drawRect(right, top, right + offsets.right, bottom, leftRight);
        }
    }

    /**
     * Defaults are vertical orientation, no edge dividers, a main thickness of 1 px, side
     * thickness marked unset, and both colours 0, which draws fully transparent.
     */
    public static class Builder {
        private int orientation = RecyclerView.VERTICAL;
        private boolean drawTopEdge;
        private boolean drawBottomEdge;
        private boolean drawLREdges;
        private int dividerColor;
        private int sideDividerColor;
        private int dividerThickness = 1;
        /**
         * -1 means unset. The constructor replaces any negative value with dividerThickness.
         */
        private int sideDividerThickness = -1;

        /**
         * Takes RecyclerView.VERTICAL or HORIZONTAL. Any value other than VERTICAL is laid out as
         * horizontal.
         */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder drawTopEdgeDivider(boolean draw) {
            this.drawTopEdge = draw;
            return this;
        }

        public Builder drawBottomEdgeDivider(boolean draw) {
            this.drawBottomEdge = draw;
            return this;
        }

        public Builder drawLREdgesDivider(boolean draw) {
            this.drawLREdges = draw;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        public Builder setSideDividerColor(int color) {
            this.sideDividerColor = color;
            return this;
        }

        public Builder setDividerThickness(int thickness) {
            this.dividerThickness = thickness;
            return this;
        }

        public Builder setSideDividerThickness(int thickness) {
            // Zero stays zero and gives no column gaps. Only a negative value falls back to the
            // main thickness.
            this.sideDividerThickness = thickness;
            return this;
        }

        public GridLayoutDivider build() {
            // The constructor copies the current settings, so one Builder can produce several
            // independent dividers.
            return new GridLayoutDivider(this);
        }
    }
}
