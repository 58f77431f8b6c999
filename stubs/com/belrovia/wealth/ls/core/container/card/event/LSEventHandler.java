// Stand-in for the outside SDK class com.belrovia.wealth.ls.core.container.card.event.LSEventHandler.
package com.belrovia.wealth.ls.core.container.card.event;

public class LSEventHandler<T> {
}
