/*
 * Builds the byte frames sent to a device and routes the byte arrays it returns to registered
 * listener objects. Three builders turn a type constant into a frame: getSendCommend makes short
 * query frames that start with 0xF2, getSetSendCommend makes 0xF1 frames (a sleep-timer frame,
 * 64-byte axis frames with a payload, or 5-byte apply frames), and getUpdataSendCommend makes
 * 106-byte 0xF2 data pages that end in a CRC16 checksum. For every axis constant, the builders and
 * the parser use the same selector byte: 0x30, 0x31, 0x32, 0x35, 0xC5 or 0xC4. parseCommend checks
 * a received array against several independent patterns and calls methods on four static listener
 * fields. All state is static, so the setters must be called before replies arrive; a reply whose
 * listener is still null is dropped without notice.
 */
package com.zenlafen.command;

import com.zenlafen.utils.CRC16Utils;
import com.zenlafen.utils.DataUtil;

import java.util.Arrays;

/**
 * @describe:初始化管理,发送指令，解析命令，存放监听
 */
public class SendComManager {
    /*--------------------------------------------------------发送命令类型USB------------------------------------------------------*/
    /** 查询电量命令 */
    public static final int QUERY_BATTERY_LEVEL = 100;

    /** 查询固件版本命令 */
    public static final int QUERY_FIRMWARE_REVISION = 101;

    /** 查询自定义休眠时间命令 */
    public static final int QUERY_ADJUSTABLE_SLEEP_TIMER = 102;

    /** 查询摇杆左LX */
    public static final int QUERY_AXIS_LEFT_STICK_LX = 103;
    /** 查询摇杆左LY */
    public static final int QUERY_AXIS_LEFT_STICK_LY = 104;
    /** 查询摇杆右RX */
    public static final int QUERY_AXIS_RIGHT_STICK_RX = 105;
    /** 查询摇杆右RY */
    public static final int QUERY_AXIS_RIGHT_STICK_RY = 106;
    /** 查询摇杆LT */
    public static final int QUERY_AXIS_TRIGGERS_STICK_LT = 107;
    /** 查询摇杆RT */
    public static final int QUERY_AXIS_TRIGGERS_STICK_RT = 108;

    /** 开始配置休眠时间命令 */
    public static final int SET_ADJUSTABLE_SLEEP_TIMER = 1000;

    /** 开始配置摇杆左LX摇杆 */
    public static final int SET_AXIS_LEFT_STICK_LX = 1001;
    /** 开始配置摇杆左LY摇杆 */
    public static final int SET_AXIS_LEFT_STICK_LY = 1002;
    /** 开始配置摇杆右RX摇杆 */
    public static final int SET_AXIS_RIGHT_STICK_RX = 1003;
    /** 开始配置摇杆右RY摇杆 */
    public static final int SET_AXIS_RIGHT_STICK_RY = 1004;
    /** 开始配置摇杆LT摇杆 */
    public static final int SET_AXIS_TRIGGERS_STICK_LT = 1005;
    /** 开始配置摇杆RT摇杆 */
    public static final int SET_AXIS_TRIGGERS_STICK_RT = 1006;

    /** 开始设置配置摇杆左LX摇杆  */
    public static final int SET_APPLY_AXIS_LEFT_STICK_LX = 1007;
    /** 开始设置配置摇杆左LY摇杆  */
    public static final int SET_APPLY_AXIS_LEFT_STICK_LY = 1008;
    /** 开始设置配置摇杆右RX摇杆  */
    public static final int SET_APPLY_AXIS_RIGHT_STICK_RX = 1009;
    /** 开始设置配置摇杆右RY摇杆  */
    public static final int SET_APPLY_AXIS_RIGHT_STICK_RY = 1010;
    /** 开始设置配置摇杆LT摇杆  */
    public static final int SET_APPLY_AXIS_TRIGGERS_STICK_LT = 1011;
    /** 开始设置配置摇杆RT摇杆  */
    public static final int SET_APPLY_AXIS_TRIGGERS_STICK_RT = 1012;

