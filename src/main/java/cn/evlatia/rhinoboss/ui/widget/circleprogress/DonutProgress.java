/*
 * onDraw paints the whole unfinished circle first, then the finished arc over it, then the percent
 * in the middle of the view. Max and all three paints are fixed at construction from the styled
 * attributes, with defaults scaled by density. Only progress changes afterwards, through
 * setProgress, which asks for a redraw. The oval fills the view less half the thicker stroke, so a
 * view that is not square draws an ellipse.
 */
package cn.evlatia.rhinoboss.ui.widget.circleprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.evlatia.rhinoboss.R;

/**
 * A donut progress: the unfinished ring, the finished arc clockwise from twelve o'clock, and the
 * percent in the middle. Colours, stroke widths, text, max and progress come from the
 * DonutProgress attributes.
 */
public class DonutProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int max;
    private int progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DonutProgress);
        max = a.getInt(R.styleable.DonutProgress_donut_max, 100);
        progress = a.getInt(R.styleable.DonutProgress_donut_progress, 0);
        finishedPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_finished_color, 0xFF1E6FD9));
        // The default stroke is 10 dp, i.e. 10 times density, e.g. 30 px at density 3.
        finishedPaint.setStrokeWidth(a.getDimension(R.styleable.DonutProgress_donut_finished_stroke_width, 10 * density));
        unfinishedPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_unfinished_color, 0xFFCCCCCC));
        unfinishedPaint.setStrokeWidth(a.getDimension(R.styleable.DonutProgress_donut_unfinished_stroke_width, 10 * density));
        textPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_text_color, 0xFF1E6FD9));
        textPaint.setTextSize(a.getDimension(R.styleable.DonutProgress_donut_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics())));
        // Every attribute is read before the TypedArray is recycled, since it must not be used
        // afterwards.
        a.recycle();
        finishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The value is stored as given, and onDraw scales it by max for both the arc and the text.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both strokes stay inside the view.
        float inset = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth()) / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(rect, 0, 360, false, unfinishedPaint);
        // The sweep is progress over max of a full turn, e.g. 25 of 100 sweeps 90 degrees.
        canvas.drawArc(rect, -90, 360f * progress / max, false, finishedPaint);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs centre on the middle, e.g. ascent -17 and descent 5 put it 6 px below
        // centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // Integer division truncates, so 2 of 3 shows 66%.
        canvas.drawText(progress * 100 / max + "%", getWidth() / 2f, y, textPaint);
    }
}
