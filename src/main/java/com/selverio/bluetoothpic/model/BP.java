/*
 * Mutable holder for three reading values, each kept as an unparsed string; as an
 * AbsBaseVoSerializ subclass it can fill a BluetoothDataList.
 */
package com.selverio.bluetoothpic.model;

/**
 * 血压计
 */
public class BP extends AbsBaseVoSerializ {
	private String dbp;
	private String pulse;
	private String sbp;
	
	public String getDbp() {
		return dbp;

	}
	public String getPulse() {
		return pulse;
	}
	public String getSbp() {
		return sbp;
	}
	public void setDbp(String dbp) {
		this.dbp = dbp;
	}
	public void setPulse(String pulse) {
		this.pulse = pulse;
	}
	public void setSbp(String sbp) {
		this.sbp = sbp;
	}
	
	
	
}
