// Stand-in for the outside SDK class com.alibaba.motu.tbrest.utils.Base64.
package com.alibaba.motu.tbrest.utils;

public class Base64 {
}
