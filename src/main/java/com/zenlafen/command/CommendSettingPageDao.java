package com.zenlafen.command;

/**
 * Battery level arrives as a signed Java byte. A level of 200 reads as -56 unless masked with
 * 0xFF.
 */
public interface CommendSettingPageDao {
	
    /**
     * 显示当前电量
     * 	@param batteryLevel
     * 		电池电量
     */
    void batteryLevelListenning(byte batteryLevel);
    
    /**
     * 显示当前版本
     * 	@param firmwareRevision
     * 		固件版本
     */
    void firmwareRevisionListenning(String firmwareRevision);
    
    /**
     * 进入睡眠时间
     * 	@param time
     * 		睡眠时间
     */
    void adjustableSleepTimerListenning(int time);


    /**
     * 等待保存App设置应答
     */
    void saveSleepTimerListenning(boolean isSuccess);





}