    /** 开始升级左LX摇杆固件 */
    public static final int UPDATA_AXIS_LEFT_STICK_LX = 2001;
    /** 开始升级左LY摇杆固件 */
    public static final int UPDATA_AXIS_LEFT_STICK_LY = 2002;
    /** 开始升级右RX摇杆固件 */
    public static final int UPDATA_AXIS_RIGHT_STICK_RX = 2003;
    /** 开始升级右RY摇杆固件 */
    public static final int UPDATA_AXIS_RIGHT_STICK_RY = 2004;
    /** 开始升级左LT摇杆固件 */
    public static final int UPDATA_AXIS_TRIGGERS_STICK_LT = 2005;
    /** 开始升级右RT摇杆固件 */
    public static final int UPDATA_AXIS_TRIGGERS_STICK_RT = 2006;

    /** 配置业务逻辑回调接口 */
    private static CommendSettingPageDao mDao = null;
    /**
     * Registers the listener that parseCommend notifies for battery, firmware, sleep-timer query
     * and sleep-timer save replies. The field is static and shared, so the last call wins, and
     * passing null turns those notifications off.
     */
    public static void setmCommendDao(CommendSettingPageDao mDao) {
        SendComManager.mDao = mDao;
    }

    /** 摇杆Apply回调接口 */
    private static CommandAxisDao axisDao = null;
    /**
     * Registers the listener that parseCommend gives the full array for axis reports (0x0B 0x02
     * 0x09 …) and apply replies (0x0B 0x05 0x09 …). While this listener is null, those arrays are
     * ignored.
     */
    public static void setCommandAxisDao(CommandAxisDao axisDao) {
        SendComManager.axisDao = axisDao;
    }

    /** 摇杆Reboot回调接口 */
    private static CommendRebootDao rebootDao = null;
    /**
     * Registers the listener that parseCommend calls, with no arguments, when an array starts with
     * 0x14 0x01.
     */
    public static void setCommendRebootDao(CommendRebootDao rebootDao) {
        SendComManager.rebootDao = rebootDao;
    }

    /** 摇杆Init回调接口 */
    private static CommandAxisInitDao initDao = null;
    /**
     * Registers the listener that parseCommend notifies both for 0x0B 0x02 0x00 arrays and for
     * 0x0B 0x02 0x09 0x30 arrays, so this listener can be called twice for traffic about the same
     * axis.
     */
    public static void setCommandAxisInitDao(CommandAxisInitDao initDao) {
        SendComManager.initDao = initDao;
    }

