/*
 * Drives one BLE sensor link: it opens a BleService, takes its callbacks, and runs an init
 * sequence of read-RAM/set-time, modify connection parameters, an optional error-log read, then
 * finish. Each try method advances the step only from the one expected before it. Outgoing
 * requests are 16-byte frames built by fillCmdHeader and queued in cmdQueue. Only the head is
 * sent; retryTask, on a main-looper Handler, resends it until onResponse matches a reply and pops
 * it, or the retry limit drops it as timed out. Incoming bytes go to dataParser, which shares
 * dataState with this class; pending swing counts come from that state's ring-buffer read and
 * write pointers.
 */
package com.ixbetia.ble;

import de.greenrobot.event.EventBus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixbetia.ble.data.ConnState;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

import unnamed.BleBoolIntCommand;
import unnamed.BleByteCommand;
import unnamed.BleCommand;
import unnamed.BleUtils;
import unnamed.ConnectTimer;
import unnamed.DateUtil;
import unnamed.LabelTotal;
import unnamed.Logger;
import unnamed.M2pDataHandler;
import unnamed.ProtocolCodes;
import unnamed.SensorConnectionManager;
import unnamed.SensorState;
import unnamed.SwingTimer;

public class BleController implements BleService.Listener {

  private String logTag = BleController.class.getSimpleName();

  /**
   * Handler message codes: msgReconnect calls connect(address) again, and msgSync checks battery
   * voltage and then reschedules itself every 15 s.
   */
  private final int msgReconnect = 1;
  private final int msgSync = 2;

  public enum Init_Step {
    _00_START,
    _05_READ_RAM_AND_SET_TIME,
    _10_MODIFY_CONN,
    _40_ERROR_LOG,
    _100_FINISH
  }

  /**
   * Advances _00 to _05 to _10 to _40 to _100 only through the try methods and finishInitStep;
   * resetState and onWriteReady put it back to _00_START.
   */
  private Init_Step initStep = Init_Step._00_START;

  /**
   * The head is the command in flight; later entries wait until popCmd removes it.
   */
  private Queue<BleCommand> cmdQueue = new LinkedList<>();

  private BleService bleService;
  private String address;
  private final int maxConnectRetry = 4;
  /**
   * Incremented by each connect call and cleared by onConnected and resetState; onError retries
   * only while it is below maxConnectRetry, so a link gets four attempts in all.
   */
  private int connectRetryCount = 0;

  private boolean disconnected = true;
  private int remainingSwingCount = 0;

  private boolean gattConnected = false;

  private Handler handler;

  private int cmdRetryCount = 0;
  private final int maxCmdRetry = 5;
  public long retryIntervalMs = 2 * 1000;

  /*命令重试需要的handler*/
  private Runnable retryTask = new Runnable() {
    // With an empty queue it polls every 500 ms. Otherwise counts 0 to 4 each send the head, 2 s
    // apart, so a command is sent five times and dropped on the tick where the count reaches 5,
    // about 10 s after its first send. A register 0x12 read is dropped on its first retry tick,
    // after a single send.
    @Override public void run() {
      if (cmdQueue.size() == 0) {
        handler.postDelayed(retryTask, 500);
      } else {
        if (cmdRetryCount == 0) {
          Logger.logDebug(logTag, "[[[[[[[[ retry cnt === 0  time ==== " + new Date());
          cmdRetryCount++;
          sendFirstCmd();
          handler.postDelayed(retryTask, retryIntervalMs);
        } else if (cmdRetryCount == maxCmdRetry || (cmdQueue.peek().type == 1
            && cmdQueue.peek().address == 0x12)) {
          Logger.logDebug(logTag, "[[[[[[[[ retry cnt ==================== " + cmdRetryCount + ", max!!!!!");
          BleCommand cmd = popCmd();
          if (cmd != null) {
            Logger.logDebug(logTag, "match data .. timeout,  ble cmd ==== " + cmd.toString());
            Logger.logDebug(logTag, "match data .. mInitStepCurrent " + initStep);
            // During init a timeout may end the connection through onCmdTimeout; once init has
            // finished only the event below is posted.
            if (initStep != Init_Step._100_FINISH) {
              onCmdTimeout(cmd);
            }

            EventBus.getDefault().post(new BleByteCommand(BleController.this, cmd.type, cmd.address));
          } else {
            Logger.logDebug(logTag, "no blecmd!!!");
          }
        } else {
          Logger.logDebug(logTag, "[[[[[[[[ mRetryCnt ==== " + cmdRetryCount + " time === " + new Date());
          cmdRetryCount++;
          // 重新发送第一条命令
          sendFirstCmd();
          handler.postDelayed(retryTask, retryIntervalMs);
        }
      }
    }
  };
  private SensorState dataState = new SensorState();
  private M2pDataHandler dataParser = new M2pDataHandler(this, dataState);

