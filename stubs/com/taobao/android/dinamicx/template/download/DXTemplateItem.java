// Stand-in for a DinamicX template reference (name, version, download URL).
package com.taobao.android.dinamicx.template.download;

public class DXTemplateItem {
    public String name;
    public long version;
    public String templateUrl;

    @Override
    public String toString() {
        return name + "@" + version;
    }
}
