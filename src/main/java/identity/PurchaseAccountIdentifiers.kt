package identity

/** The obfuscated account and profile ids that a purchase was made with, when the app set them. */
data class PurchaseAccountIdentifiers(val obfuscatedAccountId: String?, val obfuscatedProfileId: String?)
