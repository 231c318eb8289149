package m.ssgdfm.com.data.wechat

/**
 * All fields are nullable and mutable; sex is held as a string, so compare it as text.
 */
data class WeChatUserInfo(
    var city: String? = null,//普通用户个人资料填写的城市
    var nickname: String? = null,//普通用户昵称
    var headimgurl: String? = null,//用户头像
    var country: String? = null,//国家
    var province: String? = null,//普通用户个人资料填写的省份
    var sex: String? = null,//普通用户性别
    var openid: String? = null,//普通用户的标识
    var unionid: String? = null
)
