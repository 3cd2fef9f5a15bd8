package func

/**
 * @param R the type of value produced
 */
interface Producer<R> {

    /**
     * Accessor interface returned by [toBuilder].
     */
    interface Builder<R>

    /**
     * The Builder interface declares no members, so it carries only the type R.
     */
    fun toBuilder(): Builder<R>
}
