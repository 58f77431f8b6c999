// Stand-in for a security guard component interface (the security SDK is not part of this build).
package com.taobao.wireless.security.sdk.securitybody;

public interface ISecurityBodyComponent {
}
