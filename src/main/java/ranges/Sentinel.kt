/*
 * Open class whose Int constructor ignores its argument, like the no-argument one.
 */
package ranges

public open class Sentinel {
    public constructor()

    @Suppress("UNUSED_PARAMETER")
    public constructor(i: Int)
}
