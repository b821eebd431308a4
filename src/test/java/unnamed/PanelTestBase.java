package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.util.ReflectionHelpers;

import host.SdkTestBase;

/** Logs in as a guest in the example game and works the float button and its account panel. */
abstract class PanelTestBase extends SdkTestBase {

    FloatView floatView() {
        return SdkManager.getInstance().floatView;
    }

    /** Plays as a guest and waits for the float button and the config's panel entries. */
    void loginAsGuest() {
        startGame();
        tap(waitForDialog(LoginDialog.class), "btn_try_the_game");
        waitFor(() -> floatView() != null && floatView().getParent() != null);
        waitFor(() -> SdkManager.getInstance().getSdkList().size() > 0);
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the float button where it is and returns the account panel that opens. */
    FloatWindow openPanel() {
        float x = floatView().getX() + 5, y = floatView().getY() + 5;
        touch(floatView(), MotionEvent.ACTION_DOWN, x, y);
        touch(floatView(), MotionEvent.ACTION_UP, x, y);
        return shownPanel();
    }

    /** The account panel the float button shows now, once its rows are laid out. */
    FloatWindow shownPanel() {
        FloatWindow panel = ReflectionHelpers.getField(floatView(), "accountPanel");
        waitFor(() -> panel.popup.isShowing() && rows(panel).getChildCount() > 0);
        return panel;
    }

    static RecyclerView rows(FloatWindow panel) {
        return view(panel.contentView, "rv_floating_window_detailed");
    }

    static View row(FloatWindow panel, int position) {
        return rows(panel).findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(FloatWindow panel, int position, String idName) {
        return String.valueOf(((TextView) view(row(panel, position), idName)).getText());
    }

    static void tapRow(FloatWindow panel, int position) {
        view(row(panel, position), "rl_floating_window_detailed_item").performClick();
    }
}
