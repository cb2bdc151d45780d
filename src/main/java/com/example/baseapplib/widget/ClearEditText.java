/*
 * EditText that puts a clear icon in the right compound-drawable slot only while it is focused and
 * not empty. updateClearIcon recomputes this on every focus change and text change. onTouchEvent
 * empties the text when a touch ends over the icon. setShakeAnimation gives a brief horizontal
 * shake.
 */
package com.example.baseapplib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Bounds are required because setCompoundDrawables draws with the drawable's current
        // bounds, unlike the intrinsic-bounds variant.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    private void updateClearIcon() {
        // The left, top and bottom drawables from the layout are kept; only the right slot
        // changes.
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = isFocused() && length() > 0 ? mClearDrawable : null;
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The update is only reached once the constructor has created the icon.
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 父类构造时也会调用此方法，那时图标还没有创建
        if (mClearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起的位置落在右侧图标范围内即清空
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // Example: width 600, paddingRight 10 and a 48 px icon give totalPaddingRight 58, so x
            // between 542 and 590 clears. setText triggers onTextChanged, which hides the icon.
            setText("");
        }
        // The event still reaches the normal EditText handling after clearing.
        return super.onTouchEvent(event);
    }

    /**
     * 左右晃动输入框，提示输入有误
     */
    public void setShakeAnimation() {
        // Moves up to 10 px right. CycleInterpolator(5) repeats the motion 5 times over 1000 ms,
        // so 200 ms per swing.
        Animation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        startAnimation(shake);
    }
}
