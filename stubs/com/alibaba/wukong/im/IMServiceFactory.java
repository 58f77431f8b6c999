// Stand-in for the IM engine's service wiring: makes the service handed out for each service type.
package com.alibaba.wukong.im;

import com.alibaba.wukong.settings.CloudSettingService;

import java.lang.reflect.InvocationTargetException;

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
        if (clazz == CategoryServiceV2.class) {
            return loadCategoryService();
        }
        return null;
    }

    /** The app's category service (unnamed.CategoryServiceImplV2), found by name; null when it isn't in the app. */
    private static Object loadCategoryService() {
        try {
            return Class.forName("unnamed.CategoryServiceImplV2").getMethod("getInstance").invoke(null);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
