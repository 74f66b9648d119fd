/*
 * Numbers the four player slots: hosts are 1–2 and guests are 3–4.
 */
package com.ixbetia.baseapp.data;

public interface MatchPosition {
    int HOST1 = 1;
    int HOST2 = 2;
    int GUEST1 = 3;
    int GUEST2 = 4;
}
