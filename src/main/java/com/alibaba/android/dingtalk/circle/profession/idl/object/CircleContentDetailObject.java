package com.alibaba.android.dingtalk.circle.profession.idl.object;

import java.io.Serializable;
import java.util.List;

/** The body of a post: its type, and its video or its list of circles. */
public class CircleContentDetailObject implements Serializable {
    public static class VideoContent implements Serializable {
        public String videoMediaId;
    }

    public static class CircleListContent implements Serializable {
        public List<CircleContentDetailObject> circles;
    }

    public int contentType;
    /** A circle's name, when this is an entry of a circle list. */
    public String name;
    public VideoContent videoContent;
    public CircleListContent circleListContent;
}
