package com.alibaba.android.dingtalkbase.utils;

public class DingtalkBaseConsts {
    public static final String TRACE_IM_MESSAGE = "im_message";

    public enum CHAT_SOUND_TYPE {
        DEFAULT;

        public int getValue() {
            return ordinal();
        }
    }

    public enum NAME_SCHEME {
        CHAT_SINGLE, AT_CONTENT_GROUP_ENTERPRISE_ONLY_REAL_NAME, AT_CONTENT_GROUP_ENTERPRISE, AT_CONTENT_GROUP_NORMAL, SYSTEM_MSG_GROUP_NORMAL, SYSTEM_MSG_GROUP_ENTERPRISE_ONLY_REAL_NAME, SYSTEM_MSG_GROUP_ENTERPRISE, NOTIFICATION_GROUP_NORMAL, NOTIFICATION_GROUP_ENTERPRISE_ONLY_REAL_NAME, NOTIFICATION_GROUP_ENTERPRISE, MEMBER_GROUP_NORMAL, MEMBER_GROUP_ENTERPRISE_ONLY_REAL_NAME, MEMBER_GROUP_ENTERPRISE, SESSION_GROUP_NORMAL, SESSION_GROUP_ENTERPRISE_ONLY_REAL_NAME, SESSION_GROUP_ENTERPRISE, AT_LIST_GROUP_NORMAL, AT_LIST_GROUP_ENTERPRISE_ONLY_REAL_NAME, AT_LIST_GROUP_ENTERPRISE, CHAT_GROUP_NORMAL, CHAT_GROUP_ENTERPRISE_ONLY_REAL_NAME, CHAT_GROUP_ENTERPRISE;
    }

    public enum NAME_SCHEME_CATEGORY {
        AT_CONTENT, NOTIFICATION, CHAT, SESSION, SYSTEM_MSG, MEMBER, AT_LIST;
    }

    public enum NAME_SCHEME_SIMPLIFY {
        ALIAS_OVER_NICK, ALIAS_OVER_GROUP_NICK_OVER_NICK, ALIAS_OVER_NAME_OVER_GROUP_NICK_OVER_NICK, ALIAS_OVER_NAME_AND_GROUP_NICK_OVER_NICK, GROUP_NICK_OVER_NICK, NAME_OVER_GROUP_NICK_OVER_NICK, NAME_AND_GROUP_NICK_OVER_NICK;
        /**
         * The simplified scheme of scheme: a single chat shows the alias over the nick; in groups a
         * normal group shows the group nick over the nick, a real-name enterprise group the name
         * over those, any other enterprise group the name and the group nick. Every place but the
         * text of an @ (which others read) puts the user's own alias first. Null gives null.
         */
        public static DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY transform(NAME_SCHEME scheme) {
            if (scheme == null) {
                return null;
            }
            if (scheme == NAME_SCHEME.CHAT_SINGLE) {
                return ALIAS_OVER_NICK;
            }
            String name = scheme.name();
            boolean alias = !name.startsWith("AT_CONTENT_");
            if (name.endsWith("_ENTERPRISE_ONLY_REAL_NAME")) {
                return alias ? ALIAS_OVER_NAME_OVER_GROUP_NICK_OVER_NICK : NAME_OVER_GROUP_NICK_OVER_NICK;
            }
            if (name.endsWith("_ENTERPRISE")) {
                return alias ? ALIAS_OVER_NAME_AND_GROUP_NICK_OVER_NICK : NAME_AND_GROUP_NICK_OVER_NICK;
            }
            return alias ? ALIAS_OVER_GROUP_NICK_OVER_NICK : GROUP_NICK_OVER_NICK;
        }
    }

}
