// Stand-in for the outside SDK class com.belrovia.wealth.ls.core.container.card.event.LSEventHandler: the type only (its callers still need members that are not written yet).
package com.belrovia.wealth.ls.core.container.card.event;

public class LSEventHandler<T> {
}
