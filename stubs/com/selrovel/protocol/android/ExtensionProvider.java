// Stand-in for the long-link protocol's extension provider service.
package com.selrovel.protocol.android;

public interface ExtensionProvider {

    Extension getExtension();
}
