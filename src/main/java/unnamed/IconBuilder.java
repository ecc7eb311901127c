/*
 * A Drawable that paints a filled circle in a colour resource and centres white text on it; its
 * size is set in dp through chained setters. The circle fills the smaller side of the bounds and
 * the text size follows the radius, so the icon scales with whatever bounds it is given.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * A round icon of one colour with a short text in its middle.
 */
public class IconBuilder extends Drawable {
    public Context context;
    public String text = "";
    /**
     * -1 until setSize is called; getIntrinsicWidth and getIntrinsicHeight then return -1, meaning
     * no intrinsic size, so the bounds decide.
     */
    public int size = -1;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconBuilder(Context context) {
        this.context = context;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IconBuilder setText(String text) {
        this.text = text;
        invalidateSelf();
        return this;
    }

    /**
     * colorRes is a colour resource id.
     */
    public IconBuilder setColor(int colorRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        invalidateSelf();
        return this;
    }

    /**
     * The icon's width and height in dp.
     */
    public IconBuilder setSize(int size) {
        // Converts dp to pixels and sets square bounds: at density 3, setSize(40) gives 120 px.
        this.size = (int) (size * context.getResources().getDisplayMetrics().density);
        setBounds(0, 0, this.size, this.size);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
        // The text size equals the radius, so a 120 px icon draws 60 px text.
        textPaint.setTextSize(radius);
        // ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyphs are centred vertically on the circle's middle.
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the circle receives the filter; the text keeps its white paint.
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
