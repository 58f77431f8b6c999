// Stand-in for the IM engine's service wiring: makes the service handed out for each service type.
package com.alibaba.wukong.im;

import com.alibaba.wukong.settings.CloudSettingService;


final class IMServiceFactory {

    private IMServiceFactory() {
    }

    static Object create(Class<?> clazz) {
        if (clazz == ConversationService.class) {
            return new ConversationService();
        }
        if (clazz == MessageService.class) {
            return new MessageService();
        }
        if (clazz == MessageBuilder.class) {
            return new MessageBuilder();
        }
        if (clazz == GroupNickService.class) {
            return new GroupNickService();
        }
        if (clazz == CloudSettingService.class) {
            return new CloudSettingService();
        }
        if (clazz == com.alibaba.wukong.idl.im.client.IDLConversationService.class) {
            return com.alibaba.wukong.idl.im.client.ConversationServer.getInstance();
        }
        if (clazz == com.alibaba.wukong.idl.im.client.IDLCategoryService.class) {
            return com.alibaba.wukong.idl.im.client.CategoryServer.getInstance();
        }
        if (clazz == TextTranslate.class) {
            return new unnamed.MessageTextTranslator();
        }
        if (clazz == CategoryServiceV2.class) {
            return unnamed.CategoryServiceImplV2.getInstance();
        }
        return null;
    }

}
