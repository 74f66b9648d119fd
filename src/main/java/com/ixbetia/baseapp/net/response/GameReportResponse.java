/*
 * Declares no fields or methods, so an instance carries only Object's members.
 */
package com.ixbetia.baseapp.net.response;

public class GameReportResponse {
}
