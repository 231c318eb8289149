// Stand-in for the Kakao SDK (not served by any registry here): only the members the app calls.
package com.kakao.sdk.network

/** Carries a checked failure of a Kakao call through Rx and callbacks. */
class ExceptionWrapper(val origin: Throwable) : RuntimeException(origin)
