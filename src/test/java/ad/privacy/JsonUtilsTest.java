package ad.privacy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bad JSON gives an empty value instead of throwing; percentages below 1 pass through. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void badInputGivesEmptyValues() {
        assertEquals(0, JsonUtils.parseJsonObject("{oops").length());
        assertEquals(0, JsonUtils.parseJsonArray("{}").length());
        assertEquals(2, JsonUtils.parseJsonArray("[1,2]").length());
        assertEquals(0.25, NumberUtils.percentToRatio(25), 0);
        assertEquals(-3, NumberUtils.percentToRatio(-3), 0);
    }
}
