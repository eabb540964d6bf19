package app.definition

fun HashSet<qa.a_2<*>>.addDefinition(bean: qa.a_2<*>) {
    val added = add(bean)
    // An equal definition already present throws unless bean.c().a() holds.
    if (!added && !bean.c().a()) {
        throw ra.b_2(
            "Definition '$bean' try to override existing definition. Please use override option to fix it"
        )
    }
    // Replace the equal definition already in the set.
    if (!added && bean.c().a()) {
        // add() keeps the stored element when an equal one exists, so it has to be removed first.
        remove(bean)
        add(bean)
    }
}
