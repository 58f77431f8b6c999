package com.alibaba.dingtalk.flashminutes.engine;

import java.util.List;

/** The media files of a minutes, in playing order. */
public interface IFlashMinutesVideoBundleService extends IFlashMinutesService {
    List<IFlashMinutesVideo> getVideos();
}
