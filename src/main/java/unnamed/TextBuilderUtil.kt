/*
 * setLength(0) empties the builder in place and keeps its capacity for reuse.
 */
package unnamed

object TextBuilderUtil {
    @JvmStatic fun clear(builder: StringBuilder) {
        builder.setLength(0)
    }
}
