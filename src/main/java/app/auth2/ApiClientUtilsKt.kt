package app.auth2

/**
 * Lazily created shared client, built on first access.
 */
val defaultApiLazy = lazy(ClientProviders.userApiHolder)

/**
 * Returns the shared client held by [defaultApiLazy].
 */
fun UserApiClientHolder.resolveApi(): RxUserApiService {
    // The userApiHolder provider builds an RxUserApiService, so this cast holds.
    return defaultApiLazy.value as RxUserApiService
}
