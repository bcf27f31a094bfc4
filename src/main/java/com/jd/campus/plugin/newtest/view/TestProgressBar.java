/*
 * Draws a horizontal progress track in three parts: a rounded purple-gradient line across the full
 * width, a lighter gradient line from the left up to the progress point, and a star bitmap centred
 * on that point. Progress is a percentage that is either set directly or animated by startLoading
 * through the progress property, and every change triggers onDraw. The star is decoded once at
 * construction, scaled to 24 dp wide, and it also fixes the view's measured height.
 */
package com.jd.campus.plugin.newtest.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jd.campus.plugin.newtest.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class TestProgressBar extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 0;
    private final int STROKE_WIDTH = DensityUtil.dp2px(2);
    private LinearGradient foreLinearGradient;
    private LinearGradient backLinearGradient;
    private Bitmap bitmap;

    /**
     * Each of the three constructors runs the same paint, gradient and bitmap setup, so a change
     * to one has to be repeated in the others. The gradients run vertically over the first 3 dp,
     * and CLAMP gives any y beyond that the end colour.
     */
    public TestProgressBar(Context context) {
        super(context);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(STROKE_WIDTH);
        int foreStartColor = Color.parseColor("#FFFBC4");
        int foreEndColor = Color.parseColor("#FFD3BC");
        int backStartColor = Color.parseColor("#A259D6");
        int backEndColor = Color.parseColor("#736BCD");

        foreLinearGradient = new LinearGradient(0, 0, 0, DensityUtil.dp2px(3), foreStartColor, foreEndColor, Shader.TileMode.CLAMP);
        backLinearGradient = new LinearGradient(0, 0, 0, DensityUtil.dp2px(3), backStartColor, backEndColor, Shader.TileMode.CLAMP);
        bitmap = getBitmap(DensityUtil.dp2px(24));
    }

    public TestProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(STROKE_WIDTH);
        int foreStartColor = Color.parseColor("#FFFBC4");
        int foreEndColor = Color.parseColor("#FFD3BC");
        int backStartColor = Color.parseColor("#A259D6");
        int backEndColor = Color.parseColor("#736BCD");

        foreLinearGradient = new LinearGradient(0, 0, 0, DensityUtil.dp2px(3), foreStartColor, foreEndColor, Shader.TileMode.CLAMP);
        backLinearGradient = new LinearGradient(0, 0, 0, DensityUtil.dp2px(3), backStartColor, backEndColor, Shader.TileMode.CLAMP);
        bitmap = getBitmap(DensityUtil.dp2px(24));
    }

    public TestProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(STROKE_WIDTH);
        int foreStartColor = Color.parseColor("#FFFBC4");
        int foreEndColor = Color.parseColor("#FFD3BC");
        int backStartColor = Color.parseColor("#A259D6");
        int backEndColor = Color.parseColor("#736BCD");

        foreLinearGradient = new LinearGradient(0, 0, 0, DensityUtil.dp2px(3), foreStartColor, foreEndColor, Shader.TileMode.CLAMP);
        backLinearGradient = new LinearGradient(0, 0, 0, DensityUtil.dp2px(3), backStartColor, backEndColor, Shader.TileMode.CLAMP);
        bitmap = getBitmap(DensityUtil.dp2px(24));
    }


    /**
     * 获取进度
     *
     * @return
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 设置进度
     */
    public void setProgress(float progress) {
        // Takes a percentage: 0 puts the fill end and the star at the left edge, and 100 puts them
        // at the right edge. Values outside 0–100 are not clamped.
        this.progress = progress;
        invalidate();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setShader(backLinearGradient);
        // Both ends are inset by half the stroke width because round caps extend that far past
        // each endpoint, which keeps the caps inside the view.
        canvas.drawLine(STROKE_WIDTH / 2, getHeight() / 2, getWidth() - STROKE_WIDTH / 2, getHeight() / 2, mPaint);
        mPaint.clearShadowLayer();
        mPaint.setShader(foreLinearGradient);
        // Progress maps linearly onto the width: a view 300 px wide at progress 50 gives p = 150
        // px, where the fill stops and the star is centred.
        float p = getWidth() * progress / 100;
        canvas.drawLine(STROKE_WIDTH / 2, getHeight() / 2, p - STROKE_WIDTH / 2, getHeight() / 2, mPaint);
        mPaint.clearShadowLayer();
        canvas.drawBitmap(bitmap, p - bitmap.getWidth() / 2, DensityUtil.dp2px(1), mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height ignores the height spec and equals the decoded star's height, so the bitmap
        // must exist before measuring; every constructor creates it.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), bitmap.getHeight());
    }

    /**
     * 开始加载
     */
    public void startLoading(long time){
        // Animates from 0 to 98 percent over time milliseconds by calling setProgress on each
        // frame, and restarts from 0 on every call.
        ObjectAnimator progress=ObjectAnimator.ofFloat(this,"progress",0,98);
        progress.setDuration(time);
        progress.start();
    }

    Bitmap getBitmap(int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 此时只读取尺寸，返回的bitmap为null
        BitmapFactory.decodeResource(getResources(), R.mipmap.icon_fly_star, options);
        options.inJustDecodeBounds = false;
        // 按目标宽度缩放
        options.inDensity = options.outWidth;
        // Setting inDensity to the source width and inTargetDensity to the wanted width makes the
        // decoder scale by width/outWidth, which keeps the aspect ratio; for example, a 48 px
        // image with a 72 px target is decoded at 1.5 times its size.
        options.inTargetDensity = width;
        return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_fly_star, options);
    }
}
