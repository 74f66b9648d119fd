/*
 * Holds profile values for an update; the fields are package-private, have no getters and are set
 * only through the three constructors.
 */
package com.ixbetia.baseapp.net.request;

public class UpdateUserProfileRequest {
    Integer handed;
    Integer weight;
    Integer height;
    Integer gender;
    String name;
    String avatarFileId;
    String sensorId;
    /**
     * Leaves sensorId and avatarFileId null.
     */
    public UpdateUserProfileRequest(Integer handed, Integer weight, Integer height, Integer gender, String name) {
        this.handed = handed;
        this.weight = weight;
        this.height = height;
        this.gender = gender;
        this.name = name;
    }


    /**
     * Same as the five-argument form plus sensorId; avatarFileId stays null.
     */
    public UpdateUserProfileRequest(Integer handed, Integer weight, Integer height, Integer gender, String name, String sensorId) {
        this.handed = handed;
        this.weight = weight;
        this.height = height;
        this.gender = gender;
        this.name = name;
        this.sensorId = sensorId;
    }

    /**
     * Takes sensorId before avatarFileId; both are Strings, so swapping the arguments compiles but
     * stores each value in the other field.
     */
    public UpdateUserProfileRequest(Integer handed, Integer weight, Integer height, Integer gender, String name, String sensorId, String avatarFileId) {
        this.handed = handed;
        this.weight = weight;
        this.height = height;
        this.gender = gender;
        this.name = name;
        this.avatarFileId=avatarFileId;
        this.sensorId = sensorId;
    }
}
