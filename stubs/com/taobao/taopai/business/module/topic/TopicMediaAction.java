// Stand-in for the outside SDK class com.taobao.taopai.business.module.topic.TopicMediaAction.
package com.taobao.taopai.business.module.topic;

public class TopicMediaAction {
}
