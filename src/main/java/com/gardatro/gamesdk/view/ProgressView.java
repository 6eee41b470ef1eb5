/*
 * Custom view that draws a circular progress indicator. It paints a white disc with a light gray
 * ring, then a gradient arc sweeping clockwise from the top in proportion to progress, then a bold
 * percentage centred in the disc with a gray hint line below it. setProgress clamps the stored
 * value and calls invalidate, and onDraw repaints ring and labels from it. The paints are built
 * once in the constructor and reconfigured on each draw.
 */
package com.gardatro.gamesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    private Paint ringPaint;
    private Paint textPaint;
    private Paint hintPaint;
    /**
     * End colours for the arc shader; MIRROR tiling repeats them back and forth along the
     * diagonal.
     */
    private int[] gradientColors = new int[]{Color.parseColor("#27B197"), Color.parseColor("#00A6D5")};
    // 画笔宽度
    private int strokeWidth = 50;
    // 进度(0-100)
    private float progress = 0;
    // 扇形显示区域的圆弧角度
    private float sweepAngle;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        // 文本区域内水平居中
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 加粗
        textPaint.setColor(Color.parseColor("#27B197"));
        textPaint.setFakeBoldText(true);
        textPaint.setStrokeWidth(0);

        // Text size follows strokeWidth, which gives 100 pixels for the default width of 50.
        textPaint.setTextSize(strokeWidth * 2);

        hintPaint = new Paint();
        hintPaint.setAntiAlias(true);
        hintPaint.setDither(true);
        hintPaint.setColor(Color.parseColor("#999999"));
        // 文本区域内水平居中
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setFakeBoldText(true);
        hintPaint.setStrokeWidth(0);
        hintPaint.setTextSize(35);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs, so the view is always 500 by 500 pixels whatever the parent
        // allows.
        int size = 500;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 自定义圆的位置和半径(圆的位置,圆的半径)
        int cirX = getWidth() / 2;
        int cirY = cirX;
        // Insetting by half the stroke keeps the ring inside the view: with width 500 the centre
        // is 250 and the radius 225, so the 50-pixel stroke reaches exactly to the edge.
        int radius = cirX - strokeWidth / 2;

        drawRing(canvas, cirY, radius);
        drawLabels(canvas, cirY, radius);

    }

    // 绘制圆环
    private void drawRing(Canvas canvas, int center, int radius) {
        //1.画背景
        ringPaint.setShader(null);
        // The colour only takes effect because the shader was just cleared; the previous draw left
        // the gradient shader on ringPaint, and it would otherwise override the colour.
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center, center, radius, ringPaint);

        //大背景
        ringPaint.setColor(Color.LTGRAY);
        ringPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, radius, ringPaint);

        //2.画扇形
        //扫过的圆弧
        RectF rectF = new RectF(center - radius, center - radius, center + radius, center + radius);
        LinearGradient gradient = new LinearGradient(strokeWidth, strokeWidth,
                getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth, gradientColors, null, Shader.TileMode.MIRROR);
        ringPaint.setShader(gradient);
        // 把画笔笔帽设置成圆形
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        // 按进度百分比更新弧度
        sweepAngle = progress * 360 / 100;

        // Starts at -90 degrees, the top, and sweeps clockwise, so progress 25 gives a 90-degree
        // arc; the paint keeps STROKE style from the gray ring.
        canvas.drawArc(rectF, -90, sweepAngle, false, ringPaint);
    }

    // 绘制文字标签(进度百分比和提示文字)
    private void drawLabels(Canvas canvas, int center, int radius) {
        // Always two decimals, so a progress of 37.5 shows as 37.50%.
        String text = String.format("%.2f", progress) + "%";
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Shifts the baseline down by half the font height minus the descent, so the text is
        // vertically centred on center.
        int baseline = center + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        canvas.drawText(text, center, baseline, textPaint);
        String hint = "插件更新中...";
        Rect hintRect = new Rect();
        hintPaint.getTextBounds(hint, 0, hint.length(), hintRect);
        Paint.FontMetricsInt hintMetrics = hintPaint.getFontMetricsInt();
        // Puts the hint 40 pixels below the lower half-height of the percentage text, then centres
        // it with the same baseline formula, applied to the hint font.
        int hintBaseline = (fontMetrics.bottom - fontMetrics.top) / 2 + center + 40
                + (hintMetrics.bottom - hintMetrics.top) / 2 - hintMetrics.bottom;
        canvas.drawText(hint, center, hintBaseline, hintPaint);
    }

    public void setProgress(float progress) {
        // Clamps in two steps: -5 becomes 0 and 120 becomes 100.
        this.progress = progress < 0 ? 0 : progress;
        this.progress = this.progress > 100 ? 100 : this.progress;
        // 更新控件
        invalidate();
    }

}
