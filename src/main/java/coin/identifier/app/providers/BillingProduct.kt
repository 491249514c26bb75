package coin.identifier.app.providers

/**
 * The app's Play products. The store's product ids are not known here: each id is the constant's name in
 * lower case, and [price] is the fallback shown while the store's details are not loaded.
 */
sealed interface BillingProduct {

    val id: String

    enum class Subs(val price: String, val trialDays: Int) : BillingProduct {
        TEST_ONE_WEEK("$0.99", 3),
        WEEKLY_5_TRIAL_3("$4.99", 3),
        WEEKLY_6_TRIAL_3("$5.99", 3),
        YEARLY_25("$24.99", 0),
        YEARLY_40("$39.99", 0),
        YEARLY_50("$49.99", 0);

        override val id: String get() = name.lowercase()

        val hasTrial: Boolean get() = trialDays > 0

        companion object {
            fun fromId(id: String): Subs? = entries.firstOrNull { it.id == id }
        }
    }
}
