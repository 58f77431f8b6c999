package com.alibaba.android.dingtalk.classroom.biz.page.running;

import com.alibaba.android.teleconf.mozi.v3.conf.running.TeleVideoConfRunningV3Fragment;

/**
 * Running page of an online class on the classroom activity: the meeting's own running page (members,
 * mic, camera, leave). The document it would open (in the arguments) is not shown: the classroom
 * module's document view is not in the sample.
 */
public class ClassroomRunningFragment extends TeleVideoConfRunningV3Fragment {
}
