/*
 * Wraps a tennis swing-analysis engine that runs in native code. The static native factory
 * createSwingDataProcessor builds an instance from players and a context. The nested CppProxy
 * forwards each abstract operation to a matching native method, along with one stored native
 * handle. Callers set players and match config, feed sensor, watch or 3D data, and drive match and
 * training sessions through start and end calls. Every proxy call shares that handle and a
 * destroyed flag, and destroy releases the native side once.
 */
package com.ixbetia.platform;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SwingDataProcess相关的函数
 */
public abstract class TennisSwingDataProcessor {
    
    /**
     * 创建TennisSwingDataProcessor的Java端接口
     * @param playersInfo 球员信息
     * @param context 引用上下文
     */
    public static native TennisSwingDataProcessor createSwingDataProcessor(TennisPlayersInfo playersInfo, TennisDetachContext context);
    
    /**
     * 解析挥拍数据
     * @param tennisSwingData 构造TennisMetaData的原始数据
     * @param timestamp 采样时间戳 (epoch ms)
     * @param sensorId position (1 to 4) of the player wearing the sensor
     * @return 解析出来的Meta数据
     */
    public abstract TennisMetaInfo parseData(byte[] tennisSwingData, long timestamp, int sensorId);
    
    /**
     * 解析watch端传过来的原始挥拍数据
     * @param tennisSwingData 原始数据
     * @param timeStamp 时间戳
     * @return 解析出来的Meta数据
     */
    public abstract TennisMetaInfo parseWatchData(ArrayList<Float> tennisSwingData, long timeStamp);
    
    /**
     * 解析3D挥拍数据
     */
    public abstract Tennis3dData parse3dData(byte[] tennisSwingData, long length, int timeStamp);
    
    /**
     * 设置比赛配置选项
     * @param config 选项
     */
    public abstract void setMatchConfig(TennisGameConfig config);
    
    /**
     * 由Timer结束当前Rally
     * @return 这一场Rally的Meta数据
     */
    public abstract TennisMetaInfo gameRallyEndedByTimer();
    
    /**
     * 设置当前游戏玩家信息
     * @param playersInfo 玩家信息
     */
    public abstract void setGamePlayersInfo(TennisPlayersInfo playersInfo);
    
    /**
     * 开始比赛
     */
    public abstract void startMatch();
    
    /**
     * 结束比赛
     */
    public abstract void endMatch();
    
    /**
     * 开始截击训练
     */
    public abstract void startVolleyTrainingSession();
    
    /**
     * 结束截击训练
     */
    public abstract void exitVolleyTrainingSession();
    
    /**
     * 开始扣杀训练
     */
    public abstract void startSmashTrainingSession();
    
    /**
     * 结束扣杀训练
     */
    public abstract void exitSmashTrainingSession();
    
    /**
     * The constructor is private, so among Java code only this class and its enclosing class can
     * create a proxy.
     */
    static final class CppProxy extends TennisSwingDataProcessor {
        
        /**
         * Opaque native handle, fixed for the proxy's life and passed first to every native_ call
         * and to nativeDestroy.
         */
        private final long nativeRef;
        
        /**
         * Set once destroy runs; AtomicBoolean makes the check-and-set visible across threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        
        private CppProxy(long nativeRef) {
            // Rejecting a zero handle here means every later native call gets a nonzero reference;
            // passing 0 throws RuntimeException and no proxy exists.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            
            this.nativeRef = nativeRef;
        }
        
        public void destroy() {
            
            // getAndSet returns the old value atomically, so only the first caller sees false and
            // reaches nativeDestroy; a second call, for example finalize after an explicit
            // destroy, does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) {
                nativeDestroy(this.nativeRef);
            }
        }
        
        @SuppressWarnings({"EmptyCatchBlock", "CheckStyle", "deprecation"})
        protected void finalize() throws Throwable {
            // Finalization goes through destroy, so the flag stops an object already destroyed by
            // hand from being released twice.
            destroy();
            super.finalize();
        }
        
        @Override
        public TennisMetaInfo parseData(byte[] tennisSwingData, long timestamp, int sensorId) {
            // The assert checks for use after destroy only when assertions are enabled in the JVM;
            // otherwise the native method is called regardless of the flag.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            
            // Bytes, timestamp and sensorId go through unchanged; this wrapper does no range check
            // on sensorId.
            return native_parseData(this.nativeRef, tennisSwingData, timestamp, sensorId);
        }
        
        @Override
        public TennisMetaInfo parseWatchData(ArrayList<Float> tennisSwingData, long timeStamp) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            
            // The boxed Float list is handed to native code as is, not converted to a primitive
            // array.
            return native_parseWatchData(this.nativeRef, tennisSwingData, timeStamp);
        }
    
        @Override
        public Tennis3dData parse3dData(byte[] tennisSwingData, long length, int timeStamp) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            
            // Arguments keep the Java order: length is a long and timeStamp an int, unlike
            // parseData where the timestamp is a long.
            return native_parse3dData(this.nativeRef, tennisSwingData, length, timeStamp);
        }
        
        @Override
        public void setMatchConfig(TennisGameConfig config) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            
            native_setMatchConfig(this.nativeRef, config);
        }
        
        @Override
        public TennisMetaInfo gameRallyEndedByTimer() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            
            return native_gameRallyEndedByTimer(this.nativeRef);
        }
        
        @Override
        public void setGamePlayersInfo(TennisPlayersInfo playersInfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            
            native_setGamePlayersInfo(this.nativeRef, playersInfo);
        }
        
        @Override
        public void startMatch() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            
            // The match and training start/end methods keep no Java state; each forwards to its
            // native counterpart, and the Java side enforces no pairing or ordering between them.
            native_startMatch(this.nativeRef);
        }
        
        @Override
        public void endMatch() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            
            native_endMatch(this.nativeRef);
        }
        
        @Override
        public void startVolleyTrainingSession() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            
            native_startVolleyTrainingSession(this.nativeRef);
        }
        
        @Override
        public void exitVolleyTrainingSession() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            
            native_exitVolleyTrainingSession(this.nativeRef);
        }
        
        @Override
        public void startSmashTrainingSession() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            
            native_startSmashTrainingSession(this.nativeRef);
        }
        
        @Override
        public void exitSmashTrainingSession() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            
            native_exitSmashTrainingSession(this.nativeRef);
        }
        
        /**
         * Each native entry point takes the handle as its first argument, which the wrapper
         * supplies from nativeRef.
         */
        private native void nativeDestroy(long nativeRef);
        
        private native TennisMetaInfo native_parseData(long _nativeRef, byte[] tennisSwingData, long timestamp, int sensorId);
        private native TennisMetaInfo native_parseWatchData(long _nativeRef, ArrayList<Float> tennisSwingData, long timeStamp);
        
        private native Tennis3dData native_parse3dData(long _nativeRef, byte[] tennisSwingData, long length, int timeStamp);
        
        private native void native_setMatchConfig(long _nativeRef, TennisGameConfig config);
        private native TennisMetaInfo native_gameRallyEndedByTimer(long _nativeRef);
        private native void native_setGamePlayersInfo(long _nativeRef, TennisPlayersInfo playersInfo);
        private native void native_startMatch(long _nativeRef);
        private native void native_endMatch(long _nativeRef);
        private native void native_startVolleyTrainingSession(long _nativeRef);
        private native void native_exitVolleyTrainingSession(long _nativeRef);
        private native void native_startSmashTrainingSession(long _nativeRef);
        private native void native_exitSmashTrainingSession(long _nativeRef);
    }
}
