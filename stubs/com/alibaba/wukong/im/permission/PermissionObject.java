// Stand-in for the IM engine's per-conversation permission switch (status 1 = on).
package com.alibaba.wukong.im.permission;

import java.io.Serializable;

public class PermissionObject implements Serializable {
    public String key;
    public int status;
}
