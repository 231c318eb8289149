/*
 * Holds WeChat login token and identity fields as mutable nullable strings, each defaulting to
 * null so partial data still builds.
 */
package m.ssgdfm.com.data.wechat

data class WeChatLoginInfo(
    var access_token: String? = null,//	接口调用凭证
    var expires_in: String? = null,//access_token接口调用凭证超时时间
    var refresh_token: String? = null,//用户刷新access_token
    var openid: String? = null,//授权用户唯一标识
    var scope: String? = null,//用户授权的作用域
    var unionid: String? = null
)
