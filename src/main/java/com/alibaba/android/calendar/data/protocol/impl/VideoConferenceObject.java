package com.alibaba.android.calendar.data.protocol.impl;

import java.io.Serializable;

/** The video conference booked with a calendar event: its room code for joining. */
public class VideoConferenceObject implements Serializable {
    public String mRoomCode;
}
