// Stand-in for the outside SDK class com.belrovia.wealth.ls.core.container.page.LSViewHolder.
package com.belrovia.wealth.ls.core.container.page;

public class LSViewHolder {
}
