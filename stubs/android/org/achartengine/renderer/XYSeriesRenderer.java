package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the AChartEngine replacement: how one series is drawn. The chart draws the line in its
 * colour and width; the other settings are kept but not drawn.
 */
public class XYSeriesRenderer {

    private int mColor;
    private float mLineWidth = 1;
    private boolean mDisplayChartValues;
    private boolean mShowLegendItem;
    private int mAnnotationsColor;
    private final List<FillOutsideLine> mFillOutsideLines = new ArrayList<>();

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setDisplayChartValues(boolean displayChartValues) {
        mDisplayChartValues = displayChartValues;
    }

    public void setShowLegendItem(boolean showLegendItem) {
        mShowLegendItem = showLegendItem;
    }

    public void setAnnotationsColor(int annotationsColor) {
        mAnnotationsColor = annotationsColor;
    }

    /**
     * Only listed; AChartEngine fills between the line and the chart bounds in this colour, which
     * this view never does.
     */
    public void addFillOutsideLine(FillOutsideLine fillOutsideLine) {
        mFillOutsideLines.add(fillOutsideLine);
    }

    /**
     * A fill between the line and a bound of the chart.
     */
    public static class FillOutsideLine {

        public enum Type {
            NONE,
            BOUNDS_ALL
        }

        private final Type mType;
        private int mColor;

        public FillOutsideLine(Type type) {
            mType = type;
        }

        public void setColor(int color) {
            mColor = color;
        }
    }
}
