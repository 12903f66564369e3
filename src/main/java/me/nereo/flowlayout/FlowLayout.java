/*
 * Lays children out left to right and wraps to a new row when the next child, with its margins,
 * would pass the available width, leaving fixed gaps between children and between rows. onMeasure
 * walks the children to add up row heights and counts rows against maxLine. onLayout repeats the
 * same walk to place each child, so the two loops must stay in step on widths, spacing and
 * wrapping. Spacing and maxLine come from XML attributes or the setters, and each setter requests
 * a new layout. Children added with addTailView stay after those added with addView.
 */
package me.nereo.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Gap in pixels between rows, 30 unless the vertical_space attribute or the setter changes it.
     */
    private int verticalSpacing = 30;
    /**
     * Gap in pixels added after every child in a row; it counts in the wrap test for the next
     * child.
     */
    private int horizontalSpacing = 30;

    //限制flowlayout显示view的行数，-1表示默认不限制行数
    private int maxLine = -1;
    //限制无法显示view的行数是否已达到限制
    private boolean maxLineReached;

    private List<View> headViews = new ArrayList<View>();
    /**
     * Children added through addTailView; addView uses its size to keep these at the end of the
     * child list.
     */
    private List<View> tailViews = new ArrayList<View>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each attribute falls back to the field's current value, so the 30-pixel gaps and the -1
        // line limit apply when an attribute is absent.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        horizontalSpacing = attr.getDimensionPixelOffset(R.styleable.FlowLayout_horizontal_space, horizontalSpacing);
        verticalSpacing = attr.getDimensionPixelOffset(R.styleable.FlowLayout_vertical_space, verticalSpacing);
        maxLine = attr.getInteger(R.styleable.FlowLayout_fl_maxLine, maxLine);
        // The TypedArray has to be recycled once its values are read.
        attr.recycle();

        isInEditMode();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        // Layout is requested only when the value changes, so setting the same spacing again costs
        // nothing.
        if (this.verticalSpacing != verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            requestLayout();
        }
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if (this.horizontalSpacing != horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            requestLayout();
        }
    }

    /**
     * The child is appended at the end and recorded as a tail view, so later addView calls insert
     * in front of it.
     */
    public final void addTailView(View child){
        super.addView(child);
        tailViews.add(child);

        requestLayout();
    }

    @Override
    public void addView(View child) {
        // With 5 children, 2 of them tail views and no head views, the index is 5-2+0=3, just
        // before the tail views.
        super.addView(child, getChildCount()-tailViews.size()+headViews.size());
    }

    //max为-1表示无限制
    public void setMaxLine(int max){
        // Unlike the spacing setters, this always requests a layout; -1 never equals the row count
        // in onMeasure, which is at least 1, so it leaves rows unlimited.
        maxLine = max;
        requestLayout();
    }

    public int getMaxLine(){
        return maxLine;
    }

    /**
     * Height is the height of each row's tallest child plus, for each wrap, the vertical spacing.
     * Example: with width 300, spacing 30 and children 100 wide, the offset reaches 130, then 260.
     * The third child (260+100 > 300) wraps, so two children fit per row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int height = 0;

        int childCount = getVirtualChildCount();

        if (childCount > 0) {

            int line = 0;
            int childLeft = 0;
            int lineHeight = 0;
            for (int i=0; i<childCount; i++) {
                View view = super.getChildAt(i);

                // Each child is measured against the parent's own specs, so one child may take up
                // as much as the whole row width.
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                final int childWidth = view.getMeasuredWidth()+lp.leftMargin+lp.rightMargin;
                final int childHeight = view.getMeasuredHeight()+lp.topMargin+lp.bottomMargin;


                //初始布局时，固定高度
                if (i == 0) {
                    // The first child opens row 1, so line counts the rows opened so far.
                    height += childHeight;
                    line +=1;
                    lineHeight = childHeight;
                }

                //超过最大宽度了并且当前行数字小于最大行数
                if (childLeft+childWidth > widthSize) {
                    // With maxLine 2, the child that would open row 3 ends the loop, and neither
                    // it nor any later child adds height.
                    if (maxLine == line){
                        maxLineReached = true;
                        break;
                    }
                    // A new row adds the gap plus this child's height, which becomes the row's
                    // starting height.
                    height += (verticalSpacing+childHeight);
                    line+=1;
                    childLeft = 0;
                    lineHeight = childHeight;
                } else if (childHeight > lineHeight) {
                    // Only the excess over the current row height is added, so a row contributes
                    // its tallest child: a 40-pixel row gaining a 60-pixel child adds 20.
                    height += childHeight - lineHeight;
                    lineHeight = childHeight;
                }

                childLeft+=(childWidth+horizontalSpacing);
            }
        }

        // The width is the full spec size; resolveSize keeps the computed height under AT_MOST up
        // to the spec size and takes the spec size under EXACTLY.
        setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec),resolveSize(height, heightMeasureSpec));
    }

    public int getVirtualChildCount(){
        int c = super.getChildCount();
        return c;
    }

    /**
     * line is 0-based here, unlike onMeasure, so both stop at the same row. Children from that row
     * on are not laid out by this pass. A new row starts below the tallest child of the row
     * before. Margins widen each child's box, and the child sits inside them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // resolveSize returned onMeasure's spec width in every mode, so this is the width
        // onMeasure wrapped against and both loops break rows at the same children.
        final int width = getMeasuredWidth();

        int childLeft = 0;
        int childTop = 0;
        int line=0;
        int lineHeight = 0;
        int childCount = getVirtualChildCount();
        if (childCount > 0) {

            for (int i=0; i<childCount; i++) {
                View view = super.getChildAt(i);

                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                final int childWidth = view.getMeasuredWidth()+lp.leftMargin+lp.rightMargin;
                final int childHeight = view.getMeasuredHeight()+lp.topMargin+lp.bottomMargin;

                    if (i == 0) {
                        lineHeight = childHeight;
                    }
                    if (childLeft+childWidth > width) {
                        line++;
                        childLeft = 0;
                        // Rows move down by the finished row's tallest child plus the gap,
                        // matching the height that onMeasure added.
                        childTop+=lineHeight+verticalSpacing;
                        lineHeight = 0;
                    }
                    lineHeight = Math.max(lineHeight, childHeight);

                    //此时不需要再添加更多行了
                    if (maxLine == line){
                        break;
                    }else{
                        // The child fills its box minus the margins, at the size it was measured
                        // to.
                        view.layout(childLeft+lp.leftMargin, childTop+lp.topMargin, childLeft+childWidth-lp.rightMargin, childTop+childHeight-lp.bottomMargin);
                    }

                    childLeft+=childWidth+horizontalSpacing;

            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get their margins read from their attributes.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get wrap_content in both directions and no margins.
        return new LayoutParams();
    }

    /**
     * Margins are the only addition; onMeasure and onLayout cast each child's params to this type
     * to read them.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

    }
}
