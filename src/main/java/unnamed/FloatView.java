/*
 * A draggable square button on the activity's decor view that docks to a screen edge after each
 * drag and slides half out of view after three idle seconds. onTouchEvent moves it with the
 * finger, turns a short press into a click through the listener stored by setOnClickListener, and
 * on release picks a docking mode for dockTo. attach and detach add and remove it only when
 * needed, and attach starts the hide timer. It also holds the FloatWindow account panel, created
 * by showAccountPanel or setLoginCallBack, and logout forwards to that panel.
 */
package unnamed;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brabevel.yysdk.callback.LoginCallBack;

@SuppressLint("ViewConstructor")
public class FloatView extends RelativeLayout {

    /**
     * Raw screen coordinates of the latest touch; the hide timer also reads rawX.
     */
    private float rawX = 0;
    private float rawY = 0;
    /**
     * Touch point inside the view at ACTION_DOWN. It is subtracted while dragging so the view
     * keeps its offset under the finger instead of jumping its corner there.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private Context context;
    private Point screenSize;

    /**
     * Side of the square button: 10% of the real screen height in landscape or of the width in
     * portrait, so 108 px on a portrait screen 1080 px wide.
     */
    private int edgeSize;
    /**
     * Pixels a press may travel on each axis and still count as a click.
     */
    private int touchSlop = 20;

    private int screenWidth;
    private int downRawX;
    private int downRawY;

    private boolean attached = false;

    private ViewGroup parentView;
    private CountDownTimer hideTimer;
    private OnClickListener clickListener;
    private Activity activity;
    private FloatWindow accountPanel;

    @SuppressLint("ClickableViewAccessibility")
    public FloatView(Activity activity, Context context) {
        super(context);
        this.screenSize = new Point();

        // getRealSize includes the system bars, so all positions use the full physical screen.
        activity.getWindowManager().getDefaultDisplay().getRealSize(this.screenSize);

        if(SdkManager.getInstance().getOrientation() == ORIENTATION_LANDSCAPE){
            this.edgeSize = (int) (this.screenSize.y * 0.1);
        }else {
            this.edgeSize = (int) (this.screenSize.x * 0.1);
        }

        this.context = context;
        this.activity = activity;

        this.initView();
    }

    public void attach() {
        if (!attached) {
            parentView.addView(this);
            attached = true;
            hideTimer.start();
        }
    }

    public void detach() {
        if (attached) {
            parentView.removeView(this);
            attached = false;
        }
    }

    public void showAccountPanel(LoginCallBack loginCallBack) {
        accountPanel = new FloatWindow(activity,loginCallBack);
        accountPanel.show();
    }

    public void logout() {
        if (accountPanel != null) {
            accountPanel.logout();
        }
    }

