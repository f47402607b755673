/*
 * Declares a key that writes itself into a MessageDigest, with a shared UTF-8 charset for
 * encoding.
 */
package app.options;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
    Charset UTF8_CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
