/*
 * Turns touches into an ordered list of grid dots and draws them. onTouchEvent maps each touch
 * point to a dot through hit, and addDot appends new dots and starts a pulse animation that writes
 * into dotSizes. onDraw reads pattern, dotSizes and the last finger position. On lift, endPath
 * animates the loose end of the path back to the last dot, while onPatternDrawn passes a copy of
 * the drawing to checkPattern and sets the colour from its answer.
 */
package m.ssgdfm.com.ui.custom.patternlock;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import patterns.PatternPoint;

/**
 * Lock-pattern input: a dotCount x dotCount grid of dots, joined by a path as the finger passes over
 * them. When the finger lifts, the drawing goes through the lock screen's check (PatternCheck) and
 * every listener in patternListeners gets the Boolean result. viewMode 0 draws the path in the
 * correct colour, 2 in the wrong colour; aspectRatio 0 keeps the view square, 1 takes the height
 * from the width, 2 the width from the height.
 */
public class PatternLockView extends View {
    /**
     * These are the path and selected-dot colours for viewMode 0 and 2; any viewMode other than 2
     * draws as correct.
     */
    private static final int CORRECT_COLOR = Color.BLACK;
    private static final int WRONG_COLOR = Color.RED;

    /**
     * Dots per side: the default 3 gives nine dots, and each dot's index is row * dotCount +
     * column, so row 2, column 1 is index 7.
     */
    private int dotCount = 3;
    private int dotNormalSize;
    private int dotSelectedSize;
    private int pathWidth;
    private boolean aspectRatioEnabled;
    private int aspectRatio;
    private int viewMode;
    private int dotAnimationDuration = 190;
    private int pathEndAnimationDuration = 100;
    private int normalStateColor = Color.GRAY;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled = true;
    private boolean inputEnabled = true;
    /**
     * Each listener is called with the Boolean check result when a drawing passes or fails; none
     * is called while a first drawing waits for its repeat.
     */
    private final ArrayList<Function1<Object, Object>> patternListeners = new ArrayList<>();

    /**
     * The drawn dots, in the order the finger reached them.
     */
    private final ArrayList<PatternPoint> pattern = new ArrayList<>();
    /**
     * Holds the current diameter of each dot by index; an empty array means the sizes are not
     * built yet, and dotSize refills it with dotNormalSize on next use.
     */
    private float[] dotSizes = new float[0];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Holds the last touch position, or the animated tail end during endPath; onDraw ends the path
     * here.
     */
    private float fingerX;
    private float fingerY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and turned into pixels: on a density-2 screen the normal dot is 20
        // px, the selected dot 48 px and the path 6 px.
        float density = getResources().getDisplayMetrics().density;
        dotNormalSize = (int) (10 * density);
        dotSelectedSize = (int) (24 * density);
        pathWidth = (int) (3 * density);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getDotCount() { return dotCount; }
    /**
     * The old drawing is dropped because its rows, columns and dot indexes belong to the previous
     * grid.
     */
    public void setDotCount(int dotCount) { this.dotCount = dotCount; clearPattern(); requestLayout(); }
    public int getDotNormalSize() { return dotNormalSize; }
    /**
     * Emptying dotSizes makes every dot restart from the new normal size.
     */
    public void setDotNormalSize(int size) { dotNormalSize = size; dotSizes = new float[0]; invalidate(); }
    public int getDotSelectedSize() { return dotSelectedSize; }
    public void setDotSelectedSize(int size) { dotSelectedSize = size; }
    public int getPathWidth() { return pathWidth; }
    public void setPathWidth(int width) { pathWidth = width; invalidate(); }
    public boolean isAspectRatioEnabled() { return aspectRatioEnabled; }
    public void setAspectRatioEnabled(boolean enabled) { aspectRatioEnabled = enabled; requestLayout(); }
    public int getAspectRatio() { return aspectRatio; }
    public void setAspectRatio(int ratio) { aspectRatio = ratio; requestLayout(); }
    public int getViewMode() { return viewMode; }
    public void setViewMode(int mode) { viewMode = mode; invalidate(); }
    public int getDotAnimationDuration() { return dotAnimationDuration; }
    public void setDotAnimationDuration(int duration) { dotAnimationDuration = duration; }
    public int getPathEndAnimationDuration() { return pathEndAnimationDuration; }
    public void setPathEndAnimationDuration(int duration) { pathEndAnimationDuration = duration; }
    public int getNormalStateColor() { return normalStateColor; }
    public void setNormalStateColor(int color) { normalStateColor = color; invalidate(); }
    public boolean isInStealthMode() { return inStealthMode; }
    public void setInStealthMode(boolean stealth) { inStealthMode = stealth; invalidate(); }
    public boolean isTactileFeedbackEnabled() { return tactileFeedbackEnabled; }
    public void setTactileFeedbackEnabled(boolean enabled) { tactileFeedbackEnabled = enabled; }
    public boolean isInputEnabled() { return inputEnabled; }
    public void setInputEnabled(boolean enabled) { inputEnabled = enabled; }
    public ArrayList<Function1<Object, Object>> getPatternListeners() { return patternListeners; }

    /** Removes the drawing and puts the view back to the correct mode. */
    public void clearPattern() {
        pattern.clear();
        dotSizes = new float[0];
        // The view goes back to the correct colour, so a wrong drawing's red doesn't carry over
        // into the next attempt.
        viewMode = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With aspect ratio off, the size from the layout is used as it is.
        if (!aspectRatioEnabled) return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For a measured size of 400 x 300, ratio 1 gives 400 x 400, ratio 2 gives 300 x 300, and
        // any other value also gives 300 x 300.
        if (aspectRatio == 1) height = width;
        else if (aspectRatio == 2) width = height;
        else width = height = Math.min(width, height);
        setMeasuredDimension(width, height);
    }