    /**
     * @describe:获取向底层发送中的命令数组，通过命令类型和设置数据，获得发送给底层命令的字节数组
     * @param upDataType：命令类型
     * @param data：数据
     * @param page：页码
     * @return byte[]：发送命令数组
     */
    public static byte[] getUpdataSendCommend(int upDataType, byte[] data, int page){
        // Returns null for null data before the type is checked. A type that matches no case also
        // ends in null, because newCommend keeps its initial null.
        if(data == null){
            return null;
        }
        byte[] newCommend = null;
        // Frame layout: 7 header bytes and 96 payload bytes (indices 0 to 102) are covered by the
        // checksum, followed by two checksum bytes and a trailing zero, so 7+96+2+1 = 106. temp is
        // sized to the 103 checksummed bytes.
        byte[] temp = new byte[103];
        Arrays.fill(temp,(byte)0);
        // The six cases build the same frame and differ only in the axis selector written at index
        // 4. A change to the layout has to be repeated in every case.
        switch (upDataType){
            case UPDATA_AXIS_LEFT_STICK_LX :
                newCommend = new byte[106];
                newCommend[0] = (byte) 0xF2;
                newCommend[1] = (byte) 0x0B;
                newCommend[2] = (byte) 0x05;
                newCommend[3] = (byte) 0x09;
                newCommend[4] = (byte) 0x30;
                newCommend[5] = (byte) 0x00;
                // Only the low 8 bits of page go into the frame, while the data offset below uses
                // the full int value of page.
                newCommend[6] = (byte) page;
                // Copies page number page of 96 bytes, padding with zeros past the end of data.
                // Example: with 200 bytes of data, page 0 copies data[0..95], page 2 copies
                // data[192..199] and then 88 zeros, and page 3 is all zeros. A negative page gives
                // a negative index, which throws ArrayIndexOutOfBoundsException.
                for(int i=0;i<96;i++){
                    if( page*96+i < data.length) {
                        newCommend[i+7] = data[page * 96 + i];
                    }else{
                        newCommend[i+7] = (byte) 0;
                    }
                }
                //校验和写入
                for(int i=0;i<temp.length;i++){
                    temp[i] = newCommend[i];
                }
                // datasum is declared in this first case and only reassigned in the later ones,
                // since a switch block shares one scope. Removing or moving this case would stop
                // the other cases from compiling. The two bytes are stored in the order CRC16Utils
                // returns them.
                byte [] datasum = CRC16Utils.Get_CRC16_Checksum(temp,temp.length);
                newCommend[newCommend.length-3] = datasum[0];
                newCommend[newCommend.length-2] = datasum[1];
                // Always zero, which keeps the frame length fixed at 106.
                newCommend[newCommend.length-1] = 0x00;
                break;
            case UPDATA_AXIS_LEFT_STICK_LY:
                newCommend = new byte[106];
                newCommend[0] = (byte) 0xF2;
                newCommend[1] = (byte) 0x0B;
                newCommend[2] = (byte) 0x05;
                newCommend[3] = (byte) 0x09;
                newCommend[4] = (byte) 0x31;
                newCommend[5] = (byte) 0x00;
                newCommend[6] = (byte) page;
                for(int i=0;i<96;i++){
                    if( page*96+i < data.length) {
                        newCommend[i+7] = data[page * 96 + i];
                    }else{
                        newCommend[i+7] = (byte) 0;
                    }
                }
                //校验和写入
                for(int i=0;i<temp.length;i++){
                    temp[i] = newCommend[i];
                }
                datasum = CRC16Utils.Get_CRC16_Checksum(temp,temp.length);
                newCommend[newCommend.length-3] = datasum[0];
                newCommend[newCommend.length-2] = datasum[1];
                newCommend[newCommend.length-1] = 0x00;
                break;
            case UPDATA_AXIS_RIGHT_STICK_RX:
                newCommend = new byte[106];
                newCommend[0] = (byte) 0xF2;
                newCommend[1] = (byte) 0x0B;
                newCommend[2] = (byte) 0x05;
                newCommend[3] = (byte) 0x09;
                newCommend[4] = (byte) 0x32;
                newCommend[5] = (byte) 0x00;
                newCommend[6] = (byte) page;
                for(int i=0;i<96;i++){
                    if( page*96+i < data.length) {
                        newCommend[i+7] = data[page * 96 + i];
                    }else{
                        newCommend[i+7] = (byte) 0;
                    }
                }
                //校验和写入
                for(int i=0;i<temp.length;i++){
                    temp[i] = newCommend[i];
                }
                datasum = CRC16Utils.Get_CRC16_Checksum(temp,temp.length);
                newCommend[newCommend.length-3] = datasum[0];
                newCommend[newCommend.length-2] = datasum[1];
                newCommend[newCommend.length-1] = 0x00;
                break;
            case UPDATA_AXIS_RIGHT_STICK_RY:
                newCommend = new byte[106];
                newCommend[0] = (byte) 0xF2;
                newCommend[1] = (byte) 0x0B;
                newCommend[2] = (byte) 0x05;
                newCommend[3] = (byte) 0x09;
                newCommend[4] = (byte) 0x35;
                newCommend[5] = (byte) 0x00;
                newCommend[6] = (byte) page;
                for(int i=0;i<96;i++){
                    if( page*96+i < data.length) {
                        newCommend[i+7] = data[page * 96 + i];
                    }else{
                        newCommend[i+7] = (byte) 0;
                    }
                }
                //校验和写入
                for(int i=0;i<temp.length;i++){
                    temp[i] = newCommend[i];
                }
                datasum = CRC16Utils.Get_CRC16_Checksum(temp,temp.length);
                newCommend[newCommend.length-3] = datasum[0];
                newCommend[newCommend.length-2] = datasum[1];
                newCommend[newCommend.length-1] = 0x00;
                break;
            case UPDATA_AXIS_TRIGGERS_STICK_LT:
                newCommend = new byte[106];
                newCommend[0] = (byte) 0xF2;
                newCommend[1] = (byte) 0x0B;
                newCommend[2] = (byte) 0x05;
                newCommend[3] = (byte) 0x09;
                newCommend[4] = (byte) 0xC5;
                newCommend[5] = (byte) 0x00;
                newCommend[6] = (byte) page;
                for(int i=0;i<96;i++){
                    if( page*96+i < data.length) {
                        newCommend[i+7] = data[page * 96 + i];
                    }else{
                        newCommend[i+7] = (byte) 0;
                    }
                }
                //校验和写入
                for(int i=0;i<temp.length;i++){
                    temp[i] = newCommend[i];
                }
                datasum = CRC16Utils.Get_CRC16_Checksum(temp,temp.length);
                newCommend[newCommend.length-3] = datasum[0];
                newCommend[newCommend.length-2] = datasum[1];
                newCommend[newCommend.length-1] = 0x00;
                break;
            case UPDATA_AXIS_TRIGGERS_STICK_RT:
                newCommend = new byte[106];
                newCommend[0] = (byte) 0xF2;
                newCommend[1] = (byte) 0x0B;
                newCommend[2] = (byte) 0x05;
                newCommend[3] = (byte) 0x09;
                newCommend[4] = (byte) 0xC4;
                newCommend[5] = (byte) 0x00;
                newCommend[6] = (byte) page;
                for(int i=0;i<96;i++){
                    if( page*96+i < data.length) {
                        newCommend[i+7] = data[page * 96 + i];
                    }else{
                        newCommend[i+7] = (byte) 0;
                    }
                }
                //校验和写入
                for(int i=0;i<temp.length;i++){
                    temp[i] = newCommend[i];
                }
                datasum = CRC16Utils.Get_CRC16_Checksum(temp,temp.length);
                newCommend[newCommend.length-3] = datasum[0];
                newCommend[newCommend.length-2] = datasum[1];
                newCommend[newCommend.length-1] = 0x00;
                break;
        }

        return newCommend;
    }

