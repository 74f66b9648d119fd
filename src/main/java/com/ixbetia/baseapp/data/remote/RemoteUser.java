/*
 * Public-field user record; weight and height are strings, and it is not Serializable.
 */
package com.ixbetia.baseapp.data.remote;

public class RemoteUser {
    public  String id;
    public String userName;
    public  String name;
    public  String weight;
    public  String height;
    public  String avatar;
    public  int handed;
    public String sensorId;
    public int gender;

}
