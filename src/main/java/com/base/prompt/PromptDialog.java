/*
 * Shows a transient prompt by adding a PromptView to the activity's content view and removing it
 * again, with scale-and-fade enter and exit animations built once from the screen size. The shown
 * and animating flags guard every add and remove: hide and dismissImmediately do nothing when
 * nothing is shown or an exit is running, and the exit animation's end listener clears both flags
 * after removing the view. show fills the shared Builder, attaches the view and starts it. A
 * ValueAnimator created once acts as a timer, and its natural end calls hide.
 */
package com.base.prompt;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

import com.landalio.base_core.R;

public class PromptDialog {
    /**
     * Static and read only in initAnimations, so a change affects only dialogs constructed
     * afterwards.
     */
    public static long animDuration = 300;

    private ValueAnimator delayAnimator;
    private PromptView promptView;
    private InputMethodManager inputMethodManager;
    private ViewGroup rootView;
    private Handler handler;

    private boolean endRequested;
    private boolean animating;
    private boolean shown;
    private Animation showAnimation;
    private Animation hideAnimation;
    private AnimationSet fadeInAnimation;
    private AnimationSet enterAnimation;
    private AlphaAnimation fadeOutAnimation;
    private AnimationSet exitAnimation;

    /**
     * Use default builder
     */
    public PromptDialog(Activity activity) {
        // Uses the shared Builder, so every dialog made this way reads and writes the same
        // settings.
        this(Builder.getInstance(), activity);
    }

    /**
     * Returns the shared builder
     */
    public Builder getBuilder() {
        return Builder.getInstance();
    }

