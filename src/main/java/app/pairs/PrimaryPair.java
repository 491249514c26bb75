/*
 * A TypedFailure subtype that passes both strings unchanged to its superclass.
 */
package app.pairs;

import errors.TypedFailure;

public final class PrimaryPair extends TypedFailure {

    public PrimaryPair(String sourceString, String name) {
        super(sourceString, name);
    }
}
