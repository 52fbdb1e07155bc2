/*
 * Marks a field with one string value; runtime retention lets it be read through reflection.
 */
package sa.ixsabex.dev.Checkout.models

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PropertyName(val value: String)
