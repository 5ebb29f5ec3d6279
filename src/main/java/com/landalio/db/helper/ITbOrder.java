package com.landalio.db.helper;

/**
 * insertOrReplace stamps createTime in seconds when it is 1000 or less.
 */
public interface ITbOrder {

    /**
     * 设置数据库排序时间
     * @param time time
     */
    void setCreateTime(long time);

    long getCreateTime();
}
