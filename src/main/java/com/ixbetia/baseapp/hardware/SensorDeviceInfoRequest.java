/*
 * Wraps one DeviceInfoContent under log_item; it is null until assigned.
 */
package com.ixbetia.baseapp.hardware;

import java.io.Serializable;

public class SensorDeviceInfoRequest implements Serializable{

	public DeviceInfoContent log_item;

}
