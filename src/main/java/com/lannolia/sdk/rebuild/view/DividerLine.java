/*
 * Custom view drawing a horizontal divider: a text label with a thin line on each side, centred
 * vertically. measureSize supplies both measured dimensions, and every onDraw recomputes the two
 * line rectangles from the current size, padding, text width and margin. Each setter changes a
 * paint or field and calls invalidate so the next draw uses it.
 */
package com.lannolia.sdk.rebuild.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class  DividerLine extends View {

    private RectF leftLine= new RectF(0,0,0,0);
    private RectF rightLine= new RectF(0,0,0,0);
    private Paint linePaint;
    private Paint textPaint;
    private String text="";
    private float textSize=20;
    private float textWidth;
    private float lineHeight=2;
    private float textMargin=20;
    public DividerLine(Context context) {
        super(context);
        initPaints();
    }

    public DividerLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DividerLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    private int measureSize(int measureSpec, boolean isWidth) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        // Under EXACTLY the given size is used as is; otherwise the start is the suggested minimum
        // plus padding.
        if (specMode == MeasureSpec.EXACTLY) { // We were told how big to be
            result = specSize;
        } else { // Measure the text
            result = isWidth ? getSuggestedMinimumWidth()
                    : getSuggestedMinimumHeight();
            result += padding;
            // Under AT_MOST, width takes the larger of minimum and limit so the view fills the
            // space, and height takes the smaller. With textSize 20 and no padding, an AT_MOST
            // height of 100 gives 20 and a width of 300 gives 300.
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                if (isWidth) {
                    result = Math.max(result, specSize);
                } else {
                    result = Math.min(result, specSize);
                }
            }
        }
        return result;
    }
    private void initPaints() {
        linePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#cccccc"));
        textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(textSize);
    }

    private void layoutLines() {
        textWidth=textPaint.measureText(text);
        leftLine.left=getPaddingLeft();
        // With width 300, no padding, text 40 wide and margin 20, the left line ends at 150 - 20 -
        // 20 = 110 and the right line starts at 190.
        leftLine.right=(getWidth()-getPaddingLeft()-getPaddingRight())/2-textWidth/2-textMargin;
        // Both lines are lineHeight tall and centred on the view's vertical middle.
        leftLine.top= getHeight()/2f-lineHeight/2;
        leftLine.bottom=  getHeight()/2f+lineHeight/2;
        rightLine.left= (getWidth()-getPaddingLeft()-getPaddingRight())/2+textWidth/2+textMargin;
        rightLine.top= getHeight()/2f-lineHeight/2;
        rightLine.bottom=  getHeight()/2f+lineHeight/2;
        rightLine.right= getWidth()-getPaddingRight();
    }



    @Override
    protected int getSuggestedMinimumHeight() {

        // The minimum height is the larger of text size and line height. The minimum width below
        // is just the text size.
        return Math.max((int) textSize, (int) lineHeight);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return (int) textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutLines();
        canvas.drawRect(leftLine, linePaint);
        canvas.drawRect(rightLine, linePaint);
        // Offsetting by half of ascent plus descent centres the glyphs vertically, and x starts
        // one margin after the left line ends.
        float baseline = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText(text, leftLine.right+textMargin, baseline, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec, true),
                measureSize(heightMeasureSpec, false));
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }
    public void setLineHeight(float lineHeight) {
        this.lineHeight=lineHeight;
        invalidate();
    }
    public void setText(String text) {
        this.text=text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }
}
