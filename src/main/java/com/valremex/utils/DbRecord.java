/*
 * An xUtils database entity with an integer id and a text content. The annotations fix the table
 * and column names, so renaming the Java fields leaves the stored schema unchanged.
 */
package com.valremex.utils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

// 表名与列名保持原有数据库结构
@Table(name = "com_cydavel_nature_utils_y")
public class DbRecord {

    @Id(column = "a")
    private int rowId;

    @Column(column = "b")
    private String content;

    public DbRecord() {
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
