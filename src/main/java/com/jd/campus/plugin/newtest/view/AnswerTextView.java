/*
 * Renders an answer option as text with a thin white underline. setStatus switches between
 * SELECTED and UNSELECTED, and each switch fades both the underline's opacity and the whole view's
 * alpha between a dim and a full level. Four 200 ms ObjectAnimators built in init drive those
 * fades through the underLineAlpha property and the view alpha, and onDraw reads the current
 * underline alpha on every frame. The position value, read from XML or changed by setPosition,
 * picks between two layouts: a left-padded underline as wide as the text, or an underline shifted
 * right that spans the view.
 */
package com.jd.campus.plugin.newtest.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.jd.campus.plugin.newtest.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class AnswerTextView extends AppCompatTextView {
    public enum TextStatus {
        /**
         * 空闲状态,不会改变
         */
        NORMAL,
        /**
         * 被选中状态
         */
        SELECTED,
        /**
         * 未被选中状态
         */
        UNSELECTED
    }


    private String TAG = "AnswerTextView";
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static int POSITION_LEFT = 0;
    public static int POSITION_RIGHT = 1;
    private int position = POSITION_LEFT;
    /**
     * Pixel sizes computed once per view from dp; PADDING_LEFT is used only in the left position
     * and MARGIN_LEFT only in the right position.
     */
    private int PADDING_LEFT = DensityUtil.dp2px(30);
    private int MARGIN_LEFT = DensityUtil.dp2px(60);
    private int LINE_SPACE = DensityUtil.dp2px(10);
    private TextStatus status = TextStatus.NORMAL;
    /**
     * The underline paint alpha ranges 60–255 on the 0–255 scale, while the view alpha ranges
     * 0.3–1 on the 0–1 scale; setStatus compares against these exact ends to decide whether to
     * animate.
     */
    private final int ALPHA_MIN = 60;
    private final int ALPHA_MAX = 255;
    private final float TEXT_ALPHA_MIN = 0.3f;
    private final float TEXT_ALPHA_MAX = 1f;
    private int underLineAlpha = ALPHA_MIN;
    private final long duration = 200;
    private ObjectAnimator animatorUnderLineEnable;
    private ObjectAnimator animatorUnderLineDisable;
    private ObjectAnimator animatorTextEnable;
    private ObjectAnimator animatorTextDisable;

    public AnswerTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AnswerTextView, defStyleAttr, 0);
        position = array.getInt(R.styleable.AnswerTextView_position, POSITION_LEFT);
        array.recycle();
        init();
    }

    /**
     * 设置底部线条位置
     *
     * @param pos
     */
    public void setPosition(int pos) {
        if (pos == POSITION_LEFT || pos == POSITION_RIGHT) {
            position = pos;
            this.invalidate();
        }
    }

    /**
     * 获取选项下的线条alpha
     *
     * @return
     */
    public int getUnderLineAlpha() {
        return underLineAlpha;
    }

    /**
     * 设置选项下线条的alpha
     *
     * @param underLineAlpha
     */
    public void setUnderLineAlpha(int underLineAlpha) {
        this.underLineAlpha = underLineAlpha;
        this.postInvalidate();
    }

    /**
     * 设置当前状态
     *
     * @param status
     */
    public void setStatus(TextStatus status) {
        // NORMAL only stores the status and leaves both alphas where they are. Each fade starts
        // from its fixed start value, so an underline already at 255 starts nothing when selected
        // again, while from any other value the enable animator starts at 60 and rises.
        this.status = status;
        if (this.status == TextStatus.SELECTED) {
            if (getUnderLineAlpha() != ALPHA_MAX) {
                animatorUnderLineEnable.start();
            }
            if (getAlpha() != TEXT_ALPHA_MAX) {
                animatorTextEnable.start();
            }
        } else if (this.status == TextStatus.UNSELECTED) {
            if (getUnderLineAlpha() != ALPHA_MIN) {
                animatorUnderLineDisable.start();
            }
            if (getAlpha() != TEXT_ALPHA_MIN) {
                animatorTextDisable.start();
            }
        }

    }

    private void init() {
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DensityUtil.dp2px(1));
        // The property name must match getUnderLineAlpha/setUnderLineAlpha, since ObjectAnimator
        // finds the accessors by name; each frame's setter call requests a redraw.
        animatorUnderLineEnable = ObjectAnimator.ofInt(this, "underLineAlpha", ALPHA_MIN, ALPHA_MAX);
        animatorUnderLineEnable.setDuration(duration);
        animatorUnderLineDisable = ObjectAnimator.ofInt(this, "underLineAlpha", ALPHA_MAX, ALPHA_MIN);
        animatorUnderLineDisable.setDuration(duration);
        animatorTextEnable = ObjectAnimator.ofFloat(this, "alpha", TEXT_ALPHA_MIN, TEXT_ALPHA_MAX);
        animatorTextEnable.setDuration(duration);
        animatorTextDisable = ObjectAnimator.ofFloat(this, "alpha", TEXT_ALPHA_MAX, TEXT_ALPHA_MIN);
        animatorTextDisable.setDuration(duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Padding is set on every draw so it follows the current position; the right position
        // drops the left padding and shifts the canvas 60 dp right instead, moving text and
        // underline together.
        if (position == POSITION_LEFT) {
            setPadding(PADDING_LEFT, LINE_SPACE, 0, LINE_SPACE);
        } else {
            setPadding(0, LINE_SPACE, 0, LINE_SPACE);
            canvas.translate(MARGIN_LEFT, 0);
        }
        super.onDraw(canvas);
        mPaint.setAlpha(underLineAlpha);
        if (position == POSITION_LEFT) {
            // The underline runs from the left edge through the padding to the end of the measured
            // text; for example, 90 px of padding and 90 px of text give a line from 0 to 180 px.
            float length = getPaint().measureText(getText().toString());
            canvas.drawLine(0, getHeight(), length + PADDING_LEFT, getHeight(), mPaint);
        } else {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mPaint);
        }
    }
}
