/*
 * Integer codes for a player's join state, a match's status, whether a match is also recorded, and
 * the score-keeping style. Each group is numbered on its own, so equal values in different groups
 * mean unrelated things.
 */
package com.ixbetia.baseapp.data;

public interface MatchConstants {

    int PLAYER_PENDING_JOINING = 1;
    int PLAYER_JOINED = 2;
    int PLAYER_REJECTED = 3;

    int DEFAULT_PLAY_JOIN_STATE = 0;

    int STATUS_END = 1;
    int STATUS_PENDING = 2;
    int STATUS_DENIED = 3;

    // 1: only match
    // 2: match + record
    int CONTEXT_NORMAL_MATCH = 1;
    int CONTEXT_RECORD_MATCH = 2;

    // 0: don't set
    // 1: no advanced
    // 2: advanced
    // 3: parts advanced
    int SCORE_KEEPING_TYPE_DEFALUT = 0;
    int SCORE_KEEPING_TYPE_NO_ADVANCED = 1;
    int SCORE_KEEPING_TYPE_ADVANCED = 2;
    int SCORE_KEEPING_TYPE_PARTS_ADVANCED = 3;


}
