/*
 * Plain JUnit tests of Options and Option: defaults versus stored values, merging with putAll, and
 * digest updates through each option's updater.
 */
package app.options;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class OptionsTest {
    /**
     * Writes the key bytes, then the value's text, so "size" holding 7 digests as "size7".
     */
    private static final Option.Updater WRITE_VALUE = (keyBytes, value, digest) -> {
        digest.update(keyBytes);
        digest.update(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
    };

    @Test
    public void storedNullOverridesDefaultAndUnsetOptionGivesDefault() {
        Option option = Option.forKeyAndValue("quality", 90);
        Options options = new Options();
        assertEquals(90, options.getValue(option));
        // A stored null counts as set, so getValue returns null rather than the default 90.
        options.set(option, null);
        assertNull(options.getValue(option));
    }

    @Test
    public void putAllReplacesEqualKeys() {
        Options first = new Options().set(Option.forKey("a"), 1).set(Option.forKey("b"), 2);
        // Options match by key alone, so "a" with default 0 still replaces the entry for "a", and
        // the stored value becomes 3.
        first.putAll(new Options().set(Option.forKeyAndValue("a", 0), 3));
        assertEquals(3, first.getValue(Option.forKey("a")));
        assertEquals(2, first.getValue(Option.forKey("b")));
    }

    @Test
    public void updateDigestFeedsEachStoredValueThroughItsUpdater() throws Exception {
        // The digest must equal "size7" alone, so the forKey option "silent" adds nothing.
        Options options = new Options().set(Option.of("size", 1, WRITE_VALUE), 7).set(Option.forKey("silent"), 8);
        MessageDigest actual = MessageDigest.getInstance("SHA-256");
        options.updateDigest(actual);
        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        expected.update("size7".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(expected.digest(), actual.digest());
    }
}
