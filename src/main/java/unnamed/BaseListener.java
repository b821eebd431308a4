/*
 * Optional show and hide hooks that the listener interfaces inherit; both do nothing by default.
 */
package unnamed;

/**
 * 生命周期钩子
 */
public interface BaseListener {
    default void onShow() {
    }

    default void onHide() {
    }
}
