/*
 * Each nested class is one step-source state with a fixed code and message set in its constructor.
 * The codes follow HTTP-like ranges: 100 while waiting, 2xx when steps can be read, 4xx when the
 * source is missing or refused, 5xx when it fails. Each construction makes a new instance, so
 * overwriting code or message on one does not change another.
 */
package com.lanlerex.ldl.lesc.pedometersdk;

import com.lanlerex.ldl.lesc.pedometer.PedometerStatus;

/**
 * The states a step source reports. Each kind has its own code; readers that need more detail
 * overwrite {@code code} and {@code message} on the instance they hold.
 */
public final class PedometerStatuses {

    private PedometerStatuses() {
    }

    public static final class Pending extends PedometerStatus {
        public Pending() {
            super(100, "pending");
        }
    }

    /**
     * 200 means the source can be read; 201 below means access was granted.
     */
    public static final class Available extends PedometerStatus {
        public Available() {
            super(200, "available");
        }
    }

    public static final class GrantedStatus extends PedometerStatus {
        public GrantedStatus() {
            super(201, "granted");
        }
    }

    public static final class NotInstalled extends PedometerStatus {
        public NotInstalled() {
            super(404, "not installed");
        }
    }

    /**
     * 403 is the "denied" state and 401 below is "permission denied"; a reader tells them apart by
     * code.
     */
    public static final class DeniedStatus extends PedometerStatus {
        public DeniedStatus() {
            super(403, "denied");
        }
    }

    public static final class PermissionDenied extends PedometerStatus {
        public PermissionDenied() {
            super(401, "permission denied");
        }
    }

    public static final class ServiceUnavailable extends PedometerStatus {
        public ServiceUnavailable() {
            super(503, "service unavailable");
        }
    }

    /**
     * 500 is the general unavailable state, apart from the 503 service case above.
     */
    public static final class UnavailableStatus extends PedometerStatus {
        public UnavailableStatus() {
            super(500, "unavailable");
        }
    }
}