    /**
     * Each cell is an equal share of the padded area, and a dot sits at its cell's centre; width
     * and height are split separately, so a non-square view spaces the dots differently across and
     * down.
     */
    private float cellWidth() { return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dotCount; }
    private float cellHeight() { return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) dotCount; }
    private float centerX(int column) { return getPaddingLeft() + (column + 0.5f) * cellWidth(); }
    private float centerY(int row) { return getPaddingTop() + (row + 0.5f) * cellHeight(); }

    private float dotSize(int index) {
        // The array is rebuilt on a length mismatch, which covers the first call, an array emptied
        // by clearPattern and a changed dotCount.
        if (dotSizes.length != dotCount * dotCount) {
            dotSizes = new float[dotCount * dotCount];
            java.util.Arrays.fill(dotSizes, dotNormalSize);
        }
        return dotSizes[index];
    }

    /** The dot under (x, y), or null; a dot counts within a third of its cell. */
    private PatternPoint hit(float x, float y) {
        // For a 300 px square view with no padding and dotCount 3, cells are 100 px, so x = 150, y
        // = 50 gives column 1, row 0, with its centre at (150, 50).
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - getPaddingTop()) / cellHeight());
        if (row < 0 || column < 0 || row >= dotCount || column >= dotCount) return null;
        // The hit radius is a third of the smaller cell side, 33.3 px in that example, so x = 190
        // in the same cell is 40 px off and misses. This lets the finger cross between dots
        // without picking up a neighbour.
        if (Math.hypot(x - centerX(column), y - centerY(row)) > Math.min(cellWidth(), cellHeight()) / 3) return null;
        return new PatternPoint(row, column);
    }

    private void addDot(PatternPoint point) {
        // A missed touch, or a dot already in the drawing by PatternPoint.equals, is skipped, so
        // each dot enters the drawing at most once.
        if (point == null || pattern.contains(point)) return;
        pattern.add(point);
        final int index = point.getRow() * dotCount + point.getColumn();
        // This makes sure dotSizes has its full length before the animator writes into it.
        dotSize(index);
        // The dot grows to dotSelectedSize and shrinks back to normal over dotAnimationDuration
        // ms.
        ValueAnimator grow = ValueAnimator.ofFloat(dotNormalSize, dotSelectedSize, dotNormalSize);
        grow.setDuration(dotAnimationDuration);
        grow.addUpdateListener(animation -> {
            // The bounds check skips the write while dotSizes is empty after a clearPattern that
            // happens during the pulse.
            if (index < dotSizes.length) dotSizes[index] = (float) animation.getAnimatedValue();
            invalidate();
        });
        grow.start();
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to other views while input or the view is disabled.
        if (!inputEnabled || !isEnabled()) return false;
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a fresh drawing, and the first touch may already land on a
                // dot.
                clearPattern();
                addDot(hit(fingerX, fingerY));
                break;
            case MotionEvent.ACTION_MOVE:
                addDot(hit(fingerX, fingerY));
                break;
            case MotionEvent.ACTION_UP:
                endPath();
                // A lift that picked up no dot is not checked.
                if (!pattern.isEmpty()) onPatternDrawn();
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
        }
        invalidate();
        return true;
    }

    /** Pulls the loose end of the path back to the last dot. */
    private void endPath() {
        if (pattern.isEmpty()) return;
        PatternPoint last = pattern.get(pattern.size() - 1);
        final float fromX = fingerX, fromY = fingerY;
        final float toX = centerX(last.getColumn()), toY = centerY(last.getRow());
        ValueAnimator back = ValueAnimator.ofFloat(0f, 1f);
        back.setDuration(pathEndAnimationDuration);
        back.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            fingerX = fromX + (toX - fromX) * f;
            fingerY = fromY + (toY - fromY) * f;
            invalidate();
        });
        back.start();
    }

    private void onPatternDrawn() {
        // A copy is passed, so the check sees the drawing as it stood when the finger lifted.
        Boolean result = PatternCheckKt.checkPattern(this, new ArrayList<>(pattern));
        // A null result means a first drawing on the change screen was kept for its repeat, or the
        // view is not on the lock screen; the drawing is wiped and no listener is called.
        if (result == null) {
            clearPattern();
            return;
        }
        viewMode = result ? 0 : 2;
        // Looping over a copy lets a listener add or remove listeners without a
        // ConcurrentModificationException.
        for (Function1<Object, Object> listener : new ArrayList<>(patternListeners)) {
            listener.invoke(result);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int stateColor = viewMode == 2 ? WRONG_COLOR : CORRECT_COLOR;
        // Stealth mode hides the path and, further down, the colour of the selected dots.
        if (!inStealthMode && !pattern.isEmpty()) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                PatternPoint point = pattern.get(i);
                if (i == 0) path.moveTo(centerX(point.getColumn()), centerY(point.getRow()));
                else path.lineTo(centerX(point.getColumn()), centerY(point.getRow()));
            }
            // The last segment runs to the finger, or to the endPath animation, so the line trails
            // to the touch point.
            path.lineTo(fingerX, fingerY);
            pathPaint.setColor(stateColor);
            pathPaint.setStrokeWidth(pathWidth);
            canvas.drawPath(path, pathPaint);
        }
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                boolean selected = pattern.contains(new PatternPoint(row, column));
                dotPaint.setColor(selected && !inStealthMode ? stateColor : normalStateColor);
                // The radius is half the dot's current size from dotSizes, so a pulsing dot is
                // drawn at its animated size.
                canvas.drawCircle(centerX(column), centerY(row), dotSize(row * dotCount + column) / 2f, dotPaint);
            }
        }
    }
}
