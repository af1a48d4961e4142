/*
 * Draws a square speed-test dial made of concentric arcs over a 270-degree sweep, a ring of ticks,
 * a rotating needle, a short row of bottom ticks and text that depends on the stage. The arcs,
 * ticks and needle fill up to a progress value from 0 to 100. The stage, set through
 * setStagePerformanceSpeed, picks what is lit and written: a start label that reacts to taps, a
 * server-search or ping title, or the speed number with ping and units. All radii, stroke widths,
 * text positions and gradients are derived from the width in initSize when the view is sized, and
 * onDraw only reads those cached values. Progress either jumps through setCurrentValueSpeed or
 * eases through one shared ValueAnimator whose fraction onDraw interpolates on every frame.
 */
package com.dalvetix.internet.checker.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.dalvetix.internet.checker.R;

import java.text.DecimalFormat;

import static com.dalvetix.internet.checker.ui.views.SpeedometerView.StagePerformanceSpeed.CHECK_DOWNLOAD_UPLOAD;
import static com.dalvetix.internet.checker.ui.views.SpeedometerView.StagePerformanceSpeed.CHECK_PING;
import static com.dalvetix.internet.checker.ui.views.SpeedometerView.StagePerformanceSpeed.SEARCH_SERVER;
import static com.dalvetix.internet.checker.ui.views.SpeedometerView.StagePerformanceSpeed.START;

/**
 * onDraw reads points and rectangles that only initSize creates, so drawing relies on
 * onSizeChanged having run first.
 */
public class SpeedometerView extends View {
    /**
     * Duration in milliseconds of an eased move in every stage except server search, which uses
     * 1500 ms instead.
     */
    private static final long ANIMATION_DURATION = 100;

    /**
     * Thin strokes (dashes, ticks, dividing arcs, bottom row) are this fraction of the larger
     * side; e.g. 1000 px gives 4.5 px.
     */
    private static final float INDEX_WIDTH_LINE_PROGRESS = 0.00450F;
    /**
     * Each inner radius is the previous radius minus this fraction of the half-width; for a
     * half-width of 500 the radii run 405, 342.5, 305, 255 and 205.
     */
    private static final float SECOND_RADIUS_FACTOR = 0.125F;
    private static final float THREE_RADIUS_FACTOR = 0.075F;
    private static final float FOUR_RADIUS_FACTOR = 0.100F;
    private static final float FIVE_RADIUS_FACTOR = 0.100F;
    private static final float FIRST_LINE_WIDTH_FACTOR = 0.100F;
    private static final float FOUR_LINE_WIDTH_FACTOR = 0.025F;
    /**
     * Outer margin as a fraction of the half-width; with the 0.1 stroke factor, the outer arc's
     * centre line lands at 0.81 of the half-width.
     */
    private static final float FIRST_RADIUS_FACTOR = 0.14F;
    private static final float FOUR_WIDTH_FACTOR = 0.3F;
    /**
     * Text sizes are these fractions of the view height.
     */
    private static final float TITLE_START_SIZE_FACTOR = 0.10F;
    private static final float CURRENT_VALUE_SIZE_FACTOR = 0.14F;
    private static final float TITLE_SPEED_SIZE_FACTOR = 0.070F;
    private static final float TITLE_PING_SIZE_FACTOR = 0.043F;
    private static final float UNITS_UPLOAD_DOWNLOAD_SIZE_FACTOR = 0.044F;
    /**
     * Progress scale: values map linearly onto ARC_DEGREES and are capped at this value when set.
     */
    private static final float MAX_PROGRESS_VALUE = 100;
    /**
     * Number of steps the bottom row is divided into; tick spacing is one twentieth of the row
     * length.
     */
    private static final float MAX_LINE_PROGRESS_FOUR = 20;
    /**
     * Rotation applied before the arcs so that arc angle 0 points down-left; the clockwise
     * 270-degree sweep then ends down-right, leaving the gap at the bottom.
     */
    private static final float ARC_START_ROTATE = -225F;
    private static final float ARC_DEGREES = 270F;
    /**
     * Ticks sit ARC_DEGREES / this apart, which is 2.7 degrees; the same value is also used as the
     * dash phase of the dashed arc.
     */
    private static final float ARC_HORIZONTAL_LINES_COUNT = 100;

    /**
     * Sweep-gradient colors for every lit paint; recreateShader spreads all but the last over the
     * first three quarters of a turn.
     */
    private int[] mShaderColors = {Color.parseColor("#00BAFE"),
                                   Color.parseColor("#4BE9A5"),
                                   Color.parseColor("#4BE9A5"),
                                   Color.parseColor("#01FF91")};
    /**
     * Needle gradient colors, running from its inner end to its outer end.
     */
    private int[] mArrowColors = {Color.parseColor("#FFFFFF"), Color.parseColor("#10FEFDD9")};

