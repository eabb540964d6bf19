package app.viewmodel5

import androidx.lifecycle.ViewModel
import app.viewmodel.b_2
import app.viewmodel.c_2
import kotlin.reflect.KClass

fun <T : ViewModel> ya.a_2.resolveViewModel(viewModelParameters: b_2<T>): T {
    val viewModelProvider = c_2.a(this, viewModelParameters)
    return c_2.d(viewModelProvider, viewModelParameters)
}

/**
 * owner is invoked once, when the parameters are built, and only the result of its a() call is
 * kept.
 */
fun <T : ViewModel> ya.a_2.getViewModel(
    qualifier: wa.a_2?,
    owner: () -> ha.a_2,
    clazz: KClass<T>,
    parameters: (() -> va.a_2)?
): T {
    val viewModelParameters: b_2<T> = b_2(
        clazz,
        qualifier,
        parameters,
        owner.invoke().a(),
    )

    return resolveViewModel(viewModelParameters)
}
