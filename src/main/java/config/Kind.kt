/*
 * Plain two-value enum, Single or Factory, with no behavior of its own.
 */
package config

enum class Kind {
    Single,
    Factory;

}
