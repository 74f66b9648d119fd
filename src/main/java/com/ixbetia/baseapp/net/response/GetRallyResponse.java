/*
 * Empty class body, so an instance has nothing beyond Object's members.
 */
package com.ixbetia.baseapp.net.response;

public class GetRallyResponse {

}
