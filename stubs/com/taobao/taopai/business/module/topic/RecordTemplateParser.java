// Stand-in for the outside SDK class com.taobao.taopai.business.module.topic.RecordTemplateParser.
package com.taobao.taopai.business.module.topic;

public class RecordTemplateParser {
}
