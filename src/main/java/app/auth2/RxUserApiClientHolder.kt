/*
 * Empty marker class with no members or behaviour.
 */
package app.auth2

class RxUserApiClientHolder
