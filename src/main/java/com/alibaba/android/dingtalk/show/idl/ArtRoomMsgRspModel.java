package com.alibaba.android.dingtalk.show.idl;

import java.io.Serializable;

/** The show server's answer to an art-room message request. */
public class ArtRoomMsgRspModel implements Serializable {
}
