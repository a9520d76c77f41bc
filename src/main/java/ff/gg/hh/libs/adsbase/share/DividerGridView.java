/*
 * Grid that, after its children draw, paints 1 dp light-grey dividers: a shortened vertical line
 * at the right edge of each cell outside the last column, and a horizontal line under each cell
 * outside the last row.
 */
package ff.gg.hh.libs.adsbase.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;

import ff.gg.hh.libs.common.util.ScreenScaler;

class DividerGridView extends GridView
{
	final ShareDialog dialog;

	public DividerGridView(ShareDialog dialog, Context context)
	{
		super(context);
		this.dialog = dialog;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		View view = this.getChildAt(0);
		// The column count comes from widths, not from the grid's setting: a 900 px grid of 300 px
		// cells gives 3 columns. It needs at least one child of non-zero width here.
		int colCount = this.getWidth() / view.getWidth();
		int childCount = this.getChildCount();
		int rowCount;
		// The row count rounds up. For example, 5 children in 3 columns give 2 rows, so only
		// children 1 to 3 get a bottom line.
		if (childCount % colCount == 0)
			rowCount = childCount / colCount;
		else
			rowCount = (childCount / colCount) + 1;

		Paint dividerPaint = new Paint();
		dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		dividerPaint.setAntiAlias(true);
		dividerPaint.setDither(true);
		dividerPaint.setStrokeWidth(ScreenScaler.dpToPx(dialog.context, 1.0F));
		dividerPaint.setColor(Color.parseColor("#DDDDDD"));
		for (int i = 0; i < childCount; i++)
		{
			view = this.getChildAt(i);
			// vertical divider between columns, shortened by a fifth of the cell height at each end
			if ((i + 1) % colCount != 0)
				canvas.drawLine(view.getRight(), view.getTop() + (int) (view.getHeight() * 0.2), view.getRight(), view.getBottom() - (int) (view.getHeight() * 0.2), dividerPaint);

			// horizontal divider below every row but the last
			if ((i + 1) <= (rowCount - 1) * colCount)
				canvas.drawLine(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom(), dividerPaint);
		}
	}
}
