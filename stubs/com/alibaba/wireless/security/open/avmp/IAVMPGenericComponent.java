// Stand-in for a security guard component interface (the security SDK is not part of this build).
package com.alibaba.wireless.security.open.avmp;

public interface IAVMPGenericComponent {
}
