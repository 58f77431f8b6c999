// Stand-in for the HeyTap Health SDK's exception: the SDK was used wrongly (e.g. before init).
package com.heytap.health.sdk.exception;

public class HealthSdkException extends Exception {
    public HealthSdkException(String message) {
        super(message);
    }
}
