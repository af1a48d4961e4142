package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the AChartEngine replacement: how a whole chart is drawn. The chart draws the margins
 * and axis colours and the series renderers; the other settings are kept but not drawn.
 */
public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> mSeriesRenderers = new ArrayList<>();
    private int mMarginsColor;
    private int mXAxisColor;
    private int mYAxisColor;
    private int mGridColor;
    private int mXLabels;
    private int mYLabels;
    private boolean mZoomEnabled;
    private boolean mZoomButtonsVisible;
    private boolean mPanXEnabled;
    private boolean mPanYEnabled;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        mSeriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return mSeriesRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return mSeriesRenderers.get(index);
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public int getXAxisColor() {
        return mXAxisColor;
    }

    public void setXAxisColor(int color) {
        mXAxisColor = color;
    }

    public int getYAxisColor() {
        return mYAxisColor;
    }

    public void setYAxisColor(int color) {
        mYAxisColor = color;
    }

    /**
     * Kept only; AChartEngine draws the grid in this colour when the grid is shown.
     */
    public void setGridColor(int color) {
        mGridColor = color;
    }

    public void setXLabels(int xLabels) {
        mXLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        mYLabels = yLabels;
    }

    /**
     * Stored only: this view handles no touches, while AChartEngine's chart view zooms and pans
     * with them.
     */
    public void setZoomEnabled(boolean enabled) {
        mZoomEnabled = enabled;
    }

    public void setZoomButtonsVisible(boolean visible) {
        mZoomButtonsVisible = visible;
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        mPanXEnabled = enabledX;
        mPanYEnabled = enabledY;
    }
}
