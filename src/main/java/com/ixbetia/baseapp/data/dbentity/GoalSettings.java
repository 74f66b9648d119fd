/*
 * Describes one goal type by an int code and a text label, together with the int code and label of
 * its parent type, as a plain two-level record.
 */
package com.ixbetia.baseapp.data.dbentity;

public class GoalSettings {

    private int goalType;
    private String goalTypeDescri;
    /**
     * The parent is only an int and a string, not a reference, so nothing here checks that a
     * matching parent exists.
     */
    private int goalParentType;
    private String goalParentTypeDecri;

    public String getGoalParentTypeDecri() {
        return goalParentTypeDecri;
    }

    public void setGoalParentTypeDecri(String goalParentTypeDecri) {
        this.goalParentTypeDecri = goalParentTypeDecri;
    }

    public int getGoalParentType() {
        return goalParentType;
    }

    public void setGoalParentType(int goalParentType) {
        this.goalParentType = goalParentType;
    }

    public String getGoalTypeDescri() {
        return goalTypeDescri;
    }

    public void setGoalTypeDescri(String goalTypeDescri) {
        this.goalTypeDescri = goalTypeDescri;
    }

    public int getGoalType() {
        return goalType;
    }

    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }

    public GoalSettings(int goalType, String goalTypeDescri, int goalParentType,
        String goalParentTypeDecri) {
        this.goalType = goalType;
        this.goalTypeDescri = goalTypeDescri;
        this.goalParentType = goalParentType;
        this.goalParentTypeDecri = goalParentTypeDecri;
    }

    /**
     * Leaves both codes 0 and both labels null.
     */
    public GoalSettings() {

    }
}
