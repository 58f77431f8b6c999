// Stand-in for the DinamicX render engine's event handler.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public abstract class DXAbsEventHandler {

    public abstract void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context);
}
