// Stand-in for the outside SDK class com.belrovia.wealth.ls.core.container.card.LSCardContainer.
package com.belrovia.wealth.ls.core.container.card;

public class LSCardContainer {
}