    /**
     * @describe:获取向底层发送中的命令数组，通过命令类型和设置数据，获得发送给底层命令的字节数组
     * @param setType：命令类型
     * @param data：数据
     * @return byte[]：发送命令数组
     */
    public static byte[] getSetSendCommend(int setType, byte[] data) {
        byte[] newCommend;

        // Any type not listed returns null. The apply cases below ignore data entirely, so they
        // still return a frame when data is null.
        switch (setType) {
            case SET_ADJUSTABLE_SLEEP_TIMER:
                if(data == null){
                    newCommend = null;
                }else{
                    // Four-byte frame: 0xF1 0x13 followed by the first two bytes of data. data
                    // must hold at least two bytes or this throws ArrayIndexOutOfBoundsException,
                    // and any further bytes are ignored.
                    newCommend = new byte[]{
                            (byte)0xF1,// REPORT ID
                            (byte)0x13,// 0x13
                            data[0],// 第一个字节
                            data[1],// 第二个字节
                    };
                }
                break;
            case SET_AXIS_LEFT_STICK_LX:
                if(data == null)
                {
                    newCommend = null;
                }else{
                    // 64-byte frame with a 5-byte header: 0xF1, 0x0B, the operation byte 0x01,
                    // 0x09 and the axis selector. The operation byte is 0x02 in query frames, 0x04
                    // in apply frames and 0x05 in update frames.
                    newCommend = new byte[0x40];
                    newCommend[0] = (byte) 0xF1;    // REPORT ID
                    newCommend[1] = (byte) 0x0B;    // 0x0B
                    newCommend[2] = (byte) 0x01;    // 0x01
                    newCommend[3] = (byte) 0x09;    // 0x09
                    newCommend[4] = (byte) 0x30;
                    // The payload starts at index 5, so at most 59 bytes fit. Longer data is not
                    // copied at all and the frame goes out as the header followed by zeros. Empty
                    // data gives the same result.
                    if(data.length > newCommend.length-5){

                    }else{
                        for(int i=0;i<data.length;i++){
                            newCommend[i+5] = data[i];
                        }
                    }
                }
                break;

            case SET_AXIS_LEFT_STICK_LY:
                if(data == null)
                {
                    newCommend = null;
                }else{
                    newCommend = new byte[0x40];
                    newCommend[0] = (byte) 0xF1;    // REPORT ID
                    newCommend[1] = (byte) 0x0B;    // 0x0B
                    newCommend[2] = (byte) 0x01;    // 0x01
                    newCommend[3] = (byte) 0x09;    // 0x09
                    newCommend[4] = (byte) 0x31;
                    // Same layout and 59-byte payload limit as the LX case, with selector 0x31.
                    if(data.length > newCommend.length-5){

                    }else{
                        for(int i=0;i<data.length;i++){
                            newCommend[i+5] = data[i];
                        }
                    }
                }
                break;

            case SET_AXIS_RIGHT_STICK_RX:
                if(data == null)
                {
                    newCommend = null;
                }else{
                    newCommend = new byte[0x40];
                    newCommend[0] = (byte) 0xF1;    // REPORT ID
                    newCommend[1] = (byte) 0x0B;    // 0x0B
                    newCommend[2] = (byte) 0x01;    // 0x01
                    newCommend[3] = (byte) 0x09;    // 0x09
                    newCommend[4] = (byte) 0x32;
                    // Same layout and 59-byte payload limit as the LX case, with selector 0x32.
                    if(data.length > newCommend.length-5){

                    }else{
                        for(int i=0;i<data.length;i++){
                            newCommend[i+5] = data[i];
                        }
                    }
                }
                break;

            case SET_AXIS_RIGHT_STICK_RY:
                if(data == null)
                {
                    newCommend = null;
                }else{
                    newCommend = new byte[0x40];
                    newCommend[0] = (byte) 0xF1;    // REPORT ID
                    newCommend[1] = (byte) 0x0B;    // 0x0B
                    newCommend[2] = (byte) 0x01;    // 0x01
                    newCommend[3] = (byte) 0x09;    // 0x09
                    newCommend[4] = (byte) 0x35;
                    // Same layout and 59-byte payload limit as the LX case, with selector 0x35.
                    if(data.length > newCommend.length-5){

                    }else{
                        for(int i=0;i<data.length;i++){
                            newCommend[i+5] = data[i];
                        }
                    }
                }
                break;

            case SET_AXIS_TRIGGERS_STICK_LT:
                if(data == null)
                {
                    newCommend = null;
                }else{
                    newCommend = new byte[0x40];
                    newCommend[0] = (byte) 0xF1;    // REPORT ID
                    newCommend[1] = (byte) 0x0B;    // 0x0B
                    newCommend[2] = (byte) 0x01;    // 0x01
                    newCommend[3] = (byte) 0x09;    // 0x09
                    newCommend[4] = (byte) 0xC5;
                    // Same layout and 59-byte payload limit as the LX case, with selector 0xC5.
                    if(data.length > newCommend.length-5){

                    }else{
                        for(int i=0;i<data.length;i++){
                            newCommend[i+5] = data[i];
                        }
                    }
                }
                break;

            case SET_AXIS_TRIGGERS_STICK_RT:
                if(data == null)
                {
                    newCommend = null;
                }else{
                    newCommend = new byte[0x40];
                    newCommend[0] = (byte) 0xF1;    // REPORT ID
                    newCommend[1] = (byte) 0x0B;    // 0x0B
                    newCommend[2] = (byte) 0x01;    // 0x01
                    newCommend[3] = (byte) 0x09;    // 0x09
                    newCommend[4] = (byte) 0xC4;
                    // Same layout and 59-byte payload limit as the LX case, with selector 0xC4.
                    if(data.length > newCommend.length-5){

                    }else{
                        for(int i=0;i<data.length;i++){
                            newCommend[i+5] = data[i];
                        }
                    }
                }
                break;

            case SET_APPLY_AXIS_LEFT_STICK_LX:
                // Apply frames are 5-byte headers only (operation byte 0x04), with the same
                // per-axis selectors as the set and query frames.
                newCommend = new byte[]{(byte) 0xF1,(byte) 0x0B,(byte) 0x04,(byte) 0x09,(byte) 0x30};
                break;

            case SET_APPLY_AXIS_LEFT_STICK_LY:
                newCommend = new byte[]{(byte) 0xF1,(byte) 0x0B,(byte) 0x04,(byte) 0x09,(byte) 0x31};
                break;

            case SET_APPLY_AXIS_RIGHT_STICK_RX:
                newCommend = new byte[]{(byte) 0xF1,(byte) 0x0B,(byte) 0x04,(byte) 0x09,(byte) 0x32};
                break;

            case SET_APPLY_AXIS_RIGHT_STICK_RY:
                newCommend = new byte[]{(byte) 0xF1,(byte) 0x0B,(byte) 0x04,(byte) 0x09,(byte) 0x35};
                break;

            case SET_APPLY_AXIS_TRIGGERS_STICK_LT:
                newCommend = new byte[]{(byte) 0xF1,(byte) 0x0B,(byte) 0x04,(byte) 0x09,(byte) 0xC5};
                break;

            case SET_APPLY_AXIS_TRIGGERS_STICK_RT:
                newCommend = new byte[]{(byte) 0xF1,(byte) 0x0B,(byte) 0x04,(byte) 0x09,(byte) 0xC4};
                break;
            default:newCommend = null;
        }
        return newCommend;
    }