    private void initView() {

        // Starts a quarter of the way down, so at y 585 on a screen 2340 px tall.
        setY((float) (this.screenSize.y*0.25));

        RelativeLayout.inflate(this.context, ResourceUtil.getResourceId(activity, "layout", "float_view_layout"), this);

        View child = findViewById(ResourceUtil.getResourceId(activity, "id", "lin_float_view_layout"));
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        layoutParams.width = this.edgeSize;
        layoutParams.height = this.edgeSize;

        this.screenWidth = this.screenSize.x;

        // attach adds the button to the decor view, so it floats above all of the activity's
        // content.
        this.parentView = (ViewGroup) this.activity.getWindow().getDecorView();

        // Being clickable makes super.onTouchEvent return true, so after DOWN this view keeps
        // receiving MOVE and UP.
        this.setClickable(true);
        // The raw size is passed as a measure spec whose mode bits are zero, which is UNSPECIFIED,
        // so this measure goes to the superclass path in onMeasure.
        this.measure(this.edgeSize, this.edgeSize);

        this.hideTimer = new CountDownTimer(3000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The left half slides half hidden on the left. The right-hand test uses the last
                // touch's raw X, so if neither test holds the button stays where it is.
                if (FloatView.this.getX() < FloatView.this.screenWidth / 2) {
                    dockTo(5);
                    FloatView.this.setAlpha(0.5f);
                } else if (FloatView.this.rawX >= FloatView.this.screenWidth / 2) {
                    dockTo(6);
                    FloatView.this.setAlpha(0.5f);
                }
            }
        };
    }

    private void updatePosition() {
        this.setX(this.rawX - this.touchOffsetX);
        this.setY(this.rawY - this.touchOffsetY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any bounded spec gives exactly edgeSize by edgeSize, whatever size is offered.
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY: {
                setMeasuredDimension(this.edgeSize, this.edgeSize);
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.rawX = event.getRawX();
        this.rawY = event.getRawY();
        this.requestLayout();

        // Any touch stops a pending hide; only the two plain edge docks start it again.
        this.hideTimer.cancel();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.touchOffsetX = event.getX();
                this.touchOffsetY = event.getY();

                this.downRawX = (int) event.getRawX();
                this.downRawY = (int) event.getRawY();
                this.requestLayout();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                this.updatePosition();
                this.requestLayout();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A click counts only if the release is within 20 px of the press on both axes.
                // Docking still follows, so a click near an edge also docks.
                if (Math.abs(this.rawX - this.downRawX) < this.touchSlop && Math.abs(this.rawY - this.downRawY) < this.touchSlop) {
                    if (this.clickListener != null) {
                        this.clickListener.onClick(this);
                    }
                }
                // The tests run in order: dragged past the left edge, finger within 50 px of the
                // right edge, then the left or right half. With width 1080 and edge 108, a release
                // at raw X 1040 picks mode 2 and x = 1026.
                if (this.getX() < 0) {
                    this.dockTo(1);
                    this.setAlpha(0.5f);
                } else if (this.rawX > this.screenWidth-50) {
                    this.dockTo(2);
                    this.setAlpha(0.5f);
                } else if (this.getX() < this.screenWidth / 2) {
                    this.dockTo(3);
                    this.setAlpha(1f);
                    this.hideTimer.start();
                } else if (this.rawX >= this.screenWidth / 2) {
                    this.dockTo(4);
                    this.setAlpha(1f);
                    this.hideTimer.start();
                } else {
                    this.setAlpha(1f);
                }
                this.requestLayout();
                break;
            }
        }
        // super never sees a click listener, because setOnClickListener keeps it here, so clicks
        // fire only through the slop check above.
        return super.onTouchEvent(event);
    }

    public void setLoginCallBack(LoginCallBack loginCallBack){
        if(accountPanel == null){
            accountPanel = new FloatWindow(activity,loginCallBack);
        }else {
            accountPanel.setLoginCallBack(loginCallBack);
        }

    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is not passed on to View, so the standard click path stays empty.
        this.clickListener = listener;
    }

    private void dockTo(int direction) {
        // 停靠方式 1/2 半隐藏于左/右边界 3/4 贴靠左/右边界 5/6 以动画半隐藏于左/右边界
        if (direction == 1) {
            // Leaves half the button off screen, so x = -54 when edgeSize is 108.
            this.setX((float) (0 - this.edgeSize * 0.5));
        } else if (direction == 2) {
            this.setX((float) (this.screenWidth - this.edgeSize * 0.5));
        } else if (direction == 3) {
            this.setX(0);
        } else if (direction == 4) {
            this.setX(this.screenWidth - this.edgeSize);
        } else if (direction == 5) {
            // Animates translationX over 500 ms instead of setting x; with edgeSize 108 it ends at
            // -54.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", (float) (0 - this.edgeSize * 0.5));
            animator.setDuration(500);
            animator.start();
        } else if (direction == 6) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", (float) (this.screenWidth - this.edgeSize * 0.5));
            animator.setDuration(500);
            animator.start();
        }
    }
}
