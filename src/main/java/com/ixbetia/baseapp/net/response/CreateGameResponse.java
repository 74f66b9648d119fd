/*
 * Exposes a public result field whose inner type declares no members.
 */
package com.ixbetia.baseapp.net.response;

public class CreateGameResponse {

    public GameResponse result;


    public class GameResponse{
    }


}
