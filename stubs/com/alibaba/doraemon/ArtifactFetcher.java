// Stand-in for the Doraemon toolkit's artifact fetcher: makes the artifact registered under a name.
package com.alibaba.doraemon;

public interface ArtifactFetcher {

    Object getArtifact();
}
