/*
 * Shared singleton of BaseExecutor that adds no members of its own.
 */
package app.work;

import app.util.BaseExecutor;

import org.jetbrains.annotations.NotNull;

public final class DefaultExecutor extends BaseExecutor {

    @NotNull
    public static final DefaultExecutor INSTANCE = new DefaultExecutor();
}
