/*
 * Kinds of game session. getValue maps each one to a fixed code from 1 to 4 that does not follow
 * declaration order; TENNIS_PRACTICE is 3.
 */
package com.ixbetia.baseapp.data;

public enum GameMatchType {

    SINGLE_MATCH, DOUBLE_MATCH, TENNIS_PRACTICE, PRACTICE;

    public int getValue(){
        switch(this){
            case TENNIS_PRACTICE:
                return 3;
            case SINGLE_MATCH:
                return 1;
            case DOUBLE_MATCH:
                return 2;
            case PRACTICE:
                return 4;
            default:
                return 0;
        }
    }
}
