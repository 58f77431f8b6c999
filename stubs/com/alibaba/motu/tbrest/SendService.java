// Stand-in for the outside SDK class com.alibaba.motu.tbrest.SendService.
package com.alibaba.motu.tbrest;

public class SendService {
}
