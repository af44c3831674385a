// Stand-in for the contrarywind WheelView (not served by Maven Central), with only the members the app calls:
// it draws the adapter's items (their toString()) as rows with the current one in the middle, follows a drag,
// settles on the nearest row when the finger lifts and reports that index to the OnItemSelectedListener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private int currentItem = 0;
    /** Drag distance in pixels since the finger went down; positive moves the rows down. */
    private float dragOffset = 0f;
    private float downY = 0f;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#FFDDDDDD"));
        linePaint.setStrokeWidth(density);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Moves the wheel to index without telling the listener. */
    public void setCurrentItem(int index) {
        currentItem = index;
        dragOffset = 0f;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float rowHeight() {
        int h = getHeight() > 0 ? getHeight() : getMeasuredHeight();
        return h > 0 ? (float) h / VISIBLE_ROWS : 40 * getResources().getDisplayMetrics().density;
    }

    /** The row index for a position in the list, wrapped when cyclic, or -1 when outside it. */
    private int wrap(int index) {
        int n = count();
        if (n == 0) return -1;
        if (cyclic) return ((index % n) + n) % n;
        return index >= 0 && index < n ? index : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float middle = getHeight() / 2f;
        canvas.drawLine(0, middle - row / 2, getWidth(), middle - row / 2, linePaint);
        canvas.drawLine(0, middle + row / 2, getWidth(), middle + row / 2, linePaint);
        // Row k is the item k places after the current one; the drag moves all rows together.
        int shift = Math.round(dragOffset / row);
        for (int k = -VISIBLE_ROWS / 2 - 1 - shift; k <= VISIBLE_ROWS / 2 + 1 - shift; k++) {
            int index = wrap(currentItem + k);
            if (index == -1) continue;
            float y = middle + k * row + dragOffset;
            textPaint.setColor(k == -shift ? Color.parseColor("#FF333333") : Color.parseColor("#FFAAAAAA"));
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f,
                    y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0f;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = event.getY() - downY;
                int target = currentItem - Math.round(dragOffset / rowHeight());
                int n = count();
                if (n > 0) {
                    currentItem = cyclic ? wrap(target) : Math.max(0, Math.min(n - 1, target));
                }
                dragOffset = 0f;
                invalidate();
                if (n > 0 && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
