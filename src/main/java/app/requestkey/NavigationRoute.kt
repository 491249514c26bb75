package app.requestkey

/**
 * What every navigation route of the app is: the @Serializable route classes (CoinInfoRoute,
 * AvatarPhotoOptionsDialogRoute, ...) implement it, and the fragments' navigateTo receives one.
 */
interface NavigationRoute
