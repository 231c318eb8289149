// Stand-in for the Kakao SDK (not served by any registry here): only the members the app calls.
package com.kakao.sdk.common.model

import com.google.gson.annotations.SerializedName

/** An error answer of the Kakao API: HTTP status, parsed cause and the answer body. */
class ApiError(val statusCode: Int, val reason: ApiErrorCause, val response: ApiErrorResponse) :
    RuntimeException(response.msg)

/** Body of a Kakao API error answer. */
class ApiErrorResponse(val code: Int, val msg: String?)

/** Kakao API error codes (numeric `code` of the answer). */
enum class ApiErrorCause {
    @SerializedName("-1") InternalError,
    @SerializedName("-2") IllegalParams,
    @SerializedName("-401") InvalidToken,
    @SerializedName("-402") InsufficientScope,
    Unknown
}
