// Stand-in for the database library's table listener: told when a table is created.
package com.alibaba.bee;

public abstract class DBTableListener {

    public void onCreate(String db, String table) {
    }
}
