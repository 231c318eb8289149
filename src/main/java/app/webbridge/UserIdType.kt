package app.webbridge

/** What the id given to the push servers at login is derived from. */
enum class UserIdType { CustId, User }