    /**
     * @describe:获取向底层发送中的命令数组，通过命令类型，获得发送给底层命令的字节数组
     * @param queryType：命令类型
     * @return byte[]：发送命令数组
     */
    public static byte[] getSendCommend(int queryType) {
        byte[] newCommend;

        // Query frames never carry data. Battery, firmware and sleep-timer queries are two bytes,
        // and axis queries use the 5-byte header with operation byte 0x02. Any other type returns
        // null.
        switch (queryType) {
            case QUERY_BATTERY_LEVEL:
                // The second byte here, 0x02, is the value parseCommend expects in command[0] of
                // the battery reply. The same pairing holds for 0x15 (firmware) and 0x13 (sleep
                // timer).
                newCommend = new byte[] { (byte)0xF2, (byte)0x02 };
                break;
            case QUERY_FIRMWARE_REVISION:
                newCommend = new byte[] { (byte)0xF2, (byte)0x15 };
                break;
            case QUERY_ADJUSTABLE_SLEEP_TIMER:
                newCommend = new byte[] {
                        (byte)0xF2, // REPORT ID
                        (byte)0x13, // 0x13
                };
                break;


            case QUERY_AXIS_LEFT_STICK_LX:
                newCommend = new byte[] {
                        (byte)0xF2, // REPORT ID
                        (byte)0x0B, // 0x0B
                        (byte)0x02, // 0x02
                        (byte)0x09, // 0x09
                        (byte)0x30
                };
                break;

            case QUERY_AXIS_LEFT_STICK_LY:
                newCommend = new byte[] {
                        (byte)0xF2, // REPORT ID
                        (byte)0x0B, // 0x0B
                        (byte)0x02, // 0x02
                        (byte)0x09, // 0x09
                        (byte)0x31
                };
                break;

            case QUERY_AXIS_RIGHT_STICK_RX:
                newCommend = new byte[] {
                        (byte)0xF2, // REPORT ID
                        (byte)0x0B, // 0x0B
                        (byte)0x02, // 0x02
                        (byte)0x09, // 0x09
                        (byte)0x32
                };
                break;

            case QUERY_AXIS_RIGHT_STICK_RY:
                newCommend = new byte[] {
                        (byte)0xF2, // REPORT ID
                        (byte)0x0B, // 0x0B
                        (byte)0x02, // 0x02
                        (byte)0x09, // 0x09
                        (byte)0x35
                };
                break;

            case QUERY_AXIS_TRIGGERS_STICK_LT:
                newCommend = new byte[] {
                        (byte)0xF2, // REPORT ID
                        (byte)0x0B, // 0x0B
                        (byte)0x02, // 0x02
                        (byte)0x09, // 0x09
                        (byte)0xC5
                };
                break;

            case QUERY_AXIS_TRIGGERS_STICK_RT:
                newCommend = new byte[] {
                        (byte)0xF2, // REPORT ID
                        (byte)0x0B, // 0x0B
                        (byte)0x02, // 0x02
                        (byte)0x09, // 0x09
                        (byte)0xC4
                };
                break;

            default:newCommend = null;
        }
        return newCommend;
    }

