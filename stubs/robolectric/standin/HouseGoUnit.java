// Stand-in for the HouseGo home unit, a Bluetooth LE device: it advertises under its device id
// through Robolectric's Bluetooth shadows, accepts the app's GATT connection, offers the command
// characteristic, answers the text commands the app writes (keeping the settings it is sent, its
// readings from Readings) and takes a firmware image over the XMODEM-style update protocol.
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One unit, placed near the phone with {@link #place(String)}. Everything it sends reaches the
 * app through the main looper (posted, as a radio would deliver it), so a test idles the main
 * looper after each step.
 */
public final class HouseGoUnit {

    // The app looks for the characteristic in every service; the service id is the unit's own.
    static final UUID SERVICE = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910");
    static final UUID CHARACTERISTIC = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final int PACKET = 20;
    private static final byte SOH = 0x01, EOT = 0x04, ACK = 0x06, NAK = 0x15, CAN = 0x18, SUB = 0x1A;
    /** Link lost because the unit went silent (supervision timeout). */
    private static final int GATT_CONN_TIMEOUT = 8;

    /** Units in range, by Bluetooth address. */
    private static final Map<String, HouseGoUnit> UNITS = new LinkedHashMap<>();

    private final String deviceId;
    private final String address;
    private final BluetoothDevice device;
    private final ScanResult advertisement;
    private final List<Link> links = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    /** Settings by command group (cmd % 100: 1 Wi-Fi, 3 light, 4 night, 5 mode, 6 indicator, 7 battery, 8 thresholds, 20 url). */
    private final Map<Integer, Map<String, String>> settings = new HashMap<>();
    private boolean on = true;
    private String firmwareVersion = "1.0.0";
    private byte[] firmwareImage;

    // firmware update (byte mode)
    private boolean updating;
    private int expectedBlock;
    private ByteArrayOutputStream image;
    /** Packets the next update may bring before the unit cancels it; negative: it takes them all. */
    private int packetsBeforeCancel = -1;

    private HouseGoUnit(String deviceId, String address) {
        this.deviceId = deviceId;
        this.address = address;
        factorySettings();
        device = ShadowBluetoothDevice.newInstance(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(deviceId);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setGattConnectionInterceptor(HouseGoUnit::onNewGattConnection);
        advertisement = new ScanResult(device, ScanRecord.parseFromBytes(advertisingData(deviceId)), -58,
                System.nanoTime());
    }

    /**
     * Puts a switched-on unit with this device id in range: Bluetooth on the phone is switched on,
     * and the unit advertises its id as its name, so the app's scans find it (a scan already
     * running sees it too). A unit already placed under the id is switched off and replaced.
     */
    public static HouseGoUnit place(String deviceId) {
        for (HouseGoUnit old : new ArrayList<>(UNITS.values())) {
            if (old.deviceId.equals(deviceId)) {
                old.remove();
            }
        }
        HouseGoUnit unit = new HouseGoUnit(deviceId, addressFor(deviceId));
        UNITS.put(unit.address, unit);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(unit.advertisement);
        for (final ScanCallback callback : scanner.getScanCallbacks()) {
            post(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, unit.advertisement));
        }
        return unit;
    }

    /** Switches every unit off at once (links dropped, advertising stopped) and forgets them. */
    public static void reset() {
        for (HouseGoUnit unit : new ArrayList<>(UNITS.values())) {
            unit.remove();
        }
        UNITS.clear();
    }

    /** Whether the app holds an open GATT link to the unit. */
    public boolean isConnected() {
        for (Link link : links) {
            if (link.open) {
                return true;
            }
        }
        return false;
    }

    /**
     * A kept setting, by the command that writes or queries it and its protocol key, e.g.
     * (203, "timeSpan") light duration, (204, "timeSpan") night span, (205, "opeMode"),
     * (208, "data4"). Null for a key never set.
     */
    public String getSetting(int cmd, String key) {
        return group(cmd).get(key);
    }

    /** Sets a kept setting as if the unit had been sent it (see getSetting). */
    public void setSetting(int cmd, String key, String value) {
        group(cmd).put(key, value);
    }

    public String getSsid() {
        return group(201).get("ssid");
    }

    public String getPassword() {
        return group(201).get("pw");
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /** The last firmware image taken over a completed update (trailing SUB padding removed), or null. */
    public byte[] getFirmwareImage() {
        return firmwareImage == null ? null : firmwareImage.clone();
    }

    /**
     * Has the unit give up the next firmware update once it has taken this many packets: it
     * answers the next one with CAN CAN, as an XMODEM receiver cancels, and keeps its firmware.
     */
    public void cancelNextUpdateAfter(int packets) {
        packetsBeforeCancel = packets;
    }

    /** The text commands received, in order, as written (without the closing '#'). */
    public List<String> received() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }

    // ---- radio -----------------------------------------------------------------------------

    /** Hands something to the app on the main looper, after what is already queued there. */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String addressFor(String deviceId) {
        int h = deviceId.hashCode();
        while (true) {
            String address = String.format("C4:7F:51:%02X:%02X:%02X", (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF);
            HouseGoUnit there = UNITS.get(address);
            if (there == null || there.deviceId.equals(deviceId)) {
                return address;
            }
            h++;
        }
    }

    /** Flags (LE general discoverable, no BR/EDR) and the complete local name. */
    private static byte[] advertisingData(String name) {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[3 + 2 + nameBytes.length];
        data[0] = 2;
        data[1] = 0x01;
        data[2] = 0x06;
        data[3] = (byte) (nameBytes.length + 1);
        data[4] = 0x09;
        System.arraycopy(nameBytes, 0, data, 5, nameBytes.length);
        return data;
    }

    /** Called by the shadow of any BluetoothDevice with a unit's address when the app connects. */
    private static void onNewGattConnection(BluetoothGatt gatt) {
        HouseGoUnit unit = UNITS.get(gatt.getDevice().getAddress());
        if (unit != null && unit.on) {
            unit.accept(gatt);
        }
        // no unit there: nothing answers, and the app's own connect timeout runs out
    }

    private void accept(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);

        final Link link = new Link(gatt, shadowGatt.getGattCallback(), characteristic);
        links.add(link);
        shadowGatt.setGattCallback(link.relay);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(characteristic);
        post(() -> {
            if (on && !link.closed()) {
                link.open = true;
                shadowGatt.notifyConnection(address);
            }
        });
    }

    private void remove() {
        on = false;
        UNITS.remove(address);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
            Set<ScanResult> results = ReflectionHelpers.getField(scanner, "scanResults");
            results.remove(advertisement);
        }
        for (Link link : links) {
            if (link.open) {
                link.drop();
            }
        }
        links.clear();
    }

    /** Sends bytes to the app as notifications of at most 20 bytes, each posted on the main looper. */
    private void notifyApp(final Link link, byte[] bytes) {
        for (int i = 0; i < bytes.length; i += PACKET) {
            final byte[] chunk = Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + PACKET));
            post(() -> {
                if (link.open && link.subscribed && !link.closed()) {
                    link.characteristic.setValue(chunk);
                    link.app.onCharacteristicChanged(link.gatt, link.characteristic, chunk);
                }
            });
        }
    }

    /** One GATT link with the app: the app's callback, and the relay the shadow calls instead. */
    private final class Link {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic characteristic;
        final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
        final Relay relay = new Relay(this);
        boolean open;
        boolean subscribed;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic characteristic) {
            this.gatt = gatt;
            this.app = app;
            this.characteristic = characteristic;
        }

        boolean closed() {
            return ((ShadowBluetoothGatt) Shadow.extract(gatt)).isClosed();
        }

        /** The unit goes silent: the shadow forgets the connection and the app hears of it. */
        void drop() {
            open = false;
            ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
            shadowGatt.setGattCallback(null);
            shadowGatt.notifyDisconnection(address);
            shadowGatt.setGattCallback(relay);
            app.onConnectionStateChange(gatt, GATT_CONN_TIMEOUT, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /**
     * Takes what the shadow reports of the app's GATT calls: the unit reads each write as it
     * lands, and the app gets its callbacks later on the main looper, as from a radio.
     */
    private final class Relay extends BluetoothGattCallback {
        private final Link link;

        Relay(Link link) {
            this.link = link;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                link.open = false;
            }
            post(() -> link.app.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            post(() -> link.app.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            byte[] value = descriptor.getValue();
            if (CCCD.equals(descriptor.getUuid()) && descriptor.getCharacteristic() == link.characteristic) {
                link.subscribed = value != null && value.length > 0 && (value[0] & 0x03) != 0;
            }
            post(() -> link.app.onDescriptorWrite(gatt, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            byte[] value = characteristic.getValue();
            // the write confirmation goes first, the answer it may complete after it
            post(() -> link.app.onCharacteristicWrite(gatt, characteristic, status));
            if (link.open && characteristic == link.characteristic && value != null) {
                receive(link, value);
            }
        }
    }

    // ---- protocol ----------------------------------------------------------------------------

    private void receive(Link link, byte[] packet) {
        link.incoming.write(packet, 0, packet.length);
        if (updating) {
            takeUpdateBytes(link);
            return;
        }
        byte[] bytes = link.incoming.toByteArray();
        int end = indexOf(bytes, (byte) '#');
        if (end < 0) {
            return;
        }
        link.incoming.reset();
        link.incoming.write(bytes, end + 1, bytes.length - end - 1);
        String command = new String(bytes, 0, end, StandardCharsets.UTF_8);
        int start = command.indexOf("devType=");
        if (start > 0) {
            command = command.substring(start); // bytes left over from before the command
        }
        received.add(command);
        notifyApp(link, (answer(command) + "#").getBytes(StandardCharsets.UTF_8));
    }

    /** The reply: the request's pairs after devType and devId, in order, with the unit's values. */
    private String answer(String command) {
        List<String[]> pairs = new ArrayList<>();
        for (String item : command.split("&")) {
            int eq = item.indexOf('=');
            pairs.add(eq < 0 ? new String[]{item, ""} : new String[]{item.substring(0, eq), item.substring(eq + 1)});
        }
        String devType = null;
        int cmd = -1;
        for (String[] pair : pairs) {
            if (pair[0].equals("devType")) {
                devType = pair[1];
            } else if (pair[0].equals("cmd")) {
                try {
                    cmd = Integer.parseInt(pair[1]);
                } catch (NumberFormatException e) {
                    cmd = -1;
                }
            }
        }
        if (!"HG01".equals(devType) || !known(cmd)) {
            return "error";
        }
        StringBuilder reply = new StringBuilder();
        for (String[] pair : pairs) {
            String key = pair[0];
            if (key.equals("devType") || key.equals("devId")) {
                continue;
            }
            String value = key.equals("cmd") || cmd == 210 ? pair[1] : (cmd < 400 ? write(cmd, key, pair[1]) : read(cmd, key));
            if (reply.length() > 0) {
                reply.append('&');
            }
            reply.append(key).append('=').append(value);
        }
        if (cmd == 210 && hasPair(pairs, "hardware", "10")) {
            updating = true;
            expectedBlock = 0;
            image = new ByteArrayOutputStream();
        }
        return reply.toString();
    }

    private static boolean hasPair(List<String[]> pairs, String key, String value) {
        for (String[] pair : pairs) {
            if (pair[0].equals(key) && pair[1].equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean known(int cmd) {
        int g = cmd % 100;
        if (cmd / 100 == 2) {
            return g == 1 || (g >= 3 && g <= 8) || g == 10 || g == 20;
        }
        return cmd / 100 == 4 && (g == 1 || (g >= 3 && g <= 10) || g == 20);
    }

    private String write(int cmd, String key, String value) {
        group(cmd).put(key, value);
        return value;
    }

    private String read(int cmd, String key) {
        if (cmd == 409) {
            Readings r = Readings.of(deviceId, System.currentTimeMillis());
            switch (key) {
                case "T": return String.valueOf(r.temperature);
                case "H": return String.valueOf(r.humidity);
                case "CO2": return String.valueOf(r.co2);
                case "HCHO": return String.valueOf(r.hcho);
                case "TVOC": return String.valueOf(r.volatility);
                case "PM25": return String.valueOf(r.pm25);
                case "PM10": return String.valueOf(r.pm10);
                default: return "NULL";
            }
        }
        if (cmd == 410 && key.equals("hardware")) {
            return firmwareVersion;
        }
        if (cmd == 401 && key.equals("status")) {
            return getSsid() != null ? "1" : "0";
        }
        String value = group(cmd).get(key);
        return value == null ? "NULL" : value;
    }

    private Map<String, String> group(int cmd) {
        Map<String, String> group = settings.get(cmd % 100);
        if (group == null) {
            group = new LinkedHashMap<>();
            settings.put(cmd % 100, group);
        }
        return group;
    }

    /** As it leaves the factory: white light, night mode off, day mode with its thresholds. */
    private void factorySettings() {
        setSetting(203, "R", "255");
        setSetting(203, "G", "255");
        setSetting(203, "B", "255");
        setSetting(203, "LI", "1");
        setSetting(203, "timeSpan", "120");
        setSetting(204, "nightMode", "0");
        setSetting(204, "timeSpan", "22:30-06:00");
        setSetting(205, "opeMode", "0");
        setSetting(206, "indicLightMode", "0");
        setSetting(206, "paraID", "PM25");
        setSetting(207, "batSaveMode", "0");
        setSetting(208, "data1", "1300");
        setSetting(208, "data2", "120");
        setSetting(208, "data3", "80");
        setSetting(208, "data4", "35");
        setSetting(208, "data5", "50");
    }

    // ---- firmware update: "$" -> 'C', then SOH blk ~blk data[128] crc_hi crc_lo -> ACK/NAK, EOT -> ACK

    private void takeUpdateBytes(Link link) {
        byte[] bytes = link.incoming.toByteArray();
        int at = 0;
        while (at < bytes.length) {
            byte b = bytes[at];
            if (b == SOH) {
                if (bytes.length - at < 133) {
                    break; // the rest of the packet is still on its way
                }
                if (image.size() / 128 == packetsBeforeCancel) {
                    packetsBeforeCancel = -1;
                    updating = false;
                    image = null;
                    notifyApp(link, new byte[]{CAN, CAN});
                    link.incoming.reset();
                    return;
                }
                notifyApp(link, new byte[]{takePacket(Arrays.copyOfRange(bytes, at, at + 133))});
                at += 133;
            } else if (b == '$') {
                notifyApp(link, new byte[]{'C'});
                at++;
            } else if (b == EOT) {
                finishUpdate();
                notifyApp(link, new byte[]{ACK});
                at++;
                link.incoming.reset();
                link.incoming.write(bytes, at, bytes.length - at);
                return;
            } else if (b == CAN) {
                updating = false;
                image = null;
                at++;
                link.incoming.reset();
                link.incoming.write(bytes, at, bytes.length - at);
                return;
            } else {
                at++; // not part of the update protocol: dropped
            }
        }
        link.incoming.reset();
        link.incoming.write(bytes, at, bytes.length - at);
    }

    private byte takePacket(byte[] packet) {
        int block = packet[1] & 0xFF;
        if (((block + (packet[2] & 0xFF)) & 0xFF) != 0xFF) {
            return NAK;
        }
        int crc = ((packet[131] & 0xFF) << 8) | (packet[132] & 0xFF);
        if (crc != crc16(packet, 3, 128)) {
            return NAK;
        }
        if (block == ((expectedBlock - 1) & 0xFF) && image.size() > 0) {
            return ACK; // sent again because our ACK went missing: already kept
        }
        if (block != expectedBlock) {
            return NAK;
        }
        image.write(packet, 3, 128);
        expectedBlock = (expectedBlock + 1) & 0xFF;
        return ACK;
    }

    private void finishUpdate() {
        updating = false;
        byte[] bytes = image.toByteArray();
        int length = bytes.length;
        while (length > 0 && bytes[length - 1] == SUB) {
            length--;
        }
        firmwareImage = Arrays.copyOf(bytes, length);
        image = null;
        int newline = indexOf(firmwareImage, (byte) '\n');
        String head = new String(firmwareImage, 0, newline < 0 ? 0 : newline, StandardCharsets.US_ASCII);
        if (head.startsWith("HG01-FW ")) {
            firmwareVersion = head.substring("HG01-FW ".length()).trim();
        }
    }

    /** CRC-16, polynomial 0x1021, initial value 0 (XMODEM). */
    static int crc16(byte[] bytes, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (bytes[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    private static int indexOf(byte[] bytes, byte b) {
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == b) {
                return i;
            }
        }
        return -1;
    }
}
