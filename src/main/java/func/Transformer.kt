package func

/**
 * @param T the type of value accepted
 * @param R the type of value returned
 */
interface Transformer<T, R>: (T)->R, Producer<R> {

    /**
     * Accessor interface returned by [toBuilder].
     */
    interface TransformerBuilder<T, R>: (T)->R, Producer.Builder<R>

    override fun toBuilder(): TransformerBuilder<T, R>

    fun transform(input: T): R
}
