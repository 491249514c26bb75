/*
 * Another TypedFailure subtype that forwards both strings unchanged to its superclass.
 */
package app.pairs;

import errors.TypedFailure;

public final class SecondaryPair extends TypedFailure {

    public SecondaryPair(String sourceString, String name) {
        super(sourceString, name);
    }
}
