package unnamed;

import org.robolectric.annotation.Config;

/** The same screens on a landscape screen, where the code picks its landscape layouts. */
@Config(qualifiers = "land")
public class LandscapeScreensTest extends ScreensTest {
}
