// Stand-in for the outside SDK class com.alibaba.wukong.idl.im.client.IDLCategoryService.
package com.alibaba.wukong.idl.im.client;

public class IDLCategoryService {
}
