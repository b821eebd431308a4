/*
 * Single-line account field, capped at 30 characters, that draws a clear icon at its right edge.
 * When optionalAccount is set, it also draws a drop-down arrow in the rightmost slot and moves the
 * clear icon to the left of it. Focus and text changes flip iconShown and start 200 ms show or
 * hide animators, and onDraw scales the icon by the running animator's value. A tap released on
 * the clear slot empties the text, and one on the arrow slot calls the listener's onLogout.
 */
package com.brabevel.yysdk.view.customize;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import unnamed.AccountListener;
import unnamed.AttrUtil;
import unnamed.ResourceUtil;

public class AccountEditText extends EditText {
    public Paint paint;
    public Bitmap clearIcon;
    /**
     * String form of the display density, or "" when no WindowManager is available. init compares
     * it as text, so only exactly "3.0" selects the wider default button.
     */
    public String density = "";
    public Bitmap arrowIcon;
    /**
     * Fallback button size in pixels, used only when the width attribute comes back as 0. init
     * raises it to 60 for density "3.0".
     */
    public int defaultButtonWidth = 40;
    public int buttonSpacing = 0;
    public int buttonWidth = 0;
    public int clearIconResId = 0;
    /**
     * init reads no attribute for this, so it stays 0 and loadBitmap uses the default arrow
     * resource.
     */
    public int arrowIconResId = 0;
    /**
     * init sets this to "string", and the border animation in onFocusChanged runs only when it
     * equals "animator".
     */
    public String animationMode = "";
    public int leftPadding;
    public int rightPadding;
    public int clearStyleColor = Color.WHITE;
    public int borderRadius = 20;
    public int focusedBorderWidth = 4;
    public int borderWidth = 2;
    public ValueAnimator hideAnimator;
    public ValueAnimator showAnimator;
    public boolean iconShown = false;
    public Paint borderPaint;
    public ObjectAnimator borderAnimator;
    public boolean optionalAccount = false;
    public AccountListener optionalAccountListener;

    /**
     * These are static, so each new instance's init rewrites them for all instances; they serve as
     * the fallbacks passed to loadBitmap.
     */
    public static int defaultClearIconRes;
    public static int defaultArrowIconRes;

    public int borderProgress = 0;
    /**
     * Lets ObjectAnimator drive borderProgress through the getter and setter without reflection;
     * each set posts a redraw.
     */
    public static final Property<AccountEditText, Integer> BORDER_PROGRESS =
            new Property<AccountEditText, Integer>(Integer.class, "borderProgress") {
                @Override
                public Integer get(AccountEditText object) {
                    return object.getBorderProgress();
                }

                @Override
                public void set(AccountEditText object, Integer value) {
                    object.setBorderProgress(value);
                }
            };

    public AccountEditText(Context context) {
        this(context, null);
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AccountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        defaultClearIconRes = ResourceUtil.getResourceId(context, "mipmap", "clear_all");
        defaultArrowIconRes = ResourceUtil.getResourceId(context, "mipmap", "yy_down_arrow");
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
            density = String.valueOf(dm.density);
        }
        // 单行输入
        setSingleLine(true);
        // 限制最大输入长度
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        setImeOptions(EditorInfo.IME_ACTION_DONE);

        // 创建边框画笔
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        clearIconResId = AttrUtil.getAttr(context, attrs, "ClearIcon", Integer.class, defaultClearIconRes);
        buttonWidth = AttrUtil.getAttr(context, attrs, "ClearBtnWidth", Integer.class, defaultButtonWidth);
        buttonSpacing = AttrUtil.getAttr(context, attrs, "PasswordBtnSpacing", Integer.class, 5);
        animationMode = "string";
        clearStyleColor = AttrUtil.getAttr(context, attrs, "ClearStyleColor", Integer.class, Color.WHITE);
        borderRadius = AttrUtil.getAttr(context, attrs, "ClearBorderRadius", Integer.class, 20);
        borderWidth = AttrUtil.getAttr(context, attrs, "ClearBorderWidth", Integer.class, 2);
        // The focused border is twice the normal one, e.g. a width attribute of 2 gives 4.
        focusedBorderWidth = borderWidth * 2;