    /**
     * Handles the back key; returns false when the prompt consumed it
     */
    public boolean handleBackPressed() {
        // While loading, back is consumed without hiding. For statuses 107 and 109 the prompt
        // hides and back is consumed as well. In every other case, including when nothing is
        // shown, true lets the caller handle back itself.
        if (shown && promptView.getStatus() == PromptView.STATUS_LOADING) {
            return false;
        } else if (shown && (promptView.getStatus() == 107 ||
                promptView.getStatus() == 109)) {
            hide();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears the shown flag
     */
    public void resetShown() {
        // Only the flag changes; the view is not removed, and the next attachView adds it again as
        // if it were detached.
        this.shown = false;
    }

    /**
     * Construction method
     */
    public PromptDialog(Builder builder, Activity activity) {
        this.rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        this.promptView = new PromptView(activity, builder, this);

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        // The pivots are computed from the screen size at construction and are not updated
        // afterwards.
        initAnimations(screenWidth, screenHeight);

        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        handler = new Handler();
    }

    /**
     * Close  immediately
     */
    public void dismissImmediately() {
        // During an exit animation this returns and leaves removal to that animation's end
        // listener; otherwise the view is removed without animating.
        if (!shown || animating) {
            return;
        }
        rootView.removeView(promptView);
        shown = false;
    }

    private void initAnimations(int screenWidth, int screenHeight) {

        enterAnimation = new AnimationSet(true);
        // Enter shrinks from twice the size to normal while fading in; exit does the reverse. Both
        // pivot at half the width and 45% of the height, for example (540, 864) on a 1080x1920
        // screen.
        ScaleAnimation enterScaleAnimation = new ScaleAnimation(2f, 1f, 2f, 1f, Animation.ABSOLUTE, screenWidth * 0.5f, Animation.ABSOLUTE, screenHeight * 0.45f);
        enterAnimation.addAnimation(enterScaleAnimation);
        AlphaAnimation enterFade = new AlphaAnimation(0.0f, 1.0f);
        enterAnimation.addAnimation(enterFade);
        enterAnimation.setDuration(animDuration);
        enterAnimation.setFillAfter(false);
        enterAnimation.setInterpolator(new DecelerateInterpolator());

        exitAnimation = new AnimationSet(true);
        ScaleAnimation exitScaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f, Animation.ABSOLUTE, screenWidth * 0.5f, Animation.ABSOLUTE, screenHeight * 0.45f);
        AlphaAnimation exitFade = new AlphaAnimation(1.0f, 0.f);
        exitFade.setDuration(200);
        exitAnimation.addAnimation(exitScaleAnimation);
        exitAnimation.addAnimation(exitFade);
        exitAnimation.setDuration(animDuration);
        exitAnimation.setFillAfter(false);
        exitAnimation.setInterpolator(new AccelerateInterpolator());

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        ScaleAnimation fadeInScale = new ScaleAnimation(1.f, 1.f, 1f, 1f, Animation.ABSOLUTE, screenWidth * 0.5f, Animation.ABSOLUTE, screenHeight * 0.5f);
        fadeInAnimation = new AnimationSet(true);
        fadeInAnimation.addAnimation(fadeIn);
        fadeInAnimation.addAnimation(fadeInScale);
        fadeInAnimation.setDuration(animDuration);
        fadeInAnimation.setFillAfter(false);

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(animDuration);
        fadeOutAnimation.setFillAfter(false);
    }

    public void hide() {

        if (!shown || animating) {
            return;
        }

        // The exit animation runs only when the builder allows animation and show has set
        // hideAnimation; otherwise the view is removed at once.
        if (promptView.getBuilder().animated && hideAnimation != null) {
            if (promptView.getStatus() == PromptView.STATUS_LOADING) {
                // While loading, the exit waits the builder's startOffset before it begins; in
                // other states it starts at once.
                hideAnimation.setStartOffset(promptView.getBuilder().startOffset);
            } else {
                hideAnimation.setStartOffset(0);
            }
            if (promptView.getStatus() == 110) {
                // For status 110, the view's own running animation is stopped before the exit
                // begins.
                promptView.stopAnimation();
            }
            promptView.prepareDismiss();
            promptView.startAnimation(hideAnimation);
            // Setting the listener right after startAnimation still catches onAnimationStart,
            // because the animation only begins on a later drawn frame.
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.removeView(promptView);
                    animating = false;
                    shown = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }
            });
        } else {
            dismissImmediately();
        }
    }

    /**
     * The timer is created once, so the builder's duration at that moment fixes its length. With
     * hide true, the call only ends a running timer; with false, it also starts the timer again.
     */
    private void startDelayAnimator(boolean hide) {

        if (delayAnimator == null) {
            delayAnimator = ValueAnimator.ofInt(0, 1);
            delayAnimator.setDuration(promptView.getBuilder().duration);
            delayAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!endRequested) {
                        PromptDialog.this.hide();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else if (delayAnimator.isRunning()) {
            // The flag must be set before end(), because end() reports onAnimationEnd at once and
            // would otherwise hide the prompt.
            endRequested = true;
            delayAnimator.end();
        }
        if (!hide) {
            delayAnimator.start();
            // The flag is cleared only after start(), so the next natural end of the timer
            // triggers hide.
            endRequested = false;
        }
    }

    public void showMessage(String message) {
        show(message , true);
    }

    /**
     * playEnterAnimation decides whether the enter animation plays when the view is first attached.
     */
    public void show(String message , boolean playEnterAnimation) {

        showAnimation = enterAnimation;
        hideAnimation = exitAnimation;
        // While the view is loading, only its text is replaced and nothing is attached or animated
        // again. Otherwise the shared builder gets the loading icon and the message, and the view
        // is attached and started.
        if (promptView.getStatus() != PromptView.STATUS_LOADING) {
            // These writes go to the shared Builder, so the icon and message remain for every
            // other dialog that uses it.
            Builder builder = Builder.getInstance();
            builder.setIconRes(R.drawable.ic_prompt_loading);
            builder.setMessage(message);
            promptView.setBuilder(builder);
            hideKeyboard();
            attachView(playEnterAnimation);
            promptView.startShow();
            // Ends a running timer so that its end cannot hide the prompt that was just shown.
            startDelayAnimator(true);
        } else {
            promptView.setText(message);

        }
    }

    protected void hideKeyboard() {
        if (this.rootView != null) {
            // Uses the content view's window token, so the keyboard is hidden for the whole window
            // whichever view has focus.
            inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    private void attachView(boolean playEnterAnimation) {

        // A show during the exit animation (started or still pending) stops that exit, so its end
        // no longer removes the view and clears shown; the view stays attached.
        if (shown && promptView.getAnimation() == hideAnimation) {
            // The listener must be removed before clearAnimation, because clearing a started
            // animation reports its end, which would run the removal.
            hideAnimation.setAnimationListener(null);
            promptView.clearAnimation();
            animating = false;
        }
        // Adding only when not shown keeps the view from being added a second time while it
        // already has a parent.
        if (!shown) {
            rootView.addView(promptView);
            shown = true;
            if (promptView.getBuilder().animated && showAnimation != null) {
                // With playEnterAnimation false the view appears without the enter animation.
                if (playEnterAnimation) {
                    promptView.startAnimation(showAnimation);
                }
            }
        }
    }
}
