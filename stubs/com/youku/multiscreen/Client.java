package com.youku.multiscreen;

/**
 * Stand-in for a cast device found by the DLNA/multiscreen SDK: its name, address and
 * manufacturer, as discovery reports them. No device is discovered in this build.
 */
public class Client {
    private final String name;
    private final String ip;
    private final String manufacturer;

    public Client(String name, String ip, String manufacturer) {
        this.name = name;
        this.ip = ip;
        this.manufacturer = manufacturer;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    public String toString() {
        return name + "@" + ip;
    }
}
