/*
 * A top-level factory that builds a Value from a name; Java callers reach it as
 * ValueFactory.create.
 */
@file:JvmName("ValueFactory")

package app.util2

fun create(name: String): Value {
    return Value(name)
}
