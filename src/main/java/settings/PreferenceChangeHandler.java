package settings;

import java.io.Serializable;

import app.ui2.SerializablePredicate;

/**
 * Change listener of a preference; returns false to reject the new value.
 */
public interface PreferenceChangeHandler extends SerializablePredicate {
    boolean onChange(Serializable value);

    @Override
    default boolean accept(Serializable value) {
        return onChange(value);
    }
}
