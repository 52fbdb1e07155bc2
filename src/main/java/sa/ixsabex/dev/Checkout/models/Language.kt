/*
 * Lists the two language choices, Arabic and English, as enum constants.
 */
package sa.ixsabex.dev.Checkout.models

enum class Language {
    Arabic,
    English
}