  public BleController() {
    initHandler();
  }

  public void initHandler() {
    handler = new Handler(Looper.getMainLooper()) {
      @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case msgReconnect:
            Logger.logDebug(logTag, connectRetryCount + " = the cnt of connect auto retry, address = " + address);
            connect(address);
            break;
          case msgSync:
            checkBatteryVoltage();
            // The next battery check is queued only after this one has run, so checks stay at
            // least 15 s apart.
            handler.sendEmptyMessageDelayed(msgSync, 15 * 1000);
          default:
            break;
        }
      }
    };
  }

  public boolean isDisconnected() {
    return disconnected;
  }

  public String getAddress() {
    return address;
  }

  public int getDataState() {
    return dataState.batteryVolume;
  }

  public int getMaxIndex() {
    return ProtocolCodes.getMaxPayloadSize(dataState.swingMode);
  }

  public int getMinIndex() {
    return ProtocolCodes.getWindowSize(dataState.swingMode);
  }

  public boolean isDataFlagSet() {
    return dataState.charging;
  }

  public boolean isDataReady() {
    return dataState.isConnected();
  }

  /**
   * Returns -1 until init has finished. When the write pointer has wrapped behind the read
   * pointer, the count is the part from read to max plus the part from min to write: with min 10,
   * max 100, read 95 and write 15 it is (100-95+1)+(15-10) = 11. Otherwise it is write minus read.
   */
  public int getPendingDataCount() {
    Logger.logDebug(logTag, "match data .. mReadPointer " + dataState.readPointer + " mWritePointer "
        + dataState.writePointer);
    int maxIndex = getMaxIndex();
    int minIndex = getMinIndex();
    if (initStep != Init_Step._100_FINISH) {
      return -1;
    } else {
      return dataState.writePointer < dataState.readPointer ? (maxIndex - dataState.readPointer + 1) + (
          dataState.writePointer - minIndex) : dataState.writePointer - dataState.readPointer;
    }
  }

  private BleCommand peekCmd() {
    if (cmdQueue.size() == 0) {
      return null;
    } else {
      return cmdQueue.peek();
    }
  }

  /**
   * Used both for matched replies and for timeouts. It cancels the pending retry and zeroes the
   * retry count, then reposts retryTask after 10 ms so that the next head is sent almost at once;
   * on an empty queue it returns null.
   */
  private BleCommand popCmd() {
    handler.removeCallbacks(retryTask);
    cmdRetryCount = 0;

    Logger.logDebug(logTag, "popBleCmd() offlinedata before pop, size ==== " + cmdQueue.size());
    BleCommand cmd = null;
    if (cmdQueue.size() != 0) {
      cmd = cmdQueue.poll();
    }
    Logger.logDebug(logTag, "popBleCmd() offlinedata after pop, size ==== " + cmdQueue.size());

    handler.postDelayed(retryTask, 10);

    return cmd;
  }

  /**
   * Only the queue head is compared, so a reply that does not pair with it leaves the head in
   * place to keep retrying.
   */
  public void onResponse(byte respType) {
    if (cmdQueue.size() != 0) {
      BleCommand cmd = cmdQueue.peek();
      boolean isPair = ProtocolCodes.isPair(cmd.type, respType);
      Logger.logDebug(logTag, "cmdtime popBleCmd( ) time === " +
          System.currentTimeMillis() +
          " send cmd type === " +
          BleUtils.bytesToHexPlain(new byte[] { cmd.type }) +
          " resp cmd type === " +
          BleUtils.bytesToHexPlain(new byte[] { respType }) +
          " isPair === " +
          isPair);
      if (isPair) {
        popCmd();
      }
    }
  }

  /**
   * Same as the one-argument form, but the pairing also checks the register address, so a read of
   * one register is not cleared by a reply for another.
   */
  public void onResponse(byte respType, byte respAddr) {
    if (cmdQueue.size() != 0) {
      BleCommand cmd = cmdQueue.peek();
      boolean isPair = ProtocolCodes.checkPair(cmd.type, respType, cmd.address, respAddr);
      Logger.logDebug(logTag, "cmdtime popBleCmd( , ) time = " +
          System.currentTimeMillis() +
          " send cmd type === " +
          BleUtils.bytesToHexPlain(new byte[] { cmd.type }) +
          " resp cmd type === " +
          BleUtils.bytesToHexPlain(new byte[] { respType }) +
          " send cmd addr === " +
          BleUtils.bytesToHexPlain(new byte[] { cmd.address }) +
          " resp cmd addr === " +
          BleUtils.bytesToHexPlain(new byte[] { respAddr }) +
          " isPair === " +
          isPair);
      if (isPair) {
        popCmd();
      }
    }
  }

  /**
   * Returns false and sends nothing unless the previous step is _05, so repeated calls have no
   * effect.
   */
  public boolean tryInitStepModifyConn() {
    if (initStep == Init_Step._05_READ_RAM_AND_SET_TIME) {
      initStep = Init_Step._10_MODIFY_CONN;
      sendModifyConnParam();
      return true;
    }
    return false;
  }

  public void sendModifyConnParam() {
    byte[] fixedRequest = new byte[16];
    // Command type 0x88; onCmdTimeout treats a timeout of this type during step _10 as non-fatal.
    byte cmd = (byte) -120;
    fillCmdHeader(fixedRequest, cmd);

    // connection parameter values at offsets 4 and 6
    int index = 4;
    fixedRequest[index++] = (byte) 6;
    index++;
    fixedRequest[index] = (byte) 10;

    enqueueCmd(new BleCommand(fixedRequest));
  }

  public boolean tryInitStepReadRamAndSetTime() {
    if (initStep == Init_Step._00_START) {
      initStep = Init_Step._05_READ_RAM_AND_SET_TIME;
      Logger.logDebug(logTag, "initStep tryInitStepReadRamAndSetTime .. " + initStep + " ,, " + address);
      sendReadRamAndSetTime();
      return true;
    }
    return false;
  }

  /**
   * On old firmware the error-log command is queued and finishing is left to a later
   * finishInitStep call; otherwise init finishes at once with success.
   */
  public boolean tryInitStepErrorLog() {
    if (initStep == Init_Step._10_MODIFY_CONN) {
      initStep = Init_Step._40_ERROR_LOG;
      Logger.logDebug(logTag, "initStep tryInitStepErrorLog .. " + initStep + " ,, " + address);
      // if error log available, read error content
      if (BleUtils.isFirmwareOld(dataState.errorLogNum, address)) {
        sendErrorLogCmd();
      } else {
        finishInitStep(true);
      }

      return true;
    }

    return false;
  }

  public void requestDataSync(int swingIndex) {
    sendDataSync(swingIndex);
  }

  /**
   * The guard makes this idempotent, so handleInitFinish runs at most once per init sequence.
   */
  public void finishInitStep(boolean success) {
    Logger.logDebug(logTag, "initStep tryInitStepFinish .. " + initStep + " ,, " + address);
    if (initStep != Init_Step._100_FINISH) {
      initStep = Init_Step._100_FINISH;
      handleInitFinish(success);
    }
  }

  /**
   * On success the link is marked CONNECTED and onSensorInitReady counts pending swings; 15 s
   * battery polling starts only when dataState reports connected. On failure the link is dropped.
   */
  private void handleInitFinish(boolean success) {
    Logger.logDebug(logTag, "initStep onInitStepFinish .. " + initStep + " ,, " + address);
    if (success) {
      ConnectTimer.markInitSuccess();
      bleService.setConnState(ConnState.CONNECTED);
      onSensorInitReady();
      if (dataState.isConnected()) {
        handler.sendEmptyMessageDelayed(msgSync, 15 * 1000);
      }
    } else {
      disconnect();
    }
  }

  /**
   * Only a connection-parameter timeout during step _10 is tolerated, and it moves init on to the
   * error-log step; any other timed-out command marks init as failed and disconnects. A null
   * command is ignored.
   */
  public void onCmdTimeout(BleCommand cmd) {
    if (cmd != null) {
      if (initStep == Init_Step._10_MODIFY_CONN && cmd.type == -120) {
        Logger.logDebug(logTag, "Timeout: Update connection parameter.");
        tryInitStepErrorLog();
      } else {
        ConnectTimer.markInitFail();
        disconnect();
      }
    }
  }

  public void enqueueCmd(BleCommand cmd) {
    if (SensorConnectionManager.getInstance().getReady()) {
    }
    // Appends to the tail; retryTask sends it once it reaches the head.
    cmdQueue.add(cmd);
  }

  private void sendFirstCmd() {
    if (cmdQueue.size() != 0) {
      // Sending always goes through sendCmd, so a set-time frame gets a fresh timestamp on every
      // resend.
      retryIntervalMs = 2 * 1000;
      if (SensorConnectionManager.getInstance().getReady()) {
        Logger.logDebug(logTag, "sendBleCmdInStack() cmd === " + BleUtils.bytesToHex(cmdQueue.peek().data, " "));
      }
      sendCmd(cmdQueue.peek().data);
    }
  }

  /**
   * Builds a new BleService for each attempt. disconnected is cleared only when the service
   * reports that the connect started; the attempt is counted either way.
   */
  public boolean connect(String address) {
    gattConnected = false;
    bleService = new BleService(this);
    this.address = address;
    Logger.logInfo(logTag, "BaseBleLog mBleService start connect "
        + address
        + " , "
        + this);
    connectRetryCount++;
    boolean connected = bleService.connect(address);
    if (connected) {
      disconnected = false;
    }
    return connected;
  }

  /**
   * Acts only on 16- or 168-byte arrays and leaves others unchanged. It writes the 0xAA 0x55
   * marker and the type into bytes 0 to 2, plus a four-character ASCII trailer at offset 12, or at
   * 164 for type 34. A 16-byte type-34 frame gets no trailer because 164+3 is past its end.
   */
  private void fillCmdHeader(byte[] cmdData, byte commandType) {
    if (cmdData != null && (cmdData.length == 168 || cmdData.length == 16)) {
      cmdData[0] = (byte) 0xaa;
      cmdData[1] = (byte) 0x55;
      cmdData[2] = commandType;
      int index = 12;
      if (commandType == 34) {
        index = 164;
      }
      if (index + 3 < cmdData.length) {
        cmdData[index] = 'Z';
        cmdData[index + 1] = 'E';
        cmdData[index + 2] = 'P';
        cmdData[index + 3] = 'P';
      }
    }
  }

  public void sendReadRamAndSetTime() {
    // current time is sent as seconds (offset 4) and milliseconds part (offset 8)
    byte[] fixedRequest = new byte[16];

    byte cmd = (byte) 100;
    fillCmdHeader(fixedRequest, cmd);

    long currentTimeMillis = System.currentTimeMillis();
    Logger.logDebug(logTag, "readRamAndSetTime(), before really send, current time = " + currentTimeMillis);
    int seconds = DateUtil.toSeconds(currentTimeMillis);
    int millis = DateUtil.getMillisPart(currentTimeMillis);
    // These values are rewritten by fixTime on every send, including retries, so the device
    // receives the send time, not the enqueue time.
    System.arraycopy(BleUtils.intToBytes(seconds), 0, fixedRequest, 4, 4);
    System.arraycopy(BleUtils.intToBytes(millis), 0, fixedRequest, 8, 4);

    enqueueCmd(new BleCommand(fixedRequest));
  }

  /**
   * Does not cancel retryTask, which then keeps polling the empty queue every 500 ms.
   */
  public void clearCmdQueue() {
    cmdRetryCount = 0;
    cmdQueue.clear();
  }

  /**
   * The frame carries 0x5A at offset 4 and the start index as four bytes at offset 8.
   */
  public void sendDataSync(int startIdx) {
    Logger.logDebug(logTag, "replay request data sync with swing index: " + startIdx);
    byte[] fixedRequest = new byte[16];
    byte cmd = (byte) 104;
    fillCmdHeader(fixedRequest, cmd);

    System.arraycopy(new byte[] { 0x5A }, 0, fixedRequest, 4, 1);
    System.arraycopy(BleUtils.intToBytes(startIdx), 0, fixedRequest, 8, 4);

    enqueueCmd(new BleCommand(fixedRequest));
  }

  private void sendReadRegCmd(byte regAddr) {
    sendReadRegAddr(regAddr, (byte) 0xff);
  }

  /**
   * Only the head is checked for a read of the same register; a duplicate deeper in the queue is
   * still added. The register goes to offset 4 and the offset byte to offset 5, with bytes 6 to 11
   * zero.
   */
  private void sendReadRegAddr(byte regAddr, byte regOffset) {
    BleCommand cmd = peekCmd();
    if (cmd != null && cmd.address == regAddr) {
      Logger.logDebug(logTag, "addr === " + regAddr + " is running");
    } else {
      byte[] valueBuffer = new byte[] { regAddr, regOffset, 0, 0, 0, 0, 0, 0 };
      byte sendCmd = (byte) 1;
      byte[] fixedRequest = new byte[16];
      fillCmdHeader(fixedRequest, sendCmd);

      System.arraycopy(valueBuffer, 0, fixedRequest, 4, 8);
      Logger.logDebug(logTag, "read reg cmd === " + BleUtils.bytesToHex(fixedRequest, " "));
      enqueueCmd(new BleCommand(fixedRequest));
    }
  }

  /**
   * Notifies the connection manager before the reset, so the address is still set when it is
   * reported.
   */
  @Override public void onDisconnected() {
    Logger.logDebug(logTag, "onDisConnected()..." + address);
    SensorConnectionManager.getInstance().onDisconnected(address);

    resetState();
  }

  public void onSensorInitReady() {
    // Called after initStep has become _100_FINISH, so this count is never the -1 that means
    // unfinished.
    remainingSwingCount = getPendingDataCount();
    SensorConnectionManager.getInstance().onConnected(this, address);

    disconnected = false;
    Logger.logDebug(logTag, "ble data .. onSensorInitReady() ");
  }

  @Override public void onWriteReady() {
    ConnectTimer.markConnectSuccess();
    // Clears the queue and every pending Handler message, including reconnect and battery polling,
    // then starts the retry loop so the init command queued below is sent.
    restartRetryTask();
    ConnectTimer.markInitStart();

    dataState.expectedSwingIndex = 0;
    initStep = Init_Step._00_START;
    Logger.logDebug(logTag, "initStep onGattServicesDiscovered .. " + initStep + " ,, " + address);
    tryInitStepReadRamAndSetTime();
  }

  @Override public void onError(int errorCode) {
    Logger.logDebug(logTag, "onGattError... address = " + address + " , sensor state= " + getConnState());
    // While still connecting and under the attempt limit, a reconnect is scheduled in 2 s and the
    // method returns without resetting state; otherwise the error is reported, the link is marked
    // ERROR and all state is reset.
    if (getConnState() == ConnState.CONNECTING) {
      ConnectTimer.markConnectFail();
      if (connectRetryCount < maxConnectRetry) {
        Logger.logDebug(logTag, "onGattError... auto retry connect");
        if (SensorConnectionManager.getInstance().getListener() != null) {
          SensorConnectionManager.getInstance().getListener().onSensorDone(address);
        }
        handler.sendEmptyMessageDelayed(msgReconnect, 2 * 1000);
        return;
      } else if (SensorConnectionManager.getInstance().getListener() != null) {
        SensorConnectionManager.getInstance().getListener().onSensorError(address, errorCode);
      }
    }
    bleService.setConnState(ConnState.ERROR);

    Logger.logDebug(logTag, "onGattError... call BthManager's onError");
    SensorConnectionManager.getInstance().onError(address, errorCode);

    resetState();
  }

  @Override public void onConnected() {
    gattConnected = true;
    disconnected = false;
    connectRetryCount = 0;
    Logger.logDebug(logTag + "blecontroller test--", "onGattConnected -- " + address);
  }

  @Override public void onDataReceived(byte[] bleData) {
    Logger.logDebug(logTag + "test", " before decode " + " time ==== ]]]]]]" + new Date() + ", address= " + address);
    // Every frame reaches dataParser exactly once. With timing enabled, a frame containing
    // AA5516FF marks the transfer start only if none is recorded yet, and one containing AA5513FF
    // marks the parse end after it is parsed.
    if (SensorConnectionManager.getInstance().getReady() && SwingTimer.enabled) {
      String decodeString = BleUtils.bytesToHexPlain(bleData);
      if (decodeString.contains("AA5516FF")) {
        if (SwingTimer.getTransmitStartTime() == 0) {
          SwingTimer.markTransmitStart();
        }
      } else if (decodeString.contains("AA5513FF")) {
        dataParser.onBleData(bleData);
        SwingTimer.markSwingParseEnd();
        return;
      }

      dataParser.onBleData(bleData);
    } else {
      dataParser.onBleData(bleData);
    }
  }

  public void sendErrorLogCmd() {
    byte[] pack = new byte[16];
    fillCmdHeader(pack, (byte) 11);
    enqueueCmd(new BleCommand(pack));
  }

  public void checkBatteryVoltage() {
    // Skipped when a register 0x12 read is already queued anywhere, so polling never stacks
    // duplicate battery reads.
    if (!dataState.ready && SensorConnectionManager.getInstance().containsAddress(address)) {
      boolean need = true;

      for (BleCommand cmd : cmdQueue) {
        if (cmd.type == 1 && cmd.address == 0x12) {
          need = false;
          break;
        }
      }

      Logger.logDebug(logTag, "read battry voltage, need send ??? send ==== " + need);

      if (need) {
        sendReadRegCmd((byte) 0x12);
      }
    }
  }

  public void renameSensor(byte[] bytes) {
    if (bytes != null) {
      byte[] fixedRequest = new byte[16];

      // Fills unused name bytes with 0xff; fillCmdHeader writes only bytes 0 to 2 and 12 to 15, so
      // the fill survives. Names longer than 8 bytes are cut to 8 so the trailer stays intact.
      for (int i = 4; i < 12; i++) {
        fixedRequest[i] = (byte) 0xff;
      }
      fillCmdHeader(fixedRequest, (byte) 36);
      System.arraycopy(bytes, 0, fixedRequest, 4, Math.min(bytes.length, 8));

      Logger.logDebug(logTag, "renameSensor === " + BleUtils.bytesToHex(fixedRequest, " "));
      enqueueCmd(new BleCommand(fixedRequest));
    }
  }

  public void gotoDfu() {
    byte[] fixedRequest = new byte[16];
    fillCmdHeader(fixedRequest, (byte) 35);
    // Type 35 with a fixed four-byte sequence at offset 8; the bytes are sent as given.
    System.arraycopy(new byte[] { 0x01, 0x0A, 0x02, 0x0B }, 0, fixedRequest, 8, 4);
    Logger.logDebug(logTag, "gotoDfu = " + BleUtils.bytesToHex(fixedRequest, " "));
    enqueueCmd(new BleCommand(fixedRequest));
  }

  public void resetState() {
    connectRetryCount = 0;
    dataState.reset();
    dataParser.reset();
    initStep = Init_Step._00_START;
    Logger.logDebug(logTag, "initStep reset .. " + initStep + " ,, " + address);
    clearCmdQueue();
    // Removing all callbacks also stops retryTask, so no command is sent until onWriteReady starts
    // the loop again.
    handler.removeCallbacksAndMessages(null);
    disconnected = true;
    remainingSwingCount = 0;
  }

  private void restartRetryTask() {
    clearCmdQueue();
    handler.removeCallbacksAndMessages(null);
    handler.post(retryTask);
  }

  public boolean isConnected() {
    return bleService != null && bleService.getConnState() == ConnState.CONNECTED;
  }

  public String getConnectedAddress() {
    return isConnected() ? this.address : null;
  }

  public String getConnectingAddress() {
    return bleService != null && ConnState.CONNECTING == bleService.getConnState() ? this.address : null;
  }

  public ConnState getConnState() {
    // Reports DISCONNECTED before any connect has created a service.
    return bleService == null ? ConnState.DISCONNECTED : bleService.getConnState();
  }

  public void enableDataSync(int swingIndex, boolean allDiscarded) {
    Logger.logDebug(logTag, "match data .. enableDataSyncWithIndex "
        + swingIndex
        + " discardOfflineData "
        + allDiscarded
        + " ,addr= "
        + address
        + " ,name "
        + SensorConnectionManager.getInstance().resolveName(address));
    int maxIndex = getMaxIndex();
    int minIndex = getMinIndex();
    // Runs only after init and for indexes of at least 127; an index above the maximum wraps to
    // the minimum, so with max 300 and min 130 an index of 400 becomes 130. Index 127 starts from
    // the write pointer when all stored data is discarded, and from the read pointer otherwise.
    if (initStep == Init_Step._100_FINISH && swingIndex >= 127) {
      if (swingIndex > maxIndex) {
        swingIndex = minIndex;
      }
      if (swingIndex == 127) {
        dataState.expectedSwingIndex = allDiscarded ? dataState.writePointer : dataState.readPointer;
      } else {
        dataState.expectedSwingIndex = swingIndex;
      }
      // Discarded swings are no longer pending, so later swings count as live.
      if (allDiscarded) {
        remainingSwingCount = 0;
      }
      Logger.logDebug(logTag, "match data .. requestDataSync mExpectedSwingIndex= "
          + dataState.expectedSwingIndex
          + " ,addr= "
          + address);
      sendDataSync(dataState.expectedSwingIndex);
    } else {
      Logger.logDebug(logTag, "match data .. expected "
          + swingIndex
          + " < NO_SWING? 127 ,expected "
          + swingIndex
          + " >2*MAX_INDEX? "
          + 2 * maxIndex);
      Logger.logDebug(logTag, "match data ..  ,mInitStepCurrent= " + initStep + " , " + address);
      // Every rejected request posts this event, so listeners learn that no sync was sent.
      EventBus.getDefault().post(new BleBoolIntCommand(this, 2, false));
    }
  }

  public void disconnect() {
    Logger.logDebug(logTag, this + "start disConnect === " + address);
    if (bleService != null) {
      bleService.disconnect(getConnState());
    } else {
      Logger.logDebug(logTag, "match data .. disConnect service is null " + address);
    }
  }

  private void sendCmd(byte[] bytes) {
    if (bytes != null) {
      Logger.logDebug(logTag,
          "sendCmd() current time = " + System.currentTimeMillis() + " cmd type = " + BleUtils.bytesToHexPlain(
              new byte[] { bytes[2] }));
      // bytes[2] holds the command type; only type 100 (set time) gets a new timestamp, and this
      // happens on every send, including retries.
      fixTime(bytes);
      bleService.sendCommand(bytes);
    }
  }

  private void fixTime(byte[] bytes) {
    if (bytes[2] == 100) {
      long currentTimeMillis = System.currentTimeMillis();
      Logger.logDebug(logTag, "fixTime() current time = " + currentTimeMillis);
      int nowInSeoncds = DateUtil.toSeconds(currentTimeMillis);
      int fixedMillis = DateUtil.getMillisPart(currentTimeMillis);
      System.arraycopy(BleUtils.intToBytes(nowInSeoncds), 0, bytes, 4, 4);
      System.arraycopy(BleUtils.intToBytes(fixedMillis), 0, bytes, 8, 4);
    }
  }

  public void decrementRemainingSwing() {
    // Clamps the count at zero and posts the total on every call, even when it is already zero.
    remainingSwingCount--;
    if (remainingSwingCount <= 0) {
      remainingSwingCount = 0;
    }
    Logger.logDebug(logTag,
        "match data .. remainingSwingCnt " + remainingSwingCount + " addr= " + address + " " + this);
    EventBus.getDefault().post(new LabelTotal(address, remainingSwingCount));
  }

  public int getRemainingSwing() {
    return remainingSwingCount;
  }
}
