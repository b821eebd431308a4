/*
 * Outcome hooks of a verification dialog; both are no-ops by default.
 */
package unnamed;

public interface VerifyCallback {

    // 通过
    default void onPass() {
    }

    // 无权使用
    default void onBlocked() {
    }
}
