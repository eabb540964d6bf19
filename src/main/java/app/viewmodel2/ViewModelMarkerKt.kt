package app.viewmodel2

/**
 * Sets the "isViewModel" property to true on the receiver's e().
 */
fun qa.a_2<*>.markAsViewModel() {
    e().a("isViewModel", true)
}
