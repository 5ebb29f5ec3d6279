/*
 * Draws a modal loading or message prompt over the whole screen for the PromptDialog that owns it.
 * The builder supplies every size, colour and text: sizes are in dp and text size in sp, converted
 * on each draw, so setBuilder and setText only need a redraw. startShow runs an animator that
 * feeds iconAngle to onDraw, and detaching from the window stops it. Taps go back to the dialog
 * through hide().
 */
package com.base.prompt;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

/**
 * Full-screen overlay drawn by PromptDialog: the screen dimmed by builder.alpha and a rounded box
 * centred at 45% of the height with the builder's icon above its message. While loading (status
 * 102) the icon spins. Touches never reach the views below; with builder.cancelable a tap hides
 * the prompt.
 */
public class PromptView extends View {

    static final int STATUS_LOADING = 102;

    private final PromptDialog promptDialog;
    private Builder builder;
    private int status;
    /**
     * Cleared again by startShow, so a prompt shown a second time accepts taps.
     */
    private boolean dismissing;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boxRect = new RectF();
    private final float density;

    /**
     * Cached together with the resource id it was loaded from, and reloaded only when
     * builder.iconRes changes.
     */
    private Drawable icon;
    private int iconRes;
    private float iconAngle;
    private ValueAnimator spinAnimator;

    public PromptView(Activity activity, Builder builder, PromptDialog promptDialog) {
        super(activity);
        this.builder = builder;
        this.promptDialog = promptDialog;
        this.density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getStatus() {
        return status;
    }

    public Builder getBuilder() {
        return builder;
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
        invalidate();
    }

    /**
     * Enters the loading status and starts spinning the icon.
     */
    public void startShow() {
        status = STATUS_LOADING;
        dismissing = false;
        // Cancels any earlier animator so repeated calls never run two spins at once.
        stopAnimation();
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(1000);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(animation -> {
            // Each frame stores the angle and redraws; onDraw rotates the icon by it, one full
            // turn per second.
            iconAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        spinAnimator.start();
        invalidate();
    }

    public void stopAnimation() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
    }

    /**
     * Called as the exit animation starts; from then on taps no longer hide the prompt.
     */
    public void prepareDismiss() {
        dismissing = true;
    }

    public void setText(String text) {
        builder.setMessage(text);
        invalidate();
    }

    /**
     * Removal from the window ends the spinning and the status, so the next show() attaches again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
        status = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift hides the prompt, so one tap hides it once; presses and moves are
        // consumed without effect.
        if (event.getAction() == MotionEvent.ACTION_UP && builder.cancelable && !dismissing) {
            promptDialog.hide();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // builder.alpha is the alpha channel of the black dim, from 0 to 255.
        canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0));

        String message = builder.message == null ? "" : builder.message;
        textPaint.setColor(builder.textColor);
        // Text size is in sp, so it follows the user's font-size setting.
        textPaint.setTextSize(builder.textSize * getResources().getDisplayMetrics().scaledDensity);

        float boxHeight = builder.height * density;
        float padding = builder.padding * density;
        float maxWidth = getWidth() - 2 * builder.margin * density;
        // The box is as wide as the text plus padding, at least as wide as it is tall, and at most
        // the screen width less both margins. With height 80 dp, padding 10 dp, density 2 and a
        // 300-pixel message, the width is max(160, 340) = 340 pixels.
        float boxWidth = Math.min(maxWidth, Math.max(boxHeight, textPaint.measureText(message) + 2 * padding));
        // Text wider than the box's inner width is cut with an ellipsis at the end.
        message = TextUtils.ellipsize(message, textPaint, boxWidth - 2 * padding, TextUtils.TruncateAt.END).toString();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() * 0.45f;
        boxRect.set(centerX - boxWidth / 2, centerY - boxHeight / 2, centerX + boxWidth / 2, centerY + boxHeight / 2);

        float radius = builder.cornerRadius * density;
        boxPaint.setColor(builder.backgroundColor);
        canvas.drawRoundRect(boxRect, radius, radius, boxPaint);

        if (builder.iconRes != 0) {
            if (icon == null || iconRes != builder.iconRes) {
                iconRes = builder.iconRes;
                icon = ContextCompat.getDrawable(getContext(), iconRes);
            }
            // The icon fills the box above the text line, less the padding.
            float iconSize = boxHeight - 2 * padding - textPaint.getTextSize() - padding / 2;
            // With a 160-pixel box, 20-pixel padding and 28-pixel text, the icon is 160 - 40 - 28
            // - 10 = 82 pixels, centred 20 + 41 = 61 pixels below the box top.
            float iconCenterY = boxRect.top + padding + iconSize / 2;
            icon.setBounds((int) (centerX - iconSize / 2), (int) (iconCenterY - iconSize / 2),
                    (int) (centerX + iconSize / 2), (int) (iconCenterY + iconSize / 2));
            canvas.save();
            // Rotating about the icon's centre spins it in place, and save and restore keep the
            // text unrotated.
            canvas.rotate(iconAngle, centerX, iconCenterY);
            icon.draw(canvas);
            canvas.restore();
        }

        // The baseline sits padding plus descent above the box bottom, so descenders stay clear of
        // the padding.
        canvas.drawText(message, centerX, boxRect.bottom - padding - textPaint.descent(), textPaint);
    }
}
