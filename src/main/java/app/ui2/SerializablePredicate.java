/*
 * Test on a Serializable value that returns true when the value is accepted.
 */
package app.ui2;

import java.io.Serializable;

public interface SerializablePredicate {
    boolean accept(Serializable value);
}
