/*
 * Gender and dominant-hand codes; 0 stands for both NONE and MALE.
 */
package com.ixbetia.baseapp.data;

public interface UserConstants {

    int NONE = 0;

    // gender
    int MALE = 0;
    int FEMALE = 1;

    // Dominant Hand
    int LEFT = 1;
    int RIGHT = 2;

}
