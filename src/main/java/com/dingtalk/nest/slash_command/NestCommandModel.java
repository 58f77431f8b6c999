package com.dingtalk.nest.slash_command;

import java.io.Serializable;

/** A slash command of the chat input: id, type, name, description, colours and icon. */
public class NestCommandModel implements Serializable {
    /** Icon media ids for light and dark mode. */
    public static class Icon implements Serializable {
        public String lightMediaId;
        public String darkMediaId;
    }

    public String commandId;
    public NestCommandType commandType;
    public NestI18nModel commandName;
    public NestI18nModel desc;
    /** Colour as "#rrggbb". */
    public String fontColor;
    public String fontColorDark;
    public Icon icon;

    public String getCommandId() {
        return commandId;
    }

    public NestCommandType getCommandType() {
        return commandType;
    }

    public NestI18nModel getCommandName() {
        return commandName;
    }

    public Icon getIcon() {
        return icon;
    }
}
