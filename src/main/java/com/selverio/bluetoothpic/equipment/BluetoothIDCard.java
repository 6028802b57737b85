/*
 * Turns the messages of the serial link into JSON results for the ID card callback. onMessage()
 * reacts to a state change to connected (arg1 2) by reporting code -1 and asking for the card at
 * once. It splits read text into six '|' fields for a PersonalInformation with code 0, and reports
 * failures to connect (5) and losses (6) as -5 and -6. Every result goes through back(), which
 * builds the JSON with BluetoothData.toJson().
 */
package com.selverio.bluetoothpic.equipment;

import android.content.Context;
import android.os.Message;

import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.PersonalInformation;
import com.selverio.bluetoothpic.utils.DataUtil;

/**
 * Reads an ID card through a serial card reader: each {@link #bluetoothCard()} asks the reader
 * for the card on the reader; the holder's details come back as BluetoothData of
 * PersonalInformation (code 0), connection states as negative codes.
 */
public class BluetoothIDCard extends SppMeasurer {

    public interface OnIDCardBack {
        void onBlueToothIDCardSet(String result);
    }

    private final OnIDCardBack callback;

    public BluetoothIDCard(Context context, OnIDCardBack callback, String deviceName, String deviceAddress) {
        super(context, deviceName, deviceAddress);
        this.callback = callback;
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Only arg1 2 reacts; other state changes are ignored.
                if (msg.arg1 == 2) {
                    back(-1, "\u6210\u529f\u8fde\u63a5\u5230" + deviceName, null);
                    bluetoothCard();
                }
                break;
            case 2:
                String text = DataUtil.getResults("IDCARD", (byte[]) msg.obj, msg.arg1);
                // The limit of -1 keeps trailing empty fields, so "a|b|c|d|e|" still gives six
                // parts, the last one empty.
                String[] parts = text.split("\\|", -1);
                // Fewer than six fields gives code -8 and no info. Extra fields past the sixth are
                // ignored.
                if (parts.length < 6) {
                    back(-8, "\u6570\u636e\u9519\u8bef~", null);
                    return;
                }
                PersonalInformation info = new PersonalInformation();
                // The field order is name, sex, nation, birthday, address, ID number.
                info.setName(parts[0]);
                info.setSex(parts[1]);
                info.setNation(parts[2]);
                info.setBirthday(parts[3]);
                info.setAddress(parts[4]);
                info.setIdNumber(parts[5]);
                back(0, "success", info);
                break;
            case 5:
                back(-5, "\u65e0\u6cd5\u8fde\u63a5\u5230" + deviceName, null);
                break;
            case 6:
                back(-6, "\u8fde\u63a5\u5230" + deviceName + "\u5931\u8d25", null);
                break;
            default:
                break;
        }
    }

    /** Connects to the reader, or when connected asks it for the card. */
    public void bluetoothCard() {
        request();
    }

    public void onIDCardDestroy() {
        destroy();
    }

    private void back(int code, String message, PersonalInformation info) {
        // Without a callback, results are dropped.
        if (callback != null) {
            callback.onBlueToothIDCardSet(BluetoothData.toJson(code, message, info));
        }
    }
}