    /**
     * Each element has a base paint for its unlit part and an animation copy that carries the
     * sweep gradient and is drawn over the lit part.
     */
    private Paint mProgressOnePaint;
    private Paint mAnimationProgressOnePaint;

    /**
     * Square bounds around the centre with side 2 * mFirstRadius.
     */
    private RectF mProgressOneRectF;
    /**
     * Radius to the centre line of the outer arc's stroke.
     */
    private float mFirstRadius;

    private Paint mProgressTwoPaint;
    private Paint mAnimationProgressTwoPaint;
    private RectF mProgressTwoRectF;
    private float mSecondRadius;

    /**
     * The dividing arcs' base paints are transparent, so only their lit part is visible.
     */
    private Paint mDividingOnePaint;
    private Paint mAnimationDividingOnePaint;
    private RectF mDividingOneRectF;
    private float mThreeRadius;

    /**
     * Paints for the tick ring; the base paint is transparent like the dividing arcs.
     */
    private Paint mProgressThreePaint;
    private Paint mAnimationProgressThreePaint;

    private Paint mDividingTwoPaint;
    private Paint mAnimationDividingTwoPaint;
    private RectF mDividingTwoRectF;

    /**
     * Paints for the bottom row of ticks.
     */
    private Paint mProgressFourPaint;
    private Paint mAnimationProgressFourPaint;
    private float mFourRadius;
    /**
     * Half the tick length. It is negative because mFiveRadius lies inside mThreeRadius, which
     * only swaps the tick ends: -15 for a half-width of 500 gives ticks from 270 to 240.
     */
    private float mFourDeltaRadius;
    private float mFiveRadius;

    // paints text
    private TextPaint mCurrentValueSpeedTextPaint;
    private TextPaint mStartSpeedTextPaint;
    private TextPaint mTitleSpeedTextPaint;
    private TextPaint mUnitsDownloadUploadPaint;
    private TextPaint mTitlePingTextPaint;
    private TextPaint mValuePingTextPaint;

    //touch button start check speed area
    private RectF mStartBlockRectF;

    // btn
    private View.OnClickListener onClickListener;

    // Arrow
    private Paint mArrowPaint;
    /**
     * Needle rectangle in unrotated coordinates, lying along the positive x axis from the
     * innermost arc to the outermost one; onDraw rotates the canvas to aim it.
     */
    private RectF mArrowAreaRectF;

    /**
     * Runs a fraction from 0 to 1; the speed shown while it runs is interpolated in
     * getAnimationValueSpeed.
     */
    private ValueAnimator mValueAnimator;
    /**
     * Target of the current move, capped at MAX_PROGRESS_VALUE.
     */
    private float mEndAnimationSpeedValue = 0;
    /**
     * Animated fraction of the running move, reset to 0 when the move ends or is interrupted.
     */
    private float mDeltaAnimationValue = 0;
    /**
     * Value shown when no animation is running.
     */
    private float mCurrentValueSpeed = 0;
    /**
     * Start value of the running move.
     */
    private float mCurrentValueSpeedAnimation = 0;
    private float mCurrentValuePing = 0;

    // points coord
    private Point mCurrentValuePoint;
    private Point mTitleSpeedPoint;
    private Point mValuePingPoint;
    private Point mTitlePingPoint;
    private Point mUnitsDownloadUploadPoint;
    private Point mStartPoint;

    /**
     * Formats with at most one decimal, e.g. 12.34 becomes "12.3" and 5.0 becomes "5".
     */
    DecimalFormat mDecimalFormat = new DecimalFormat("#.#");
    private float mCenterCoordView;
    /**
     * Selects what the bottom row lights and which text onDraw writes.
     */
    private StagePerformanceSpeed stagePerformanceSpeed;

    /**
     * Each constructor runs init, which builds the paints and the animator; sizes are left to
     * onSizeChanged.
     */
    public SpeedometerView(Context context) {
        super(context);
        init();
    }

