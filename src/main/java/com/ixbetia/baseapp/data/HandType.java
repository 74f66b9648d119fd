/*
 * Stroke hand with codes 0–2 and lowercase names. The names array is indexed by those codes, so
 * getName and getInt convert between them.
 */
package com.ixbetia.baseapp.data;

public enum HandType {
    NONE, FOREHAND, BACKHAND;

    final static String[] names = new String[]{"none", "forehand", "backhand"};

    public int getValue(){
        switch(this){
            case NONE:
                return 0;
            case FOREHAND:
                return 1;
            case BACKHAND:
                return 2;
            default:
                return -1;
        }
    }

    public static String getName(int value){
        return names[value];
    }

    /**
     * An unknown name maps to FOREHAND's code 1, not to NONE.
     */
    public static int getInt(String name){
        for(int i=0;i<names.length;i++){
            if(names[i].equalsIgnoreCase(name))return i;
        }
        return FOREHAND.getValue();
    }
}
