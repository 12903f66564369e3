/*
 * Draws the letters A to Z as a vertically centred column and turns touches on it into letter
 * indices. onDraw both paints the letters and rebuilds cellRects, the hit boxes that onTouchEvent
 * looks up through indexAt, so a touch before the first draw finds no letter. The listener hears
 * when a touch starts and ends, and which index and letter lie under the finger. Outside every
 * cell it gets -1 and null.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bramerix.service.utils.MeasureUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexView extends View {
    private TextPaint paint;
    private String[] letters;
    private int spacing;
    private int letterHeight;
    /**
     * Filled only in onDraw, one rect per letter in letter order, so a rect's index equals its
     * letter's index.
     */
    private List<Rect> cellRects = new ArrayList<>();
    private int touchSlop;
    /**
     * Holds the y of the last ACTION_DOWN; moves are measured against it.
     */
    private int downY;

    private IndexView.OnItemChangeListener itemChangeListener;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Returns the first cell whose vertical band holds y, or -1. Cells span the full width, so
     * only y decides the match.
     */
    private int indexAt(int x, int y) {
        if (isTouchable(x, y)) {
            for (int i = 0; i < cellRects.size(); i++) {
                Rect rect = cellRects.get(i);
                if (containsPoint(rect, x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        letters = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z".split(",");
        paint = new TextPaint();
        // The text size is in raw pixels, not scaled for density; spacing, by contrast, is 2 dp
        // converted to pixels.
        paint.setTextSize(35);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        spacing = MeasureUtils.dpToPx(context, 2);
    }

    private boolean containsPoint(Rect rect, int x, int y) {
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        return left < right && top < bottom && y >= top && y < bottom;
    }

    private boolean isTouchable(int x, int y) {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width of "Yy" stands in for a letter's height and is measured again on every draw.
        letterHeight = (int) paint.measureText("Yy");
        // Example: letterHeight 40 and spacing 4 give 26*40 + 25*4 = 1140. In a 1200 px tall view,
        // the first baseline y is then 30.
        int height = letters.length * letterHeight + (letters.length - 1) * spacing;
        int width = getMeasuredWidth();
        int y = (getMeasuredHeight() - height) / 2;// Y轴开始坐标

        cellRects.clear();
        for (int i = 0; i < letters.length; i++) {
            // Cell i runs from half a gap above the top of letter i's text to half a gap below its
            // baseline. With the numbers above, cell 0 spans -12 to 32 and cell 1 spans 32 to 76,
            // so the cells touch without gaps.
            int top = y - letterHeight - spacing / 2 + (letterHeight + spacing) * i;
            int bottom = top + letterHeight + spacing;
            cellRects.add(new Rect(0, top, width, bottom));// left,top,right,bottom
            String letter = letters[i];
            // 需要translate
            canvas.save();
            // Shifts each letter down by one row step from the first baseline.
            canvas.translate(0, (letterHeight + spacing) * i);
            canvas.drawText(letter, width / 2, y, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String letter = null;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                // The background darkens for the whole gesture and clears on up or cancel.
                setBackgroundColor(Color.argb(80, 0, 0, 0));
                int index = indexAt((int) event.getX(), downY);
                if (itemChangeListener != null) {
                    if (index != -1) {
                        letter = letters[index];
                    }
                    // Down calls onTouchStart before onItemChanged, while up calls onTouchEnd
                    // first. The index may be -1 with a null letter.
                    itemChangeListener.onTouchStart();
                    itemChangeListener.onItemChanged(index, letter);
                }
                break;
            case MotionEvent.ACTION_UP:
                index = indexAt((int) event.getX(), (int) event.getY());
                if (itemChangeListener != null) {
                    if (index != -1) {
                        letter = letters[index];
                    }
                    itemChangeListener.onTouchEnd();
                    itemChangeListener.onItemChanged(index, letter);
                }
                setBackgroundColor(Color.argb(0, 0, 0, 0));
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getY();
                int x = (int) event.getX();
                int offset = Math.abs(moveY - downY);
                // Moves report nothing until the finger is more than touchSlop from the down point
                // vertically. After that every move reports, even when the index has not changed.
                if (offset > touchSlop) {
                    index = indexAt(x, moveY);
                    if (itemChangeListener != null) {
                        if (index != -1) {
                            letter = letters[index];
                        }
                        itemChangeListener.onItemChanged(index, letter);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the touch without calling onItemChanged.
                if (itemChangeListener != null) {
                    itemChangeListener.onTouchEnd();
                }
                setBackgroundColor(Color.argb(0, 0, 0, 0));
                break;
            default:
                break;
        }
        // Always consumes the event, so the gesture's move and up events keep arriving.
        return true;
    }

    public void setOnItemChangeListener(IndexView.OnItemChangeListener listener) {
        this.itemChangeListener = listener;
    }

    public interface OnItemChangeListener {
        public void onTouchStart();

        public void onItemChanged(int index, String letter);

        public void onTouchEnd();
    }

}
