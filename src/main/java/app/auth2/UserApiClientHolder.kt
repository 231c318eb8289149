package app.auth2

/**
 * Receiver type for the shared client accessors.
 */
class UserApiClientHolder
