package app.navigation.account

/** The account screen's way to the profile editor: leaving for it keeps no exit transitions. */
typealias AccountOptionsNavigation = accountroutes.EditProfileRoute
