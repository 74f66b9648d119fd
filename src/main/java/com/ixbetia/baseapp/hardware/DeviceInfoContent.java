/*
 * A serializable record of phone identity fields, a trigger value and a nested SensorInfo of
 * sensor readings, counters and version strings. Every field is public and mutable with no
 * behavior; a new instance starts with an empty SensorInfo, so content can be filled field by
 * field without a null check.
 */
package com.ixbetia.baseapp.hardware;

import java.io.Serializable;

public class DeviceInfoContent implements Serializable {
    public String mac_address;
    public String phone_model;
    public String phone_os;
    public long client_created;

    public int trigger;

    /**
     * Eagerly created, so content is non-null unless a caller replaces it with null.
     */
    public SensorInfo content = new SensorInfo();

    /**
     * A flat group of public fields; numbers default to zero and strings to null until assigned.
     */
    public static class SensorInfo implements Serializable {
        public long system_time;
        public long record_time_datetime;
        public long record_time_ms;

        public long power_on_time;
        public long sport_type;

        public float battery_voltage;
        public int gyro_zero_x;
        public int gyro_zero_y;
        public int gyro_zero_z;

        public float acc_px;
        public float acc_py;
        public float acc_pz;

        public float acc_mx;
        public float acc_my;
        public float acc_mz;

        public String version_sw;
        public String version_hw;
        public String mac_low;
        public String mac_high;

        public long swing_count_stored;
        public long flash_wr_addr_tracking;
        public long flash_rd_addr_tracking;
        public long flash_erase_addr_tracking;
        public long wr_pointer;
        public long rd_pointer;
        public long erase_pointer;

        public int battery_volume;
        public int battery_charging;

        public long swing_store_total;
        public long swing_send_total;
        public long swing_detect_total;

        public int alfo_inf_ver;

        public int system_time_ms;

        public long user_config;

        public long swing_detect_total_3d;
        public long swing_send_total_3d;
        public long record_flash_wr;

        public String all_registers_data;
        /**
         * Both reserved strings are transient, so Java serialization leaves them out and they come
         * back null after deserialization.
         */
        public transient String reserved_21;
        public transient String reserved_25;
        public long error_number;

    }
}
