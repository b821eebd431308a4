/*
 * Sets itself up in init: a single line, the Done action, a rounded bordered background and right
 * padding that leaves room for the icon. The icon, its size and the border style come from XML
 * attributes that AttrUtil reads by name, each with a default. onDraw draws the icon only while
 * isClearShown holds. Focus and text changes invalidate the view, so the icon appears or
 * disappears at once. onTouchEvent takes an ACTION_UP inside the icon's span to clear the text.
 */
package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import unnamed.AttrUtil;
import unnamed.ResourceUtil;

/**
 * A single-line field that draws a clear icon inside its right padding while it is focused and
 * has text; a tap on the icon clears the text. Like AccountEditText without the dropdown arrow.
 */
public class ClearButtonEditText extends EditText {
    public Paint paint;
    public Bitmap clearIcon;
    /**
     * Side in pixels of the square icon and width of its tap area.
     */
    public int buttonWidth;
    /**
     * Gap in pixels on each side of the icon.
     */
    public int buttonSpacing = 5;

    public ClearButtonEditText(Context context) {
        this(context, null);
    }

    public ClearButtonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // 单行输入
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // 0 when the host app has no mipmap named clear_all.
        int defaultIconRes = ResourceUtil.getResourceId(context, "mipmap", "clear_all");
        int iconRes = AttrUtil.getAttr(context, attrs, "ClearIcon", Integer.class, defaultIconRes);
        // 没有图标资源时不绘制清空按钮
        clearIcon = iconRes != 0 ? BitmapFactory.decodeResource(context.getResources(), iconRes) : null;
        // 20 dp in pixels, for example 40 px at density 2.0. An XML value such as "40dp" reaches
        // buttonWidth from AttrUtil as plain 40 and is then used as pixels without scaling.
        int defaultWidth = (int) (20 * context.getResources().getDisplayMetrics().density);
        // The right padding becomes buttonWidth + 10, for example 50 px for a 40 px icon. The left
        // padding is set to 20 px, replacing any from XML.
        buttonWidth = AttrUtil.getAttr(context, attrs, "ClearBtnWidth", Integer.class, defaultWidth);
        // 右侧留出清空按钮的位置
        setPadding(20, getPaddingTop(), buttonWidth + buttonSpacing * 2, getPaddingBottom());
        // 圆角边框
        GradientDrawable drawable = new GradientDrawable();
        // The corner radius defaults to 20 px; the border is 2 px wide and gray unless
        // ClearStyleColor is given.
        drawable.setCornerRadius(AttrUtil.getAttr(context, attrs, "ClearBorderRadius", Integer.class, 20));
        drawable.setStroke(2, AttrUtil.getAttr(context, attrs, "ClearStyleColor", Integer.class, Color.GRAY));
        // Replaces any background set in XML.
        setBackground(drawable);
    }

    /**
     * 清空按钮是否显示
     */
    public final boolean isClearShown() {
        // The icon is null when no resource id was found, so it then never shows and never takes
        // taps.
        return clearIcon != null && isFocused() && getText().length() > 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isClearShown()) {
            // getScrollX is added because the canvas is in scrolled content coordinates. With
            // width 300, scroll 0, buttonWidth 40 and spacing 5, left is 255 and the icon spans
            // 255 to 295. With a height of 50, top is 5, which centers it vertically.
            int left = getWidth() + getScrollX() - buttonSpacing - buttonWidth;
            int top = (getHeight() - buttonWidth) / 2;
            canvas.drawBitmap(clearIcon, null, new Rect(left, top, left + buttonWidth, top + buttonWidth), paint);
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Redraws so the icon follows the focus state at once.
        invalidate();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Redraws so the icon appears with the first character and disappears when the text
        // becomes empty.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击清空按钮区域时清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && isClearShown()
                && event.getX() > getWidth() - buttonSpacing - buttonWidth && event.getX() < getWidth() - buttonSpacing) {
            // Reached only on ACTION_UP with the icon shown and x strictly inside the icon's span,
            // for example between 255 and 295 in the onDraw example. Touch x is relative to the
            // view, so no scroll offset applies. Any error message is cleared along with the text.
            setError(null);
            setText("");
            // Consuming the event means EditText's own handling of this up event is skipped.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
