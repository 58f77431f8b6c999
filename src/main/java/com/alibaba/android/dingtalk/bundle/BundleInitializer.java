package com.alibaba.android.dingtalk.bundle;

import java.util.Collection;
import java.util.List;

/**
 * What a bundle declares to the host at start: the permissions it uses, the extensions it binds
 * to extension points, the event receivers it registers and the permissions it defines.
 */
public interface BundleInitializer {

    /** An extension of the bundle bound to an extension point. */
    final class Extension {
        public final String extensionPointId;
        public final String id;
        public final Class<?> clazz;

        public Extension(String extensionPointId, String id, Class<?> clazz) {
            this.extensionPointId = extensionPointId;
            this.id = id;
            this.clazz = clazz;
        }
    }

    /** A receiver class of the bundle and the events it hears; sync ones are enabled at once. */
    final class EventHolder {
        public final Class<?> receiverCls;
        public final Collection<String> events;
        public final boolean sync;

        public EventHolder(Class<?> receiverCls, Collection<String> events, boolean sync) {
            this.receiverCls = receiverCls;
            this.events = events;
            this.sync = sync;
        }
    }

    /** A permission the bundle defines, in its group, at its level ("privacy", "danger"...). */
    final class Permission {
        public final String groupName;
        public final String permission;
        public final String level;

        public Permission(String groupName, String permission, String level) {
            this.groupName = groupName;
            this.permission = permission;
            this.level = level;
        }
    }

    Collection<String> permissions();

    List<Extension> extensions();

    List<EventHolder> eventHolders();

    List<Permission> permissionDescriptors();
}
