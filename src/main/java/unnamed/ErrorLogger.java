/*
 * Prints the stack traces of non-null throwables while the global enabled flag is true.
 */
package unnamed;

public class ErrorLogger {
    public static boolean enabled = true;

    public static void logThrowable(Throwable throwable) {
        if (enabled && throwable != null) {
            throwable.printStackTrace();
        }
    }
}
