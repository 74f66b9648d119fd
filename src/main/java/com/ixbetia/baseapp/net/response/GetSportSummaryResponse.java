/*
 * Holds a list of per-activity summary items, each a flat record of timing, distance, calories,
 * pace, heart rate, altitude, device and type values plus tennis stroke counts. Item fields use
 * boxed types such as Long, Float and Integer, so an absent value stays null rather than zero, and
 * callers have to check before unboxing. Item is a non-static inner class, so creating one
 * directly needs an enclosing GetSportSummaryResponse. toString renders every field for logging.
 */
package com.ixbetia.baseapp.net.response;

import java.io.Serializable;
import java.util.List;

public class GetSportSummaryResponse implements Serializable {

    /**
     * Set to null explicitly, the same as the default; getItems returns null, not an empty list,
     * until setItems is called.
     */
    private List<Item> items = null;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Non-static inner class: outside code creates one with outer.new Item(), and each instance
     * keeps a hidden reference to its outer object. Under Java serialization that reference is
     * written along with the Item, which works because the outer class also implements
     * Serializable.
     */
    public class Item implements Serializable {

        /**
         * Boxed Long, so comparing two trackId values with == compares references, not numbers,
         * and can be false for equal ids outside the small cached range.
         */
        private Long trackId;
        /**
         * Start and end are independent; nothing checks that endTime is not before startTime or
         * that sportTime matches their difference.
         */
        private Long startTime;
        private Long endTime;
        private Integer sportTime;
        private Float distance;
        private Float calories;
        private String location;
        private Float averagePace;
        private Integer averageStepFrequency;
        private Integer averageStrideLength;
        /**
         * A value of its own, separate from startTime and endTime; no code here derives one from
         * the others.
         */
        private Long timestamp;
        private Float averageHeartRate;
        private Integer altitudeAscend;
        private Integer altitudeDescend;
        /**
         * Device and deviceName are two unrelated strings here; nothing keeps them consistent.
         */
        private String device;
        private String deviceName;
        private String type;
        //----tennis
        private Integer strokeCount;
        /**
         * Forehand, backhand and serve counts are stored separately from strokeCount, and nothing
         * checks that they add up to it: strokeCount 10 with forehand 6, backhand 3 and serves 2
         * is kept as given.
         */
        private Integer foreHandCount;
        private Integer backHandCount;
        private Integer serveCount;

        public Long getTrackId() {
            return trackId;
        }

        public void setTrackId(Long trackId) {
            this.trackId = trackId;
        }

        public Long getStartTime() {
            return startTime;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public Integer getSportTime() {
            return sportTime;
        }

        public void setSportTime(Integer sportTime) {
            this.sportTime = sportTime;
        }

        public Float getDistance() {
            return distance;
        }

        public void setDistance(Float distance) {
            this.distance = distance;
        }

        public Float getCalories() {
            return calories;
        }

        public void setCalories(Float calories) {
            this.calories = calories;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public Float getAveragePace() {
            return averagePace;
        }

        public void setAveragePace(Float averagePace) {
            this.averagePace = averagePace;
        }

        public Integer getAverageStepFrequency() {
            return averageStepFrequency;
        }

        public void setAverageStepFrequency(Integer averageStepFrequency) {
            this.averageStepFrequency = averageStepFrequency;
        }

        public Integer getAverageStrideLength() {
            return averageStrideLength;
        }

        public void setAverageStrideLength(Integer averageStrideLength) {
            this.averageStrideLength = averageStrideLength;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
        }

        public Integer getAltitudeAscend() {
            return altitudeAscend;
        }

        public void setAltitudeAscend(Integer altitudeAscend) {
            this.altitudeAscend = altitudeAscend;
        }

        public Integer getAltitudeDescend() {
            return altitudeDescend;
        }

        public void setAltitudeDescend(Integer altitudeDescend) {
            this.altitudeDescend = altitudeDescend;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Returns the boxed value; assigning it to a primitive float throws NullPointerException
         * when the field is unset.
         */
        public Float getAverageHeartRate() {
            return averageHeartRate;
        }

        public void setAverageHeartRate(Float averageHeartRate) {
            this.averageHeartRate = averageHeartRate;
        }

        public Integer getStrokeCount() {
            return strokeCount;
        }

        public void setStrokeCount(Integer strokeCount) {
            this.strokeCount = strokeCount;
        }

        public Integer getForeHandCount() {
            return foreHandCount;
        }

        public void setForeHandCount(Integer foreHandCount) {
            this.foreHandCount = foreHandCount;
        }

        public Integer getBackHandCount() {
            return backHandCount;
        }

        public void setBackHandCount(Integer backHandCount) {
            this.backHandCount = backHandCount;
        }

        public Integer getServeCount() {
            return serveCount;
        }

        public void setServeCount(Integer serveCount) {
            this.serveCount = serveCount;
        }

        /**
         * The labels strokes, foreHand, backHand and serves differ from the field names, and the
         * tennis counts print before the device fields, not in declaration order. String fields
         * are wrapped in single quotes, and null values print as the word null, so a missing
         * location shows as location='null'.
         */
        @Override
        public String toString() {
            return "Item{" +
                    "trackId=" + trackId +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", sportTime=" + sportTime +
                    ", distance=" + distance +
                    ", calories=" + calories +
                    ", location='" + location + '\'' +
                    ", averagePace=" + averagePace +
                    ", averageStepFrequency=" + averageStepFrequency +
                    ", averageStrideLength=" + averageStrideLength +
                    ", timestamp=" + timestamp +
                    ", averageHeartRate=" + averageHeartRate +
                    ", altitudeAscend=" + altitudeAscend +
                    ", altitudeDescend=" + altitudeDescend +
                    ", strokes=" + strokeCount +
                    ", foreHand=" + foreHandCount +
                    ", backHand=" + backHandCount +
                    ", serves=" + serveCount +
                    ", device='" + device + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

}
