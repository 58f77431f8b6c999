package com.dingtalk.nest.slash_command;

/** Where a slash command applies: everywhere, or only under a parent command. */
public enum NestCommandType {
    GLOBAL,
    SUB
}
