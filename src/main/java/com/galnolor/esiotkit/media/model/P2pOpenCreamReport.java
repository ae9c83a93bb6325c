/*
 * A plain set of public fields with no constructor or methods, filled one field at a time. Any
 * field not set stays null, 0 or 0.0f. Addresses are strings, CPU usage is a float, and the
 * connection timings mix int and long.
 */
package com.galnolor.esiotkit.media.model;

public class P2pOpenCreamReport {

    public String station_sn;
    public String device_sn;
    public String error_detail;
    public String location;
    public String module;
    public int error_type;
    public int start_time;
    public int end_time;
    public String my_local_addr;
    public String my_wan_addr;
    public String remote_addr;
    public float cpu_usage;
    public int memory;
    public int record_time;
    public int flow;
    public int average;
    public int p2p_conn_type;
    public int p2p_init_time;
    public long p2p_conn_time;
    public long p2p_conn_time_log;
    public long p2p_recv_time;
    public String p2p_did;
}
