// Stand-in for the IM engine's receiver of whole pushed packages (mixed object types of one stream).
package com.alibaba.wukong.sync;

public abstract class SyncPackageDataHandler extends SyncDataHandler<SyncData> {

    protected SyncPackageDataHandler(TypeFilter typeFilter) {
        super(typeFilter);
    }
}
