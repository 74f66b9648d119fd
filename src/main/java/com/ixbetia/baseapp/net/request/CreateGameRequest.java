/*
 * Plain holder with public fields and no accessors; both default to zero.
 */
package com.ixbetia.baseapp.net.request;

public class CreateGameRequest {
    //运动类型
    public int gameType;
    //开始时间
    public long startTime;
}
