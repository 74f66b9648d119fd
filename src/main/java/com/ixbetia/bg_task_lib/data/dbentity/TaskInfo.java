/*
 * Plain data holder for a task record: a boxed id that can be null, an update time, an integer
 * type and a local database id, each with a getter and a setter; toString prints the last three
 * but not the id.
 */
package com.ixbetia.bg_task_lib.data.dbentity;

public class TaskInfo {
  private Long _id;
  private long updatedTime;
  private int type;
  private long dbLocalId;

  public TaskInfo(Long _id, long updatedTime, int type, long dbLocalId) {
    this._id = _id;
    this.updatedTime = updatedTime;
    this.type = type;
    this.dbLocalId = dbLocalId;
  }

  /**
   * Leaves _id null and the numeric fields at zero, for callers that fill the record through the
   * setters.
   */
  public TaskInfo() {}

  @Override public String toString() {
    return "TaskInfo{" +
        ", type=" + type +
        ", dbLocalId=" + dbLocalId +
        ", updatedTime=" + updatedTime +
        '}';
  }

  public Long get_id() {
    return _id;
  }

  public void set_id(Long _id) {
    this._id = _id;
  }

  public long getUpdatedTime() {
    return updatedTime;
  }

  public void setUpdatedTime(long updatedTime) {
    this.updatedTime = updatedTime;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public long getDbLocalId() {
    return dbLocalId;
  }

  public void setDbLocalId(long dbLocalId) {
    this.dbLocalId = dbLocalId;
  }
}
