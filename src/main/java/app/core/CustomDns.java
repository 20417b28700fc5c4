package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lookups through the DNS servers the user picked (VPN option): the shared lookup cache of
 * EmojiInitializer.lookup and a plain A-record query over UDP port 53.
 */
public final class CustomDns {
    /** Lower-cased host name to its CachedLookup. */
    public static final ConcurrentHashMap<String, CachedLookup> cache = new ConcurrentHashMap<>();

    private CustomDns() {
    }

    /**
     * Asks the DNS server at {@code server} for the A records of {@code host} and returns their
     * IPv4 addresses (empty when the answer holds none).
     */
    public static List<InetAddress> queryServer(String server, String host) throws IOException {
        int id = new Random().nextInt(0x10000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Header: id, flags (recursion desired), 1 question, no answer/authority/additional records.
        out.write(id >> 8);
        out.write(id);
        out.write(0x01);
        out.write(0x00);
        out.write(0x00);
        out.write(0x01);
        for (int i = 0; i < 6; i++) {
            out.write(0x00);
        }
        // Question: the name as length-prefixed labels, then type A (1), class IN (1).
        for (String label : host.split("\\.")) {
            if (label.isEmpty()) {
                continue;
            }
            byte[] bytes = label.getBytes("US-ASCII");
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0x00);
        out.write(0x00);
        out.write(0x01);
        out.write(0x00);
        out.write(0x01);
        byte[] query = out.toByteArray();

        byte[] response = new byte[512];
        DatagramSocket socket = new DatagramSocket();
        int length;
        try {
            socket.setSoTimeout(3000);
            socket.send(new DatagramPacket(query, query.length, InetAddress.getByName(server), 53));
            DatagramPacket packet = new DatagramPacket(response, response.length);
            socket.receive(packet);
            length = packet.getLength();
        } finally {
            socket.close();
        }

        List<InetAddress> addresses = new ArrayList<>();
        if (length < 12 || ((response[0] & 0xFF) << 8 | (response[1] & 0xFF)) != id) {
            return addresses;
        }
        // A non-zero response code (low 4 bits of byte 3) means no usable answer.
        if ((response[3] & 0x0F) != 0) {
            return addresses;
        }
        int questions = (response[4] & 0xFF) << 8 | (response[5] & 0xFF);
        int answers = (response[6] & 0xFF) << 8 | (response[7] & 0xFF);
        int pos = 12;
        for (int i = 0; i < questions; i++) {
            pos = skipName(response, pos, length) + 4;
        }
        for (int i = 0; i < answers && pos < length; i++) {
            pos = skipName(response, pos, length);
            if (pos + 10 > length) {
                break;
            }
            int type = (response[pos] & 0xFF) << 8 | (response[pos + 1] & 0xFF);
            int rdLength = (response[pos + 8] & 0xFF) << 8 | (response[pos + 9] & 0xFF);
            pos += 10;
            if (pos + rdLength > length) {
                break;
            }
            // Only A records (type 1, four address bytes) are kept; CNAMEs and others are skipped.
            if (type == 1 && rdLength == 4) {
                byte[] address = new byte[4];
                System.arraycopy(response, pos, address, 0, 4);
                addresses.add(InetAddress.getByAddress(host, address));
            }
            pos += rdLength;
        }
        return addresses;
    }

    /** Returns the position just after the (possibly compressed) name starting at {@code pos}. */
    private static int skipName(byte[] data, int pos, int length) {
        while (pos < length) {
            int len = data[pos] & 0xFF;
            if (len == 0) {
                return pos + 1;
            }
            // A pointer (two top bits set) ends the name in two bytes.
            if ((len & 0xC0) == 0xC0) {
                return pos + 2;
            }
            pos += len + 1;
        }
        return pos;
    }
}
