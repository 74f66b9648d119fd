/*
 * Kinds of video, each with a numeric id from 1 to 7 in declaration order and a name prefix ending
 * in an underscore. getNameById maps an id back to that prefix.
 */
package com.ixbetia.toolbox.video;

public enum VideoType {
    HIGHLIGHT,
    RALLY,
    AUTO_COLLECTION,
    MANUAL_COLLECTION,
    QUICK_HIGHLIGHT,
    HEAD_TRAIN,
    EDITING;

    public final int getValue() {
        switch (this) {
            case HIGHLIGHT:
                return 1;
            case RALLY:
                return 2;
            case AUTO_COLLECTION:
                return 3;
            case MANUAL_COLLECTION:
                return 4;
            case QUICK_HIGHLIGHT:
                return 5;
            case HEAD_TRAIN:
                return 6;
            case EDITING:
                return 7;
        }

        // Reached only if a constant has no case above; each of the seven constants has one.
        return 0;
    }

    public final String getName() {
        switch (this) {
            case HIGHLIGHT:
                return "highlight_";
            case RALLY:
                return "rally_";
            case AUTO_COLLECTION:
                return "auto_collection_";
            case MANUAL_COLLECTION:
                return "manual_collection_";
            case QUICK_HIGHLIGHT:
                return "quick_highlight_";
            case HEAD_TRAIN:
                return "head_train_";
            case EDITING:
                return "editing_";
        }

        return "";
    }

    /**
     * Checks the ids in declaration order; getNameById(3) gives "auto_collection_", while an id
     * with no match, such as 0 or 8, gives an empty string.
     */
    public static String getNameById(int id) {
        return id == HIGHLIGHT.getValue() ? HIGHLIGHT.getName() : id == RALLY.getValue() ? RALLY.getName() :
                id == AUTO_COLLECTION.getValue() ? AUTO_COLLECTION.getName() : id == MANUAL_COLLECTION.getValue() ?
                        MANUAL_COLLECTION.getName() : id == QUICK_HIGHLIGHT.getValue() ? QUICK_HIGHLIGHT.getName() :
                        id == HEAD_TRAIN.getValue() ? HEAD_TRAIN.getName() : id == EDITING.getValue() ? EDITING
                                .getName() : "";
    }
}