    /**
     * @describe:对底层返回的命令进行解析，获取底层具体返回的命令类型
     * @param command：底层返回的命令字节数组
     */
    public static void parseCommend(byte[] command) {

        // A null array is ignored. Every block below is a separate if, not an else-if, so one
        // array can reach several listeners. For example, a 63-byte array starting 0x0B 0x02 0x09
        // 0x30 triggers both the axis and the init listener for LX.
        if(command != null)
        {
            // 查询电池电量
            if( command.length >= 3  // 长度
                    && command[0] == (byte)0x02 // REPORT ID
                    && command[2] == (byte)0x0A // 命令类型
                    && mDao != null)
            {
                // The level is passed on as the raw signed byte command[1], so a raw value above
                // 127 arrives as a negative number.
                mDao.batteryLevelListenning(command[1]);	// 电池电量
            }


            // 查询固件版本
            if( command.length >= 4  // 长度
                    && command[0] == (byte)0x15 // REPORT ID
                    && command[3] == (byte)0x0A // 命令类型
                    && mDao != null)
            {
                String firmwareRevision="";
                // middle and lower are the high and low four bits of command[2]. The four
                // branches then give: 0x00 becomes "V1.0", 0x03 becomes "V1.03", 0x20 becomes
                // "V1.20" and 0x23 becomes "V1.2.3", taking command[1] as 1. command[1] is
                // concatenated as a signed byte.
                int middle = (command[2] & 0xFF) >>> 4;
                int lower = command[2]&0xF;
                //固件版本逻辑
                if( middle==0 && lower==0)
                {
                    firmwareRevision = "V"+command[1] +".0";
                }
                if( middle==0 && lower!=0)
                {
                    firmwareRevision = "V"+command[1] + ".0" +lower;
                }
                if(middle!=0 && lower==0)
                {
                    firmwareRevision = "V"+command[1] + "." +middle +"0";
                }
                if(middle!=0 && lower!=0)
                {
                    firmwareRevision = "V"+command[1] + "." +middle+"."+lower;
                }
                mDao.firmwareRevisionListenning(firmwareRevision);	// 固件版本
            }

            // 查询自定义休眠时间
            if( command.length >= 4  // 长度
                    && command[0] == (byte)0x13 // REPORT ID
                    && command[3] == (byte)0x0A // 命令类型
                    && mDao != null)
            {
                // Reads the two bytes at indices 1 and 2, combined into an int by DataUtil, and
                // passes that int to the listener. command[3] must equal 0x0A for this block to
                // run.
                int sleepTime = DataUtil.getIntBy2Bytes(command, 1);
                mDao.adjustableSleepTimerListenning(sleepTime);								// 休眠时间
            }

            // 摇杆初始化
            if( command.length >= 63 // 长度
                    && command[0] == (byte)0x0B // 命令类型
                    && command[1] == (byte)0x02 // 命令类型
                    ){
                // Only command[2] == 0x00 is handled here, and the init listener receives the
                // whole array. Any other value in command[2] falls through to the next block,
                // which tests the same first two bytes.
                switch (command[2]){
                    // 摇杆左0x30横坐标
                    case (byte)0x00:
                        if(initDao!=null) {
                            initDao.AxisLeftLXInitListinning(command);
                        }
                        break;
                }
            }

            // 命令类型：0x0B, 0x02
            if( command.length >= 63 // 长度
                    && command[0] == (byte)0x0B // 命令类型
                    && command[1] == (byte)0x02 // 命令类型
                    ){

                // Only sub-command 0x09 is handled. command[3] holds the axis selector that the
                // sending frames use, and an unknown selector is ignored.
                switch (command[2]){

                    // 摇杆参数
                    case (byte)0x09:

                        switch(command[3]){
                            case (byte)0x30:
                                if(axisDao != null) {
                                    axisDao.AxisLeftLXListinning(command);
                                }
                                // 0x30 is the only selector that also notifies the init listener,
                                // in addition to the 0x0B 0x02 0x00 path above.
                                if(initDao!=null) {
                                    initDao.AxisLeftLXInitListinning(command);
                                }
                                break;
                            case (byte)0x31:
                                if(axisDao != null) {
                                    axisDao.AxisLeftLYListinning(command);
                                }
                                break;
                            case (byte)0x32:
                                if(axisDao != null) {
                                    axisDao.AxisRightRXListinning(command);
                                }
                                break;
                            case (byte)0x35:
                                if(axisDao != null) {
                                    axisDao.AxisRightRYListinning(command);
                                }
                                break;
                            case (byte)0xC5:
                                if(axisDao != null) {
                                    axisDao.AxisTriggersLTListinning(command);
                                }
                                break;
                            case (byte)0xC4:
                                if(axisDao != null) {
                                    axisDao.AxisTriggersRTListinning(command);
                                }
                                break;
                            default:break;
                        }
                        break;
                }
            }

            // 摇杆Apply参数
            if( command.length >= 11 // 长度
                    && command[0] == (byte)0x0B // 命令类型
                    && command[1] == (byte)0x05 // 命令类型
                    && command[2] == (byte)0x09 // 命令类型
                    ){
                switch(command[3]){
                    case (byte)0x30:
                        if(axisDao != null) {
                            axisDao.ApplyLeftLXListinning(command);
                        }
                        break;
                    case (byte)0x31:
                        if(axisDao != null) {
                            axisDao.ApplyLeftLYListinning(command);
                        }
                        break;
                    case (byte)0x32:
                        if(axisDao != null) {
                            axisDao.ApplyRightRXListinning(command);
                        }
                        break;
                    case (byte)0x35:
                        if(axisDao != null) {
                            axisDao.ApplyRightRYListinning(command);
                        }
                        break;
                    case (byte)0xC5:
                        if(axisDao != null) {
                            axisDao.ApplyTriggersLTListinning(command);
                        }
                        break;
                    case (byte)0xC4:
                        if(axisDao != null) {
                            axisDao.ApplyTriggersRTListinning(command);
                        }
                        break;
                    default:break;
                }
            }

            // 重启手柄
            if( command.length >= 2 // 长度
                    && command[0] == (byte)0x14 // 命令类型
                    && command[1] == (byte)0x01 // 命令类型
                    ){
                if(rebootDao!=null){
                    rebootDao.rebootGamePad();
                }
            }

            // 休眠时间反馈
            if( command.length >= 3 // 长度
                    && (command[0] & 0xFF )== 0xF1   // 命令类型
                    && command[1] == (byte)0x13 // 命令类型
                    ){
                // Only 0x01 counts as success. Any other value in command[2] reports false to the
                // listener.
                if(command[2] == (byte)0x01) {
                    if(mDao!=null){
                        mDao.saveSleepTimerListenning(true);
                    }
                }else {
                    if(mDao!=null){
                        mDao.saveSleepTimerListenning(false);
                    }
                }
            }


        }
    }
}
