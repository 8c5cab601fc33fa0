/*
 * Holds one record's server id, cycle, duration and start and end dates, all set once by the
 * constructor.
 */
package com.veldatia.period.model.body;

//  cycle 完整的周期
//  duration经期天数
//  server_id 在服务器的id
//  start_on 开始经期那一天
//  end_on 结束这个周期的那一天


public class PeriodRecordConvert {
    private int server_id;
    private int cycle;
    private int duration;
    private String start_on;
    private String end_on;

    /**
     * The argument order differs from the field order: the two dates come before cycle and
     * duration.
     */
    public PeriodRecordConvert(int server_id, String start_on, String end_on, int cycle, int duration) {
        this.server_id = server_id;
        this.start_on = start_on;
        this.end_on = end_on;
        this.cycle = cycle;
        this.duration = duration;
    }

}
