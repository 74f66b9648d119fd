/*
 * Serializable request holding one LogItem that pairs phone identity fields with a list of error
 * Content entries. Both the LogItem and its list are created eagerly, so callers can add entries
 * right away.
 */
package com.ixbetia.baseapp.hardware;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SensorErrorLogRequest implements Serializable {

    public LogItem log_item = new LogItem();

    public static class LogItem implements Serializable {
        public String mac_address;
        public String phone_model;
        public String phone_os;
        public long client_created;

        /**
         * Starts empty; entries keep the order in which they are added.
         */
        public List<Content> content = new ArrayList<>();

        /**
         * One error record of numeric codes, times and text fields.
         */
        public static class Content implements Serializable {
            public long error_type;

            public String error_log_data;
            public long system_time;
            public long ms_count;
            public long error_code;
            public String soft_version;

        }
    }
}
