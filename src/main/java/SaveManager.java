/*
 * Keeps one game save in the record store named "FS-MJ-SMS": stage, player points and computer
 * points written as three ints. saveRecord overwrites record 1, or falls back to addRecord when
 * the store is empty. loadRecord creates the store if needed, and on an empty store it writes and
 * returns the defaults 0, 50 and 150. Most failures are caught and ignored, so a failed save
 * leaves the store as it was.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

// 游戏进度读档、即时档管理器
public class SaveManager {
    // 第一次存进度，正真只是在第一次如此
    public static final void addRecord(int stage, int playerPoints, int computerPoints) {
        RecordStore rs = null;
        // 开启纪录模式为可缺席
        try {
            // The store is created if it is missing. Each save is one record of three ints (12
            // bytes): stage, player's points and computer's points.
            rs = RecordStore.openRecordStore("FS-MJ-SMS", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 记录用的ByteArrayOutputStream，DataOutputStream
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // 记录存档：关卡；我方积分；对方积分
            dos.writeInt(stage);
            dos.writeInt(playerPoints);
            dos.writeInt(computerPoints);
            dos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 写入记录
        byte[] data = baos.toByteArray();
        try {
            // In a new store the first added record gets ID 1, which is the ID saveRecord and
            // loadRecord address.
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    // 插入进度
    public static final void saveRecord(int stage, int playerPoints, int computerPoints) {
        RecordStore rs = null;
        // 开启纪录模式为不可缺席
        try {
            rs = RecordStore.openRecordStore("FS-MJ-SMS", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 记录数为0，所以要插入。 插入一次就行。
        try {
            // An empty store has no record 1 for setRecord, so the handle is closed and addRecord
            // opens its own handle to create the record.
            if (rs.getNumRecords() == 0) {
                rs.closeRecordStore(); //释放资源
                addRecord(stage, playerPoints, computerPoints);
                return;
            }
        } catch (Exception e) {
        }

        // 记录用的ByteArrayOutputStream，DataOutputStream
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // 记录存档：关卡；我方积分；对方积分
            dos.writeInt(stage);
            dos.writeInt(playerPoints);
            dos.writeInt(computerPoints);
            dos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 写入记录
        byte[] data = baos.toByteArray();

        try {
            // Record 1 is replaced in place, so repeated saves keep a single record.
            rs.setRecord(1, data, 0, data.length); // 写入ID为1的纪录
            rs.closeRecordStore(); //释放资源
        } catch (Exception e) {
        }
    }

    // 读取进度
    public static final int[] loadRecord() {
        RecordStore rs = null;
        int[] iData = new int[3];

        // 开启纪录模式为可缺席
        try {
            rs = RecordStore.openRecordStore("FS-MJ-SMS", true);
        } catch (Exception e) {
        }

        // 读取存档记录
        try {
            // The three ints are read back in the order they were written.
            if (rs.getNumRecords() > 0) {
                byte[] data = rs.getRecord(1); // 读取ID为1的纪录
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                // 读入关卡，我方积分，对方积分
                iData[0] = dis.readInt();
                iData[1] = dis.readInt();
                iData[2] = dis.readInt();
                dis.close();
                bais.close();

            } else {
                // 记录数为0，自动插入一条初始记录
                rs.closeRecordStore(); //释放资源
                // The defaults are written first and then copied into the result, so later loads
                // read them from the store.
                addRecord(0, 50, 150);
                iData[0] = 0;
                iData[1] = 50;
                iData[2] = 150;
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }

        // If an exception occurs, the slots not yet filled stay at their Java default of 0.
        return iData;
    }
}
