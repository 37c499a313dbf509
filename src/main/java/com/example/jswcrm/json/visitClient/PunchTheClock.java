/*
 * The server returns the visit under content: its uuid, status, start time and its beginning
 * record, whose staffPhoto holds the staff photo of that record. status and createTime are
 * primitives, so they read 0 when absent, and 0 is neither status.
 */
package com.example.jswcrm.json.visitClient;

/**
 * A visit as the server keeps it (api/customer-visit): status 2 checked in, 1 over.
 */
public class PunchTheClock {
    private PunchTheClockContent content;

    public PunchTheClockContent getContent() {
        return content;
    }

    public static class PunchTheClockContent {
        private String uuid;
        private int status;
        private long createTime;
        private BeginRecord beginRecord;

        public String getUuid() {
            return uuid;
        }

        public int getStatus() {
            return status;
        }

        public long getCreateTime() {
            return createTime;
        }

        public BeginRecord getBeginRecord() {
            return beginRecord;
        }
    }

    /**
     * A separate class so Gson can map the nested beginRecord object; beginRecord is null when the
     * answer has none.
     */
    public static class BeginRecord {
        private String staffPhoto;

        public String getStaffPhoto() {
            return staffPhoto;
        }
    }
}
