package unnamed

// 直播设置
data class LiveSettings(
    var enableUrlPublic: Boolean, // 是否公开分享链接
    var enableChat: Boolean, // 是否开启聊天
    var title: String, // 直播标题
    var resolution: String, // 直播分辨率
)
