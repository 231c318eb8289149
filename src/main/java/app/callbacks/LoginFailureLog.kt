package app.callbacks

/**
 * The toast text when a signed-in id could not be encoded (given to `ViewHelpers.showToast`): kind 4 a customer id
 * from the page, 5 a user id from the page, 6 the customer id of the loaded user data.
 */
class LoginFailureLog(private val value: String, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        4 -> "custId 암호화 실패: $value"
        5 -> "user 암호화 실패: $value"
        else -> "사용자 정보 암호화 실패: $value"
    }
}
