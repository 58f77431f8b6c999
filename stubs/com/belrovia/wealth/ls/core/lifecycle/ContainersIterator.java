// Stand-in for the outside SDK class com.belrovia.wealth.ls.core.lifecycle.ContainersIterator.
package com.belrovia.wealth.ls.core.lifecycle;

public interface ContainersIterator {
}
