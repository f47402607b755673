/*
 * Maps Option keys to chosen values, falling back to each option's own default on lookup.
 * Equality, hashing and the digest use only the stored entries, so two instances with the same
 * overrides act as the same key.
 */
package app.options;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    private final ArrayMap<Option, Object> values = new CachedHashCodeArrayMap<>();

    private static void applyUpdate(Option option, Object value, MessageDigest digest) {
        option.updateDigest(value, digest);
    }

    @Override
    public void updateDigest(MessageDigest digest) {
        for(int i = 0; i < this.values.size(); ++i) {
            // Each stored pair goes to its option's updater in the map's own order; defaults that
            // were never set add nothing.
            applyUpdate(this.values.keyAt(i), this.values.valueAt(i), digest);
        }
    }

    public Object getValue(Option option) {
        // containsKey is tested rather than the result of get, so a null stored by set wins over
        // the default.
        return this.values.containsKey(option) ? this.values.get(option) : option.getValue();
    }

    public void putAll(Options other) {
        this.values.putAll((SimpleArrayMap<Option, Object>) other.values);
    }

    public Options set(Option option, Object value) {
        this.values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options)o;
            return this.values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + this.values + '}';
    }
}
