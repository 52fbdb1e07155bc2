package sa.ixsabex.dev.Checkout.models

/**
 * Carried by every Sim from the search response; no code reads its contents.
 */
class Buyable
