// Stand-in for the range seek bar library (not served by any registry here): a bar from 0 to max
// with two thumbs, start and end, dragged by touch; it reports each change to its listener.
package it.sephiroth.android.library.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener {
        void onProgressChanged(RangeSeekBar seekBar, int progressStart, int progressEnd, boolean fromUser);

        void onStartTrackingTouch(RangeSeekBar seekBar);

        void onStopTrackingTouch(RangeSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private OnRangeSeekBarChangeListener listener;
    private int max = 100;
    private int progressStart = 0;
    private int progressEnd = 100;
    // The thumb being dragged: 0 none, 1 start, 2 end
    private int dragging = 0;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (thumbRadius * 3));
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        setProgress(Math.min(progressStart, max), Math.min(progressEnd, max), false);
    }

    public int getProgressStart() {
        return progressStart;
    }

    public int getProgressEnd() {
        return progressEnd;
    }

    public void setProgress(int start, int end, boolean animate) {
        setProgressInternal(start, end, false);
    }

    private void setProgressInternal(int start, int end, boolean fromUser) {
        start = Math.max(0, Math.min(start, max));
        end = Math.max(start, Math.min(end, max));
        progressStart = start;
        progressEnd = end;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progressStart, progressEnd, fromUser);
        }
    }

    private float xOf(int progress) {
        float width = getWidth() - 2 * thumbRadius;
        return thumbRadius + (max == 0 ? 0 : width * progress / max);
    }

    private int progressAt(float x) {
        float width = getWidth() - 2 * thumbRadius;
        return width <= 0 ? 0 : Math.round((x - thumbRadius) / width * max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(0xFF1565C0);
        canvas.drawLine(xOf(progressStart), y, xOf(progressEnd), y, paint);
        canvas.drawCircle(xOf(progressStart), y, thumbRadius, paint);
        canvas.drawCircle(xOf(progressEnd), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int progress = progressAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb follows the finger
                dragging = Math.abs(progress - progressStart) <= Math.abs(progress - progressEnd) ? 1 : 2;
                if (progressStart == progressEnd) {
                    dragging = progress < progressStart ? 1 : 2;
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                // Falls through: the tapped thumb moves to the finger
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    setProgressInternal(Math.min(progress, progressEnd), progressEnd, true);
                } else if (dragging == 2) {
                    setProgressInternal(progressStart, Math.max(progress, progressStart), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
