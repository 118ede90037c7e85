/*
 * Each draw builds a StaticLayout that wraps the text to the bounds' width, then shifts the canvas
 * so that block sits in the vertical middle of the bounds. The setters change the text, the
 * alignment or the paint, then invalidate so the host redraws. The intrinsic size is the width the
 * text needs without wrapping and the height of one line.
 */
package cn.evlatia.rhinoboss.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Draws a short text as a drawable, e.g. the "发送" end icon of an input layout. The text is laid
 * out across the bounds' width with the given alignment and centred vertically.
 */
public class TextDrawable extends Drawable {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private Layout.Alignment textAlign = Layout.Alignment.ALIGN_NORMAL;

    public TextDrawable(Context context) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    public void setText(CharSequence text) {
        this.text = text;
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setTextAlign(Layout.Alignment textAlign) {
        this.textAlign = textAlign;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The layout is rebuilt on every draw. Bounds narrower than the text wrap it onto more
        // lines, which makes the block taller.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, bounds.width())
                .setAlignment(textAlign)
                .build();
        canvas.save();
        // The offset centres the block, e.g. 48 px bounds and a 19 px layout give 14.5 px. A
        // layout taller than the bounds gets a negative offset and spills past both edges.
        canvas.translate(bounds.left, bounds.top + (bounds.height() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(Layout.getDesiredWidth(text, paint));
    }

    @Override
    public int getIntrinsicHeight() {
        // getFontMetricsInt(null) returns the font's recommended line spacing, so the intrinsic
        // height fits a single line.
        return paint.getFontMetricsInt(null);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because only the glyph pixels are painted.
        return PixelFormat.TRANSLUCENT;
    }
}
