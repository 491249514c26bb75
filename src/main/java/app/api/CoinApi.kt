package app.api

/**
 * The Retrofit service on https://api.backend.example (DiFactoryLambda case 7 builds it). No code
 * in the app calls a method on it, so it declares none.
 */
interface CoinApi
