/*
 * Draws the banner frame's border: first a translucent filled rounded rectangle shifted by the
 * inset, then a white one from the origin on top, both sized from the frame each time draw runs.
 */
package ff.gg.hh.libs.adsbase.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

class BorderShape extends Shape {

    final BorderLayoutListener owner;

    BorderShape(BorderLayoutListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#55E89D04"));
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // With inset 4 and a 200x100 frame, this rectangle spans 4 to 196.5 across and 4 to 96.5
        // down.
        canvas.drawRoundRect(new RectF(owner.inset, owner.inset, owner.owner.frame.getWidth() - owner.inset + 0.5f, owner.owner.frame.getHeight() - owner.inset + 0.5f), 9, 9, paint);
        paint.setStrokeWidth(1);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(0, 0, owner.owner.frame.getWidth() - owner.inset, owner.owner.frame.getHeight() - owner.inset), 9, 9, paint);
    }

}
