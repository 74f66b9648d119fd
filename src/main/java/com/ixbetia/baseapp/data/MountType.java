package com.ixbetia.baseapp.data;

/**
 * Plain int codes, not an enum, so any int may reach callers; only 0..4 have names.
 */
public interface MountType {
    // 0: not set;
    // 1: flex;
    // 2: pro;
    // 3: zepp insert;
    // 4: head insert;
    int NOT_SET = 0;
    int FLEX = 1;
    int PRO = 2;
    int ZEPP_INSERT = 3;
    int HEAD_INSERT = 4;
}
