/*
 * Serializable holder for one swing's display values: formatted time, swing type, ball speed and
 * spin, impact location, heaviness, the Swing record and a hit-frame flag, plus the tags it
 * inherits from TagHolder. Each accessor is a plain get or set with no checks or copying.
 * Serializing an instance also serializes the Swing it holds, so that object has to be
 * serializable at runtime.
 */
package com.ixbetia.tennis.feature.practice.model;

import com.ixbetia.baseapp.data.dbentity.Swing;

import java.io.Serializable;

import unnamed.TagHolder;

public class PlaySwingViewModel extends TagHolder implements Serializable {

  private String formatTime;
  private String swingType;
  private int ballSpeed;
  private int ballSpin;
  /**
   * The getter and setter pass the same array reference through, so changes made by a caller are
   * visible in this object; no length is enforced.
   */
  private int[] impactLocation;
  private int heaviness;
  private Swing swing;
  /**
   * The setter for this flag is setHitFrame, not setIsHitFrame.
   */
  private boolean isHitFrame;

  public String getFormatTime() {
    return formatTime;
  }

  public void setFormatTime(String formatTime) {
    this.formatTime = formatTime;
  }

  public String getSwingType() {
    return swingType;
  }

  public void setSwingType(String swingType) {
    this.swingType = swingType;
  }

  public int getBallSpeed() {
    return ballSpeed;
  }

  public void setBallSpeed(int ballSpeed) {
    this.ballSpeed = ballSpeed;
  }

  public int getBallSpin() {
    return ballSpin;
  }

  public void setBallSpin(int ballSpin) {
    this.ballSpin = ballSpin;
  }

  public int[] getImpactLocation() {
    return impactLocation;
  }

  public void setImpactLocation(int[] impactLocation) {
    this.impactLocation = impactLocation;
  }

  public int getHeaviness() {
    return heaviness;
  }

  public void setHeaviness(int heaviness) {
    this.heaviness = heaviness;
  }

  public Swing getSwing() {
    return swing;
  }

  public void setSwing(Swing swing) {
    this.swing = swing;
  }

  public boolean isHitFrame() {
    return isHitFrame;
  }

  public void setHitFrame(boolean hitFrame) {
    isHitFrame = hitFrame;
  }

}
