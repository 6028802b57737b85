// Stand-in for the Lollypop thermometer SDK's reading: the temperature in hundredths of a degree.
package cn.lollypop.android.thermometer.ble.model;

public class Temperature {
    private final int temperatureInt;
    private final long timestamp;

    public Temperature(int temperatureInt, long timestamp) {
        this.temperatureInt = temperatureInt;
        this.timestamp = timestamp;
    }

    public int getTemperatureInt() {
        return temperatureInt;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "Temperature{" + temperatureInt + ", " + timestamp + "}";
    }
}
