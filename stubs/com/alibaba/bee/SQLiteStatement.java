// Stand-in for the database library's compiled statement: hands on to Android's SQLiteStatement.
package com.alibaba.bee;

public class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement mStatement;

    public SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.mStatement = statement;
    }

    public void bindNull(int index) {
        mStatement.bindNull(index);
    }

    public void bindLong(int index, long value) {
        mStatement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        mStatement.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        mStatement.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        mStatement.bindBlob(index, value);
    }

    public void clearBindings() {
        mStatement.clearBindings();
    }

    public void execute() {
        mStatement.execute();
    }

    public long executeInsert() {
        return mStatement.executeInsert();
    }

    public int executeUpdateDelete() {
        return mStatement.executeUpdateDelete();
    }

    public void close() {
        mStatement.close();
    }
}
