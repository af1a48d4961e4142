/*
 * Draws the chart by hand: fills the view with the renderer's margins colour, draws axes along the
 * bottom and left edges, then scales the points into the view with one range shared by all series,
 * whose Y range always includes 0, and joins successive points with lines.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Part of the AChartEngine replacement: draws each series of the dataset as a line in its
 * renderer's colour and width, scaled so that all points fill the view, over the margins colour,
 * with the axes along the left and bottom edges.
 */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(mRenderer.getMarginsColor());
        mPaint.setStrokeWidth(1);
        mPaint.setColor(mRenderer.getXAxisColor());
        canvas.drawLine(0, height - 1, width, height - 1, mPaint);
        mPaint.setColor(mRenderer.getYAxisColor());
        canvas.drawLine(0, 0, 0, height, mPaint);

        // One scale for every series, from 0 up to the largest value.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = 0;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        double spanX = maxX > minX ? maxX - minX : 1;
        double spanY = maxY > minY ? maxY - minY : 1;
        for (int s = 0; s < mDataset.getSeriesCount() && s < mRenderer.getSeriesRendererCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = mRenderer.getSeriesRendererAt(s);
            mPaint.setColor(seriesRenderer.getColor());
            mPaint.setStrokeWidth(seriesRenderer.getLineWidth());
            for (int i = 1; i < series.getItemCount(); i++) {
                canvas.drawLine((float) ((series.getX(i - 1) - minX) / spanX * width),
                        (float) (height - (series.getY(i - 1) - minY) / spanY * height),
                        (float) ((series.getX(i) - minX) / spanX * width),
                        (float) (height - (series.getY(i) - minY) / spanY * height), mPaint);
            }
        }
    }
}
