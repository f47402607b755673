/*
 * Names one setting by a non-empty string key, carries its default value, and writes a chosen
 * value into a MessageDigest through a pluggable Updater. Equality and hashing use the key alone,
 * which lets Options key its map by Option and override defaults. Options made by forKey or
 * forKeyAndValue get a do-nothing updater and add nothing to a digest.
 */
package app.options;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class Option {
    private static final Option.Updater NO_OP_UPDATER = new Option.Updater() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };
    private final String key;
    private final Object value;
    private final Option.Updater updater;
    /**
     * Lazily filled UTF-8 encoding of key. It is volatile so other threads see the finished array,
     * and a race only encodes the same bytes twice.
     */
    private volatile byte[] keyBytes;

    private Option(String key, Object value, Option.Updater updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    public static Option of(String key, Object value, Option.Updater updater) {
        return new Option(key, value, updater);
    }

    private static Option.Updater getNoOpUpdater() {
        return NO_OP_UPDATER;
    }

    private byte[] getKeyBytes() {
        if (this.keyBytes == null) {
            this.keyBytes = this.key.getBytes(Key.UTF8_CHARSET);
        }
        return this.keyBytes;
    }

    public static Option forKey(String key) {
        return new Option(key, null, getNoOpUpdater());
    }

    public static Option forKeyAndValue(String key, Object value) {
        return new Option(key, value, getNoOpUpdater());
    }

    public Object getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option other = (Option)o;
            // Value and updater are ignored, so two options with the same key but different
            // defaults are equal.
            return this.key.equals(other.key);
        } else {
            return false;
        }
    }

    public void updateDigest(Object value, MessageDigest messageDigest) {
        this.updater.update(this.getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + this.key + '\'' + '}';
    }

    public interface Updater {
        void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
    }
}
