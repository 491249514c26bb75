package app.main

import kotlinx.coroutines.flow.Flow

/** An activity with a system splash screen: the login screen waits until it is dismissed. */
interface SplashHost {
    val splashScreenDismissed: Flow<Boolean>
}