        clearIcon = loadBitmap(context, clearIconResId, defaultClearIconRes);
        arrowIcon = loadBitmap(context, arrowIconResId, defaultArrowIconRes);
        // A spacing attribute of 0 is treated as unset and replaced by 5.
        if (buttonSpacing == 0) {
            buttonSpacing = 5;
        }
        if (buttonWidth == 0) {
            switch (density) {
                case "3.0":
                    defaultButtonWidth = 60;
                    break;
            }
            buttonWidth = defaultButtonWidth;
        }
        // Reserves room on the right for three buttons and four gaps, e.g. 40*3 + 5*4 = 140 px, so
        // typed text stops before the icons.
        rightPadding = buttonWidth * 3 + buttonSpacing * 4;
        leftPadding = 20;
        // 创建动画
        hideAnimator = ValueAnimator.ofFloat(1, 0).setDuration(200);
        showAnimator = ValueAnimator.ofFloat(0, 1).setDuration(200);
        // 创建圆角背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(borderRadius);
        // The background stroke is fixed at 2 px in clearStyleColor and does not follow
        // borderWidth.
        drawable.setStroke(2, clearStyleColor);
        setBackground(drawable);
    }

    /**
     * 绘制下拉箭头
     *
     * @param canvas 绘制
     */
    public final void drawOptionalArrow(Canvas canvas) {
        // The arrow is drawn at full size. invalidate runs on every draw while optionalAccount is
        // true, so the view keeps redrawing.
        if (optionalAccount) {
            drawArrow(1, canvas);
            // 继续动画
            invalidate();
        }
    }

    /**
     * 绘制右边图标动画
     */
    public final void drawClearIconState(Canvas canvas) {
        // There are four cases. Shown and animating scales the icon up, and shown and settled
        // draws it at full size. Hidden and animating scales it down, and hidden and idle draws
        // nothing.
        if (iconShown) {
            if (showAnimator.isRunning()) {
                drawClearIcon((Float) showAnimator.getAnimatedValue(), canvas);
                // 继续动画
                invalidate();
            } else {
                // 绘制不透明清空框
                drawClearIcon(1, canvas);
            }
        } else {
            if (hideAnimator.isRunning()) {
                drawClearIcon((Float) hideAnimator.getAnimatedValue(), canvas);
                // 继续动画
                invalidate();
            }
        }
    }

    /**
     * 取消动画
     */
    public final void cancelAnimations() {
        // 结束动画，继续绘制
        hideAnimator.end();
        // end() jumps each animator to its final value, so a newly started one does not overlap a
        // half-finished opposite animation.
        showAnimator.end();
    }

    /**
     * paint 绘制, animatedValue 动画状态
     */
    public final void drawClearIcon(float animatedValue, Canvas canvas) {
        // 有下拉箭头时，清空图标位于箭头左侧，按动画进度居中缩放
        int left = (int) (getWidth() + getScrollX() - buttonSpacing * 3 - buttonWidth - buttonWidth / 2 - buttonWidth * ((1 - animatedValue) / 2.0F + animatedValue));
        int top = (int) ((getHeight() - animatedValue * buttonWidth) / 2.0F);
        int right = (int) (getWidth() + getScrollX() - buttonSpacing * 3 - buttonWidth - buttonWidth / 2 - (1 - animatedValue) * buttonWidth / 2.0F);
        int bottom = (int) (top + animatedValue * buttonWidth);
        // 无下拉箭头时，清空图标靠右
        if (!optionalAccount) {
            // Without an arrow the icon takes the rightmost slot. At value 0.5 the same numbers
            // give 365 to 385, a 20 px icon centred at 375.
            left = (int) (getWidth() + getScrollX() - buttonSpacing - buttonWidth * ((1 - animatedValue) / 2.0F + animatedValue));
            right = (int) (getWidth() + getScrollX() - buttonSpacing - (1 - animatedValue) * buttonWidth / 2.0F);
        }
        Rect dstRect = new Rect(left, top, right, bottom);
        canvas.drawBitmap(clearIcon, null, dstRect, paint);
    }

    /**
     * 绘制右边箭头
     *
     * @param progress 缩放进度
     */
    public final void drawArrow(float progress, Canvas canvas) {
        // 箭头靠右，按进度居中缩放
        int left = (int) (getWidth() + getScrollX() - buttonSpacing - buttonWidth * ((1 - progress) / 2.0F + progress));
        int top = (int) ((getHeight() - progress * buttonWidth) / 2.0F);
        int right = (int) (getWidth() + getScrollX() - buttonSpacing - (1 - progress) * buttonWidth / 2.0F);
        int bottom = (int) (top + progress * buttonWidth);
        // 当前绘制边界
        Rect dstRect = new Rect(left, top, right, bottom);
        canvas.drawBitmap(arrowIcon, null, dstRect, paint);
    }

    /**
     * A resId of 0 selects fallbackResId instead.
     */
    public final Bitmap loadBitmap(Context context, int resId, int fallbackResId) {
        Bitmap bitmap;
        if (resId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), fallbackResId);
        }
        return bitmap;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The icon shows only while the field is focused and its text is non-empty. The iconShown
        // guard keeps repeated events from restarting an animation already under way.
        if (focused && getText().length() > 0) {
            if (!iconShown) {
                iconShown = true;
                // 右侧图标渐变印象
                showIcon();
            }
        } else if (iconShown) {
            iconShown = false;
            // 右侧图标取消渐变印象
            hideIcon();
        }
        if (focused && animationMode.equals("animator")) {
            // 边框进度动画
            borderAnimator = ObjectAnimator.ofInt(this, BORDER_PROGRESS, 0, getWidth() / 2);
            borderAnimator.setDuration(200);
            borderAnimator.start();
        }
    }

    /**
     * 获取边框进度值
     */
    public int getBorderProgress() {
        return borderProgress;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Left and right padding are reset after every measure, overriding any set in the layout,
        // so the text area always leaves the icon space free.
        setPadding(leftPadding, getPaddingTop(), rightPadding, getPaddingBottom());
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Uses the same visibility rule as onFocusChanged, so clearing the text hides the icon and
        // typing the first character shows it.
        if (text.length() > 0 && isFocused()) {
            if (!iconShown) {
                iconShown = true;
                // 右侧图标渐变印象
                showIcon();
            }
        } else if (iconShown) {
            iconShown = false;
            // 右侧图标取消渐变印象
            hideIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tap zones use view-relative x with strict bounds and require focus. With an arrow, the
        // rightmost slot belongs to the arrow and the clear slot sits further left.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean isClearTapped = isClearTapped(event);
            boolean isOptionalClick;
            isOptionalClick = getWidth() - buttonSpacing - buttonWidth < event.getX() && event.getX() < getWidth() - buttonSpacing && optionalAccount && isFocused();
            // 删除动作
            if (isClearTapped) {
                // Any error message is cleared before the text, and setText("") then hides the
                // icon through onTextChanged.
                setError(null);
                setText("");
                return true;
            }
            // 点击下拉箭头
            else if (isOptionalClick) {
                // With no listener the tap is still consumed and nothing happens.
                if (optionalAccountListener != null) {
                    optionalAccountListener.onLogout();
                }
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Move events are consumed here and never reach EditText's own handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制边框
        paint.setStyle(Paint.Style.STROKE);
        if (clearStyleColor != Color.WHITE) {
            paint.setColor(clearStyleColor);
        } else {
            paint.setColor(Color.WHITE);
        }
        if (isFocused()) {
            paint.setStrokeWidth(focusedBorderWidth);
        } else {
            // 设置边框宽度和颜色
            paint.setStrokeWidth(borderWidth);
        }
        // 绘制右边图标渐变动画
        drawClearIconState(canvas);
        // 绘制箭头（若存在）
        drawOptionalArrow(canvas);
        // 底部线条
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, borderPaint);

    }

    /**
     * x 坐标是否在清空框
     */
    public final boolean isClearTapped(MotionEvent event) {
        // Matches drawClearIcon's slot at full size. With width 400, spacing 5 and buttonWidth 40,
        // x must lie strictly between 285 and 325 with an arrow, or between 355 and 395 without.
        if (optionalAccount) {
            return getWidth() - buttonSpacing * 3 - buttonWidth * 2 - buttonWidth / 2 < event.getX() &&
                    event.getX() < getWidth() - buttonSpacing * 3 - buttonWidth - buttonWidth / 2 && isFocused();
        } else {
            return getWidth() - buttonSpacing - buttonWidth < event.getX() && event.getX() < getWidth() - buttonSpacing && isFocused();
        }
    }

    /**
     * 清空图标消失（启动动画）
     */
    public final void hideIcon() {
        // Ends both animators first, then starts the fade-out and requests a draw so that onDraw
        // picks up its values.
        cancelAnimations();
        hideAnimator.start();
        invalidate();
    }

    /**
     * 清空图标出现（启动动画）
     */
    public final void showIcon() {
        cancelAnimations();
        showAnimator.start();
        invalidate();
    }

    public void setOptionalAccountListener(AccountListener accountListener) {
        this.optionalAccountListener = accountListener;
    }

    public void setBorderProgress(int borderProgress) {
        this.borderProgress = borderProgress;
        // postInvalidate schedules the redraw and works from any thread.
        postInvalidate();//重绘
    }

    public void setIsOptionalAccount(boolean optionalAccount) {
        // Only stores the flag, so icon positions and tap zones change from the next draw and
        // touch.
        this.optionalAccount = optionalAccount;
    }
}
