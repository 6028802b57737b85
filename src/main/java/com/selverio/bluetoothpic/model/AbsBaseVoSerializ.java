package com.selverio.bluetoothpic.model;

import java.io.Serializable;

/**
 * The base of the measurement values a device hands on (blood pressure, sugar, ...).
 */
public abstract class AbsBaseVoSerializ implements Serializable {
}
