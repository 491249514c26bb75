package kotlin.qe

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * A superclass for all suspend lambda expressions.
 */
public abstract class SuspendLambda(
    override val arity: Int,
    completion: Continuation<Any?>?
) : Continuation2(completion), FunctionBase<Any?> {
    /**
     * Creates the bare lambda; with no completion its context is null until a completion is
     * supplied.
     */
    public constructor(arity: Int) : this(arity, null)

    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
