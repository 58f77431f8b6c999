// Stand-in for the outside SDK class com.taobao.taopai.business.module.topic.RecordTemplateParser_Factory.
package com.taobao.taopai.business.module.topic;

public class RecordTemplateParser_Factory {
}
