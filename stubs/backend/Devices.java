package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the back-end stand-in (see Backend): the measuring devices of the health monitoring module
 * (com.selverio.bluetoothpic.http.HttpApi posts its form to "ecard.sem.device.*"): the device models that can
 * be bound (fields of BindModel), and the devices bound to each phone (devicesn), in the fields of
 * BluetoothInformationHttp. A device whose name is no known model is refused with 403 (not registered).
 */
final class Devices {

    private Devices() {
    }

    /** The models: name (btcode), measuring type (dvtype). */
    private static final Object[][] MODELS = {
            {"BP:HC-503B", 1}, {"RBP1702010169", 1}, {"BG:HC-601B", 2}, {"SPO2:HC-801B", 3},
            {"VScale", 4}, {"FAT:HC-301B", 5}, {"MEDXING-IRT", 10},
    };

    static void register(final Backend b) {
        final Map<String, List<JSONObject>> bound = new HashMap<>();

        b.on("ecard.sem.device.model.list", c -> {
            JSONArray out = new JSONArray();
            for (Object[] m : MODELS) {
                JSONObject model = new JSONObject();
                model.put("btcode", m[0]);
                model.put("dvtype", m[1]);
                model.put("bind", "1");
                model.put("status", "1");
                out.add(model);
            }
            return out;
        });
        b.on("ecard.sem.device.register", c -> {
            String phone = field(c, "devicesn");
            String name = field(c, "btname");
            String address = field(c, "btaddr");
            Integer type = null;
            for (Object[] m : MODELS) {
                if (m[0].equals(name)) {
                    type = (Integer) m[1];
                }
            }
            if (type == null || address.isEmpty()) {
                throw new Fail(403, "该设备未在平台注册");
            }
            synchronized (bound) {
                List<JSONObject> list = bound.computeIfAbsent(phone, k -> new ArrayList<>());
                for (JSONObject d : list) {
                    if (address.equals(d.getString("deviceaddress"))) {
                        return null;
                    }
                }
                JSONObject device = new JSONObject();
                device.put("btcode", name);
                device.put("deviceaddress", address);
                device.put("dvtype", String.valueOf(type));
                device.put("bind", "1");
                device.put("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                list.add(device);
            }
            return null;
        });
        b.on("ecard.sem.device.unregister", c -> {
            String address = field(c, "btaddr");
            synchronized (bound) {
                List<JSONObject> list = bound.get(field(c, "devicesn"));
                if (list != null) {
                    for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
                        if (address.equals(it.next().getString("deviceaddress"))) {
                            it.remove();
                        }
                    }
                }
            }
            return null;
        });
        b.on("ecard.sem.device.bind.list", c -> {
            synchronized (bound) {
                List<JSONObject> list = bound.get(field(c, "devicesn"));
                return list == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(list));
            }
        });
    }

    private static String field(Call c, String name) {
        String v = c.form == null ? null : c.form.get(name);
        return v == null ? "" : v.trim();
    }
}
