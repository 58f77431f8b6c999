/*
 * Holds the session configuration and a copy-on-write list of local streams, which other threads
 * can iterate safely while entries are added or removed.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import owt.base.LocalStream;
import owt.base.OwtSessionConfig;

final class LocalStreamRegistry {
    private OwtSessionConfig sessionConfig;
    List<LocalStream> localStreams;

    LocalStreamRegistry(OwtSessionConfig config) {
        this.sessionConfig = config;
        this.localStreams = new CopyOnWriteArrayList<>();
    }
}