    public SpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeedometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       // Forces a square from the width spec and ignores the height spec, so width/2 can serve as
       // both centre coordinates.
       int size = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes all geometry, since the sweep gradient's centre and the needle gradient both
        // depend on the size.
        initSize(w, h);
    }

    private void init() {
        // Initial stage, so a new view shows the start label and accepts a tap.
        stagePerformanceSpeed = START;

        Typeface exoFontBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/exo2_bold.ttf");
        Typeface exoFontLight = Typeface.createFromAsset(getContext().getAssets(), "fonts/exo2_light.ttf");
        mProgressOnePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressOnePaint.setColor(Color.parseColor("#215382"));
        mProgressOnePaint.setStyle(Paint.Style.STROKE);
        // The copy constructor duplicates the stroke settings, so the lit paint matches the unlit
        // one before it gets its shader.
        mAnimationProgressOnePaint = new Paint(mProgressOnePaint);
        mProgressOneRectF = new RectF();

        mProgressTwoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressTwoPaint.setColor(Color.parseColor("#272B35"));
        mProgressTwoPaint.setStyle(Paint.Style.STROKE);
        mProgressTwoPaint.setStrokeCap(Paint.Cap.ROUND);
        // Dashes 2 units long with 100-unit gaps along the second arc.
        mProgressTwoPaint.setPathEffect(new DashPathEffect(new float[]{2, 100}, ARC_HORIZONTAL_LINES_COUNT));
        mAnimationProgressTwoPaint = new Paint(mProgressTwoPaint);
        mProgressTwoRectF = new RectF();

        mDividingOnePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividingOnePaint.setColor(Color.TRANSPARENT);
        mDividingOnePaint.setStyle(Paint.Style.STROKE);
        mAnimationDividingOnePaint = new Paint(mDividingOnePaint);
        // The unlit paint stays transparent. Its lit copy takes full alpha, since a paint's alpha
        // scales its gradient; the same holds for the ticks and the second dividing arc.
        mAnimationDividingOnePaint.setAlpha(255);
        mDividingOneRectF = new RectF();

        mProgressThreePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressThreePaint.setColor(Color.TRANSPARENT);
        mProgressThreePaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressThreePaint.setStyle(Paint.Style.STROKE);
        mAnimationProgressThreePaint = new Paint(mProgressThreePaint);
        mAnimationProgressThreePaint.setAlpha(255);

        // The second dividing arc copies the first one's paint, including its transparency and
        // style.
        mDividingTwoPaint = new Paint(mDividingOnePaint);
        mAnimationDividingTwoPaint = new Paint(mDividingTwoPaint);
        mAnimationDividingTwoPaint.setAlpha(255);
        mDividingTwoRectF = new RectF();

        mProgressFourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressFourPaint.setColor(Color.parseColor("#215382"));
        mProgressFourPaint.setStyle(Paint.Style.STROKE);
        mProgressFourPaint.setStrokeCap(Paint.Cap.ROUND);
        mAnimationProgressFourPaint = new Paint(mProgressFourPaint);

        mCurrentValueSpeedTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mCurrentValueSpeedTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurrentValueSpeedTextPaint.setColor(Color.WHITE);
        mCurrentValueSpeedTextPaint.setTypeface(exoFontBold);

        mStartSpeedTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mStartSpeedTextPaint.setTextAlign(Paint.Align.CENTER);
        mStartSpeedTextPaint.setColor(Color.WHITE);
        mStartSpeedTextPaint.setTypeface(exoFontBold);

        mTitleSpeedTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTitleSpeedTextPaint.setTextAlign(Paint.Align.CENTER);
        mTitleSpeedTextPaint.setTypeface(exoFontBold);
        mTitleSpeedTextPaint.setColor(Color.WHITE);

        mUnitsDownloadUploadPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mUnitsDownloadUploadPaint.setTextAlign(Paint.Align.CENTER);
        mUnitsDownloadUploadPaint.setColor(Color.WHITE);
        mUnitsDownloadUploadPaint.setTypeface(exoFontBold);

        mTitlePingTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTitlePingTextPaint.setTextAlign(Paint.Align.CENTER);
        mTitlePingTextPaint.setColor(Color.WHITE);
        mTitlePingTextPaint.setTypeface(exoFontLight);

        mValuePingTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mValuePingTextPaint.setTextAlign(Paint.Align.CENTER);
        mValuePingTextPaint.setColor(Color.TRANSPARENT);
        // The ping value starts transparent; setColorTextValuePing makes it visible.
        mValuePingTextPaint.setTypeface(exoFontBold);

        mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArrowPaint.setStyle(Paint.Style.FILL);
        mArrowAreaRectF = new RectF();

        // One animator is reused for every move; setAnimatedValue sets the duration per call, and
        // the platform's default interpolator makes each move ease in and out.
        mValueAnimator = new ValueAnimator();
        mValueAnimator.setFloatValues(0f, 1f);
        mValueAnimator.addUpdateListener(animation -> {
            mDeltaAnimationValue = (float) animation.getAnimatedValue();
            // On the last frame the end value becomes the value shown at rest and the new start,
            // and the fraction is reset, so the next setAnimatedValue starts from where this one
            // ended.
            if (animation.getDuration() <= animation.getCurrentPlayTime()) {
                mCurrentValueSpeed = mEndAnimationSpeedValue;
                mCurrentValueSpeedAnimation = mEndAnimationSpeedValue;
                mDeltaAnimationValue = 0;
            }
            // Each frame requests a redraw, and onDraw reads the fraction stored above.
            postInvalidate();
        });
    }

    private void initSize(int w, int h) {
        // Used for both axes because onMeasure keeps the view square.
        this.mCenterCoordView = w / 2f;

        // Rebuilt here because the sweep gradient is centred on mCenterCoordView, which was just
        // set.
        recreateShader();

        // Circle one width and boundaries
        mProgressOnePaint.setStrokeWidth(mCenterCoordView * FIRST_LINE_WIDTH_FACTOR);
        mAnimationProgressOnePaint.setStrokeWidth(mProgressOnePaint.getStrokeWidth());
        // Subtracts a 0.14 margin and half the stroke so the thick stroke stays inside the view;
        // e.g. half-width 500 and stroke 50 give 500 - 70 - 25 = 405.
        mFirstRadius = mCenterCoordView - mCenterCoordView * FIRST_RADIUS_FACTOR - mProgressOnePaint.getStrokeWidth() / 2;
        mProgressOneRectF.set(mCenterCoordView - mFirstRadius,
                              mCenterCoordView - mFirstRadius,
                              mCenterCoordView + mFirstRadius,
                              mCenterCoordView + mFirstRadius);

        //Circle two width and boundaries
        mSecondRadius = mFirstRadius - mCenterCoordView * SECOND_RADIUS_FACTOR;
        // Thin strokes use the larger side, which equals the width in a square view.
        mProgressTwoPaint.setStrokeWidth(Math.max(w, h) * INDEX_WIDTH_LINE_PROGRESS);
        mAnimationProgressTwoPaint.setStrokeWidth(mProgressTwoPaint.getStrokeWidth());
        mProgressTwoRectF.set(mCenterCoordView - mSecondRadius,
                              mCenterCoordView - mSecondRadius,
                              mCenterCoordView + mSecondRadius,
                              mCenterCoordView + mSecondRadius);

        // e.g. 342.5 - 37.5 = 305 for a half-width of 500; the next two steps continue inward to
        // 255 and 205.
        mThreeRadius = mSecondRadius - mCenterCoordView * THREE_RADIUS_FACTOR;
        mDividingOnePaint.setStrokeWidth(Math.max(w, h) * INDEX_WIDTH_LINE_PROGRESS);
        mAnimationDividingOnePaint.setStrokeWidth(mDividingOnePaint.getStrokeWidth());
        mDividingOneRectF.set(mCenterCoordView - mThreeRadius,
                              mCenterCoordView - mThreeRadius,
                              mCenterCoordView + mThreeRadius,
                              mCenterCoordView + mThreeRadius);

        mFourRadius = mThreeRadius - mCenterCoordView * FOUR_RADIUS_FACTOR;
        mProgressThreePaint.setStrokeWidth(Math.max(w, h) * INDEX_WIDTH_LINE_PROGRESS);
        mAnimationProgressThreePaint.setStrokeWidth(mProgressThreePaint.getStrokeWidth());

        mFiveRadius = mFourRadius - mCenterCoordView * FIVE_RADIUS_FACTOR;
        mDividingTwoPaint.setStrokeWidth(Math.max(w, h) * INDEX_WIDTH_LINE_PROGRESS);
        mAnimationDividingTwoPaint.setStrokeWidth(mDividingTwoPaint.getStrokeWidth());
        mDividingTwoRectF.set(mCenterCoordView - mFiveRadius,
                              mCenterCoordView - mFiveRadius,
                              mCenterCoordView + mFiveRadius,
                              mCenterCoordView + mFiveRadius);

        mFourDeltaRadius = (mFiveRadius - mThreeRadius) * 0.15F;

        mProgressFourPaint.setStrokeWidth(Math.max(w, h) * INDEX_WIDTH_LINE_PROGRESS);
        mAnimationProgressFourPaint.setStrokeWidth(Math.max(w, h) * INDEX_WIDTH_LINE_PROGRESS);

        //Current value speed
        mCurrentValueSpeedTextPaint.setTextSize(getHeight() * CURRENT_VALUE_SIZE_FACTOR);
        // The baseline sits a third of the text size below centre, which roughly centres the
        // digits vertically.
        mCurrentValuePoint = new Point((int) mCenterCoordView,
                                       (int) (mCenterCoordView + mCurrentValueSpeedTextPaint.getTextSize() / 3));

        //Start speed btn
        mStartSpeedTextPaint.setTextSize(getHeight() * TITLE_START_SIZE_FACTOR);
        mStartPoint = new Point((int) mCenterCoordView,
                                (int) (mCenterCoordView + mStartSpeedTextPaint.getTextSize() / 3));
        // Touch area around the start label, as wide as the label and one text size tall. It is
        // built with top below bottom, so onTouchEvent compares y against these edges in reverse.
        mStartBlockRectF = new RectF(mCenterCoordView - mStartSpeedTextPaint.measureText(getResources().getString(R.string.title_button_start)) / 2,
                                     mCenterCoordView + mStartSpeedTextPaint.getTextSize() / 2,
                                     mCenterCoordView + mStartSpeedTextPaint.measureText(getResources().getString(R.string.title_button_start)) / 2,
                                     mCenterCoordView - mStartSpeedTextPaint.getTextSize() / 2);

        //Title speed view
        mTitleSpeedTextPaint.setTextSize(getHeight() * TITLE_SPEED_SIZE_FACTOR);
        // The baseline sits a third of the text size above centre; extra lines of a multi-line
        // title stack downward from here.
        mTitleSpeedPoint = new Point((int) mCenterCoordView,
                                     (int) (mCenterCoordView - mTitleSpeedTextPaint.getTextSize() * 2 / 6));

        //Upload/download units
        mUnitsDownloadUploadPaint.setTextSize(getHeight() * UNITS_UPLOAD_DOWNLOAD_SIZE_FACTOR);
        // Units sit at 1.44 of the half-width plus a third of the text size, e.g. 720 + size/3 for
        // a half-width of 500.
        mUnitsDownloadUploadPoint = new Point((int) mCenterCoordView,
                                              (int) (mCenterCoordView * 1.44f + mUnitsDownloadUploadPaint.getTextSize() / 3));

        //Title ping
        mTitlePingTextPaint.setTextSize(getHeight() * TITLE_PING_SIZE_FACTOR);
        // Centred text placed one full label width left of centre, so it ends half a label width
        // before the middle; the ping row sits at 1.62 of the half-width.
        mTitlePingPoint = new Point((int) (mCenterCoordView - mTitlePingTextPaint.measureText(getResources().getString(R.string.title_ping))),
                                    (int) (mCenterCoordView * 1.62f + mTitlePingTextPaint.getTextSize() / 3));
        //Value ping
        mValuePingTextPaint.setTextSize(getHeight() * TITLE_PING_SIZE_FACTOR);
        // Offset right of centre by the measured ping text width divided by 1.7. It is computed
        // only on resize, so it reflects the ping value at that time, e.g. "0 Ms" before any ping
        // is set.
        mValuePingPoint = new Point((int) (mCenterCoordView + mValuePingTextPaint.measureText(mDecimalFormat.format(mCurrentValuePing) + " Ms") / 1.7f),
                                    (int) (mCenterCoordView * 1.62f + mValuePingTextPaint.getTextSize() / 3));
        // Placed last because the needle depends on the radii and stroke widths set above.
        initProgressArrow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Progress in degrees, taken from the interpolated value while animating and from the
        // resting value otherwise.
        float currentArcDegrees = convertProgressToDegrees();

        //Draw first arc
        canvas.save();
        // This rotation is shared by the arcs, ticks and needle until restore; the gradient turns
        // with the canvas, so its position 0 falls on the arc start.
        canvas.rotate(ARC_START_ROTATE, mCenterCoordView, mCenterCoordView);
        // Draws the unlit remainder from the current angle to the end, then the lit part from 0;
        // at zero progress only the unlit arc shows.
        canvas.drawArc(mProgressOneRectF, currentArcDegrees, ARC_DEGREES - currentArcDegrees, false, mProgressOnePaint);
        canvas.drawArc(mProgressOneRectF, 0, currentArcDegrees, false, mAnimationProgressOnePaint);

        //Circle 2
        canvas.drawArc(mProgressTwoRectF, 0, ARC_DEGREES, false, mProgressTwoPaint);
        // The full dashed arc is drawn first and its lit part over it.
        canvas.drawArc(mProgressTwoRectF, 0, currentArcDegrees, false, mAnimationProgressTwoPaint);

        //Start circle 3
        canvas.drawArc(mDividingOneRectF, currentArcDegrees, ARC_DEGREES - currentArcDegrees, false, mDividingOnePaint);
        canvas.drawArc(mDividingOneRectF, 0, currentArcDegrees, false, mAnimationDividingOnePaint);

        // Places ticks every 2.7 degrees from 0 to 270. 180 is added because getLinesCoord mirrors
        // through the centre, which brings tick i back to the same direction as arc angle i.
        for (float i = 0; i <= ARC_DEGREES; i += ARC_DEGREES / ARC_HORIZONTAL_LINES_COUNT) {
            Pair<PointF, PointF> coordLines = getLinesCoord(mFourRadius - mFourDeltaRadius, mFourRadius + mFourDeltaRadius, 180 + i);
            // A tick is lit up to the current angle; the zero check keeps the tick at angle 0 dark
            // when progress is zero.
            if (i <= currentArcDegrees && currentArcDegrees != 0)
                canvas.drawLine(coordLines.first.x, coordLines.first.y, coordLines.second.x, coordLines.second.y, mAnimationProgressThreePaint);
            else
                canvas.drawLine(coordLines.first.x, coordLines.first.y, coordLines.second.x, coordLines.second.y, mProgressThreePaint);
        }
        //End circle 3

        //Circle 5 start
        canvas.drawArc(mDividingTwoRectF, currentArcDegrees, ARC_DEGREES - currentArcDegrees, false, mDividingTwoPaint);
        canvas.drawArc(mDividingTwoRectF, 0, currentArcDegrees, false, mAnimationDividingTwoPaint);

        // arrow
        canvas.rotate(currentArcDegrees, mCenterCoordView, mCenterCoordView);
        // The extra rotation aims the needle, which lies along angle 0, at the current progress;
        // restore then undoes both rotations before the unrotated bottom row.
        canvas.drawRect(mArrowAreaRectF, mArrowPaint);
        canvas.restore();
        // end arrow

        float rectLineLength = getWidth() / 5.0F;
        // The bottom row is a fifth of the width and centred, with a tick every twentieth of it;
        // e.g. width 1000 gives a 200 px row starting at x 400, in 10 px steps.
        float coordDeltaForEachLine = rectLineLength / MAX_LINE_PROGRESS_FOUR;
        float leftStrokeCoord = mCenterCoordView - rectLineLength / 2;
        for (float i = 0; i <= rectLineLength; i += coordDeltaForEachLine) {
            Pair<PointF, PointF> coordLines = getProgressFourCoord(leftStrokeCoord + i);
            // Stages light growing shares of the row: a third while searching, two thirds while
            // pinging and all of it during download/upload. With a 200 px row, that lights ticks
            // up to i = 60, then up to 130, then all.
            if (stagePerformanceSpeed == SEARCH_SERVER && i <= rectLineLength / 3) {
                canvas.drawLine(coordLines.first.x, coordLines.first.y, coordLines.second.x, coordLines.second.y, mAnimationProgressFourPaint);

            } else if (stagePerformanceSpeed == CHECK_PING && i <= rectLineLength / 3 * 2) {
                canvas.drawLine(coordLines.first.x, coordLines.first.y, coordLines.second.x, coordLines.second.y, mAnimationProgressFourPaint);

            } else if (stagePerformanceSpeed == CHECK_DOWNLOAD_UPLOAD && i <= rectLineLength) {
                canvas.drawLine(coordLines.first.x, coordLines.first.y, coordLines.second.x, coordLines.second.y, mAnimationProgressFourPaint);

            } else
                canvas.drawLine(coordLines.first.x, coordLines.first.y, coordLines.second.x, coordLines.second.y, mProgressFourPaint);
        }

        // START draws the tappable label, the next two stages draw a title that may span several
        // lines, and the download/upload stage draws the speed number.
        switch (stagePerformanceSpeed) {
            case START:
                canvas.drawText(getResources().getText(R.string.title_button_start).toString(), mStartPoint.x, mStartPoint.y, mStartSpeedTextPaint);
                break;
            case SEARCH_SERVER:
                drawTitleSpeed(canvas, getResources().getText(R.string.title_search_server).toString());
                break;
            case CHECK_PING:
                drawTitleSpeed(canvas, getResources().getText(R.string.title_speed_check_ping).toString());
                break;
            case CHECK_DOWNLOAD_UPLOAD:
                // Shows the interpolated speed while the animator runs, so the number tracks the
                // arc.
                canvas.drawText(mDecimalFormat.format(isAnimated() ? getAnimationValueSpeed() : mCurrentValueSpeed),
                                mCurrentValuePoint.x, mCurrentValuePoint.y, mCurrentValueSpeedTextPaint);
                break;
        }

        // The ping row and units appear from the ping stage onward, at the positions computed in
        // initSize.
        if (stagePerformanceSpeed == CHECK_PING || stagePerformanceSpeed == CHECK_DOWNLOAD_UPLOAD) {
            canvas.drawText(getResources().getString(R.string.title_ping), mTitlePingPoint.x, mTitlePingPoint.y, mTitlePingTextPaint);
            canvas.drawText(mDecimalFormat.format(mCurrentValuePing) + " Ms", mValuePingPoint.x, mValuePingPoint.y, mValuePingTextPaint);
            canvas.drawText(getCurrentUnits(), mUnitsDownloadUploadPoint.x, mUnitsDownloadUploadPoint.y, mUnitsDownloadUploadPaint);
        }
    }

    private String getCurrentUnits() {
        // During the ping stage the units read "Ms"; during download/upload they come from the
        // units_value_mbps string.
        return stagePerformanceSpeed == CHECK_DOWNLOAD_UPLOAD
                ? getResources().getText(R.string.units_value_mbps).toString()
                : "Ms";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift is tested; returning true for every event keeps the gesture on this
        // view, so ACTION_UP arrives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The area is null until the first size change, so taps before then are ignored; top
            // holds the larger y, hence top >= y and bottom <= y.
            if (mStartBlockRectF != null
                    && mStartBlockRectF.left <= event.getX() && mStartBlockRectF.right >= event.getX()
                    && mStartBlockRectF.top >= event.getY() && mStartBlockRectF.bottom <= event.getY()) {
                // Fires only in the START stage and passes null instead of this view.
                if (onClickListener != null && stagePerformanceSpeed == START)
                    onClickListener.onClick(null);
            }
        }
        return true;
    }

    /**
     * Copies the colors into a new array with one extra trailing slot, which stays transparent.
     */
    public void setShaderColors(int... colors) {
        mShaderColors = new int[colors.length + 1];
        System.arraycopy(colors, 0, mShaderColors, 0, colors.length);

        // With the trailing transparent slot, the given colors fall in the first three quarters of
        // the sweep, which is the part the arc covers.
        recreateShader();
        postInvalidate();
    }

    private void recreateShader() {
        // All positions but the last are spread evenly over 0 to 0.75, the share of a turn taken
        // by the 270-degree arc, and the last is pinned at 1; e.g. four colors give 0, 0.375, 0.75
        // and 1.
        float[] colorPosition = new float[mShaderColors.length];

        // Divides by length - 2, the number of gaps among the first length - 1 stops.
        float stepForAllColors = 0.75f / ((float) colorPosition.length - 2);

        for (int i = 0; i < colorPosition.length - 1; i++)
            colorPosition[i] = i * stepForAllColors;

        colorPosition[colorPosition.length - 1] = 1;

        SweepGradient sweepGradient = new SweepGradient(mCenterCoordView,
                                                        mCenterCoordView,
                                                        mShaderColors,
                                                        colorPosition);

        // All lit paints share one shader. The bottom row is drawn unrotated, so it takes its
        // colors from the gradient at its own screen angle.
        mAnimationProgressOnePaint.setShader(sweepGradient);
        mAnimationProgressTwoPaint.setShader(sweepGradient);
        mAnimationDividingOnePaint.setShader(sweepGradient);
        mAnimationProgressThreePaint.setShader(sweepGradient);
        mAnimationDividingTwoPaint.setShader(sweepGradient);
        mAnimationProgressFourPaint.setShader(sweepGradient);
    }


    /**
     * Places the arrow rectangle across the arcs and applies its gradient.
     */
    private void initProgressArrow() {
        // The margin past the arcs and the needle thickness are both 1% of the width, e.g. 10 px
        // for 1000.
        float delta = getMeasuredWidth() * 0.01f;
        float arrowWidth = getMeasuredWidth() * 0.01f;
        // The needle runs from just inside the innermost arc's stroke to just past the outer arc's
        // stroke; e.g. half-width 500 gives 500 + 205 - (2.25 + 10) = 692.75 and 500 + 405 + (10 +
        // 25) = 940.
        float arrowLeft = mCenterCoordView + mFiveRadius - (mDividingTwoPaint.getStrokeWidth() / 2 + delta);
        float arrowRight = mCenterCoordView + mFirstRadius + (delta + mProgressOnePaint.getStrokeWidth() / 2);

        mArrowAreaRectF.set(arrowLeft,
                            mCenterCoordView - arrowWidth / 2,
                            arrowRight,
                            mCenterCoordView + arrowWidth / 2);

        // Horizontal gradient along the needle with evenly spaced colors (null positions), clamped
        // beyond its ends.
        LinearGradient linearGradient = new LinearGradient(mArrowAreaRectF.left,
                                                           mArrowAreaRectF.centerY(),
                                                           mArrowAreaRectF.right,
                                                           mArrowAreaRectF.centerY(),
                                                           mArrowColors, null, Shader.TileMode.CLAMP);

        mArrowPaint.setShader(linearGradient);
    }

    public void animationCheckSpeedometer() {
        // Sweeps to full scale, then after 1.5 s back to 0, interrupting the first move if it is
        // still running. The no-argument Handler needs a caller thread with a Looper, such as the
        // main thread.
        setAnimatedValue(MAX_PROGRESS_VALUE);
        new Handler().postDelayed(() -> setAnimatedValue(0), 1500L);
    }

    public void setAnimatedValue(float newAnimationValue) {
        // An interrupted move freezes its current interpolated value as the new start, so the
        // needle continues from where it is instead of jumping.
        if (isAnimated()) {
            mCurrentValueSpeedAnimation = getAnimationValueSpeed();
            mDeltaAnimationValue = 0;
            mValueAnimator.cancel();
        }
        // Only the upper end is capped: 150 becomes 100.
        mEndAnimationSpeedValue = newAnimationValue >= MAX_PROGRESS_VALUE ? MAX_PROGRESS_VALUE : newAnimationValue;

        // Server search uses a slow 1500 ms move; every other stage uses 100 ms.
        mValueAnimator.setDuration(stagePerformanceSpeed != SEARCH_SERVER ? ANIMATION_DURATION : 1500);
        mValueAnimator.start();
    }

    private float getAnimationValueSpeed() {
        // Linear blend by the animator's fraction; e.g. start 20, end 60 and fraction 0.5 give 40.
        return mCurrentValueSpeedAnimation + (mEndAnimationSpeedValue - mCurrentValueSpeedAnimation) * mDeltaAnimationValue;
    }

    private boolean isAnimated() {
        return mValueAnimator.isRunning();
    }

    private float convertProgressToDegrees() {
        // Maps 0 to 100 onto 0 to 270 degrees, e.g. 40 becomes 108.
        return (isAnimated() ? getAnimationValueSpeed() : mCurrentValueSpeed) / MAX_PROGRESS_VALUE * ARC_DEGREES;
    }

    private void drawTitleSpeed(Canvas canvas, String title) {
        float textY = mTitleSpeedPoint.y;
        // Lines split on newline characters are stacked by the paint's line height (descent -
        // ascent), each centred on the same x.
        String[] arrTitle = title.split("\n");
        for (String stringTitle : arrTitle) {
            canvas.drawText(stringTitle, mTitleSpeedPoint.x, textY, mTitleSpeedTextPaint);
            textY += mTitleSpeedTextPaint.descent() - mTitleSpeedTextPaint.ascent();
        }
    }

    /**
     * Метод определяет координаты концов штриха
     *
     * @param firstRadius  - внутренний радиус штриха
     * @param secondRadius - внешний радиус штриха
     * @param degrees      - угол в градусах для расчета координат
     * @return - координаты двух точек для построения линии под углом degrees
     */
    private Pair<PointF, PointF> getLinesCoord(float firstRadius, float secondRadius, float degrees) {
        float angle = (float) Math.toRadians(degrees);
        // Subtracting both cosine and sine mirrors the point through the centre, so callers add
        // 180 degrees to reach the angle they mean.
        PointF coord1 = new PointF(mCenterCoordView - (float) (firstRadius * Math.cos(angle)), mCenterCoordView - (float) (firstRadius * Math.sin(angle)));
        PointF coord2 = new PointF(mCenterCoordView - (float) (secondRadius * Math.cos(angle)), mCenterCoordView - (float) (secondRadius * Math.sin(angle)));
        return new Pair<>(coord1, coord2);
    }

    private Pair<PointF, PointF> getProgressFourCoord(float xCoord) {
        // Vertical tick at the given x, centred at 1.25 of the half-width and 0.05 of it tall,
        // e.g. y 612.5 to 637.5 for a half-width of 500.
        PointF coord1 = new PointF(xCoord, mCenterCoordView * 1.25f + mCenterCoordView * FOUR_LINE_WIDTH_FACTOR);
        PointF coord2 = new PointF(xCoord, mCenterCoordView * 1.25f - mCenterCoordView * FOUR_LINE_WIDTH_FACTOR);
        return new Pair<>(coord1, coord2);
    }

    public void setDefaultColorView(int defaultColorView) {
        // Sets the unlit color of the outer arc and the bottom row only; the other unlit paints
        // keep their own colors.
        mProgressOnePaint.setColor(defaultColorView);
        mProgressFourPaint.setColor(defaultColorView);
        postInvalidate();
    }

    public void setStagePerformanceSpeed(StagePerformanceSpeed stagePerformanceSpeed) {
        // Leaves the progress value and the animator alone; only what onDraw lights and writes
        // changes.
        this.stagePerformanceSpeed = stagePerformanceSpeed;
        postInvalidate();
    }

    public void setColorTextCurrentValueSpeed(int colorText) {
        mCurrentValueSpeedTextPaint.setColor(colorText);
        postInvalidate();
    }

    public void setColorTextStartBtn(int colorText) {
        mStartSpeedTextPaint.setColor(colorText);
        postInvalidate();
    }

    public void setColorTextTitleSpeed(int colorText) {
        mTitleSpeedTextPaint.setColor(colorText);
        postInvalidate();
    }

    public void setColorTextUnits(int colorText) {
        mUnitsDownloadUploadPaint.setColor(colorText);
        postInvalidate();
    }

    public void setColorTextTitlePing(int colorText) {
        mTitlePingTextPaint.setColor(colorText);
        postInvalidate();
    }

    public void setColorTextValuePing(int colorText) {
        mValuePingTextPaint.setColor(colorText);
        postInvalidate();
    }

    public void setCurrentValueSpeed(float currentValueSpeed) {
        // Jumps without animation and is capped the same way as setAnimatedValue.
        this.mCurrentValueSpeed = currentValueSpeed >= MAX_PROGRESS_VALUE ? MAX_PROGRESS_VALUE : currentValueSpeed;
        postInvalidate();
    }

    public void setCurrentValuePing(float currentValuePing) {
        // Appears only in the ping row; its horizontal offset stays as computed at the last
        // resize.
        this.mCurrentValuePing = currentValuePing;
        postInvalidate();
    }


    public void setArrowColors(int[] arrowColors) {
        // Rebuilds the needle gradient from the current rectangle; colors set before sizing still
        // apply because initSize calls initProgressArrow again.
        this.mArrowColors = arrowColors;
        initProgressArrow();
        postInvalidate();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is stored rather than passed to super, so clicks come only from the hit
        // test in onTouchEvent.
        this.onClickListener = l;
    }

    /**
     * Stages in order; onDraw lights more of the bottom row for each later one.
     */
    public enum StagePerformanceSpeed {
        START,
        SEARCH_SERVER,
        CHECK_PING,
        CHECK_DOWNLOAD_UPLOAD
    }
}
